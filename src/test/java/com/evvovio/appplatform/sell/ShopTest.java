/*
 * Robolectric tests cover the shop module as reached from the home page: the shop's bottom tabs
 * and user centre, uploading an avatar from the album, the two category screens and the group-buy
 * grid. One stub server serves the whole class, so tests that change its data put it back, and the
 * group-buy test restarts it after stopping it. Screens are reached by building the activity that
 * the previous screen started, views are found by resource name, and taps by text climb from the
 * view showing the text to the nearest view with a click listener. Background loads are waited for
 * with TestSupport.await. The cache tests hold the server object's lock while they read what shows
 * first, and they wait for the fresh answer only after releasing it.
 */
package com.evvovio.appplatform.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvovio.appplatform.TestSupport;
import com.evvovio.appplatform.application.AppClassRefVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.ui.HomeActivity;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.BenefitActivities;
import com.evvovio.appplatform.sell.ui.ClassifyActivity;
import com.evvovio.appplatform.sell.ui.GoodsClassifyActivity;
import com.evvovio.appplatform.sell.ui.OrderActivity;
import com.evvovio.appplatform.sell.ui.ShopHomeActivity;
import com.evvovio.appplatform.sell.ui.TuanActivity;
import com.evvovio.pljcw.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import stub.server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Static because it is started once for the whole class. The group-buy test replaces it after
     * a restart, so the class teardown stops the new one.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Starts the app at its home page and taps the home page's category of that module. */
    private static <T extends Activity> T openFromHome(String module, Class<T> screen) throws Exception {
        // The home page loads its categories in the background, so the loop below only runs once
        // the list is filled.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.await(() -> !BaseApplication.getInstance().getGeneralCates().isEmpty());
        for (Category category : BaseApplication.getInstance().getGeneralCates()) {
            if (module.equals(category.getModule())) {
                // Each category whose module matches is tapped. The screen checked below is the
                // first activity the home page started.
                home.itemSwitchTag(category);
            }
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Fails at once if the tap opened some other screen rather than building the wrong
        // activity.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends View> T view(Activity activity, String name) {
        // The generic return type lets each caller pick the view type, and a wrong pick throws
        // ClassCastException where the value is used.
        return activity.findViewById(ResourceUtil.getId(activity, name));
    }

    @Test
    public void shopTabsSwitchAndOpenTheirScreens() throws Exception {
        TestSupport.signIn(server, "1001");
        ShopHomeActivity shop = openFromHome("shop", ShopHomeActivity.class);
        LinearLayout one = view(shop, "buttom_one");
        LinearLayout two = view(shop, "buttom_two");
        assertTrue(one.isSelected());
        // The home tab's content is filled in from the server, so the test waits until the column
        // layout exists and has children.
        TestSupport.await(() -> view(shop, "colnum") != null && ((LinearLayout) view(shop, "colnum")).getChildCount() > 0);

        two.performClick(); // opens its screen; back from it, the home tab still shows
        // An always-true condition, placed after a tap so the await runs before the results are
        // read.
        TestSupport.await(() -> true);
        assertEquals(ClassifyActivity.class.getName(),
                shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(one.isSelected());
        assertFalse(two.isSelected());
        assertTrue(view(shop, "colnum").isShown());

        ((View) view(shop, "buttom_three")).performClick();
        TestSupport.await(() -> true);
        assertTrue(view(shop, "center_username").isShown());
        // "zhangsan" is the name the stub server holds for user 1001.
        assertEquals("zhangsan", ((TextView) view(shop, "center_username")).getText().toString());
    }

    @Test
    public void userCentreOfTheShopRestoredWithoutTheHomePage() throws Exception {
        // Android restores the shop screen in a new process: the home page, and its theme, never loaded
        TestSupport.signIn(server, "1001");
        ShopHomeActivity shop = Robolectric.buildActivity(ShopHomeActivity.class).setup().get();
        ((View) view(shop, "buttom_three")).performClick();
        TestSupport.await(() -> true);
        // The user centre shows the signed-in name even though the home page, and its theme, never
        // loaded.
        assertEquals("zhangsan", ((TextView) view(shop, "center_username")).getText().toString());
    }

    /** The shop opened from the home page, on its user-centre tab. */
    private static ShopHomeActivity userCentre() throws Exception {
        ShopHomeActivity shop = openFromHome("shop", ShopHomeActivity.class);
        ((View) view(shop, "buttom_three")).performClick();
        TestSupport.await(() -> true);
        return shop;
    }

    @Test
    public void userCentreShowsTheUserOpensMenusAndLogsOut() throws Exception {
        BaseApplication app = TestSupport.signIn(server, "1001");
        ShopHomeActivity shop = userCentre();
        assertEquals("积分：120", ((TextView) view(shop, "center_integral")).getText().toString());
        // The signed-out panel stays hidden while a user is signed in.
        assertFalse(view(shop, "mystore_none_relative").isShown());

        LinearLayout orders = view(shop, "center_order_body");
        orders.performClick();
        // The dropdown opened by the tap is the orders layout's second child.
        ListView menu = (ListView) orders.getChildAt(1);
        assertTrue(menu.isShown());
        assertEquals(2, menu.getCount());
        menu.performItemClick(null, 1, 1);
        Intent started = shadowOf(shop).getNextStartedActivity();
        // Comparing components, with a null when nothing started, makes a missing start fail as an
        // unequal value and not as a NullPointerException.
        assertEquals(Utils.intentEPortal(shop, AppClassRefVars.HOTEL_ORDER).getComponent(),
                started == null ? null : started.getComponent());

        ((View) view(shop, "center_logout")).performClick();
        assertTrue(view(shop, "mystore_none_relative").isShown());
        assertFalse(view(shop, "user_center_body").isShown());
        // Running onCreate again reloads the app's state, so the null user shows the logout also
        // cleared what was stored.
        app.onCreate();
        assertNull(app.getUserInfo());

        // The menu kept from before the logout still works, and its first entry opens the goods
        // orders screen.
        menu.performItemClick(null, 0, 0); // goods orders, signed out
        Activity signedOut = Robolectric.buildActivity(OrderActivity.class, shadowOf(shop).getNextStartedActivity())
                .setup().get();
        assertTrue(view(signedOut, "mystore_login_btn").isShown());
    }

    @Test
    public void avatarFromTheAlbumIsUploaded() throws Exception {
        BaseApplication app = TestSupport.signIn(server, "1001");
        ShopHomeActivity shop = userCentre();
        // The avatar flow is run with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((View) view(shop, "center_headpic")).performLongClick();
        // The dialog's positive button is the album choice, as the GET_CONTENT action asserted
        // next shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // the album writes the cropped picture where it was asked to
        Uri output = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No album app runs under the test, so the stub image is written to the output path the
        // app asked for before the OK result is delivered.
        Files.copy(Paths.get("stubs/server/img/deal_a.png"), Paths.get(output.getPath()),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(shop).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());

        TestSupport.await(() -> app.getString(R.string.upload_img_success).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(app.getUserImg());
        // The server stores the image URL with a "{base}" marker, which is swapped for the local
        // server's address before the URL is read.
        String url = server.user("1001").get("userImg").getAsString().replace("{base}", "http://127.0.0.1:" + ShopServer.PORT);
        assertTrue(url.contains("/img/upload/"));
        // Reading the URL back proves the uploaded picture is served and not empty.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        // a cancelled pick or photo changes nothing, though the last picture is still in the temp file
        ImageView head = view(shop, "center_headpic");
        Drawable shown = head.getDrawable();
        head.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // getNext takes the album request off the queue before its cancel is delivered.
        shadowOf(shop).receiveResult(shadowOf(shop).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        head.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        // peek, unlike getNext, leaves the camera request queued, so it can be compared after the
        // cancel.
        ShadowActivity.IntentForResult photo = shadowOf(shop).peekNextStartedActivityForResult();
        shadowOf(shop).receiveResult(photo.intent, Activity.RESULT_CANCELED, null);
        assertSame(photo, shadowOf(shop).peekNextStartedActivityForResult()); // no crop started
        TestSupport.await(() -> true);
        // The same drawable instance shows that the picture was not reloaded.
        assertSame(shown, head.getDrawable());
        assertEquals(url, server.user("1001").get("userImg").getAsString().replace("{base}", "http://127.0.0.1:" + ShopServer.PORT));
    }

    /** The view under root that shows exactly that text, or null. */
    private static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(Activity activity, String text) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Waits until the text shows, since the list it sits in may still be loading.
        TestSupport.await(() -> find(root, text) != null);
        View view = find(root, text);
        // The shown text is often a label inside a row or group view, so the walk climbs to the
        // first ancestor that has a click listener and clicks it.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        TestSupport.await(() -> true);
    }

    @Test
    public void categoriesExpandOneAtATimeAndLeavesOpenTheirGoods() throws Exception {
        // 粮油 comes without a child list
        JsonObject grain = server.data().getAsJsonObject("shop").getAsJsonArray("categories").get(0)
                .getAsJsonObject().getAsJsonArray("child").get(2).getAsJsonObject();
        JsonElement none = grain.remove("child");
        try {
            categoriesExpand();
        } finally {
            // The static server serves every test in the class, so the removed list is put back
            // even if the checks fail.
            grain.add("child", none);
        }
    }

    private void categoriesExpand() throws Exception {
        ShopHomeActivity shop = openFromHome("shop", ShopHomeActivity.class);
        ((View) view(shop, "buttom_two")).performClick();
        TestSupport.await(() -> true);
        ClassifyActivity classify = Robolectric.buildActivity(ClassifyActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        ExpandableListView list = view(classify, "category_new_expandList");
        // The three top-level categories have to arrive from the server before any click.
        TestSupport.await(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals("全部分类", ((TextView) view(classify, "tv_title")).getText().toString());

        list.performItemClick(null, 2, 2);
        // A click on the third group leaves it collapsed.
        assertFalse(list.isGroupExpanded(2));
        list.performItemClick(null, 0, 0);
        assertTrue(list.isGroupExpanded(0));
        tap(classify, "零食");
        tap(classify, "坚果");
        tap(classify, "粮油");
        // Tapping the leaf 粮油, after two nested levels, starts the common goods list screen.
        Intent started = shadowOf(classify).getNextStartedActivity();
        assertEquals(Utils.intentEPortal(classify, AppClassRefVars.SELL_COMMONLIST_ACTIVITY_CLASS).getComponent(),
                started == null ? null : started.getComponent());
        // Group 0 is open, so group 1's flat position is 1 plus group 0's shown rows, and it is
        // worked out here and not written as 1.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
        assertTrue(list.isGroupExpanded(1));
        // Opening group 1 closes group 0, so only one group stays open at a time.
        assertFalse(list.isGroupExpanded(0));

        // opened again, the cached categories show first; the fresh answer redraws the picked leaf
        ClassifyActivity again;
        Object cached;
        // The cached list is read while the server object's lock is held, and the fresh list is
        // awaited only after the lock is released.
        synchronized (server) {
            again = Robolectric.buildActivity(ClassifyActivity.class, classify.getIntent()).setup().get();
            ExpandableListView cachedList = view(again, "category_new_expandList");
            TestSupport.await(() -> cachedList.getExpandableListAdapter().getGroupCount() == 3);
            cachedList.performItemClick(null, 0, 0);
            tap(again, "粮油");
            // The group object kept here lets the wait below detect when the fresh answer has
            // replaced the cached data.
            cached = cachedList.getExpandableListAdapter().getGroup(0);
        }
        ExpandableListView fresh = view(again, "category_new_expandList");
        TestSupport.await(() -> fresh.getExpandableListAdapter().getGroup(0) != cached);
        // The picked leaf shows again after the fresh answer, and group 0 stays open.
        TestSupport.await(() -> find(again.getWindow().getDecorView(), "粮油") != null);
        assertTrue(fresh.isGroupExpanded(0));
    }

    @Test
    public void goodsClassifyFollowsThePickedCategoryInThreeColumns() throws Exception {
        GoodsClassifyActivity classify = openFromHome("classify", GoodsClassifyActivity.class);
        ListView first = view(classify, "listview");
        ListView second = view(classify, "listview_two");
        ListView third = view(classify, "listview_three");
        // Three top-level categories fill the first column; the first one's subcategories give
        // five entries in each of the other two columns.
        TestSupport.await(() -> first.getAdapter() != null && first.getAdapter().getCount() == 3);
        assertEquals(5, second.getAdapter().getCount());
        assertEquals(5, third.getAdapter().getCount());

        tap(classify, "数码");
        assertEquals("数码", ((TextView) view(classify, "tv_title")).getText().toString());
        // Picking 数码 retitles the screen and refills the two columns with its two subcategories.
        assertEquals(2, second.getAdapter().getCount());
        assertEquals(2, third.getAdapter().getCount());
        tap(classify, "耳机");
        // A category without a third level hides the third column.
        assertFalse(view(classify, "fl_three").isShown());
        tap(classify, "服装");
        // One without a second level hides the second column as well.
        assertFalse(view(classify, "fl_two").isShown());

        // opened again, the cached categories show first; the fresh answer keeps the category picked
        GoodsClassifyActivity again;
        Object cached;
        synchronized (server) {
            again = Robolectric.buildActivity(GoodsClassifyActivity.class, classify.getIntent()).setup().get();
            ListView cachedFirst = view(again, "listview");
            TestSupport.await(() -> cachedFirst.getAdapter() != null && cachedFirst.getAdapter().getCount() == 3);
            // 生鲜 is tapped before 数码, so the kept pick is not simply the first entry.
            tap(again, "生鲜");
            tap(again, "数码");
            cached = cachedFirst.getAdapter().getItem(0);
        }
        ListView freshFirst = view(again, "listview");
        TestSupport.await(() -> freshFirst.getAdapter().getItem(0) != cached);
        assertEquals("数码", ((TextView) view(again, "tv_title")).getText().toString());
        // After the fresh answer the title and the second column still follow 数码.
        assertEquals(2, ((ListView) view(again, "listview_two")).getAdapter().getCount());
    }

    /** Scrolls the grid to that end and pulls the list on past it (down at the top, up at the end). */
    private static void pull(View view, GridView grid, boolean down) throws Exception {
        // The grid is moved to the requested end first, since the pull only loads when the grid
        // cannot scroll further that way.
        grid.setSelection(down ? 0 : grid.getCount() - 1);
        // Direction -1 asks about scrolling up, so for a pull down the grid must be at its top.
        TestSupport.await(() -> !grid.canScrollVertically(down ? -1 : 1));
        long now = SystemClock.uptimeMillis();
        // A 200-pixel drag from y 250, to 450 for down or to 50 for up, with all three events
        // given the same time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 250, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, down ? 450 : 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, down ? 450 : 50, 0));
    }

    private static String firstDeal(GridView grid) {
        // The grid's adapter holds BenefitActivities items, and the name of the first one tells
        // which sort is shown.
        return ((BenefitActivities) grid.getAdapter().getItem(0)).getGoodsName();
    }

    @Test
    public void groupBuysLoadSortAndPage() throws Exception {
        TuanActivity tuan = openFromHome("tuan", TuanActivity.class);
        GridView grid = view(tuan, "group_gridview");
        // The first page holds four deals.
        TestSupport.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        assertEquals("团购 智能手机", firstDeal(grid));

        ((View) view(tuan, "groupon_sale_sort")).performClick();
        TestSupport.await(() -> "团购 鲜榨果汁".equals(firstDeal(grid)));
        // The picked sort button is selected and the others are cleared.
        assertTrue(view(tuan, "groupon_sale_sort").isSelected());
        assertFalse(view(tuan, "groupon_hot_sort").isSelected());
        ((View) view(tuan, "groupon_new_sort")).performClick();
        TestSupport.await(() -> "团购 蓝牙耳机".equals(firstDeal(grid)));

        pull(view(tuan, "groupon_pull_refresh_view"), grid, false);
        // Pulling up at the end loads the next page, four plus two making six.
        TestSupport.await(() -> grid.getAdapter().getCount() == 6);
        pull(view(tuan, "groupon_pull_refresh_view"), grid, false);
        // A second pull finds no further page and only shows the no-more-page toast.
        assertEquals(tuan.getString(R.string.no_more_page), ShadowToast.getTextOfLatestToast());

        // a failed refresh keeps the loaded deals
        server.stop();
        try {
            pull(view(tuan, "groupon_pull_refresh_view"), grid, true);
            TestSupport.await(() -> tuan.getString(R.string.not_net).equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(grid.isShown());
            assertEquals(6, grid.getAdapter().getCount());
        } finally {
            // The new server replaces the static field, so the class teardown stops it and not the
            // stopped one.
            server = TestSupport.startServer();
        }

        // another sort empties the grid at once: scrolling before its answer shows no stale deals
        ((View) view(tuan, "groupon_hot_sort")).performClick();
        View pullView = view(tuan, "groupon_pull_refresh_view");
        long now = SystemClock.uptimeMillis();
        // An upward drag sent at once, without first moving the grid to its end, before the new
        // sort's answer arrives.
        pullView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 250, 0));
        pullView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 50, 0));
        pullView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 50, 0));
        // Only the hot sort's first four deals show, led by the same deal as at the start, with
        // none of the six stale deals left.
        TestSupport.await(() -> grid.getAdapter().getCount() == 4 && "团购 智能手机".equals(firstDeal(grid)));
    }
}
