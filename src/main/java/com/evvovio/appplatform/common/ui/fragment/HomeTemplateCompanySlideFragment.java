/*
 * Builds a themed company home screen from one server result. onCreateView inflates the layout,
 * init looks up the views and wires the handlers that need no data, and getContent requests the
 * home data with this fragment in all three listener roles. A cached result from onCacheResponse
 * is kept in resultCache and shown by onErrorResponse if the live request fails; onResponse stores
 * the live result in resultCompany. showView reads the theme's home style to choose a category
 * strip, grid, popup bar, banner or cube layout, fills the slide banner, and appends one view per
 * home section to colnum by list type. Item taps go through open to a product or article screen,
 * category taps go to the activity's itemSwitchTag, and mHolder and images are shared fields that
 * several methods reassign in turn.
 */
package com.evvovio.appplatform.common.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.BannerTwo;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.CompanyResult;
import com.evvovio.appplatform.common.bean.EPortalHomeInfo;
import com.evvovio.appplatform.common.bean.EPortalItemInfo;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.ui.ViewHolder;
import com.evvovio.appplatform.common.ui.adapter.CompanyGridViewAdapter;
import com.evvovio.appplatform.common.ui.adapter.CompanyGridViewThreeAdapter;
import com.evvovio.appplatform.common.ui.adapter.CompanyGridViewTwoAdapter;
import com.evvovio.appplatform.common.ui.adapter.CompanyPopwindowAdapter;
import com.evvovio.appplatform.common.ui.adapter.HomeBuildingMaterialsGridAdapter;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapter;
import com.evvovio.appplatform.common.ui.adapter.ListAdapterTwo;
import com.evvovio.appplatform.common.ui.adapter.ViewpagerAdapter;
import com.evvovio.appplatform.common.utils.AppConfig;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.appplatform.common.view.MyGridView;
import com.evvovio.appplatform.common.view.MyHorizontalScrollView;
import com.evvovio.appplatform.common.view.MyListView;
import com.evvovio.appplatform.common.view.MyViewPager;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.pljcw.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own Volley listener, click listener and item listener. Its page-listener methods are
 * not registered on a pager directly: the top banner's indicator listener forwards scroll state to
 * onPageScrollStateChanged, and each gridList pager forwards page changes to onPageSelected after
 * restoring its own dots.
 */
@SuppressLint("ResourceAsColor")
public class HomeTemplateCompanySlideFragment extends HomeFragment
        implements Response.CacheListener<Object>, Response.Listener<Object>, Response.ErrorListener,
        View.OnClickListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {

    /**
     * Index of the first page, used for the first slide title and as the target when the right
     * banner side runs past the last slide.
     */
    private static final int PAGE_ONE = 0;
    private static final int COLNUM_ZERO = 0;
    private static final int COLNUM_ONE = 1;
    private static final int COLNUM_TWO = 2;
    private static final int COLNUM_THREE = 3;
    private static final int COLNUM_FOUR = 4;
    private static final int COLNUM_FIVE = 5;
    private static final int COLNUM_SIX = 6;

    private LinearLayout container;
    private HorizontalScrollView switcher;
    private RelativeLayout switcherLayout;
    private RelativeLayout gridLayout;
    private MyGridView grid;
    private ViewPager viewPager;
    private TextView imageTitle;
    private ImageAdapter imageAdapter;
    private ImageLoader imageLoader;
    private CirclePageIndicator indicator;
    private LinearLayout colnum;
    private ImageView prev, next;
    private ScrollView scroll;
    /**
     * Last result delivered by onCacheResponse; it is shown only when the network request fails.
     */
    private CompanyResult   resultCache;
    /**
     * Result currently on screen. showView and the banner and section click handlers read it, so
     * it must be set before showView runs.
     */
    private CompanyResult   resultCompany;
    private RelativeLayout  layoutPopwindow;
    private ImageView                popwindow;
    private TextView                 colnumOne;
    private TextView                 colnumTwo;
    private TextView                 colnumThree;
    /**
     * General categories read back from BaseApplication in showView; every layout style indexes
     * into this list.
     */
    private List<Category>           categories;
    private LinearLayout mixColnum;
    /**
     * Recommended categories, read only by the cube style's image block.
     */
    private List<Category>           categoriesR;
    private ImageView                imgColnumOne;
    private ImageView                imgColnumTwo;
    private ImageView                imgColnumThree;
    private ImageView                imgColnumFour;
    private TextView                 tvColnumOne;
    private TextView                 tvColnumTwo;
    private TextView                 tvColnumThree;
    private TextView                tvColnumFour;
    private ImageView                imgColnumFive;
    private ImageView                imgColnumSix;
    /**
     * Dots of the gridList pager whose page changed. Each gridList section builds its own array,
     * and its page listener puts that array back here before calling onPageSelected.
     */
    private ImageView[]              images;
    /**
     * Accent colour for headers, strips, dots and the popup list. showView sets it from the theme
     * title colour; without one it keeps its default of 0, which is Color.TRANSPARENT.
     */
    private int                      colnumColor;
    private TextView                 padding;
    private LinearLayout             bottomCate;
    private RelativeLayout            bannerLeft;
    private RelativeLayout            bannerRight;
    /**
     * Two fixed decimals and no grouping: 5 becomes "5.00" and 1234.5 becomes "1234.50".
     */
    private DecimalFormat format = new DecimalFormat("##0.00");

    private FrameLayout bannerFl;
    /**
     * Created in onCreateView from the activity and reused by showView and createWindow, so it
     * must exist before the response arrives.
     */
    private LayoutInflater layoutinflater;
    private MyGridView  commongridView;
    /**
     * Assigned only in init. Every use in showView and addHeadViewSlider tests it for null first
     * and skips the styled step when it is missing.
     */
    private ThemeStyle themeStyle;

    /**
     * Sizes one category tab to the given width and the full strip height, shows its name, and
     * hands a tap to the activity's itemSwitchTag. mHolder is replaced with this tab view as a
     * side effect.
     */
    private void bindItem(View view, final Category category, int width) {
        mHolder = new ViewHolder(view);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                width,
                LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(param);
        mHolder.setText(R.id.item_name, category.getCateName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.itemSwitchTag(category);
            }
        });

    }

    /**
     * Lays out one singlecolor item: a square image of width by width pixels above a name and
     * price of that width. A price of exactly 0 leaves the price text empty; any other price goes
     * through format into the group_good_price template, e.g. 12.5 is inserted as "12.50". A null
     * or empty colour falls back to white for both text backgrounds. Tapping the item calls
     * open(EPortalItemInfo).
     */
    @SuppressLint("NewApi")
    private void bindItem(View view, final EPortalItemInfo item, int width,String color) {
        mHolder = new ViewHolder(view);
        LinearLayout.LayoutParams textParams =
                new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams imageParams =
                new LinearLayout.LayoutParams(width, width);
        ImageView image = $(R.id.image);
        TextView text = $(R.id.text);
        TextView price = $(R.id.price);
        image.setLayoutParams(imageParams);
        price.setLayoutParams(textParams);
        text.setLayoutParams(textParams);
        text.setText(item.getItemName());
        if (item.getPrice() != 0) {
            price.setText(String.format(getString(R.string.group_good_price),
                    format.format(item.getPrice())));
        }else{
            price.setText("");
        }
        if(color!=null&&!color.isEmpty()){
            text.setBackgroundColor(Utils.getSimpleColor(color));
            price.setBackgroundColor(Utils.getSimpleColor(color));
        } else {
            text.setBackgroundColor(Color.WHITE);
            price.setBackgroundColor(Color.WHITE);
        }
        imageLoader.displayImage(
                item.getItemImage(),
                image);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                open(item);
            }
        });
        // The red text colour is applied on every call, so the price colour never depends on the
        // item's background colour.
        price.setTextColor(mActivity.getResources().getColor(R.color.red));
    }

    /**
     * Fills the top banner from the slides, which must hold at least one entry because the first
     * title is read directly. The first call builds the adapter, attaches the indicator and
     * updates the title as pages change; later calls only hand the new list to refreshDatas. An
     * offscreen limit equal to the list size keeps every slide page alive, e.g. five slides keep
     * all five pages.
     */
    public void addHeadView(List<BannerTwo> list) {
        if (imageAdapter == null) {
            imageTitle.setText(list.get(PAGE_ONE).getName());
            imageAdapter = new ImageAdapter(mActivity, list, viewPager);
            viewPager.setAdapter(this.imageAdapter);
            viewPager.setOffscreenPageLimit(list.size());
            indicator.setViewPager(viewPager);
            indicator.setCurrentItem(PAGE_ONE);
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {
                    imageTitle.setText(list.get(arg0).getName());
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                    // Forwarding scroll state lets the banner sides drop their tint while the user
                    // drags.
                    HomeTemplateCompanySlideFragment.this.onPageScrollStateChanged(arg0);
                }
            });
        } else {
            imageAdapter.refreshDatas(list);
        }

    }

    /**
     * Builds the slider of one "slidestyle" section in its own inflated view.
     */
    public void addHeadViewSlider(final List<EPortalItemInfo> items,View view) {
        // Lookups go through view, not the fragment's holder, because these ids are the same as
        // the top banner's; this way the slider uses the section's own widgets. items is non-empty
        // here because showView sends empty sections to the introduction layout.
        final TextView imageTitleTwo = (TextView) view.findViewById(R.id.list_banner_title);
        ViewPager viewPagerTwo = (ViewPager) view.findViewById(R.id.list_banner_viewpager);
        CirclePageIndicator indicatorTwo = (CirclePageIndicator) view.findViewById(R.id.list_banner_viewpager_indicator);
        if (themeStyle != null && themeStyle.getControlChangeAuto().equals("1")) {
            Utils.refresh(viewPagerTwo, items.size());
        }
        imageTitleTwo.setText(items.get(PAGE_ONE).getItemName());
        ImageAdapter imageAdapterTwo = new ImageAdapter(mActivity, items, viewPagerTwo);
        viewPagerTwo.setAdapter(imageAdapterTwo);
        viewPagerTwo.setOffscreenPageLimit(items.size());
        indicatorTwo.setViewPager(viewPagerTwo);
        indicatorTwo.setCurrentItem(PAGE_ONE);
        // Only the title follows the page here. Scroll state is not forwarded, so dragging this
        // slider leaves the top banner sides unchanged.
        indicatorTwo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                imageTitleTwo.setText(items.get(arg0).getItemName());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * Builds and shows a fresh drop-down on each tap of the more icon, listing categories from
     * index 3 onward because the first three already appear as columns. Seven categories, for
     * example, give a list of four. Picking an entry switches to that category and dismisses the
     * popup.
     */
    public PopupWindow createWindow(){
        // Inflated with no parent, so the list root gets its size from the PopupWindow constructor
        // and setWidth, not from a parent.
        final View view = layoutinflater.inflate(R.layout.company_slide_list, null);
        final PopupWindow more = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width from resources replaces the MATCH_PARENT width given to the constructor.
        more.setWidth(getResources().getDimensionPixelSize(R.dimen.company_pop_window_width));
        ListView list = (ListView) view.findViewById(R.id.company_list);
        more.setBackgroundDrawable(getResources().getDrawable(R.drawable.company_slide_bg));
        list.setBackgroundColor(colnumColor);
        // With three or fewer categories this list is empty; showView wires the more icon only
        // when there are at least four.
        List<Category> moreCategories=new ArrayList<Category>();
        for (int i=3;i<categories.size();i++) {
            moreCategories.add(categories.get(i));
        }
        list.setAdapter(new CompanyPopwindowAdapter(mActivity, moreCategories));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int arg2, long arg3) {
                Category category = (Category) arg0.getItemAtPosition(arg2);
                mActivity.itemSwitchTag(category);
                more.dismiss();
            }
        });
        // 设置好参数之后再show
        more.setOutsideTouchable(true);
        more.setFocusable(true);
        more.showAsDropDown(popwindow);
        return more;
    }
    /**
     * Raises the HSV value by 0.2 with a cap of 1.0, leaving hue and saturation unchanged. A value
     * of 0.5 becomes 0.7, and 0.9 becomes 1.0.
     */
    public int brighten(int color){
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = (float) ((hsv[2] > 0.8) ? 1.0 : hsv[2] + 0.2);
        return Color.HSVToColor(hsv);
    }

    /**
     * Shows the progress indicator, which onResponse and onErrorResponse both cancel, then sends a
     * GET whose only parameter is the token from a string resource. The fragment is passed for all
     * three listener roles, so cached data reaches onCacheResponse and the outcome reaches
     * onResponse or onErrorResponse.
     */
    public void getContent() {
        mActivity.showProgress(true);
        String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getEPortalHomeInfoV4");
        Map<String, String> params = new HashMap<String, String>();

        params.put("token", getString(R.string.Token));

        BaseApplication.getInstance().getVolleyHttpClient().get(url, CompanyResult.class, this, this,
                this, params);
    }

    /**
     * Looks up every view the other methods use and wires the handlers that do not depend on data.
     * Taps on either category grid switch to the tapped Category, and the arrow buttons scroll the
     * strip through onClick. themeStyle and imageLoader are read here, so init must run before
     * showView or bindItem.
     */
    public void init(View view) {
        mHolder = new ViewHolder(view);
        prev = $(R.id.btn_prev);
        next = $(R.id.btn_next);
        unexpected = $(R.id.home_unexpected_layout);
        switcherLayout = $(R.id.layout_switcher);
        scroll = $(R.id.scrollview);
        switcher = $(R.id.view_switcher);
        gridLayout = $(R.id.layout_grid);
        grid = $(R.id.gridView);
        layoutPopwindow = $(R.id.layout_popwindow);
        popwindow = $(R.id.popwindow);
        colnumOne = $(R.id.colnum_one);
        colnumTwo = $(R.id.colnum_two);
        colnumThree = $(R.id.colnum_three);
        mixColnum = $(R.id.mix_colnum);
        imgColnumOne = $(R.id.img_colnum_one);
        imgColnumTwo = $(R.id.img_colnum_two);
        imgColnumThree = $(R.id.img_colnum_three);
        imgColnumFour = $(R.id.img_colnum_four);
        imgColnumFive = $(R.id.img_colnum_five);
        imgColnumSix = $(R.id.img_colnum_six);
        tvColnumOne = $(R.id.text_colnum_one);
        tvColnumTwo = $(R.id.text_colnum_two);
        tvColnumThree = $(R.id.text_colnum_three);
        tvColnumFour = $(R.id.text_colnum_four);
        bottomCate = $(R.id.bottom_cate);
        padding = $(R.id.padding);
        bannerFl = $(R.id.fl);
        imageTitle = $(R.id.list_banner_title);
        container = $(R.id.container);
        viewPager = $(R.id.list_banner_viewpager);
        indicator = $(R.id.list_banner_viewpager_indicator);
        colnum = $(R.id.colnum);
        bannerLeft = $(R.id.banner_left_layout);
        bannerRight = $(R.id.banner_right_layout);
        commongridView = $(R.id.common_gridview);
        themeStyle = BaseApplication.getInstance().getThemeStyle();
        imageLoader = BaseApplication.getInstance().getImageLoader();
        commongridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(
                    AdapterView<?> parent,
                    View view,
                    int position,
                    long id) {
                Category category = (Category) parent.getItemAtPosition(position);
                mActivity.itemSwitchTag(category);
            }
        });
        prev.setOnClickListener(this);
        next.setOnClickListener(this);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(
                    AdapterView<?> parent,
                    View view,
                    int positon,
                    long id) {

                Category category = (Category) parent.getItemAtPosition(positon);
                mActivity.itemSwitchTag(category);

            }
        });

    }

    /**
     * Only stores the cached result. It is displayed only if the live request later fails.
     */
    @Override
    public void onCacheResponse(Object object) {
        resultCache = (CompanyResult) object;
    }

    /**
     * The arrows scroll the category strip one step. The banner sides move the top banner one page
     * with animation. Right cycles back at the end: with five slides, tapping right on item 4 (4 +
     * 1 == 5) returns to item 0. Left from the first page asks for the position equal to the slide
     * count. The banner sides are wired only when slides exist, so resultCompany is set when they
     * fire.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                switcher.arrowScroll(View.FOCUS_RIGHT);
                break;
            case R.id.btn_prev:
                switcher.arrowScroll(View.FOCUS_LEFT);
                break;
            case R.id.banner_left_layout:
                if(viewPager.getCurrentItem() == PAGE_ONE){
                    viewPager.setCurrentItem(resultCompany.getSlides().size(), true);
                }else{
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                }
                break;
            case R.id.banner_right_layout:
                if(viewPager.getCurrentItem() + 1 == resultCompany.getSlides().size()){
                    viewPager.setCurrentItem(PAGE_ONE, true);
                }else{
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
                break;
        }

    }

    /**
     * Builds the inflater from mActivity rather than using the one passed in. Views are bound
     * before the request starts, so they exist when the response arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutinflater=LayoutInflater.from(mActivity);
        View view = layoutinflater.inflate(R.layout.activity_common_home_company_slide, container, false);
        init(view);
        getContent();
        return view;
    }

    /**
     * Cancels progress and shows the error text, then shows the cached result if one arrived. With
     * no cache the screen stays unfilled.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        mActivity.cancelProgress();
        Toast.makeText(
                mActivity,
                Utils.error(error.mStatus, mActivity, error.message),
                Toast.LENGTH_SHORT).show();
        resultCompany = resultCache;
        if (null != resultCompany) {
            showView();
        }
    }

    /**
     * Shared by the generalList, titleList, gridcolor and gridList views. Each tapped item is cast
     * to EPortalItemInfo and opened as a product or article.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        open((EPortalItemInfo) arg0.getItemAtPosition(position));
    }

    /**
     * Tints the banner sides while idle or settling and clears them while the user drags. Each
     * branch checks isAdded because Fragment.getResources throws when the fragment has no host.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onPageScrollStateChanged(int arg0) {

        if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
            if (isAdded()) {
                bannerLeft.setBackgroundColor(getResources().getColor(R.color.banner_title_background));
                bannerRight.setBackgroundColor(getResources().getColor(R.color.banner_title_background));
            }
        } else if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
            if (isAdded()) {
                bannerLeft.setBackgroundColor(getResources().getColor(R.color.transparent));
                bannerRight.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        } else {
            if (isAdded()) {
                bannerLeft.setBackgroundColor(getResources().getColor(R.color.banner_title_background));
                bannerRight.setBackgroundColor(getResources().getColor(R.color.banner_title_background));
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // One dot per page; images holds the dots of the gridList pager that changed page.
        // Only the dot at position takes the column colour and the rest go grey. The grey step
        // is skipped while the fragment is detached because getResources needs a host, so detached
        // dots keep their old colour.
        for (int i = 0; i < images.length; i++) {
            if (i == position) {
                images[i].setBackgroundColor(colnumColor);
            } else {
                if (isAdded()) {
                    images[i].setBackgroundColor(getResources().getColor(R.color.gray_eeeeee));
                }
            }
        }
    }

    @Override
    public void onResponse(Object object) {
        mActivity.cancelProgress();
        // showView runs before the slide check so the layout is filled even when there are no
        // slides. getSlides must be non-null here, since showView calls size() on it.
        resultCompany = (CompanyResult) object;
        showView();
        // 判断是否可以滚动
        List<BannerTwo> bannerList = resultCompany.getSlides();
        if (bannerList == null || bannerList.size() == 0) {
            viewPager.setVisibility(View.GONE);
        } else {
            if (themeStyle != null && themeStyle.getControlChangeAuto().equals("1")) {
                Utils.refresh(viewPager, bannerList.size());
            }
        }
        // notifyActivityChange runs only on a live response; the cache fallback in onErrorResponse
        // does not call it.
        super.notifyActivityChange();

    }

    /**
     * Fills the screen from resultCompany, which must be non-null with non-null slides, base info
     * and section list. Colour and categories are resolved first because every later step reads
     * colnumColor or categories. Views are appended to container and colnum without removing
     * earlier ones, so each call adds to what is already there. With a null themeStyle every
     * styled branch is skipped and only the logo, banner and sections are filled.
     */
    @SuppressLint("NewApi")
    public void showView(){
        //高度
        if (themeStyle != null && "home_eportal_gridlistview".equals(themeStyle.getHomeStyle())) {
            // The gridlistview style makes the banner frame 11/20 of the screen height, e.g. 1920
            // px gives 1056 px.
            int bannerHeight = BaseApplication.getInstance().getScreenHeight() * 11 / 20;
            ViewGroup.LayoutParams param = bannerFl.getLayoutParams();
            param.height = bannerHeight;
            bannerFl.setLayoutParams(param);
        }
        if (themeStyle != null && !TextUtils.isEmpty(themeStyle.getTitlebgcolor())) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
            // theme colour must be a valid colour string.
            colnumColor = brighten(Color.parseColor(themeStyle.getTitlebgcolor()));
            switcherLayout.setBackgroundColor(colnumColor);

        }
        // The raw category list goes to the application first; the general and recommended lists
        // are read back from it afterwards.
        BaseApplication.getInstance().resolveCategory(resultCompany.getCateList());
        categories = BaseApplication.getInstance().getGeneralCates();
        categoriesR = BaseApplication.getInstance().getRecommendCates();
        imageLoader.displayImage(resultCompany.getEportalBaseInfo().getEportalLogo(),
                mActivity.getLogo());
        // 填充grid
        if (themeStyle != null && "home_eportal_gridlistview".equals(themeStyle.getHomeStyle())) {
            // 填充grid
            if (!categories.isEmpty()) {
                // gridlistview fills the icon grid only when there are categories; with none, the
                // grid keeps the visibility set in the layout.
                commongridView.setAdapter(new CompanyGridViewThreeAdapter(
                        mActivity,
                        categories,imageLoader));
                commongridView.setVisibility(View.VISIBLE);
            }
        } else {
            // 不显示图标栏
            commongridView.setVisibility(View.GONE);
        }
        // listview and gridlistview both use the scrolling tab strip, and gridlistview keeps the
        // icon grid it filled above.
        if (themeStyle != null
                && ("home_eportal_listview".equals(themeStyle.getHomeStyle()) || "home_eportal_gridlistview".equals(themeStyle.getHomeStyle()))) {
            switcherLayout.setVisibility(View.VISIBLE);
            gridLayout.setVisibility(View.GONE);
            layoutPopwindow.setVisibility(View.GONE);
            // Each tab is a quarter of the strip width, e.g. 1080 px gives 270 px. getWidth
            // returns 0 until the strip has been laid out, and then every tab gets width 0.
            int width = switcher.getWidth() / 4;
            for (int i = 0; i < categories.size(); i++) {
                final View view = layoutinflater.inflate(
                        R.layout.bottom_navigation_item,
                        null);
                bindItem(view, categories.get(i), width);
                container.addView(view);
            }
        } else if (themeStyle != null && "home_eportal_gridview".equals(themeStyle.getHomeStyle())) {
            // 填充grid
            switcherLayout.setVisibility(View.GONE);
            layoutPopwindow.setVisibility(View.GONE);
            // gridview shows the coloured grid only when there are categories, and gives the
            // padding strip the same colour.
            if (!categories.isEmpty()) {
                gridLayout.setVisibility(View.VISIBLE);
                grid.setAdapter(new CompanyGridViewTwoAdapter(
                        mActivity,
                        categories,colnumColor));
                padding.setBackgroundColor(colnumColor);
            }
        }else if (themeStyle != null && "home_eportal_banner".equals(themeStyle.getHomeStyle())) {
            //高度
            int bannerHeight = (int) (BaseApplication.getInstance().getScreenHeight()*0.73);
            // The banner style makes the banner frame 73% of the screen height, truncated to an
            // int, e.g. 1920 px gives 1401 px.
            ViewGroup.LayoutParams param = bannerFl.getLayoutParams();
            param.height = bannerHeight;
            bannerFl.setLayoutParams(param);
            // 不显示图标栏
            switcherLayout.setVisibility(View.GONE);
            gridLayout.setVisibility(View.GONE);
            layoutPopwindow.setVisibility(View.GONE);
            // With colnum hidden, the sections appended at the end of showView are still added but
            // not visible in this style.
            colnum.setVisibility(View.GONE);
            // 填充grid
            if (!categories.isEmpty()) {
                commongridView.setAdapter(new CompanyGridViewThreeAdapter(
                        mActivity,
                        categories,imageLoader));
                commongridView.setVisibility(View.VISIBLE);
                // A background of 0 makes the icon grid background transparent.
                commongridView.setBackgroundColor(0);
            }

        } else if (themeStyle != null && "home_eportal_dialog".equals(themeStyle.getHomeStyle())) {
            switcherLayout.setVisibility(View.GONE);
            gridLayout.setVisibility(View.GONE);
            // The dialog style shows up to three category columns on a coloured bar. The branch
            // below sets one, two or three of them, and four or more also wire the more icon to
            // createWindow for the rest.
            if (!categories.isEmpty()) {
                layoutPopwindow.setVisibility(View.VISIBLE);
                layoutPopwindow.setBackgroundColor(colnumColor);
                if (categories.size() == 1) {
                    colnumOne.setText(categories.get(0).getCateName());
                    colnumOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.itemSwitchTag(categories.get(0));
                        }
                    });
                }else if (categories.size() == 2) {
                    colnumOne.setText(categories.get(0).getCateName());
                    colnumOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.itemSwitchTag(categories.get(0));
                        }
                    });
                    colnumTwo.setText(categories.get(1).getCateName());
                    colnumTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.itemSwitchTag(categories.get(1));
                        }
                    });
                } else if (categories.size() == 3) {
                    colnumOne.setText(categories.get(0).getCateName());
                    colnumOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.itemSwitchTag(categories.get(0));
                        }
                    });
                    colnumTwo.setText(categories.get(1).getCateName());
                    colnumTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.itemSwitchTag(categories.get(1));
                        }
                    });
                    colnumThree.setText(categories.get(2).getCateName());
                    colnumThree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.itemSwitchTag(categories.get(2));
                        }
                    });
                } else {
                    // Reached with four or more categories, since the empty case was excluded
                    // above.
                    colnumOne.setText(categories.get(0).getCateName());
                    colnumOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.itemSwitchTag(categories.get(0));
                        }
                    });
                    colnumTwo.setText(categories.get(1).getCateName());
                    colnumTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.itemSwitchTag(categories.get(1));
                        }
                    });
                    colnumThree.setText(categories.get(2).getCateName());
                    colnumThree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.itemSwitchTag(categories.get(2));
                        }
                    });
                    // Each tap builds a new popup through createWindow.
                    popwindow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createWindow();
                        }
                    });
                }

            }
        } else if(themeStyle != null && "home_eportal_cube".equals(themeStyle.getHomeStyle())){
            // cube begins with the same quarter-width tab strip as listview, then adds the
            // recommended image block.
            switcherLayout.setVisibility(View.VISIBLE);
            gridLayout.setVisibility(View.GONE);
            layoutPopwindow.setVisibility(View.GONE);
            int width = switcher.getWidth() / 4;
            for (int i = 0; i < categories.size(); i++) {
                final View view = layoutinflater.inflate(
                        R.layout.bottom_navigation_item,
                        null);
                bindItem(view, categories.get(i), width);
                container.addView(view);
            }

            // Six or more recommended categories fill all six images and the first four labels;
            // entries past the sixth are not shown. Exactly four fill four images and labels and
            // hide bottomCate. Five, or fewer than four, hide the whole block.
            if (categoriesR.size() >= 6) {
                mixColnum.setVisibility(View.VISIBLE);
                imageLoader.displayImage(categoriesR.get(0).getImageUrl(),imgColnumOne);
                imageLoader.displayImage(categoriesR.get(1).getImageUrl(),imgColnumTwo);
                imageLoader.displayImage(categoriesR.get(2).getImageUrl(),imgColnumThree);
                imageLoader.displayImage(categoriesR.get(3).getImageUrl(),imgColnumFour);
                imageLoader.displayImage(categoriesR.get(4).getImageUrl(),imgColnumFive);
                imageLoader.displayImage(categoriesR.get(5).getImageUrl(),imgColnumSix);
                imgColnumOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.itemSwitchTag(categoriesR.get(0));
                    }
                });
                imgColnumTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.itemSwitchTag(categoriesR.get(1));
                    }
                });
                imgColnumThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.itemSwitchTag(categoriesR.get(2));
                    }
                });
                imgColnumFour.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.itemSwitchTag(categoriesR.get(3));
                    }
                });
                imgColnumFive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.itemSwitchTag(categoriesR.get(4));
                    }
                });
                imgColnumSix.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.itemSwitchTag(categoriesR.get(5));
                    }
                });
                tvColnumOne.setText(categoriesR.get(0).getCateName());
                tvColnumTwo.setText(categoriesR.get(1).getCateName());
                tvColnumThree.setText(categoriesR.get(2).getCateName());
                tvColnumFour.setText(categoriesR.get(3).getCateName());
            } else if(categoriesR.size() == 4){
                mixColnum.setVisibility(View.VISIBLE);
                imageLoader.displayImage(categoriesR.get(0).getImageUrl(),imgColnumOne);
                imageLoader.displayImage(categoriesR.get(1).getImageUrl(),imgColnumTwo);
                imageLoader.displayImage(categoriesR.get(2).getImageUrl(),imgColnumThree);
                imageLoader.displayImage(categoriesR.get(3).getImageUrl(),imgColnumFour);
                imgColnumOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.itemSwitchTag(categoriesR.get(0));
                    }
                });
                imgColnumTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.itemSwitchTag(categoriesR.get(1));
                    }
                });
                imgColnumThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.itemSwitchTag(categoriesR.get(2));
                    }
                });
                imgColnumFour.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.itemSwitchTag(categoriesR.get(3));
                    }
                });
                tvColnumOne.setText(categoriesR.get(0).getCateName());
                tvColnumTwo.setText(categoriesR.get(1).getCateName());
                tvColnumThree.setText(categoriesR.get(2).getCateName());
                tvColnumFour.setText(categoriesR.get(3).getCateName());
                // Only the exactly-four case hides bottomCate; the six-or-more case leaves it as
                // the layout set it.
                bottomCate.setVisibility(View.GONE);
            } else {
                mixColnum.setVisibility(View.GONE);
            }

        }
        // The banner sides are wired only here, so onClick never handles them without slides.
        if (resultCompany.getSlides().size() > 0) {
            bannerLeft.setOnClickListener(this);
            bannerRight.setOnClickListener(this);
            addHeadView(resultCompany.getSlides());
        }

        List<EPortalHomeInfo> list = resultCompany.getEportalHomeInfo();
        View view = null;
        // Each home section is inflated by its list type and appended to colnum. An empty content
        // list always takes the introduction layout, whatever its type. An unknown type yields
        // null and adds nothing.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getContentList().isEmpty()) {
                view = layoutinflater.inflate(R.layout.new_home_introduction, null);
                // mHolder now points at this section's layout for the lookups below; the other
                // sections that use $ reset it the same way.
                mHolder = new ViewHolder(view);
                LinearLayout layout = $(R.id.introduction_layout);
                TextView tv = $(R.id.introduction_name);
                tv.setBackgroundColor(colnumColor);
                tv.setText(list.get(i).getCateName());

                TextView mTextView = $(R.id.introduction);
                ImageView mImageView = $(R.id.introduction_img);
                list.get(i).getExtendone();
                // An empty content text hides the text view. The image view is hidden in every
                // case.
                if (list.get(i).getContent().isEmpty()) {
                    mTextView.setVisibility(View.GONE);
                } else {
                    mTextView.setText(list.get(i).getContent());
                }
                mImageView.setVisibility(View.GONE);
                // index is captured so the click opens this iteration's section, not the section
                // at the final value of i.
                final int index = i;
                layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The intent is built from the section itself; open ignores a null result
                        // or one without a component.
                        Intent intent = AppConfig.intentEPortal(list.get(index), mActivity);
                        open(intent);

                    }
                });

            } else if (list.get(i).getListType().equals("generalList")) {
                // generalList and titleList share the company_list layout and differ only in the
                // flag given to ListAdapterTwo: true here, false for titleList. The header bar
                // opens the whole section; row taps go to onItemClick.
                view = layoutinflater.inflate(R.layout.company_list, null);
                mHolder = new ViewHolder(view);
                RelativeLayout layout = $(R.id.colnum_more);
                TextView tv = $(R.id.name);
                MyListView listView = $(R.id.list);
                layout.setBackgroundColor(colnumColor);
                tv.setText(list.get(i).getCateName());
                listView.setAdapter(new ListAdapterTwo(
                        mActivity,
                        resultCompany.getEportalHomeInfo()
                                .get(i)
                                .getContentList(), true));
                final int index = i;
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = AppConfig.intentEPortal(resultCompany.getEportalHomeInfo()
                                .get(index),
                                mActivity);
                        open(intent);
                    }
                });
                listView.setOnItemClickListener(this);
            } else  if (list.get(i).getListType().equals("slidestyle")) {
                // Empty content lists were taken by the first branch, so the slider always
                // receives at least one item.
                view = layoutinflater.inflate(R.layout.news_list_head_banner, null);
                addHeadViewSlider(list.get(i).getContentList(), view);
            } else if (list.get(i).getListType().equals("singleimage")) {
                // The picture URL comes from extendone, not from the content list.
                view = layoutinflater.inflate(R.layout.homemall_home_building_materials_single_pic, null);
                EPortalHomeInfo ePortalHomeInfo = list.get(i);
                ImageView imageView = (ImageView) view.findViewById(R.id.single_pic);
                imageLoader.displayImage(
                        ePortalHomeInfo.getExtendone(),
                        imageView);
                final int index = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = AppConfig.intentEPortal(list.get(index), mActivity);
                        open(intent);
                    }
                });
            } else if (list.get(i).getListType().equals("gridcolor")) {
                view = layoutinflater.inflate(R.layout.homemall_home_building_materials_gridview, null);
                MyGridView gridView;
                List<EPortalItemInfo> contentList = new ArrayList<EPortalItemInfo>();
                gridView = (MyGridView) view.findViewById(R.id.gridView);
                contentList = list.get(i).getContentList();
                // 奇数个时去掉最后一个
                if (contentList.size() % 2 != 0) {
                    // subList keeps the first size - 1 items, e.g. five items show as four.
                    contentList= contentList.subList(0, contentList.size() - 1);
                }
                HomeBuildingMaterialsGridAdapter homeBuildingMaterialsGridAdapter = new HomeBuildingMaterialsGridAdapter(
                        mActivity, contentList);

                gridView.setAdapter(homeBuildingMaterialsGridAdapter);
                // Taps on gridcolor cells also go through onItemClick.
                gridView.setOnItemClickListener(this);
            } else if (list.get(i).getListType().equals("singlecolor")) {
                view = layoutinflater.inflate(R.layout.home_building_materials_banner, null);
                // This local switcher hides the field of the same name within the branch; the
                // field's strip is not touched here.
                MyHorizontalScrollView switcher = (MyHorizontalScrollView)view.findViewById(R.id.view_switcher);
                LinearLayout itemContainer = (LinearLayout)view.findViewById(R.id.container);
                // 获取屏幕的大小
                WindowManager wm = (WindowManager) mActivity.getBaseContext().getSystemService(
                        Context.WINDOW_SERVICE);
                // Each item gets a third of the display width, e.g. 1080 px gives 360 px, so three
                // items fill the screen before the strip scrolls.
                int width = wm.getDefaultDisplay().getWidth() / 3;
                int count=list.get(i).getContentList().size();
                // 颜色数组，按顺序循环使用
                String[] colors=list.get(i).getExtendone().split(",");
                int colorCount=colors.length;
                for (int f = 0; f < count; f++) {
                    final View itemView = layoutinflater.inflate(
                            R.layout.home_building_materials_banner_item,
                            null);
                    // Colours repeat in order: with three colours, item 3 takes colour 0 again. An
                    // empty extendone splits to one empty string, which bindItem
                    // treats as white.
                    String color=colors[f%colorCount];
                    bindItem(itemView, list.get(i).getContentList().get(f), width,color);
                    itemContainer.addView(itemView);
                }
            } else if (list.get(i).getListType().equals("gridList")) {
                // Content is cut into pages of at most four items, one dot per page: ten items
                // give pages of 4, 4 and 2 and three dots. The inner loop advances j, which is why
                // the outer loop has no update step.
                List<View> pages = new ArrayList<View>();
                view = layoutinflater.inflate(R.layout.company_viewpage, null);
                mHolder = new ViewHolder(view);
                RelativeLayout layout = $(R.id.colnum_more);
                TextView tv = $(R.id.name);
                MyViewPager pager = (MyViewPager) view.findViewById(R.id.list_banner_viewpager);
                layout.setBackgroundColor(colnumColor);
                LinearLayout group = $(R.id.group);
                tv.setText(list.get(i).getCateName());
                //循环
                if (list.get(i).getContentList().isEmpty()) {
                    // An empty section hides the pager area but keeps the header. pages stays
                    // empty, so images becomes a zero-length array.
                    RelativeLayout relativeLayout =  (RelativeLayout) view.findViewById(R.id.layout_pager);
                    relativeLayout.setVisibility(View.GONE);
                } else {
                for (int j = 0; j < list.get(i).getContentList().size();) {
                    List<EPortalItemInfo> pageItems = new ArrayList<EPortalItemInfo>();
                    int n = 0;
                    for(; n < 4 && j < list.get(i).getContentList().size(); n++, j++) {
                        pageItems.add(list.get(i).getContentList().get(j));
                    }
                    //添加view
                    View page = layoutinflater.inflate(R.layout.company_gridview, null);
                    MyGridView gridView = (MyGridView) page.findViewById(R.id.grid);
                    gridView.setAdapter(new CompanyGridViewAdapter(
                            mActivity,
                            pageItems, imageLoader));
                    // Every page grid shares the fragment's onItemClick.
                    gridView.setOnItemClickListener(this);
                    pages.add(page);
                }
                }
                pager.setAdapter(new ViewpagerAdapter(pages,mActivity));
                //定义展示多少个点点
                images = new ImageView[pages.size()];
                for (int j = 0; j < pages.size(); j++) {
                    ImageView imageView = new ImageView(mActivity);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams
                            (60, 10);
                    param .setMargins(5, 0, 5, 0);
                    imageView.setLayoutParams(param);
                    if (j == 0) { // 初始化第一个为选中状态
                        imageView.setBackgroundColor(colnumColor);
                    } else {
                        // A detached fragment cannot read resources, so in that case the
                        // unselected dots are left with no background.
                        if (isAdded()) {
                          imageView.setBackgroundColor(getResources().getColor(R.color.gray_eeeeee));
                        }
                    }
                    // 为每个点点赋值
                    images[j] = imageView;
                    group.addView(images[j]);
                }
                // A single page or none needs no dots, so the dot row is hidden.
                if((pages.size() == 0)||(pages.size() == 1)){
                    group.setVisibility(View.GONE);
                }
                // dots pins this section's array. The listener copies it back into images before
                // onPageSelected, so the colours change on the pager that moved.
                final ImageView[] dots = images;
                pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int arg0) {
                        images = dots;
                        HomeTemplateCompanySlideFragment.this.onPageSelected(arg0);
                    }
                });
                final int index = i;
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = AppConfig.intentEPortal(resultCompany.getEportalHomeInfo()
                                .get(index),
                                mActivity);
                        open(intent);
                    }
                });
                // Unlike the top banner and slidestyle sliders, this call does not depend on the
                // theme's auto-change flag.
                Utils.refresh(pager, pages.size());
            } else if (list.get(i).getListType().equals("titleList")) {
                view = layoutinflater.inflate(R.layout.company_list, null);
                mHolder = new ViewHolder(view);
                RelativeLayout layout = $(R.id.colnum_more);
                TextView tv = $(R.id.name);
                MyListView listView = $(R.id.list);
                layout.setBackgroundColor(colnumColor);
                tv.setText(list.get(i).getCateName());
                listView.setAdapter(new ListAdapterTwo(
                        mActivity,
                        resultCompany.getEportalHomeInfo()
                                .get(i)
                                .getContentList(), false));
                final int index = i;
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = AppConfig.intentEPortal(resultCompany.getEportalHomeInfo()
                                .get(index),
                                mActivity);
                        open(intent);
                    }
                });
                listView.setOnItemClickListener(this);
            } else {
                view = null;
            }
            if (view != null) {
                colnum.addView(view);
            }
        }
        // Scrolls back to the top after all views are added, so the screen opens at the banner.
        scroll.scrollTo(0, 0);
    }

    /**
     * Starts the intent only when it is non-null and names a component; otherwise the tap does
     * nothing.
     */
    public void open(Intent intent) {
        if (intent != null && intent.getComponent() != null) {
            startActivity(intent);
        }
    }

    /**
     * Tag "20002" opens the product detail screen with the item id as activityId and activity_type
     * "common". Any other tag opens the article detail screen with the id as articleId and the
     * item name as parentname. In both cases the id is passed as a string, and the start uses the
     * same non-null and component checks as open(Intent).
     */
    public void open(EPortalItemInfo itemInfo) {
        Intent intent = null;
        if (itemInfo.getTag().equals("20002")) {
            // 去商品
            intent = Utils.intentEPortal(mActivity, "com.evvovio.appplatform.sell.ui.ProductDetailActivity");
            intent.putExtra("activityId", String.valueOf(itemInfo.getItemId()));
            intent.putExtra("activity_type", "common");
        } else {
            // 默认去新闻
            intent = Utils.intentEPortal(mActivity, "com.evvovio.appplatform.news.ui.ArticleDetailActivity");
            intent.putExtra("articleId", String.valueOf(itemInfo.getItemId()));
            intent.putExtra("parentname", itemInfo.getItemName());
        }

        if (intent != null && intent.getComponent() != null) {
            super.startActivity(intent);
        }
    }

}
