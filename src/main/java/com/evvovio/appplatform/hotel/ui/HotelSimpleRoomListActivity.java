/*
 * Shows one hotel's page: banner images, an introduction entry and a pull-to-refresh list of its
 * rooms. Startup runs onCreate, then initView, then requestHotelInfo, and only when hotel info
 * succeeds does requestDataSource post the room request, whose network, cache and error callbacks
 * are this activity's own methods. Both room callbacks pass through showRooms, filledData and
 * setCommonAdapter, which append to a separate list per source and hand the chosen list to one
 * adapter built on first use. The paging fields and the isRefresh flag are shared between the pull
 * handlers and those callbacks; a header pull sets isRefresh so the next delivery clears both
 * lists before adding.
 */
package com.evvovio.appplatform.hotel.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.HotelInfo;
import com.evvovio.appplatform.common.bean.HotelList;
import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.appplatform.common.bean.RoomInfo;
import com.evvovio.appplatform.common.bean.RoomList;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapter;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.appplatform.common.view.MyListView;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.hotel.bean.HotelResult;
import com.evvovio.appplatform.hotel.ui.adapter.SimpleRoomListAdapter;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 酒店房间界面
 */
public class HotelSimpleRoomListActivity extends BaseActivity implements Response.Listener<Object>,
        Response.CacheListener<Object>, Response.ErrorListener,
        AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    // 底部栏
    private RelativeLayout bannerBottom;
    // 网络请求客户端
    private VolleyHttpClient volleyHttpClient;
    // 显示网络错误或者没有更多内容
    private FrameLayout unexpectedLayoutLV, unexpectedMainLayout;
    // 数据来源类型：缓存、网络
    private final static int TYPE_CACHE = 1, TYPE_NET = 2;

    // 网络响应数据集合
    // 缓存数据集合
    private final List<?> generalListServer = new ArrayList<Object>(), generalListCache = new ArrayList<Object>();
    /**
     * Total pages as last read from pageinfo; while it is 1 the footer pull is disabled and
     * onFooterRefresh only reports that there are no more pages.
     */
    public int pageTotal = 1;
    // 当前的页数
    private int currentPage = 1;
    /**
     * Set to this in onCreate before initView, because every ResourceUtil lookup and every intent
     * built here uses it.
     */
    private Context context;
    // 轮播
    private ImageAdapter imageAdapter;
    private LinearLayout mainLayout;
    /**
     * Read by setPageInfo on each room delivery; when it is null the paging fields keep their
     * previous values.
     */
    public PageInfo pageinfo;
    private PullToRefreshView mPullToRefreshView;
    /**
     * True from a header pull until the next delivery clears the lists, an empty network result or
     * an error resets it; while true, further header pulls are ignored.
     */
    private boolean isRefresh = false;
    private Intent intent;
    private MyListView listView;
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private RelativeLayout hotelIntroduction;
    /**
     * Created once by reflection in setCommonAdapter; while it is null, onErrorResponse treats the
     * page as having shown no rooms yet.
     */
    private BaseListAdapter listAdapter;
    public final String ordertype = "desc";
    // 总记录数
    public int totalRecords = 0;

    /**
     * 显示数据
     *
     * @param data          响应集合数据源
     * @param adapterClass adapter
     * @param type          类型
     * @param id            提示
     */
    private void filledData(final List<?> data, Class<?> adapterClass,
                            int type, int id) {
        // Paging is applied before the data is checked, so the footer pull is enabled or disabled
        // even when the list comes back empty.
        setPageInfo(pageinfo);

        // An empty result leaves the screen as it is unless it came from the network and
        // totalRecords is 0; then the empty-content placeholder replaces the list, and isRefresh
        // is reset here because setCommonAdapter, which normally resets it, is not reached.
        if (data.isEmpty()) {
            if (type == TYPE_NET && totalRecords == 0) {
                setUnexpectedViewLV(
                        ResourceUtil.getDrawableId(context, "empty_content"),
                        getString(id));
                isRefresh = false;
            }
        } else {
            // Non-empty data hides any earlier placeholder and shows the list again before the
            // rows are added.
            unexpectedLayoutLV.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            setCommonAdapter(type, data, adapterClass);
        }
    }

    /**
     * Used for the first load after hotel info and for both pull directions; the title is set
     * again from the parentname extra on each call.
     */
    private void requestDataSource() {
        requestSimpleRoomList();
        super.setTitleText(getIntent().getStringExtra("parentname"));

    }

    /**
     * 请求房间列表
     */
    @SuppressLint("SimpleDateFormat")
    private void requestSimpleRoomList() {
        // Both btime and etime receive the same value, today's date in yyyy-MM-dd form;
        // currentPage is not among the params.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // A missing id extra is sent as "0".
        String id = String.valueOf(getIntent().getIntExtra("id", 0));
        String today = formatter.format(new Date());
        Map<String, String> params = new HashMap<String, String>();
        String url = Utils
                .createServerUrl("/index.php?g=Api&m=Hotel&a=room");
        params.put("id", id);
        params.put("etime", today);
        params.put("btime", today);
        // This activity is passed as the response, cache and error listener, so results arrive in
        // onResponse, onCacheResponse and onErrorResponse.
        volleyHttpClient.post(url, RoomInfo.class, null,
                params, this, this, this, true
        );
    }

    /**
     * 响应处理
     *
     * @param response 响应
     * @param type     类型
     */

    private void showRooms(Object response, int type) {

        // The cast relies on the client having parsed the body as RoomInfo, the class given in
        // requestSimpleRoomList; the parsed object is stored in the application before the list is
        // filled.
        RoomInfo roomInfo = (RoomInfo) response;
        BaseApplication.getInstance().setRoomInfo(roomInfo);

        filledData(roomInfo.getList(), SimpleRoomListAdapter.class, type,
                ResourceUtil.getStringId(context, "not_room"));
    }

    private void setCommonAdapter(int type, List list, Class adapterClass) {
        // After a header pull the first delivery of either kind empties both lists, so the new
        // rows replace the old ones; e.g. 10 cached rows, a pull, then 10 network rows shows 10
        // rows, not 20.
        if (isRefresh) {
            // 初始化数据源集合
            generalListServer.clear();
            generalListCache.clear();
            isRefresh = false;
        }

        List shownList = null;
        // Cache and network rows go to separate lists, so a cached page followed by the same page
        // from the network is not shown twice; each delivery shows only its own source's list. An
        // unknown type leaves shownList null.
        switch (type) {
            case TYPE_CACHE:
                generalListCache.addAll(list);
                shownList = generalListCache;
                break;

            case TYPE_NET:
                generalListServer.addAll(list);
                shownList = generalListServer;
                break;

            default:
                break;
        }

        // 初始化Adapter
        if (listAdapter == null) {
            // The adapter class must declare a (Context, List) constructor; looking it up by
            // reflection lets filledData take any BaseListAdapter subclass. If construction
            // throws, the trace is printed and listAdapter stays null, so the next delivery tries
            // again.
            try {
                Constructor<?> constructor = adapterClass.getDeclaredConstructor(Context.class, List.class);
                listAdapter = (BaseListAdapter) constructor.newInstance(this, shownList);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            listView.setAdapter(listAdapter);

        } else {
            // Later deliveries reach the existing adapter through refreshData with whichever
            // source list they just filled.
            listAdapter.refreshData(shownList);
        }

    }

    /**
     * 配置Pagenation
     *
     * @param pageInfo
     */
    private void setPageInfo(PageInfo pageInfo) {

        // A null pageInfo leaves currentPage, pageTotal and totalRecords unchanged.
        if (pageInfo != null) {
            currentPage = pageInfo.getCurrentPage();
            pageTotal = pageInfo.getTotalPages();
            totalRecords = pageInfo.getTotalRecords();
        }

        // Only a total of exactly 1 disables the footer pull; e.g. a pageTotal of 3 enables it,
        // and so does 0.
        if (pageTotal == 1) {
            mPullToRefreshView.setBottomRefresh(false);
        } else {
            mPullToRefreshView.setBottomRefresh(true);
        }

    }

    /**
     * 设置show default view
     *
     * @param imgResId 图片id
     * @param error    显示文字
     */
    private void setUnexpectedView(int imgResId, String error) {
        // The whole pull-to-refresh area is hidden, unlike setUnexpectedViewLV, which hides only
        // the list, so this placeholder is used when nothing on the page can be shown.
        mPullToRefreshView.setVisibility(View.GONE);
        // BaseActivity提供
        super.initUnexpectedLayout(unexpectedMainLayout, imgResId, error);
    }

    /**
     * Hides only the room list and fills the list-area placeholder; the rest of the page stays as
     * it is.
     */
    private void setUnexpectedViewLV(int imgResId, String error) {
        listView.setVisibility(View.GONE);
        // BaseActivity提供
        super.initUnexpectedLayout(unexpectedLayoutLV, imgResId, error);
    }

    /**
     * 设置轮播
     *
     * @param urls
     */
    public void addHeadView(List<String> urls) {
        // The adapter is built once; later calls swap the new URLs into it.
        if (imageAdapter == null) {
            imageAdapter = new ImageAdapter(this, urls, viewPager);
            viewPager.setAdapter(imageAdapter);
            // The offscreen limit equals the image count, so every banner page is kept alive; e.g.
            // 4 URLs keep all 4 pages.
            viewPager.setOffscreenPageLimit(urls.size());

            // The indicator is bound only after the pager has its adapter, and it then starts at
            // the first image.
            indicator.setViewPager(viewPager);
            // 设置默认选中的 item
            indicator.setCurrentItem(0);
            // All three callbacks are empty, so page changes have no effect beyond the indicator
            // itself.
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            imageAdapter.refreshDatas(urls);
        }
        Utils.refresh(viewPager, urls.size());
    }

    /**
     * 完成加载
     */
    public void completeRefresh() {
        // Both header and footer are completed, since a network response or an error can end
        // either kind of pull.
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();

    }

    /**
     * Called from onCreate after the layout is set; it must run before any request, because the
     * callbacks use the views and the client found here, and it ends by starting the hotel info
     * request.
     */
    protected void initView() {
        super.setLeftButton();
        ThemeStyle themeStyle = BaseApplication.getInstance().getThemeStyle();
        mainLayout = (LinearLayout) findViewById(ResourceUtil.getId(context,
                "main_layout"));
        bannerBottom = (RelativeLayout) findViewById(ResourceUtil.getId(
                context, "list_banner_bottom"));
        // The application's shared client is used for both the hotel request and the room request.
        volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
        unexpectedLayoutLV = (FrameLayout) findViewById(ResourceUtil.getId(
                context, "home_unexpected_layout_two"));
        unexpectedMainLayout = (FrameLayout) findViewById(ResourceUtil.getId(
                context, "home_unexpected_layout"));
        mPullToRefreshView = (PullToRefreshView) findViewById(ResourceUtil
                .getId(context, "common_list_pull_refresh_view"));
        mPullToRefreshView.setOnHeaderRefreshListener(HotelSimpleRoomListActivity.this);
        mPullToRefreshView.setOnFooterRefreshListener(HotelSimpleRoomListActivity.this);

        viewPager = (ViewPager) findViewById(ResourceUtil.getId(context,
                "list_banner_viewpager"));
        indicator = (CirclePageIndicator) findViewById(ResourceUtil.getId(context,
                "list_banner_viewpager_indicator"));
        ScrollView scrollView = (ScrollView) findViewById(ResourceUtil.getId(context, "scrollview"));
        scrollView.requestChildFocus(viewPager, null);

        hotelIntroduction = (RelativeLayout) findViewById(ResourceUtil.getId(
                context, "linearLayout1"));

        listView = (MyListView) findViewById(ResourceUtil.getId(context, "common_listview"));
        // The banner's bottom bar is hidden on this page.
        bannerBottom.setVisibility(View.GONE);
        // 设置indicator到底部
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The rules are added after setLayoutParams, on the same params object; they still apply
        // because the view holds that object and has not yet been laid out during onCreate.
        indicator.setLayoutParams(layoutParams);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(0, 0, 0, 5);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Each row is taken as a RoomList, and its id and name go into the id and
                // parentname extras, the same keys this activity reads, for the single-room page.
                RoomList info = (RoomList) parent.getItemAtPosition(position);
                Intent intent = Utils
                        .intentEPortal(
                                context,
                                "com.evvovio.appplatform.hotel.ui.HotelAloneRoomActivity");
                // The page is started only when intentEPortal returns an intent with a component
                // and the row has data; otherwise the tap does nothing.
                if (intent != null && (intent.getComponent() != null) && info != null) {
                    intent.putExtra("id", info.getId());
                    intent.putExtra("parentname", info.getName());
                    startActivity(intent);
                }
            }

        });

        // The list background follows the theme only when a colour string is set.
        if (themeStyle != null && !TextUtils.isEmpty(themeStyle.getListbgcolor())) {
            listView.setBackgroundColor(Utils.getSimpleColor(themeStyle.getListbgcolor()));
        }
        // Rooms are not requested here; that waits for the hotel info success callback.
        requestHotelInfo();

    }

    @Override
    public void onCacheResponse(Object response) {
        // Cached rows are shown without completing the pull, which waits for the network response
        // or the error.
        super.cancelProgress();
        showRooms(response, TYPE_CACHE);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        BaseApplication.getInstance().addActivity(this);
        context = this;
        // The layout is set before initView, whose view lookups depend on it.
        super.setContentView(ResourceUtil.getLayoutId(this, "activity_hotel_simple_homepage"));
        super.onCreate(arg0);
        initView();

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any pending pull is finished and isRefresh reset, so the next header pull can start
        // again.
        super.cancelProgress();
        completeRefresh();
        isRefresh = false;

        // A null error produces only a weak-network toast.
        if (error == null) {
            showToast(ResourceUtil.getStringId(this, "weak_net"));
        } else {
            // If nothing has been shown yet (no records and no adapter), the whole page becomes an
            // error view with an image and text chosen from the status; once rooms are shown, only
            // a toast appears and the list stays.
            if (totalRecords == 0 && listAdapter == null) {
                setUnexpectedView(Utils.errorImg(error.mStatus), Utils.error(error.mStatus, this, error.message));
            } else {
                showToast(ResourceUtil.getStringId(context, "not_room"));
            }
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // More pages exist only when pageTotal is not 1 and the current page is not the last; e.g.
        // currentPage 1 of 3 becomes 2 before the request.
        if ((pageTotal != 1) && (currentPage != pageTotal)) {
            currentPage += 1;
            requestDataSource();
        } else {
            // The footer is closed here because no request will complete it.
            mPullToRefreshView.onFooterRefreshComplete();
            super.showToast(ResourceUtil.getStringId(context, "no_more_page"));
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A second header pull while one is pending is ignored; isRefresh stays true until the
        // next delivery, an empty network result or an error resets it.
        if (!isRefresh) {
            currentPage = 1;
            isRefresh = true;
            requestDataSource();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void onResponse(Object response) {
        // Progress and both pull indicators are closed before the rows are shown as network data.
        super.cancelProgress();
        completeRefresh();
        showRooms(response, TYPE_NET);
    }

    protected void requestHotelInfo() {
        // The progress indicator stays up until one of the three callbacks below cancels it.
        super.showProgress(Boolean.TRUE);
        String id = String.valueOf(getIntent().getIntExtra("id", 0));
        String url = Utils
                .createServerUrl("/index.php?g=Api&m=Hotel&a=hotelinfo");
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        volleyHttpClient
                .post(url, HotelResult.class, null,
                        params, new Response.Listener<Object>() {
                            @Override
                            public void onResponse(Object response) {
                                HotelSimpleRoomListActivity.this
                                        .cancelProgress();
                                // The body is parsed as HotelResult; its info is stored in the
                                // application even when it is null.
                                HotelResult result = (HotelResult) response;
                                HotelInfo info = result.getInfo();
                                BaseApplication.getInstance()
                                        .setHotelInfo(info);
                                if (info != null) {
                                    // The hotel the app holds is the one the map shows; one whose
                                    // position is not a number has no place on it.
                                    try {
                                        // Gson writes the HotelInfo to a JSON tree and reads that
                                        // tree back as a HotelList, so fields are copied by
                                        // matching JSON names; the result is stored as a
                                        // one-element list.
                                        BaseApplication.getInstance().setHotelList(Collections.singletonList(
                                                new Gson().fromJson(new Gson().toJsonTree(info), HotelList.class)));
                                    } catch (NumberFormatException e) {
                                        BaseApplication.getInstance().setHotelList(null);
                                    }
                                    // Banner images come from the info's attr list and are shown
                                    // only when that list is non-empty.
                                    if (info.getAttr().size() > 0) {
                                        addHeadView(info.getAttr());
                                    }
                                }
                                // The introduction click is set even when info is null; it opens
                                // the introduction page without extras.
                                hotelIntroduction
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {

                                                intent = Utils
                                                        .intentEPortal(
                                                                context,
                                                                "com.evvovio.appplatform.hotel.ui.HotelIntroductionActivity");
                                                if (intent != null
                                                        && intent.getComponent() != null) {
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                // The page is revealed, and the room request starts, only after
                                // hotel info succeeds.
                                mainLayout.setVisibility(View.VISIBLE);
                                requestDataSource();

                            }
                        }, new Response.CacheListener<Object>() {
                            @Override
                            public void onCacheResponse(Object response) {
                                // A cached hotel answer only closes the progress; it neither fills
                                // the page nor requests rooms.
                                HotelSimpleRoomListActivity.this
                                        .cancelProgress();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                HotelSimpleRoomListActivity.this
                                        .cancelProgress();
                                // A failed hotel info request hides the whole pull area behind the
                                // not-hotel-info placeholder, and rooms are never requested.
                                setUnexpectedView(
                                        ResourceUtil.getDrawableId(context,
                                                "empty_content"),
                                        getString(ResourceUtil.getStringId(
                                                context, "not_hotel_info")));
                            }
                        }, false);

    }

}
