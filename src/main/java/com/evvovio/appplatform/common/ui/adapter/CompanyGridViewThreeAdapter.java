/*
 * Binds a list of categories to grid cells built from company_grid_item, with each cell's text set
 * to the category's name. Its image is loaded into the cell by the image loader the caller passes
 * in, from the category's image address as completed by Utils.appendUrl. Positions serve as ids,
 * and getCount, getItem and getView all index the same list.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.ui.ViewHolder;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.pljcw.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The home page's icon grid of categories: each category's image and name.
 */
public class CompanyGridViewThreeAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept as passed, so getCount reflects the list's size at each call and the caller owns its
     * contents.
     */
    private final List<Category> list;
    private final ImageLoader imageLoader;

    public CompanyGridViewThreeAdapter(Context context, List<Category> list, ImageLoader imageLoader) {
        this.context = context;
        this.list = list;
        this.imageLoader = imageLoader;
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
        // A recycled cell from the grid is reused, so a cell is inflated only when none is free.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.company_grid_item, parent, false);
        }
        // The holder wraps this call's cell and only serves the two lookups below.
        ViewHolder holder = new ViewHolder(convertView);
        Category category = list.get(position);
        holder.setText(R.id.text, category.getCateName());
        // The category's image address is completed by Utils.appendUrl before the loader fetches
        // it.
        imageLoader.displayImage(Utils.appendUrl(category.getImageUrl()), (ImageView) holder.get(R.id.image));
        return convertView;
    }
}
