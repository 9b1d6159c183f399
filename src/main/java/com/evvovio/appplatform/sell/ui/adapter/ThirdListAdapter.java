package com.evvovio.appplatform.sell.ui.adapter;

import android.content.Context;
import android.content.Intent;

import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.ShopCategory;

import java.util.List;

/**
 * The third column of GoodsClassifyActivity: a picked category opens its goods list, as the
 * other columns do for a category without sub-categories.
 */
public class ThirdListAdapter extends ClassifyListAdapter {

    public ThirdListAdapter(Context context, List<ShopCategory> list) {
        super(context, list);
    }

    @Override
    protected void onPick(int position) {
        ShopCategory category = (ShopCategory) getItem(position);
        // The list screen is named by its class name, not referenced as a class.
        Intent intent = Utils.intentEPortal(context, "com.evvovio.appplatform.sell.ui.SellCommonListActivity");
        // Without a component the intent names no screen, and the pick does nothing.
        if (intent.getComponent() != null) {
            intent.putExtra("searchbean", category.getId());
            intent.putExtra("common_listview_type", 18);
            intent.putExtra("parentname", category.getName());
            context.startActivity(intent);
        }
    }
}
