/*
 * Shows one column of categories in a list, one row per item of the held list, with a mark view on
 * the row at position `selected`. Each bind sets the row's name and mark and attaches a click
 * listener. A click hides the mark in rlLast, shows the tapped row's mark, stores the position and
 * hands it to the subclass through onPick. refreshData swaps the list and resets `selected` to 0
 * before notifying, so the next bind marks the first row.
 */
package com.evvovio.appplatform.sell.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.sell.bean.ShopCategory;
import com.evvovio.pljcw.R;

import java.util.List;

/**
 * A column of GoodsClassifyActivity: one row per category, the picked row marked. rlzero is the
 * mark of the first row, rlLast the mark of the row picked last; new data marks the first row.
 */
public abstract class ClassifyListAdapter extends BaseListAdapter<ShopCategory> {

    protected final Context context;
    private List<ShopCategory> list;
    /**
     * Position whose mark is shown. It starts at 0, so the first row is marked before any click.
     */
    private int selected;
    public View rlLast;
    public View rlzero;

    protected ClassifyListAdapter(Context context, List<ShopCategory> list) {
        this.context = context;
        this.list = list;
    }

    /** The row at position was picked. */
    protected abstract void onPick(int position);

    @Override
    public void refreshData(List<ShopCategory> data) {
        list = data;
        selected = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can be built before its data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, so inflation happens only when the list has none to hand over.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.classify_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.classify_name)).setText(list.get(position).getName());
        final View mark = convertView.findViewById(R.id.classify_mark);
        // Visibility is set both ways on every bind because a recycled row still carries the mark
        // state of the position it showed before.
        mark.setVisibility(position == selected ? View.VISIBLE : View.GONE);
        if (position == 0) {
            rlzero = mark;
        }
        // Recording the mark during bind lets the first click after a refresh hide the mark drawn
        // for `selected`.
        if (position == selected) {
            rlLast = mark;
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rlLast is still null if no row at `selected` has been bound yet.
                if (rlLast != null) {
                    rlLast.setVisibility(View.GONE);
                }
                mark.setVisibility(View.VISIBLE);
                rlLast = mark;
                // Example: with selected 0, tapping row 3 hides row 0's mark, shows row 3's, sets
                // selected to 3 and calls onPick(3), so later rebinds during scrolling keep the
                // mark on row 3.
                selected = position;
                onPick(position);
            }
        });
        return convertView;
    }
}
