package com.evvovio.appplatform.sell.ui.adapter;

import android.content.Context;

import com.evvovio.appplatform.sell.bean.ShopCategory;
import com.evvovio.appplatform.sell.ui.GoodsClassifyActivity;

import java.util.List;

/**
 * The first column of GoodsClassifyActivity: the top categories. hadLine is set by the screen
 * when the picked category opened its goods list instead of a second column.
 */
public class FirstListAdapter extends ClassifyListAdapter {

    /**
     * Nothing in this class reads or changes it.
     */
    public boolean hadLine;

    public FirstListAdapter(Context context, List<ShopCategory> list) {
        super(context, list);
    }

    /**
     * The context must be a GoodsClassifyActivity, or the cast throws ClassCastException.
     */
    @Override
    protected void onPick(int position) {
        ((GoodsClassifyActivity) context).listShow(position);
    }
}
