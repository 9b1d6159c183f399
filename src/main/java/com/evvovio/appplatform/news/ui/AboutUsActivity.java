/*
 * Fetches an "about us" introduction from the server and shows it as HTML in a WebView. onCreate
 * sets the layout, init binds the title, HTTP client and WebView, and requestData shows progress
 * and sends a GET with the session token. The activity is its own cache, success and error
 * listener. The cache and network callbacks both end the progress and pass the result to response,
 * which rewrites paragraph tags and loads the page.
 */
package com.evvovio.appplatform.news.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.news.bean.AboutUsResult;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class AboutUsActivity extends BaseActivity implements Response.CacheListener<Object>, Response.Listener<Object>, Response.ErrorListener {

	/**
	 * Paragraph start followed by two full-width spaces, the hand-made indent that is turned into
	 * a CSS indent.
	 */
	private static final String TAG_P_SPACES = "<p>\u3000\u3000";
	private static final String TAG_P_INDENT = "<p style=\"text-indent: 2em\">";
	private static final String TAG_P = "<p>";

	private VolleyHttpClient volleyHttpClient;

	private WebView webAboutUs;

	private void init() {
		super.setLeftButton();
		super.setTitleText(ResourceUtil.getStringId(this, "more_aboutus"));
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		webAboutUs = (WebView) findViewById(ResourceUtil.getId(this, "aboutus"));
	}

	private void requestData() {
		super.showProgress();
		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getAboutUs");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApplication.getInstance().getmToken());
		// The same object is passed as cache, success and error listener, so any outcome ends in
		// one of the callbacks below.
		volleyHttpClient.get(url, AboutUsResult.class, this, this, this, params);
	}

	private void response(Object result) {
		String description = ((AboutUsResult) result).getIntroduction();
		// A null or empty introduction leaves the WebView unchanged.
		if (!TextUtils.isEmpty(description)) {
			webAboutUs.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			String html = description.replace(TAG_P_SPACES, TAG_P_INDENT).replaceAll(TAG_P, TAG_P_INDENT);
			// No base URL is given, and the string is passed in as UTF-8 HTML.
			webAboutUs.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		}
	}

	/********************** 内部接口回调函数 ****************************/

	@Override
	public void onCacheResponse(Object result) {
		// If a cached and a network result both arrive, each is rendered and the later one
		// replaces the page.
		super.cancelProgress();
		this.response(result);
	}

	/********************** 内部生命周期函数 ****************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(ResourceUtil.getLayoutId(this, "activity_aboutus"));
		super.onCreate(savedInstanceState);
		this.init();
		this.requestData();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.cancelProgress();
		// The error's status and message are turned into the toast text.
		super.showToast(Utils.error(error.mStatus, this, error.message));
	}

	@Override
	public void onResponse(Object result) {
		super.cancelProgress();
		this.response(result);
	}

}
