/*
 * Runs Robolectric tests against a stub ShopServer that is started once for the class and stopped
 * after all tests. The tests check three things. Remembering a login can be turned off. A server
 * refusal and an unreachable host both reach the ErrorListener and are turned into text by
 * Utils.error. A second cached GET delivers the stored copy before the network answer. The tests
 * share the app instance and its HTTP client.
 */
package com.evvovio.appplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.CompanyResult;
import com.evvovio.appplatform.common.utils.SharedPreferencesUtils;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.framework.vo.BaseResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void rememberedUserIsRestoredUntilLogout() throws Exception {
        // The test relies on TestSupport having signed in the account whose username is
        // "zhangsan".
        BaseApplication app = TestSupport.signIn(server, "1001");
        assertEquals("zhangsan", app.getUserInfo().getUsername());

        // With remembering turned off and the user cleared, running onCreate again must not bring
        // the user back.
        SharedPreferencesUtils.getInstance(app).put(BaseApplication.STORE_LOGIN_REMEMBER, Boolean.FALSE, true);
        app.clearUser();
        app.onCreate();
        assertNull(app.getUserInfo());
    }

    @Test
    public void refusalAndUnreachableServerReachOnErrorResponse() throws Exception {
        final List<VolleyError> errors = new ArrayList<VolleyError>();
        Response.ErrorListener onError = new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                errors.add(error);
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        // The test expects the server to refuse this token with result 0.
        params.put("token", "not-the-app");
        BaseApplication.getInstance().getVolleyHttpClient().post(
                Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getEPortalHomeInfoV4"),
                BaseResponse.class, null, params, null, null, onError, false);
        BaseApplication.getInstance().getVolleyHttpClient().getWithoutCache(
                "http://127.0.0.1:9/index.php", BaseResponse.class, null, null, null, onError, null);
        // Both requests run on the client's pool, so the order in which the two errors arrive is
        // not fixed.
        TestSupport.await(() -> errors.size() == 2);

        // The refusal is told apart by its status 0 and the unreachable host by elimination,
        // whatever their order.
        VolleyError refused = errors.get(0).mStatus == 0 ? errors.get(0) : errors.get(1);
        VolleyError unreachable = errors.get(0) == refused ? errors.get(1) : errors.get(0);
        // The test expects status 0 with the server's text to become this message.
        assertEquals("应用未授权", Utils.error(refused.mStatus, BaseApplication.getInstance(), refused.message));
        assertEquals(VolleyError.NETWORK, unreachable.mStatus);
        // NETWORK must become the app's weak_net string.
        assertEquals(BaseApplication.getInstance().getString(com.evvovio.pljcw.R.string.weak_net),
                Utils.error(unreachable.mStatus, BaseApplication.getInstance(), unreachable.message));
    }

    @Test
    public void cachedGetHandsTheStoredCopyFirst() throws Exception {
        final List<String> calls = new ArrayList<String>();
        Map<String, String> params = new HashMap<String, String>();
        // The app's own token, so the server answers with result 1 and the body gets stored.
        params.put("token", BaseApplication.getInstance().getmToken());
        Response.Listener<CompanyResult> onResponse = new Response.Listener<CompanyResult>() {
            public void onResponse(CompanyResult result) {
                calls.add("network");
            }
        };
        Response.CacheListener<CompanyResult> onCache = new Response.CacheListener<CompanyResult>() {
            public void onCacheResponse(CompanyResult result) {
                assertNotNull(result);
                calls.add("cache");
            }
        };
        String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getEPortalHomeInfoV4");
        BaseApplication.getInstance().getVolleyHttpClient().get(url, CompanyResult.class, onResponse, onCache, null, params);
        // The first call must produce only "network", which requires that nothing is stored yet
        // for this URL and params.
        TestSupport.await(() -> calls.size() == 1);
        assertEquals("network", calls.get(0));

        // The same URL and params give the same cache key, so the body stored by the first call is
        // found.
        BaseApplication.getInstance().getVolleyHttpClient().get(url, CompanyResult.class, onResponse, onCache, null, params);
        // The stored copy and the network answer are posted to the main thread in that order.
        TestSupport.await(() -> calls.size() == 3);
        assertEquals("cache", calls.get(1));
        assertTrue(calls.get(2).equals("network"));
    }
}
