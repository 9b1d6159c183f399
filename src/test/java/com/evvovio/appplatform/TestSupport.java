package com.evvovio.appplatform;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.utils.SharedPreferencesUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stub.server.ShopServer;

/**
 * What the tests share: the stub shop server on the app's address, signing in as the app does at
 * start, and waiting for answers that arrive on the main thread.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Always on the fixed port, since signIn writes that same port into the stored user's
     * addresses.
     */
    public static ShopServer startServer() throws Exception {
        return new ShopServer(ShopServer.PORT).start();
    }

    /** Stores the server's user as the remembered user and restarts the app's state, as a start does. */
    public static BaseApplication signIn(ShopServer server, String userid) throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        SharedPreferencesUtils preferences = SharedPreferencesUtils.getInstance(app);
        // The server's user holds "{base}" in its addresses; the local address goes in so the
        // app's links reach the stub server.
        preferences.put(BaseApplication.STORE_USER, server.user(userid).toString()
                .replace("{base}", "http://127.0.0.1:" + ShopServer.PORT), true);
        preferences.put(BaseApplication.STORE_LOGIN_REMEMBER, Boolean.TRUE, true);
        // Run again so the app reads the stored user as it does at start.
        app.onCreate();
        return app;
    }

    /**
     * Runs the main thread's tasks until the condition holds; fails after ten seconds. A condition
     * that throws (views not drawn yet) has not held yet.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        RuntimeException last = null;
        while (true) {
            // Tasks posted to the main thread run only when it is idled, so each pass idles before
            // it checks.
            ShadowLooper.idleMainLooper();
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException e) {
                last = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting", last);
            }
            // Gives answers from other threads time to arrive between passes.
            Thread.sleep(20);
        }
    }
}
