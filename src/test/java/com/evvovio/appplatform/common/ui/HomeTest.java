/*
 * Drives HomeActivity under Robolectric against one ShopServer started for the whole class,
 * checking the sections, banners and category grid built from the server's home data. Each test
 * opens a fresh home screen through openHome, which waits until the section container has
 * children, so assertions only run once the server's answer has been laid out. Tests that change
 * the shared server, by editing its home JSON or stopping it, put it back in a finally block,
 * because every later test in the class reads the same static server.
 */
package com.evvovio.appplatform.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvovio.appplatform.TestSupport;
import com.evvovio.appplatform.application.AppClassRefVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.appplatform.news.ui.AlbumDetailTemplateOneActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Started once before the class and stopped once after it, so a test that stops it must assign
     * a newly started server before it returns.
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

    /**
     * setup() takes the activity through create, start and resume; the await then idles the main
     * looper until at least one section has been added, which only happens after the home answer
     * arrives.
     */
    private static HomeActivity openHome() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.await(() -> sections(home).getChildCount() > 0);
        return home;
    }

    /**
     * The LinearLayout named colnum gets one child per home section the app renders, so its child
     * count is the number of sections shown.
     */
    private static LinearLayout sections(HomeActivity home) {
        return home.findViewById(ResourceUtil.getId(home, "colnum"));
    }

    /**
     * Resolves the id by name through the view's own context, so the same helper works on the
     * decor view, on one section row or on another activity's window.
     */
    private static <T extends View> T find(View view, String name) {
        return view.findViewById(ResourceUtil.getId(view.getContext(), name));
    }

    /**
     * Expects the background to be a ColorDrawable; any other drawable makes the cast throw
     * ClassCastException.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void homePageShowsTheServersPortalAndOpensATappedCategory() throws Exception {
        HomeActivity home = openHome();
        assertEquals("home_eportal_gridlistview", BaseApplication.getInstance().getThemeStyle().getHomeStyle());
        assertEquals(10, sections(home).getChildCount());
        assertEquals("热卖商品", ((TextView) find(sections(home).getChildAt(0), "name")).getText().toString());
        assertEquals("春季新品上市", ((TextView) find(home.getWindow().getDecorView(), "list_banner_title")).getText().toString());
        GridView categories = find(home.getWindow().getDecorView(), "common_gridview");
        assertEquals(8, categories.getCount()); // the recommended hotel map is not in the grid
        assertEquals(8, ((ViewGroup) find(home.getWindow().getDecorView(), "container")).getChildCount());

        // 关于我们 (module aboutus)
        categories.performItemClick(null, 5, 5);
        // getNextStartedActivity returns, and removes, the intent the click recorded; null here
        // would mean the tapped category started nothing.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AppClassRefVars.ABOUTUS_ACTIVITY, started.getComponent().getClassName());
    }

    @Test
    public void aSectionOfAListTypeTheAppDoesNotKnowIsLeftOut() throws Exception {
        // The server's data is live JSON, so appending to eportalHomeInfo changes what the next
        // home request returns.
        JsonArray info = server.data().getAsJsonObject("home").getAsJsonArray("eportalHomeInfo");
        // deepCopy keeps the appended section from sharing objects with entry 1, so changing its
        // listType leaves that entry as it was.
        JsonObject section = info.get(1).getAsJsonObject().deepCopy();
        section.addProperty("listType", "videoList");
        info.add(section);
        try {
            HomeActivity home = openHome();
            // A condition that is already true still runs one idle pass of the main looper,
            // letting any late section additions land before the count is read.
            TestSupport.await(() -> true);
            // Still ten sections: the eleventh entry, with its unknown list type, added nothing to
            // colnum.
            assertEquals(10, sections(home).getChildCount());
        } finally {
            // Removes the appended entry so later tests get the original home data.
            info.remove(info.size() - 1);
        }
    }

    @Test
    public void albumCategoryOpensAnAlbumWithItsPhotos() throws Exception {
        HomeActivity home = openHome();
        GridView categories = find(home.getWindow().getDecorView(), "common_gridview");
        categories.performItemClick(null, 7, 7); // 相册 (module album)
        Intent started = shadowOf(home).getNextStartedActivity();
        // The recorded intent is handed to buildActivity, so the album screen opens with whatever
        // extras the category put on it.
        AlbumDetailTemplateOneActivity album = Robolectric.buildActivity(AlbumDetailTemplateOneActivity.class, started)
                .setup().get();
        // The first child of my_scroll_view is the ViewGroup whose children are counted as the
        // album's photo columns.
        ViewGroup columns = (ViewGroup) ((ViewGroup) find(album.getWindow().getDecorView(), "my_scroll_view")).getChildAt(0);
        TestSupport.await(() -> columns.getChildCount() == 2); // album 9's photos
    }

    @Test
    public void eachPagerLightsItsOwnDotsAndEachSliderShowsItsOwnItems() throws Exception {
        HomeActivity home = openHome();
        View hot = sections(home).getChildAt(0);   // gridList of 13 goods: 4 pages
        View hotels = sections(home).getChildAt(6); // gridList of 5 hotels: 2 pages
        ViewGroup hotDots = find(hot, "group");
        ViewGroup hotelDots = find(hotels, "group");
        // The hotels pager has not moved, so its first dot shows the selected colour; that colour
        // is the reference for the checks below.
        int lit = color(hotelDots.getChildAt(0));
        ((ViewPager) find(hot, "list_banner_viewpager")).setCurrentItem(3);
        // Idles the looper so the pager's page-change listeners run and recolour the dots.
        TestSupport.await(() -> true);
        // After moving the hot pager to page 3, the last of its four, its dot 3 is lit and dot 0
        // is not, while the hotels pager's dot 0 stays lit, so each pager colours only its own dot
        // group.
        assertEquals(lit, color(hotDots.getChildAt(3)));
        assertNotEquals(lit, color(hotDots.getChildAt(0)));
        assertEquals(lit, color(hotelDots.getChildAt(0)));

        ViewPager album = find(sections(home).getChildAt(2), "list_banner_viewpager");
        ViewPager offers = find(sections(home).getChildAt(7), "list_banner_viewpager");
        // Sections 2 and 7 report different page counts (2 and 3), so each slider has its own
        // adapter.
        assertEquals(2, album.getAdapter().getCount());
        assertEquals(3, offers.getAdapter().getCount());
        assertEquals("限时秒杀", ((TextView) find(sections(home).getChildAt(7), "list_banner_title")).getText().toString());

        // dragging the header banner clears its arrows' background
        CirclePageIndicator banner = find(home.getWindow().getDecorView(), "list_banner_viewpager_indicator");
        // Calls the indicator's listener directly rather than sending touch events to start a
        // drag.
        banner.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        assertEquals(Color.TRANSPARENT, color(find(home.getWindow().getDecorView(), "banner_left_layout")));
    }

    @Test
    public void withoutTheServerTheLastHomePageIsShownWithAWarning() throws Exception {
        // This first opening runs while the server is up, so the second opening has an earlier
        // home page to show.
        openHome();
        server.stop();
        BaseApplication.getInstance().setThemeStyle(null); // as after a restart
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Waits for any toast at all; the next assertion then checks that it is the weak_net
            // text.
            TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(home.getString(ResourceUtil.getStringId(home, "weak_net")), ShadowToast.getTextOfLatestToast());
            // The section and category counts match those seen with the server running.
            assertEquals(10, sections(home).getChildCount());
            assertEquals(8, ((GridView) find(home.getWindow().getDecorView(), "common_gridview")).getCount());
        } finally {
            // Runs even when an assertion fails, so the later tests and the class's stopServer
            // find a running server in the static field.
            server = TestSupport.startServer();
        }
    }
}
