package com.evvovio.appplatform.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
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
import com.evvovio.appplatform.sell.ui.ShopHomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNull;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import com.evvovio.pljcw.R;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import stub.server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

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
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.await(() -> !BaseApplication.getInstance().getGeneralCates().isEmpty());
        for (Category category : BaseApplication.getInstance().getGeneralCates()) {
            if (module.equals(category.getModule())) {
                home.itemSwitchTag(category);
            }
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends View> T view(Activity activity, String name) {
        return activity.findViewById(ResourceUtil.getId(activity, name));
    }

    @Test
    public void shopTabsSwitchAndOpenTheirScreens() throws Exception {
        TestSupport.signIn(server, "1001");
        ShopHomeActivity shop = openFromHome("shop", ShopHomeActivity.class);
        LinearLayout one = view(shop, "buttom_one");
        LinearLayout two = view(shop, "buttom_two");
        assertTrue(one.isSelected());
        TestSupport.await(() -> view(shop, "colnum") != null && ((LinearLayout) view(shop, "colnum")).getChildCount() > 0);

        two.performClick();
        TestSupport.await(() -> true);
        assertTrue(two.isSelected());
        assertFalse(one.isSelected());
        assertFalse(view(shop, "colnum").isShown());
        assertEquals(ClassifyActivity.class.getName(),
                shadowOf(shop).getNextStartedActivity().getComponent().getClassName());

        ((View) view(shop, "buttom_three")).performClick();
        TestSupport.await(() -> true);
        assertTrue(view(shop, "center_username").isShown());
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
        assertFalse(view(shop, "mystore_none_relative").isShown());

        LinearLayout orders = view(shop, "center_order_body");
        orders.performClick();
        ListView menu = (ListView) orders.getChildAt(1);
        assertTrue(menu.isShown());
        assertEquals(2, menu.getCount());
        menu.performItemClick(null, 1, 1);
        Intent started = shadowOf(shop).getNextStartedActivity();
        assertEquals(Utils.intentEPortal(shop, AppClassRefVars.HOTEL_ORDER).getComponent(),
                started == null ? null : started.getComponent());

        ((View) view(shop, "center_logout")).performClick();
        assertTrue(view(shop, "mystore_none_relative").isShown());
        assertFalse(view(shop, "user_center_body").isShown());
        app.onCreate();
        assertNull(app.getUser_2());
    }

    @Test
    public void avatarFromTheAlbumIsUploaded() throws Exception {
        BaseApplication app = TestSupport.signIn(server, "1001");
        ShopHomeActivity shop = userCentre();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((View) view(shop, "center_headpic")).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // the album writes the cropped picture where it was asked to
        Uri output = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(Paths.get("stubs/server/img/deal_a.png"), Paths.get(output.getPath()),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(shop).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());

        TestSupport.await(() -> app.getString(R.string.upload_img_success).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(app.getUserImg());
        String url = server.user("1001").get("userImg").getAsString().replace("{base}", "http://127.0.0.1:" + ShopServer.PORT);
        assertTrue(url.contains("/img/upload/"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }
}
