/*
 * Starts the stub shop server and builds HomeActivity through Robolectric. It then waits for the
 * section container to fill and for the shown images to load, for at most 8 seconds. After that it
 * draws the visible window and the whole scroll content into two PNG files under target/. The
 * server is stopped in finally, whatever happens.
 */
package com.evvovio.appplatform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvovio.appplatform.common.ui.HomeActivity;
import com.evvovio.appplatform.common.utils.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stub.server.ShopServer;

/**
 * The start: the stub shop server, then the app's start screen as a user sees it, drawn into
 * target/home.png. Not a test (its name does not end in Test); run it on its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer server = TestSupport.startServer();
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // The id is looked up by its name, "colnum".
            final LinearLayout sections = home.findViewById(ResourceUtil.getId(home, "colnum"));
            // Home sections are built only after data arrives, so drawing waits until the
            // container has children.
            TestSupport.await(() -> sections != null && sections.getChildCount() > 0);
            final View root = home.getWindow().getDecorView().getRootView();
            // the images arrive asynchronously: wait a while for them to be drawn
            long end = System.currentTimeMillis() + 8000;
            // The loop ends at the 8-second deadline or once no shown image is empty, so a picture
            // is drawn even if some images never arrive.
            while (System.currentTimeMillis() < end && countEmptyImages(root) > 0) {
                TestSupport.await(() -> true);
                Thread.sleep(100);
            }
            // The bitmap is sized to the laid-out root view.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                // PNG is lossless, so the quality argument of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // and the whole scrolled page, below the first screen too
            View page = ((ViewGroup) home.findViewById(ResourceUtil.getId(home, "scrollview"))).getChildAt(0);
            // Sized to that child, which can be taller than the window.
            bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            page.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/home_page.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("home page drawn to target/home.png and target/home_page.png");
        } finally {
            server.stop();
        }
    }

    private static int countEmptyImages(View view) {
        // Only shown ImageViews count, so hidden ones do not hold up the wait.
        if (view instanceof ImageView && view.isShown()) {
            return ((ImageView) view).getDrawable() == null ? 1 : 0;
        }
        int count = 0;
        // Recursion into a group sums its children. For example, three shown ImageViews, one of
        // them without a drawable, count 1.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += countEmptyImages(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }
}
