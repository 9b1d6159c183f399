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
}
