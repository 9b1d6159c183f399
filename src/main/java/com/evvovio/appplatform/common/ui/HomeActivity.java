package com.evvovio.appplatform.common.ui;

import android.os.Bundle;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.CompanyResult;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateCompanySlideFragment;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.pljcw.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The start screen: the portal's logo in the title bar and the home page below it. The theme
 * comes with the home data; it is fetched first when the app has none yet, since the home page
 * lays itself out by it. Without the server, the theme of the last cached answer is used.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so applyTheme there finds the title bar.
        setContentView(R.layout.activity_home);
        super.onCreate(savedInstanceState);
        // After a restore, the fragment manager brings back the home fragment itself; adding it
        // again would stack a second one.
        if (savedInstanceState != null) {
            return;
        }
        // A theme is already known, so the home page is shown without waiting for the network.
        if (BaseApplication.getInstance().getThemeStyle() != null) {
            showHome();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", getString(R.string.Token));
        BaseApplication.getInstance().getVolleyHttpClient().get(
                Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getEPortalHomeInfoV4"),
                CompanyResult.class, new Response.Listener<CompanyResult>() {
                    @Override
                    public void onResponse(CompanyResult result) {
                        // A null theme in the answer leaves the app without one, and the home page
                        // lays itself out without it.
                        BaseApplication.getInstance().setThemeStyle(result.getThemeStyle());
                        applyTheme();
                        showHome();
                    }
                }, new Response.CacheListener<CompanyResult>() {
                    @Override
                    public void onCacheResponse(CompanyResult cached) {
                        // The cached answer only recolours. The home page waits for the server's
                        // answer or an error, so it is added once.
                        BaseApplication.getInstance().setThemeStyle(cached.getThemeStyle());
                        applyTheme();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the home page uses whatever theme the cache gave, possibly
                        // none.
                        showHome();
                    }
                }, params);
    }

    private void showHome() {
        // Answers can come after the screen closed or saved its state, so finishing screens are
        // skipped and state loss is allowed.
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_content, new HomeTemplateCompanySlideFragment()).commitAllowingStateLoss();
        }
    }
}
