/*
 * Shows the hotel introduction held by BaseApplication: an image banner built from the hotel's
 * attribute list, the address, an HTML description and two tappable rows. onCreate sets the layout
 * and then calls initializeView. initializeView finds each view by resource name through
 * ResourceUtil, fills the views from the stored HotelInfo and makes this activity the click
 * listener for both rows. onClick reads the HotelInfo again when a row is tapped. It then opens
 * either a map navigation screen with the hotel's coordinates or the hotel service screen, each
 * resolved by class name through Utils.intentEPortal.
 */
package com.evvovio.appplatform.hotel.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.HotelInfo;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapter;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;

import java.util.List;

public class HotelIntroductionActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;

    private CirclePageIndicator indicator;

    private ImageAdapter imageAdapter;

    private RelativeLayout bannerBottom;

    /**
     * Set to this activity at the start of onCreate; every ResourceUtil lookup here takes it, so
     * it must be assigned before initializeView runs.
     */
    private Context context;

    /**
     * The rows handled by onClick: linearLayout1 starts map navigation and linearLayout2 opens the
     * service screen.
     */
    private RelativeLayout hotelMap, hotelService;

    /**
     * hotelName is filled with the address string; hotelDes is filled with the description
     * rendered from HTML.
     */
    private TextView hotelName, hotelDes;

    /**
     * Fills the banner from a list of image URLs. The first call builds the adapter, binds it to
     * the pager and indicator, and sets the offscreen limit to the URL count so every page is kept
     * loaded. Later calls only hand the new list to the existing adapter. Both paths end with
     * Utils.refresh, given the pager and the list size.
     */
    public void addHeadView(List<String> urls) {

        if (imageAdapter == null) {
            imageAdapter = new ImageAdapter(this, urls, viewPager);
            viewPager.setAdapter(imageAdapter);
            viewPager.setOffscreenPageLimit(urls.size());
            indicator.setViewPager(viewPager);
            indicator.setCurrentItem(0);
            // All three callbacks are empty, so page changes run no code in this class.
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int arg0) {
                }
            });
        } else {
            imageAdapter.refreshDatas(urls);
        }
        Utils.refresh(viewPager, urls.size());
    }

    /**
     * Called once from onCreate after the layout is set, because every findViewById below depends
     * on that layout.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void initializeView() {
        bannerBottom = (RelativeLayout) findViewById(ResourceUtil.getId(
                context, "list_banner_bottom"));
        viewPager = (ViewPager) findViewById(ResourceUtil.getId(context,
                "list_banner_viewpager"));

        indicator = (CirclePageIndicator) findViewById(ResourceUtil.getId(
                context, "list_banner_viewpager_indicator"));

        ScrollView scrollview = (ScrollView) findViewById(ResourceUtil.getId(
                context, "scrollview"));
        scrollview.requestChildFocus(viewPager, null);

        hotelMap = (RelativeLayout) findViewById(ResourceUtil.getId(context,
                "linearLayout1"));
        hotelService = (RelativeLayout) findViewById(ResourceUtil.getId(context,
                "linearLayout2"));

        hotelName = (TextView) findViewById(ResourceUtil.getId(context,
                "hotel_name"));
        hotelDes = (TextView) findViewById(ResourceUtil.getId(context,
                "hotel_des"));

        hotelMap.setOnClickListener(this);
        hotelService.setOnClickListener(this);

        // The bottom strip is hidden. The indicator gets full-width, wrap-height params that place
        // it at the bottom centre of its parent with a 5 px bottom margin.
        bannerBottom.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        indicator.setLayoutParams(params);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, 0, 5);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // With no HotelInfo, a toast is shown and the banner and texts stay empty. With info
        // present, the banner is always filled, and the texts are filled unless both strings are
        // empty.
        HotelInfo info = BaseApplication.getInstance().getHotelInfo();
        if (null == info) {
            showToast(ResourceUtil.getStringId(context, "not_hotel_info"));
        } else {
            addHeadView(info.getAttr());
            String descStr = info.getDesc();
            String addressStr = info.getAddress();
            // The toast appears only when both strings are empty; if just one is empty, the other
            // still fills its view and the empty one is set as blank text.
            if (addressStr.isEmpty() && descStr.isEmpty()) {
                showToast(ResourceUtil.getStringId(context, "not_hotel_info"));
            } else {
                hotelName.setText(addressStr);
                hotelDes.setText(Html.fromHtml(descStr));
            }
        }

    }

    /**
     * Runs the base handler first, then fetches HotelInfo at tap time, so the tap sees the current
     * application data. Only the map row uses it: without info, or without valid coordinates, a
     * toast is shown and nothing starts.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        HotelInfo info = BaseApplication.getInstance().getHotelInfo();
        if (v.getId() == ResourceUtil.getId(context, "linearLayout1")) {
            if (info == null) {
                showToast(ResourceUtil.getStringId(context, "not_hotel_info"));
                return;
            }
            String lat = info.getLat();
            String lng = info.getLng();

            // Coordinates that are missing, empty or not numbers are rejected here, so
            // Double.valueOf below always gets a number.
            if (lat == null || lng == null || !Utils.parseDouble(lat) || !Utils.parseDouble(lng)) {
                showToast(ResourceUtil.getStringId(context,
                        "not_hotel_position"));
                return;
            }

            Intent intent = Utils
                    .intentEPortal(
                            context,
                            "com.evvovio.appplatform.common.map.CommonMapNavigationActivity");
            // Nothing starts unless intentEPortal returns an intent with a component set;
            // otherwise the tap has no effect.
            if (intent != null && intent.getComponent() != null) {
                intent.putExtra("lat", Double.valueOf(lat));
                // The longitude travels under the key "log", so the receiving screen must read
                // that key.
                intent.putExtra("log", Double.valueOf(lng));
                startActivity(intent);
            }
        } else if (v.getId() == ResourceUtil.getId(context, "linearLayout2")) {
            Intent intent = Utils
                    .intentEPortal(
                            context,
                            "com.evvovio.appplatform.hotel.ui.HotelServiceActivity");
            if (intent != null && intent.getComponent() != null) {
                startActivity(intent);
            }
        }

    }

    /**
     * context is set and the layout inflated before super.onCreate, so the views already exist
     * when the base onCreate runs. The title bar setup follows, and initializeView runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        BaseApplication.getInstance().addActivity(this);
        setContentView(ResourceUtil.getLayoutId(this,
                "activity_hotel_simple_introduction"));
        super.onCreate(savedInstanceState);
        super.setLeftButton();
        super.setTitleText(ResourceUtil.getStringId(context, "hotel_introduction"));

        initializeView();

    }

}
