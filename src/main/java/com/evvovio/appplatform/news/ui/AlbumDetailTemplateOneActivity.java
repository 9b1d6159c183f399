/*
 * Shows an album's photos in a staggered scroll view. The photo list is kept across configuration
 * changes through the non-configuration instance. onCreate restores it before initViews, so only a
 * first start reads the application holder or asks the server. A cache reply only records the data
 * and sets hasCache. The network reply draws the photos, and a network error falls back to drawing
 * the cached list. The application photo holder is cleared on every destroy.
 */
package com.evvovio.appplatform.news.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.StaggeredScrollView;
import com.evvovio.appplatform.news.bean.AlbumDetailResult;
import com.evvovio.appplatform.news.bean.Photo;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专辑具体图集
 */
public class AlbumDetailTemplateOneActivity extends BaseActivity implements Response.Listener<Object>, Response.ErrorListener, Response.CacheListener<Object> {

	private StaggeredScrollView scrollView;
	/**
	 * This initial list is always overwritten in onCreate by the retained instance, which is null
	 * on a first start.
	 */
	private List<Photo> datas = new ArrayList<Photo>();
	private int albumId;
	private String title, type;
	protected FrameLayout unexpected;
	/**
	 * Set once a cached reply has been stored, so a failed network request can still show it.
	 */
	private boolean hasCache = false;

	private void initViews() {
		super.setLeftButton();
		scrollView = (StaggeredScrollView) findViewById(ResourceUtil.getId(this, "my_scroll_view"));
		scrollView.requestLayout();
		unexpected = (FrameLayout) findViewById(ResourceUtil.getId(this, "unexpected_layout"));
		title = getIntent().getStringExtra("albumname");
		setTitleText(title);
		// null means no list was retained, so this is a first start and not a recreation after
		// rotation.
		if (datas == null) {
			datas = BaseApplication.getInstance().getPhotos();
			albumId = getIntent().getIntExtra("albumId", -1);
			if (albumId == -1) {
				// The animation type comes from the intent only on the shared-list path. The
				// server path takes it from the reply.
				type = getIntent().getStringExtra("albumtype");
				showData(datas);
			} else {
				requestPhoto();
			}
		} else {
			showData(datas);
		}
	}

	/********************** 内部接口回调函数 ****************************/
	@Override
	public void onCacheResponse(Object result) {
		// Cached data is stored but not drawn here. The network reply draws it, or onErrorResponse
		// does if that request fails.
		super.cancelProgress();
		hasCache = true;
		datas = ((AlbumDetailResult) result).getAlbum().getAlbumImgs();
		type = ((AlbumDetailResult) result).getAlbum().getAnimType();
		BaseApplication.getInstance().setPhotos(datas);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(ResourceUtil.getLayoutId(
				AlbumDetailTemplateOneActivity.this, "activity_news_photo_album_style_one"));
		super.onCreate(savedInstanceState);
		// Returns the list handed back by onRetainCustomNonConfigurationInstance before the last
		// recreation, or null.
		datas = (List<Photo>) getLastCustomNonConfigurationInstance();
		initViews();
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return datas;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().setPhotos(null);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		if (error == null) {
			showToast(ResourceUtil.getStringId(AlbumDetailTemplateOneActivity.this, "weak_net"));
		} else {
			showToast(Utils.error(error.mStatus, AlbumDetailTemplateOneActivity.this, error.message));
			// With no cached data, the error page is shown. With cached data, the stored list is
			// drawn instead.
			if (!hasCache) {
				super.initUnexpectedLayout(unexpected, Utils.errorImg(error.mStatus),
						Utils.error(error.mStatus, AlbumDetailTemplateOneActivity.this, error.message));
			} else {
				showData(datas);
			}
		}
	}

	@Override
	public void onResponse(Object result) {
		this.cancelProgress();
		this.response(result);
	}

	public void showData(List<Photo> datas) {
		if (datas != null && !datas.isEmpty()) {
			// Landscape uses 3 columns and portrait uses 2. Any other orientation keeps the view's
			// current column count.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				scrollView.setCols(3);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				scrollView.setCols(2);
			}
			scrollView.setPhotos(datas, type);
			scrollView.requestLayout();
		} else {
			// A null or empty list shows the empty-album page in the unexpected layout.
			super.initUnexpectedLayout(unexpected,
					ResourceUtil.getDrawableId(
							AlbumDetailTemplateOneActivity.this, "empty_content"),
					getString(ResourceUtil.getStringId(
							AlbumDetailTemplateOneActivity.this, "album_photo_empty")));
		}
	}

	public void requestPhoto() {
		showProgress(true);
		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getTheAlbumV2");
		Map<String, String> params = new HashMap<String, String>();
		params.put("albumId", String.valueOf(albumId));
		params.put("token", BaseApplication.getInstance().getmToken());

		BaseApplication.getInstance().getVolleyHttpClient().get(url, AlbumDetailResult.class, this, this, this, params);
	}

	/**
	 * Progress is ended by onResponse before this call. The list is stored in the field and the
	 * holder, then drawn.
	 */
	public void response(Object result) {
		datas = ((AlbumDetailResult) result).getAlbum().getAlbumImgs();
		BaseApplication.getInstance().setPhotos(datas);
		type = ((AlbumDetailResult) result).getAlbum().getAnimType();
		showData(datas);
	}

}
