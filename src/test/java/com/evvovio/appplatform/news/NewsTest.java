/*
 * Robolectric tests that open the news-module screens (about us, the "more" page, the album grid
 * and waterfall, and an ad launcher screen) and the download service, and check what the user
 * would see. They run against a stub shop server that is started once for the whole class and
 * stopped after the last test. As a result, changes a test makes to `server.data()`, such as
 * emptying an album or editing the version, are seen by every test that runs later. Each screen is
 * opened with the intent the home page would build for a category (`home`), and views are found by
 * resource name. Results that load in the background are polled with `TestSupport.await` before
 * anything is asserted.
 */
package com.evvovio.appplatform.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.evvovio.adssdk.view.AdRotateManager;
import com.evvovio.appplatform.TestSupport;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.db.MessageDatabaseHelper;
import com.evvovio.appplatform.common.service.DownLoadService;
import com.evvovio.appplatform.common.utils.AppConfig;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.view.StaggeredScrollView;
import com.evvovio.appplatform.news.ui.AboutUsActivity;
import com.evvovio.appplatform.news.ui.AlbumDetailActivity;
import com.evvovio.appplatform.news.ui.AlbumDetailTemplateOneActivity;
import com.evvovio.appplatform.news.ui.MoreActivity;
import com.evvovio.framework.cachefoundation.cache.DatabaseHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import stub.server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Shared by all tests; its JSON data is both the source of the app's responses and the
        // place where tests read or change server-side state.
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        // Runs once, after every test in the class has finished.
        server.stop();
    }

    /** The intent that the home page gives for a category of that module. */
    private static Intent home(String module, String id, String name) {
        // The module picks which screen `AppConfig.intentCategory` targets; id may be null, as for
        // "aboutus", "more" or an album opened without an id.
        Category category = new Category();
        category.setModule(module);
        category.setId(id);
        category.setCateName(name);
        return AppConfig.intentCategory(category, RuntimeEnvironment.getApplication());
    }

    private static <T extends View> T view(Activity activity, String name) {
        // Ids are resolved by name at run time through `ResourceUtil`; the generic return lets
        // callers assign without a cast, so a view of another type fails with `ClassCastException`
        // at the assignment.
        return activity.findViewById(ResourceUtil.getId(activity, name));
    }

    /** Takes the photos out of the stub server's album 10. */
    private static void emptyAlbum() {
        // Replaces `albumImgs` of the entry at index 1 of the albums array with an empty array.
        // The server lives for the whole class, so the album stays empty for tests that run later.
        server.data().getAsJsonObject("news").getAsJsonArray("albums").get(1).getAsJsonObject()
                .add("albumImgs", new com.google.gson.JsonArray());
    }

    private static String string(String name) {
        // Looks the string up by resource name in the application's resources, so expected texts
        // follow the app's own strings.
        BaseApplication app = BaseApplication.getInstance();
        return app.getString(ResourceUtil.getStringId(app, name));
    }

    @Test
    public void aboutUsShowsTheIntroductionWithIndentedParagraphs() throws Exception {
        // The about-us category carries no id, only the module and a title.
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class, home("aboutus", null, "关于"))
                .setup().get();
        WebView web = view(activity, "aboutus");
        // The introduction is fetched from the server, so the test waits until the WebView has
        // received its first `loadDataWithBaseURL` call.
        TestSupport.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);

        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // Every paragraph must be wrapped in a `p` with a 2em text indent: the first one opens the
        // HTML and a later one follows directly after a closing tag.
        assertTrue(html.startsWith("<p style=\"text-indent: 2em\">易门户"));
        assertTrue(html.contains("</p><p style=\"text-indent: 2em\">客服电话"));
        assertEquals(string("more_aboutus"), ((TextView) view(activity, "tv_title")).getText().toString());
    }

    @Test
    public void versionUpdateTellsNoNewVersionOrDownloadsTheNewOne() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        // The app requests the server's version at start; that first request must finish before
        // the test changes the version.
        TestSupport.await(() -> app.getVersion() != null);
        // With the server reporting 1.0, the same as the installed version shown below, the check
        // finds nothing new. The `finally` block puts 1.1 back even if the wait fails, so later
        // tests still see a newer version.
        server.data().getAsJsonObject("news").getAsJsonObject("version").addProperty("versionName", "1.0");
        try {
            // Clearing the stored version and rerunning `onCreate` makes the application request
            // the version again; the await then waits for that new answer.
            app.setVersion(null);
            app.onCreate();
            TestSupport.await(() -> app.getVersion() != null);
        } finally {
            server.data().getAsJsonObject("news").getAsJsonObject("version").addProperty("versionName", "1.1");
        }
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class, home("more", null, "更多")).setup().get();
        assertEquals("更多", ((TextView) view(activity, "tv_title")).getText().toString());
        assertEquals("当前版本 1.0", ((TextView) view(activity, "more_versionupdate_tv")).getText().toString());
        view(activity, "more_aboutus_layout").performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        view(activity, "more_versionupdate_layout").performClick();
        // When the versions are equal, a toast is shown and no confirm dialog is opened.
        assertEquals(string("version_new"), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // A second fetch picks up the restored 1.1, so the next tap offers the update.
        app.setVersion(null);
        app.onCreate();
        TestSupport.await(() -> app.getVersion() != null);
        view(activity, "more_versionupdate_layout").performClick();
        // Accepting the update before external storage is marked as mounted only shows the
        // `no_exist_sd` toast.
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(activity, "positiveButton")).performClick();
        assertEquals(string("no_exist_sd"), ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        view(activity, "more_versionupdate_layout").performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(activity, "positiveButton")).performClick();
        // Robolectric only records a started service, so the test reads the intent and runs
        // `DownLoadService` itself below.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("apk_url");
        assertEquals("http://127.0.0.1:8765/download/pljcw.apk", url);

        // `startCommand(0, 1)` passes no flags and start id 1; the service downloads in the
        // background and stops itself when done.
        ServiceController<DownLoadService> service = Robolectric.buildService(DownLoadService.class, started).create()
                .startCommand(0, 1);
        TestSupport.await(() -> shadowOf(service.get()).isStoppedBySelf());
        File apk = new File(service.get().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "pljcw.apk");
        // The saved file in the app's external Downloads directory must match the server's file
        // byte for byte.
        assertArrayEquals(Files.readAllBytes(ShopServer.DIR.resolve("download/pljcw.apk")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void downloadOfAMissingPackageIsToldAndStops() throws Exception {
        // The stub server has no file at this path, so the download fails.
        Intent intent = new Intent().putExtra("apk_url", "http://127.0.0.1:8765/download/none.apk");
        ServiceController<DownLoadService> service = Robolectric.buildService(DownLoadService.class, intent).create()
                .startCommand(0, 1);
        TestSupport.await(() -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals(string("download_err"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearCacheEmptiesTheImageHttpAndMessageCaches() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        app.getImageLoader().getMemoryCache().put("photo", bitmap);
        app.getImageLoader().getDiskCache().save("http://127.0.0.1:8765/img/album_1.png", bitmap);
        DatabaseHelper http = new DatabaseHelper(app);
        MessageDatabaseHelper messages = new MessageDatabaseHelper(app);
        http.put("about", "{}");
        messages.getWritableDatabase().execSQL("INSERT INTO message (title) VALUES ('hello')");
        File recording = new File(Environment.getExternalStorageDirectory(), "AudioRecorder/a.amr");
        recording.getParentFile().mkdirs();
        recording.createNewFile();

        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class, home("more", null, "更多")).setup().get();
        view(activity, "clear_cache_layout").performClick();
        // Clearing does not finish synchronously with the click; the success toast marks the end.
        TestSupport.await(() -> string("clear_cache_success").equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(app.getImageLoader().getMemoryCache().keys().isEmpty());
        assertFalse(app.getImageLoader().getDiskCache().get("http://127.0.0.1:8765/img/album_1.png").exists());
        assertNull(http.get("about"));
        assertEquals(0, DatabaseUtils.queryNumEntries(messages.getReadableDatabase(), "message"));
        assertFalse(recording.exists());
        // These helpers were opened by the test itself, so the test closes them.
        http.close();
        messages.close();
    }

    @Test
    public void albumGridShowsThePhotosTheEmptyTextOrTheError() throws Exception {
        // Album 9 on the server holds three photos.
        AlbumDetailActivity activity = Robolectric.buildActivity(AlbumDetailActivity.class, home("album", "9", "门店风采"))
                .setup().get();
        GridView grid = view(activity, "album_photo_gridview");
        TestSupport.await(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("门店风采", ((TextView) view(activity, "tv_title")).getText().toString());
        // The loaded photos are also kept on the application, which is what a later screen opened
        // without an album id shows.
        assertEquals(3, BaseApplication.getInstance().getPhotos().size());

        // After this, album 10 has no photos; the grid is hidden and the empty message is shown
        // instead.
        emptyAlbum();
        AlbumDetailActivity empty = Robolectric.buildActivity(AlbumDetailActivity.class, home("album", "10", "活动现场"))
                .setup().get();
        TestSupport.await(() -> view(empty, "tv_empty_message").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(empty, "album_photo_gridview").getVisibility());

        // An unknown album id makes the server answer with an error whose message the screen shows
        // as a toast.
        Robolectric.buildActivity(AlbumDetailActivity.class, home("album", "99", "无")).setup();
        TestSupport.await(() -> "专辑不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void albumWaterfallShowsThePhotosInColumnsAndKeepsThemOnRotation() throws Exception {
        // The waterfall template lays the photos out in columns inside a `StaggeredScrollView`
        // whose first child holds the columns.
        ActivityController<AlbumDetailTemplateOneActivity> controller = Robolectric.buildActivity(
                AlbumDetailTemplateOneActivity.class, home("album", "9", "门店风采")).setup();
        StaggeredScrollView waterfall = view(controller.get(), "my_scroll_view");
        ViewGroup columns = (ViewGroup) waterfall.getChildAt(0);
        // In portrait there are two columns, and the three photos are dealt two and one.
        TestSupport.await(() -> columns.getChildCount() == 2);
        assertEquals(2, ((ViewGroup) columns.getChildAt(0)).getChildCount());
        assertEquals(1, ((ViewGroup) columns.getChildAt(1)).getChildCount());
        ((ViewGroup) columns.getChildAt(1)).getChildAt(0).performClick();
        // Tapping a photo in this template starts no other screen.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // `+land` adds the landscape qualifier to the current configuration; after the recreate,
        // the waterfall rebuilds with three columns.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        controller.recreate();
        ViewGroup turned = (ViewGroup) ((ViewGroup) view(controller.get(), "my_scroll_view")).getChildAt(0);
        assertEquals(3, turned.getChildCount());
    }

    @Test
    public void albumOpenedWithoutAnIdKeepsTheSharedPhotosOnRotation() throws Exception {
        // Opening album 9 first fills the application's shared photos, which the screens opened
        // with a null id rely on.
        GridView shown = view(Robolectric.buildActivity(AlbumDetailActivity.class, home("album", "9", "门店风采"))
                .setup().get(), "album_photo_gridview");
        TestSupport.await(() -> shown.getAdapter() != null); // album 9's 3 photos are now shared
        ActivityController<AlbumDetailActivity> grid = Robolectric.buildActivity(AlbumDetailActivity.class,
                home("album", null, "门店风采")).setup();
        // With no album id, the grid takes the shared photos, and a recreate must show the same
        // three again.
        grid.recreate();
        assertEquals(3, ((GridView) view(grid.get(), "album_photo_gridview")).getAdapter().getCount());

        ActivityController<AlbumDetailTemplateOneActivity> waterfall = Robolectric.buildActivity(
                AlbumDetailTemplateOneActivity.class, home("album", null, "门店风采")).setup();
        waterfall.recreate();
        // The waterfall opened without an id keeps its two portrait columns after a recreate.
        assertEquals(2, ((ViewGroup) ((ViewGroup) view(waterfall.get(), "my_scroll_view")).getChildAt(0)).getChildCount());
    }

    @Test
    public void albumWaterfallShowsEmptyAlbumAndErrorInThePanel() throws Exception {
        // In the waterfall, the empty-album message and the server's error both show in the
        // `unexpected_layout` panel rather than in a toast.
        emptyAlbum();
        AlbumDetailTemplateOneActivity empty = Robolectric.buildActivity(AlbumDetailTemplateOneActivity.class,
                home("album", "10", "活动现场")).setup().get();
        FrameLayout panel = view(empty, "unexpected_layout");
        TestSupport.await(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(string("album_photo_empty"), ((TextView) view(empty, "unexpected_text")).getText().toString());

        AlbumDetailTemplateOneActivity failed = Robolectric.buildActivity(AlbumDetailTemplateOneActivity.class,
                home("album", "99", "无")).setup().get();
        TestSupport.await(() -> view(failed, "unexpected_layout").getVisibility() == View.VISIBLE);
        assertEquals("专辑不存在", ((TextView) view(failed, "unexpected_text")).getText().toString());
    }

    @Test
    public void adTestScreenIsALauncherEntryThatRotatesPlaceholderAds() throws Exception {
        // Lists this package's launcher activities; the ad screen is the one whose class lies in
        // the `com.evvovio.adssdk` package, and the last match wins.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String adScreen = null;
        for (android.content.pm.ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0)) {
            if (info.activityInfo.name.startsWith("com.evvovio.adssdk")) {
                adScreen = info.activityInfo.name;
            }
        }
        assertNotNull(adScreen);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(adScreen).asSubclass(Activity.class)).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // While the ad screen lives, `AdRotateManager` holds an instance; destroying the screen
        // clears it.
        assertNotNull(AdRotateManager.getInstance());
        assertEquals(3, content.getChildCount());
        // Each ten seconds of main-looper time takes one child off the content view: three, then
        // two, then one.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(2, content.getChildCount());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(1, content.getChildCount());

        controller.destroy();
        assertNull(AdRotateManager.getInstance());
    }
}
