package com.evvovio.appplatform.sell.ui.adapter;

import android.content.Context;

import com.evvovio.appplatform.sell.bean.ShopCategory;
import com.evvovio.appplatform.sell.ui.GoodsClassifyActivity;

import java.util.List;

/**
 * The second column of GoodsClassifyActivity: the sub-categories of the picked top category.
 */
public class SecondListAdapter extends ClassifyListAdapter {

    public SecondListAdapter(Context context, List<ShopCategory> list) {
        super(context, list);
    }

    /**
     * Hands the pick to listShowTwo. The context must be a GoodsClassifyActivity, or the cast
     * throws.
     */
    @Override
    protected void onPick(int position) {
        ((GoodsClassifyActivity) context).listShowTwo(position);
    }
}
