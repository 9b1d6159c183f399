/*
 * Binds a list of items to rows from company_list_item that show each item's name and a second
 * line. The second line is the description, or the publish date when there is none. One flag set
 * at construction decides whether each row also shows the item's image, which the application's
 * shared image loader fetches from the address completed by Utils.appendUrl.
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

import java.util.List;

/**
 * The rows of a home section's list: each item's name and description or date, with its image
 * when the section shows images.
 */
public class ListAdapterTwo extends BaseAdapter {

    private final Context context;
    private final List<EPortalItemInfo> list;
    /**
     * Fixed for the adapter's life, so all rows either show an image or hide it.
     */
    private final boolean showImage;

    public ListAdapterTwo(Context context, List<EPortalItemInfo> list, boolean showImage) {
        this.context = context;
        this.list = list;
        this.showImage = showImage;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.company_list_item, parent, false);
        }
        ViewHolder holder = new ViewHolder(convertView);
        EPortalItemInfo item = list.get(position);
        holder.setText(R.id.text, item.getItemName());
        // Only a null description falls back to the date, so an empty description shows as an
        // empty line.
        holder.setText(R.id.desc, item.getDesc() != null ? item.getDesc() : item.getPubdate());
        ImageView image = holder.get(R.id.image);
        // Visibility is set on both branches, so a recycled row never keeps the state of the item
        // it showed before.
        if (showImage) {
            image.setVisibility(View.VISIBLE);
            BaseApplication.getInstance().getImageLoader().displayImage(Utils.appendUrl(item.getItemImage()), image);
        } else {
            // GONE rather than INVISIBLE, so the hidden image takes no room in the row.
            image.setVisibility(View.GONE);
        }
        return convertView;
    }
}
