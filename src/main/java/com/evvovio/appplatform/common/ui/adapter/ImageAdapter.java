/*
 * Serves banner pages to a ViewPager, each a new center-cropped ImageView that shows one item's
 * image through the application's shared image loader. The image address is read by the item's
 * type. refreshDatas swaps the whole list, and because getItemPosition always answers
 * POSITION_NONE, the pager then drops and rebuilds every page so the new images appear.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.BannerTwo;
import com.evvovio.appplatform.common.bean.EPortalItemInfo;
import com.evvovio.appplatform.common.utils.Utils;

import java.util.List;

/**
 * The pages of a banner pager: one image per item. An item is a slide (BannerTwo), a home
 * section's item (EPortalItemInfo) or the address of an image.
 */
public class ImageAdapter extends PagerAdapter {

    private final Context context;
    /**
     * May be null; getCount then reports no pages.
     */
    private List<?> datas;

    public ImageAdapter(Context context, List<?> datas, ViewPager viewPager) {
        this.context = context;
        this.datas = datas;
    }

    public void refreshDatas(List<?> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so a pager can hold this adapter before any data arrives.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity matches a page to its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Object item = datas.get(position);
        String url;
        // Any item that is not a BannerTwo or an EPortalItemInfo must be a String, or the cast
        // below throws ClassCastException.
        if (item instanceof BannerTwo) {
            url = ((BannerTwo) item).getImgUrl();
        } else if (item instanceof EPortalItemInfo) {
            url = ((EPortalItemInfo) item).getItemImage();
        } else {
            url = (String) item;
        }
        BaseApplication.getInstance().getImageLoader().displayImage(Utils.appendUrl(url), image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the ImageView that instantiateItem added, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, so after notifyDataSetChanged no old page is kept.
        return POSITION_NONE;
    }
}
