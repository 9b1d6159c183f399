/*
 * Shows the photos of one album in a grid. With no "albumId" extra (default -1), the screen uses
 * the photo list already held by the application. Otherwise it asks the server for the album, and
 * the cache and network replies both go through response. response stores the list back into the
 * application holder and draws it. Tapping a cell opens the pager screen with the photo's index,
 * the album name and the animation type. The shared list is cleared when the screen is finally
 * destroyed.
 */
package com.evvovio.appplatform.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.news.bean.AlbumDetailResult;
import com.evvovio.appplatform.news.bean.Photo;
import com.evvovio.appplatform.news.ui.adapter.AlbumDetailAdapter;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专辑具体图集
 */
public class AlbumDetailActivity extends BaseActivity implements Response.Listener<Object>, Response.ErrorListener, Response.CacheListener<Object> {

	private TextView textViewEmpty;
	private GridView gridView;
	private AlbumDetailAdapter adapter;
	/**
	 * Same list object that is stored in the application-wide photo holder.
	 */
	private List<Photo> datas;
	private int albumId;
	/**
	 * albumType is set only by response, so it stays null when the photos came from the shared
	 * list.
	 */
	private String title, albumType;

	private void initViews() {
		super.setLeftButton();
		ThemeStyle ts = BaseApplication.getInstance().getThemeStyle();
		textViewEmpty = (TextView) findViewById(ResourceUtil.getId(this, "tv_empty_message"));
		gridView = (GridView) findViewById(ResourceUtil.getId(this, "album_photo_gridview"));
		datas = BaseApplication.getInstance().getPhotos();
		title = getIntent().getStringExtra("albumname");
		albumId = getIntent().getIntExtra("albumId", -1);
		setTitleText(title);
		// -1 is the default when the intent has no "albumId", and it means the photos were handed
		// over through the application.
		if (albumId == -1) {
			showData(datas);
		} else {
			requestPhoto();
		}
		// The list background colour is taken from the theme only when the theme sets one.
		if (ts != null && !TextUtils.isEmpty(ts.getListbgcolor())) {
			gridView.setBackgroundColor(Utils.getSimpleColor(ts.getListbgcolor()));
		}
	}

	/********************** 内部接口回调函数 ****************************/

	@Override
	public void onCacheResponse(Object result) {
		// Progress is ended inside response, so this callback does not call cancelProgress itself.
		this.response(result);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(ResourceUtil.getLayoutId(AlbumDetailActivity.this, "activity_news_photo_album"));
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared photo list is cleared once this screen is gone, so a later album does not
		// pick up stale photos. A rotation keeps it for the recreated screen.
		if (!isChangingConfigurations()) {
			BaseApplication.getInstance().setPhotos(null);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		// A null error is reported as a weak network instead of reading its status.
		if (error == null) {
			showToast(ResourceUtil.getStringId(AlbumDetailActivity.this, "weak_net"));
		} else {
			showToast(Utils.error(error.mStatus, AlbumDetailActivity.this, error.message));
		}
	}

	@Override
	public void onResponse(Object result) {
		this.response(result);
	}

	/**
	 * Each call builds a new adapter, so a cached result followed by a network result redraws the
	 * grid twice. A null or empty list hides the grid and shows the empty message.
	 */
	public void showData(List<Photo> datas) {
		if (datas != null && !datas.isEmpty()) {
			adapter = new AlbumDetailAdapter(AlbumDetailActivity.this, datas);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = Utils.intentEPortal(AlbumDetailActivity.this, "com.evvovio.appplatform.news.ui.ViewPagerActivity");
					// intentEPortal may give no intent or one with no component, and in that case
					// the tap does nothing.
					if (intent != null && intent.getComponent() != null) {
						// The position is the index in the list given to this adapter.
						intent.putExtra("photo_index", position);
						intent.putExtra("albumname", title);
						intent.putExtra("albumtype", albumType);
						startActivity(intent);
					}
				}
			});
		} else {
			gridView.setVisibility(View.GONE);
			textViewEmpty.setVisibility(View.VISIBLE);
		}
	}

	public void requestPhoto() {
		VolleyHttpClient volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getTheAlbumV2");
		Map<String, String> params = new HashMap<String, String>();
		params.put("albumId", String.valueOf(albumId));
		params.put("token", BaseApplication.getInstance().getmToken());

		showProgress(true);
		volleyHttpClient.get(url, AlbumDetailResult.class, this, this, this, params);
	}

	/**
	 * The result must be an AlbumDetailResult, the class the request was made with.
	 */
	public void response(Object result) {
		cancelProgress();
		albumType = ((AlbumDetailResult) result).getAlbum().getAnimType();
		datas = ((AlbumDetailResult) result).getAlbum().getAlbumImgs();
		// The list is stored in the application holder so it stays available while this screen
		// lives. onDestroy clears it.
		BaseApplication.getInstance().setPhotos(datas);
		showData(datas);
	}

}
