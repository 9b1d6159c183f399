/*
 * Places a marker on a Baidu map for each hotel in the application's hotel list, tracks the device
 * location, and opens a popup for a tapped marker; tapping the popup leads to the hotel's chain
 * introduction screen. onCreate runs initWidget, which reads the theme and the hotel list from
 * BaseApplication. It then runs initMapview, which gets the map and starts a LocationClient, and
 * finally markHotels, which needs both. Location fixes arrive in MyLocationListener, which stores
 * the position, updates the my-location layer and centres the map on the first fix only. The
 * lifecycle methods forward pause, resume and destroy to the MapView and stop or restart the
 * location client.
 */
package com.evvovio.appplatform.hotel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.HotelList;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HotelMapActivity extends Activity {

    private Context context;

    private Button mBack;

    private BaiduMap mBaiduMap;

    private LocationClient mLocClient;

    /**
     * The last received position, written on every fix by MyLocationListener. This class reads it
     * only when that listener builds the location data.
     */
    private double latitude;

    private double longitude;

    /**
     * A constant heading of 100 is given for every fix instead of a measured one.
     */
    private static final int DIRECTION = 100;

    /**
     * Stays true until the first fix is handled; after that, fixes update the location layer but
     * never re-centre the map.
     */
    private boolean isFirstLoc = true;

    private ThemeStyle themeStyle;

    private RelativeLayout mTopLayout;

    private TextView mTitleText;

    ArrayList<Double> weblat = new ArrayList<Double>();

    private MapView mMapView;

    /**
     * Taken from BaseApplication in initWidget. Each entry becomes one marker that carries the
     * entry itself in its extra bundle.
     */
    private List<HotelList> hotels;

    private LinearLayout homeLayout;

    /**
     * Measures the view with no size limits, lays it out at the origin at its measured size, then
     * builds and returns its drawing cache. For example, a view measured at 200 by 80 is laid out
     * at (0, 0, 200, 80) before the cache is built, so a view that was never attached can still be
     * drawn to a bitmap.
     */
    public static Bitmap getBitmapFromView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * 在地图上标出各酒店并调整显示范围
     */
    private void markHotels() {
        // With no map view, the method returns before any listener is set. With no hotels, the
        // marker click listener is still installed, though this method adds no markers in that
        // case.
        if (mMapView == null) {
            return;
        }

        if (null == hotels || 0 == hotels.size()) {
            setListener();
            return;
        }

        try {
            // Clearing first removes markers left by an earlier call, so hotels are not drawn
            // twice.
            mBaiduMap.clear();
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(ResourceUtil
                            .getDrawableId(context, "icon_gcoding"));
            // Each hotel position is added to the bounds, and the map is then set to a view
            // containing all of them; with a single hotel, the bounds shrink to that one point.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (HotelList hotel : hotels) {
                LatLng latLng = new LatLng(hotel.getLat(), hotel.getLng());
                MarkerOptions option = new MarkerOptions().icon(bitmap)
                        .position(latLng).title(hotel.getId());
                final Marker marker = (Marker) mBaiduMap.addOverlay(option);
                final Bundle bundle = new Bundle();
                bundle.putSerializable("hotel", hotel);
                marker.setExtraInfo(bundle);
                builder.include(latLng);
            }
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(builder
                    .build());
            mBaiduMap.setMapStatus(update);
        } catch (Exception e) {
            mBaiduMap = mMapView.getMap();
            e.printStackTrace();
        }
        setListener();
    }

    /**
     * Must run after initWidget, which finds mMapView. Turns on the my-location layer, registers
     * MyLocationListener and starts the client with bd09ll coordinates, the same type that
     * setLocationOption asks for.
     */
    private void initMapview() {
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(new MyLocationListener());

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Asks for a location fix every 100 ms; onResume replaces these options with
        // setLocationOption's before it starts the client again.
        option.setScanSpan(100);
        mLocClient.setLocOption(option);
        mLocClient.start();

    }

    /**
     * Finds the title bar and map views. Each theme colour, background and font, is applied only
     * when its string is non-empty; a null theme leaves the layout's own colours. The back button
     * finishes the activity.
     */
    private void initWidget() {
        themeStyle = BaseApplication.getInstance().getThemeStyle();
        mTopLayout = (RelativeLayout) findViewById(ResourceUtil.getId(context,
                "common_title_layout"));
        homeLayout = (LinearLayout) findViewById(ResourceUtil.getId(context,
                "home_layout"));
        mTitleText = (TextView) findViewById(ResourceUtil.getId(context,
                "tv_title"));
        mBack = (Button) findViewById(ResourceUtil.getId(context,
                "btn_title_left"));
        mMapView = (MapView) findViewById(ResourceUtil.getId(context,
                "bmapsView"));
        hotels = new ArrayList<HotelList>();
        // The empty list made on the line above is replaced at once, so hotels can end up
        // null here; markHotels checks for that.
        hotels = BaseApplication.getInstance().getHotelList();

        mTitleText.setText(ResourceUtil.getStringId(context, "hotel_map"));

        if (null != themeStyle && !TextUtils.isEmpty(themeStyle.getTitlebgcolor()))
            mTopLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle
                    .getTitlebgcolor()));
        if (null != themeStyle && !TextUtils.isEmpty(themeStyle.getTitlefontcolor()))
            mTitleText
                    .setTextColor(Utils.getSimpleColor(themeStyle.getTitlefontcolor()));
        mBack.setVisibility(View.VISIBLE);
        mTitleText.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 地图移动至中心
     *
     * @param latitude
     * @param longitude
     */
    private void moveToCenter(double latitude, double longitude) {
        // newLatLng changes only the centre, so the map animates to the point and keeps the
        // current zoom.
        LatLng latlng = new LatLng(latitude, longitude);
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latlng);
        mBaiduMap.animateMapStatus(update);
    }

    /**
     * Each marker click reads the HotelList from the marker's extra bundle, shows its popup and
     * animates the map to it. Returning true marks the click as handled.
     */
    private void setListener() {
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(final Marker marker) {
                HotelList hotel = (HotelList) marker.getExtraInfo()
                        .get("hotel");
                popupInfo(hotel);
                moveToCenter(hotel.getLat(), hotel.getLng());
                return true;
            }
        });

    }

    /**
     * 设置定位SDK参数
     */
    private void setLocationOption() {
        // Builds a fresh option set instead of editing the one made in initMapview; onResume
        // applies it right before starting the client again.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setScanSpan(1000 * 60);// 设置发起定位请求的间隔时间为60000ms
        mLocClient.setLocOption(option);
    }

    /**
     * requestWindowFeature comes before setContentView, as Android requires. The order initWidget,
     * initMapview, markHotels matters, because markHotels uses mMapView, mBaiduMap and hotels,
     * which the first two set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaseApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = this;
        BaseApplication.getInstance().addCurrentActivity(this);
        setContentView(ResourceUtil.getLayoutId(this, "activity_daohang"));
        BaseApplication.getInstance().setmContext(this.context);
        initWidget();
        initMapview();
        markHotels();
    }

    @Override
    protected void onDestroy() {
        // Turns off the location layer and destroys the map view before the base call. It then
        // stops the client and removes this activity from the application's list.
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        super.onDestroy();
        // 退出时销毁定位
        if (mLocClient != null) {
            mLocClient.stop();
        }
        BaseApplication.getInstance().remove(this);
    }

    @Override
    protected void onPause() {
        // Location updates stop while the activity is paused; onResume starts them again.
        mMapView.onPause();
        super.onPause();
        // 暂停时停止定位
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }

    @Override
    protected void onResume() {
        // Also runs right after onCreate, so the client started in initMapview receives the
        // 60-second options here and start is called on it again.
        mMapView.onResume();
        super.onResume();

        setLocationOption();
        mLocClient.start();
    }

    /**
     * Inflates a full-width popup with the name from getNameCh and the address, shown at the
     * centre of homeLayout and lifted by offsetY pixels. Tapping it opens the chain introduction
     * screen with the hotel's id and name as extras. The popup is returned to the caller.
     */
    public PopupWindow popupInfo(final HotelList hotel) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(HotelMapActivity.this);
        View pView = mLayoutInflater.inflate(ResourceUtil
                .getLayoutId(context, "popup_view"), null);
        final PopupWindow popInfo = new PopupWindow(pView,
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        TextView name = (TextView) pView.findViewById(ResourceUtil.getId(
                context, "name"));
        TextView content = (TextView) pView.findViewById(ResourceUtil.getId(
                context, "content"));
        name.setText(hotel.getNameCh());
        content.setText(hotel.getAddress());

        popInfo.setOutsideTouchable(true);
        // 这里如果不设置背景，PopupWindow弹出式，点击其他区域，PopupWindow是不会消失的（就是点击外边区域，无法消失）
        popInfo.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 获得焦点，键盘、touch事件就由当前PopupWindow处理
        popInfo.setFocusable(true);
        // The lift is 31 px when the screen width reported by BaseApplication is exactly 480, and
        // 50 px otherwise. For example, on a 720-wide screen the popup centre sits 50 px above the
        // centre of the layout.
        int offsetY = 50;
        if (480 == BaseApplication.getInstance().getScreenWidth()) {
            offsetY = 31;
        }
        popInfo.showAtLocation(homeLayout, Gravity.CENTER, 0, -offsetY);

        pView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = Utils
                        .intentEPortal(
                                context,
                                "com.evvovio.appplatform.hotel.ui.HotelChainIntroductionActivity");
                if (intent != null && intent.getComponent() != null) {
                    intent.putExtra("id", hotel.getId());
                    intent.putExtra("parentname", hotel.getNameCh());
                    startActivity(intent);
                }
                // The popup is dismissed even when no intent could be started.
                popInfo.dismiss();
            }
        });
        return popInfo;
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // The fields are written before the checks below, so they hold the latest fix even if
            // the map layer is not updated.
            longitude = location.getLongitude();
            latitude = location.getLatitude();

            MyLocationData locData = new MyLocationData.Builder().accuracy(
                    location.getRadius()).direction(DIRECTION)
                    .latitude(latitude).longitude(longitude).build();
            if (null != locData && mBaiduMap != null && mMapView != null) {
                try {
                    mBaiduMap.setMyLocationData(locData);
                } catch (Exception e) {
                    mBaiduMap = mMapView.getMap();
                    e.printStackTrace();
                }
                if (isFirstLoc) {
                    // The flag is cleared before the animation, so centring happens once per
                    // activity instance, whatever later fixes report.
                    isFirstLoc = false;
                    // 设置地图中心点
                    MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory
                            .newLatLng(new LatLng(location.getLatitude(),
                                    location.getLongitude()));
                    mBaiduMap.animateMapStatus(mapstatusupdate);
                }
            }
        }
    }
}
