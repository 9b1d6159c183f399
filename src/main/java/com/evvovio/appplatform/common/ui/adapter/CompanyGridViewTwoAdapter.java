/*
 * Binds a list of categories to text cells that show each category's name on one background colour
 * given at construction. Cells come from company_text_item and are reused when the grid recycles
 * them, and positions serve as ids.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.pljcw.R;

import java.util.List;

/**
 * The home page's text grid of categories, on the column colour.
 */
public class CompanyGridViewTwoAdapter extends BaseAdapter {

    private final Context context;
    private final List<Category> list;
    /**
     * A packed colour int as setBackgroundColor takes it, so alpha counts: a value with zero alpha
     * gives a transparent cell.
     */
    private final int color;

    public CompanyGridViewTwoAdapter(Context context, List<Category> list, int color) {
        this.context = context;
        this.list = list;
        this.color = color;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cast below needs the root of company_text_item to be a TextView, or binding
            // throws ClassCastException.
            convertView = LayoutInflater.from(context).inflate(R.layout.company_text_item, parent, false);
        }
        TextView text = (TextView) convertView;
        text.setText(list.get(position).getCateName());
        // Set on every bind, so a recycled cell always carries this adapter's colour.
        text.setBackgroundColor(color);
        return convertView;
    }
}
