/*
 * Binds a list of items to grid cells from home_building_materials_banner_item, each showing the
 * item's name, its price and its image. The price is formatted to two decimals inside the
 * group_good_price string, and the image is loaded by the application's shared image loader from
 * the address completed by Utils.appendUrl. Positions serve as ids.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.EPortalItemInfo;
import com.evvovio.appplatform.common.ui.ViewHolder;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.pljcw.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * A home section's two-column grid: each item's image, name and price (none when it is 0).
 */
public class HomeBuildingMaterialsGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<EPortalItemInfo> list;
    /**
     * The pattern has no grouping, so 1234.567 formats as "1234.57", 12.5 as "12.50" and 0.5 as
     * "0.50".
     */
    private final DecimalFormat format = new DecimalFormat("##0.00");

    public HomeBuildingMaterialsGridAdapter(Context context, List<EPortalItemInfo> list) {
        this.context = context;
        this.list = list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.home_building_materials_banner_item, parent, false);
        }
        // The holder wraps this call's cell and only serves the lookups below.
        ViewHolder holder = new ViewHolder(convertView);
        EPortalItemInfo item = list.get(position);
        holder.setText(R.id.text, item.getItemName());
        // A price of exactly 0 gives an empty price text instead of a formatted "0.00", and it is
        // set on every bind so a recycled cell never keeps an old price.
        holder.setText(R.id.price, item.getPrice() != 0
                ? context.getString(R.string.group_good_price, format.format(item.getPrice())) : "");
        BaseApplication.getInstance().getImageLoader().displayImage(Utils.appendUrl(item.getItemImage()),
                (ImageView) holder.get(R.id.image));
        return convertView;
    }
}
