/*
 * Holds app-wide objects and mutable state in one process-wide instance, which other code reaches
 * through getInstance once onCreate has run. onCreate builds the HTTP client, reads the screen
 * size and initialises the image loader. It then restores the remembered user from stored settings
 * and fires one uncached version request, whose answer lands in the version field. Screens pass
 * data to one another by calling a setter here and reading it back with the matching getter, so
 * each such field keeps whatever was set last until it is overwritten. The activity list and the
 * current activity change only through explicit add and remove calls.
 */
package com.evvovio.appplatform.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.HotelInfo;
import com.evvovio.appplatform.common.bean.HotelList;
import com.evvovio.appplatform.common.bean.RechargeActivity;
import com.evvovio.appplatform.common.bean.RoomInfo;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.bean.Version;
import com.evvovio.appplatform.common.utils.SharedPreferencesUtils;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.news.bean.Photo;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.pljcw.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app: its HTTP client, image loader, theme, screen size, the signed-in user and the state
 * that screens hand on to each other. The user is restored at start from the stored settings
 * while STORE_LOGIN_REMEMBER is true, and the app's newest version is asked of the server.
 */
public class BaseApplication extends Application {

    /** Stored settings: whether the signed-in user is remembered, and that user as JSON. */
    public static final String STORE_LOGIN_REMEMBER = "STORE_LOGIN_REMEMBER";
    public static final String STORE_USER = "STORE_USER";

    /**
     * Set at the start of onCreate, so getInstance returns null for any code that runs before the
     * application object is created.
     */
    private static BaseApplication instance;

    private VolleyHttpClient volleyHttpClient;
    private ImageLoader imageLoader;
    private ThemeStyle themeStyle;
    private int screenWidth;
    private int screenHeight;

    /**
     * Only onCreate assigns it, from stored JSON, and clearUser resets it together with userImg.
     */
    private UserInfo user;
    private Bitmap userImg;
    private boolean notifyMenuChange;

    /**
     * Never null: both lists start empty, and resolveCategory replaces them with new lists on each
     * call.
     */
    private List<Category> generalCates = new ArrayList<Category>();
    private List<Category> recommendCates = new ArrayList<Category>();

    /**
     * Screens registered with addActivity, in the order added. The same activity can be added
     * twice, and remove drops only its first entry.
     */
    private final List<Activity> activities = new ArrayList<Activity>();
    /**
     * A single slot, separate from the list. addCurrentActivity overwrites it, and remove empties
     * it only when given that same activity.
     */
    private Activity currentActivity;
    private Context mContext;

    /**
     * Null until the startup request answers or setVersion is called.
     */
    private Version version;
    private List<Photo> photos;
    private HotelInfo hotelInfo;
    private RoomInfo roomInfo;
    private List<HotelList> hotelList;
    private String checkIn;
    private String checkOut;
    private boolean refreshCart;
    private boolean refresh;
    private boolean refreshIntegral;
    private double balance;
    private List<RechargeActivity> rechargeActivity;
    private Activity orderContext;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Built here because the version request at the end of this method uses it.
        volleyHttpClient = new VolleyHttpClient(this);
        // The size is read once here, so it reflects the orientation at startup and is not
        // refreshed when the screen rotates.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton. The check keeps a second init from running if it
        // was already set up, and the default options cache each image both in memory and on disk.
        if (!imageLoader.isInited()) {
            imageLoader.init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(
                    new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build()).build());
        }
        SharedPreferencesUtils preferences = SharedPreferencesUtils.getInstance(this);
        // With the flag false the user stays null even if JSON is stored. A missing STORE_USER
        // value hands Gson a null string, for which it returns null, so the user stays null then
        // too.
        if (preferences.getBoolean(STORE_LOGIN_REMEMBER, false)) {
            user = new Gson().fromJson(preferences.getValueByKey(STORE_USER, null), UserInfo.class);
        }
        // The request sends the app token and the installed version name. No error listener is
        // given, so on failure version stays as it was.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", getmToken());
        params.put("version", Utils.getVersionByPackage(this, getPackageName()));
        volleyHttpClient.getWithoutCache(Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getVersion"),
                Version.class, null, new Response.Listener<Version>() {
                    @Override
                    public void onResponse(Version result) {
                        // Replaces any version set earlier through setVersion.
                        version = result;
                    }
                }, null, null, params);
    }

    public VolleyHttpClient getVolleyHttpClient() {
        return volleyHttpClient;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /** The app's key on the shop server, sent as token. */
    public String getmToken() {
        // Read from a string resource on each call, not cached.
        return getString(R.string.Token);
    }

    public ThemeStyle getThemeStyle() {
        return themeStyle;
    }

    public void setThemeStyle(ThemeStyle themeStyle) {
        this.themeStyle = themeStyle;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /** Splits the home page's categories into the recommended ones and the others. */
    public void resolveCategory(List<Category> categories) {
        // Fresh lists are made before the null check, so a null argument leaves both lists empty
        // instead of keeping the previous split. Lists returned earlier by the getters keep their
        // old contents.
        generalCates = new ArrayList<Category>();
        recommendCates = new ArrayList<Category>();
        if (categories == null) {
            return;
        }
        for (Category category : categories) {
            // Only the exact text "1" counts as recommended. For example, recommend values "1",
            // "0" and null put one category in recommendCates and two in generalCates, each list
            // keeping the input order.
            if ("1".equals(category.getRecommend())) {
                recommendCates.add(category);
            } else {
                generalCates.add(category);
            }
        }
    }

    /**
     * Returns the live list itself, so a change one caller makes shows up for every other reader
     * until the next resolveCategory.
     */
    public List<Category> getGeneralCates() {
        return generalCates;
    }

    public List<Category> getRecommendCates() {
        return recommendCates;
    }

    /** The signed-in user, or null when signed out. */
    public UserInfo getUserInfo() {
        return user;
    }

    public void clearUser() {
        // Only the in-memory copies are dropped; the stored settings are not touched here.
        user = null;
        userImg = null;
    }

    public Bitmap getUserImg() {
        return userImg;
    }

    public void setUserImg(Bitmap userImg) {
        this.userImg = userImg;
    }

    public void setNotifyMenuChange(boolean notifyMenuChange) {
        this.notifyMenuChange = notifyMenuChange;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void addCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * ArrayList.remove drops only the first entry equal to the argument, and an activity that was
     * never added is ignored.
     */
    public void remove(Activity activity) {
        activities.remove(activity);
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public void setmContext(Context context) {
        mContext = context;
    }

    /** Closes the screens that were added, back to the one that opened them. */
    @Override
    public void onTerminate() {
        // Finishes them in the order they were added, then empties the list so none is finished
        // twice.
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
        super.onTerminate();
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public HotelInfo getHotelInfo() {
        return hotelInfo;
    }

    public void setHotelInfo(HotelInfo hotelInfo) {
        this.hotelInfo = hotelInfo;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public List<HotelList> getHotelList() {
        return hotelList;
    }

    public void setHotelList(List<HotelList> hotelList) {
        this.hotelList = hotelList;
    }

    public String getCheckIn() {
        return checkIn;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public boolean isRefreshCart() {
        return refreshCart;
    }

    public void setRefreshCart(boolean refreshCart) {
        this.refreshCart = refreshCart;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setRefreshIntegral(boolean refreshIntegral) {
        this.refreshIntegral = refreshIntegral;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setRechargeActivity(List<RechargeActivity> rechargeActivity) {
        this.rechargeActivity = rechargeActivity;
    }

    public void setOrderContext(Activity orderContext) {
        this.orderContext = orderContext;
    }
}
