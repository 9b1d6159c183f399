/*
 * A menu screen with entries for about us, push messages, feedback, version update and cache
 * clearing. onCreate sets the layout, stores the context and then calls initView, which binds the
 * click handler and shows the installed version. onClick matches the tapped view's id with
 * resource ids. It either builds an intent through intentEPortal and starts it only when it has a
 * component, or it starts the update or clearing work. updataApk checks the application's Version,
 * asks for confirmation and starts the download service. ClearCacheTask wipes image caches, two
 * databases and a recordings folder off the UI thread, with progress around it.
 */
package com.evvovio.appplatform.news.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Version;
import com.evvovio.appplatform.common.db.MessageDatabaseHelper;
import com.evvovio.appplatform.common.service.DownLoadService;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.framework.cachefoundation.cache.DatabaseHelper;

import java.io.File;

public class MoreActivity extends BaseActivity {

	/**
	 * Assigned in onCreate before initView, because every ResourceUtil lookup below uses it.
	 */
	private Context context;

	private View vAboutus, vPushmsg, vFeedback, vClearCache, vVersupdate;
	private TextView currentVersion;

	private void initView() {
		super.setLeftButton();
		super.setTitleText(getIntent().getStringExtra("parentname"));

		vAboutus = findViewById(ResourceUtil.getId(context, "more_aboutus_layout"));
		vPushmsg = findViewById(ResourceUtil.getId(context, "more_pushmessage_layout"));
		vFeedback = findViewById(ResourceUtil.getId(context, "more_feedback_layout"));
		vClearCache = findViewById(ResourceUtil.getId(context, "clear_cache_layout"));
		vVersupdate = findViewById(ResourceUtil.getId(context, "more_versionupdate_layout"));

		currentVersion = (TextView) findViewById(ResourceUtil.getId(context, "more_versionupdate_tv"));

		vAboutus.setOnClickListener(this);
		vPushmsg.setOnClickListener(this);
		vFeedback.setOnClickListener(this);
		vVersupdate.setOnClickListener(this);
		vClearCache.setOnClickListener(this);

		// The installed version name, read by package name, is formatted into the string resource
		// template.
		currentVersion.setText(String.format( getString(ResourceUtil.getStringId(context, "more_currentversion")),Utils.getVersionByPackage(this, getPackageName())));

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		// Ids are looked up again on each click and compared in order. Only the first three
		// branches set an intent.
		if (v.getId() == ResourceUtil.getId(context, "more_aboutus_layout")) {
			intent = Utils.intentEPortal(context, "com.evvovio.appplatform.news.ui.AboutUsActivity");
		} else if (v.getId() == ResourceUtil.getId(context, "more_pushmessage_layout")) {
			intent = Utils.intentEPortal(context, "com.evvovio.appplatform.news.ui.NewsCommonListActivity");
			if (intent != null && intent.getComponent() != null) {
				// List type 5 and a title are passed to the shared list screen.
				intent.putExtra("common_listview_type", 5);
				intent.putExtra("parentname", getString(ResourceUtil.getStringId(context, "pushmessage_listing")));
			}
		} else if (v.getId() == ResourceUtil.getId(context, "more_feedback_layout")) {
			intent = Utils.intentEPortal(context, "com.evvovio.appplatform.news.ui.FeedbackActivity");
		} else if (v.getId() == ResourceUtil.getId(context, "more_versionupdate_layout")) {
			// The update and clear branches leave intent null, so nothing is started at the end.
			updataApk();
		} else if (v.getId() == ResourceUtil.getId(context, "clear_cache_layout")) {
			new ClearCacheTask().execute();
		}
		if (intent != null && intent.getComponent() != null) {
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(ResourceUtil.getLayoutId(MoreActivity.this, "activity_more"));
		super.onCreate(savedInstanceState);
		this.context = MoreActivity.this;
		this.initView();
	}

	public void updataApk() {
		final Version version = BaseApplication.getInstance().getVersion();
		// The new version is parsed as an integer, and 0 means there is no newer version, so only
		// a toast is shown.
		int newversion = Integer.valueOf(version.getNewVersion());
		if (newversion == 0) {
			showToast(ResourceUtil.getStringId(context, "version_new"));
		} else {
			Utils.creatCustomDialog(MoreActivity.this,
					getString(ResourceUtil.getStringId(context, "version_check_hint")),
					getString(ResourceUtil.getStringId(context, "version_dialog_tips")),
					getString(ResourceUtil.getStringId(context, "version_update_cancel")), new DialogInterface.OnClickListener() {
						// Cancel does nothing more.
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}, getString(ResourceUtil.getStringId(context, "version_update_confirm")), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The download starts only when external storage is mounted. Otherwise
							// a toast says no storage is present.
							if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
								Intent i = Utils.intentEPortal(MoreActivity.this.context, "com.evvovio.appplatform.common.service.DownLoadService");
								// The APK URL is added only when the version has one.
								if (version.getDownloadurl() != null) {
									i.putExtra("apk_url", version.getDownloadurl());
								}
								// If the download service is already running, a toast is shown
								// instead of a second start.
								if (DownLoadService.isServiceRunning(MoreActivity.this, DownLoadService.getClassName())) {
									showToast(ResourceUtil.getStringId(MoreActivity.this.context, "download_new_version"));
								} else if (i != null && i.getComponent() != null) {
									startService(i);
								}
							} else {
								showToast(ResourceUtil.getStringId(MoreActivity.this.context, "no_exist_sd"));
							}
						}
					});
		}
	}

	class ClearCacheTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... voids) {
			ImageLoader imageLoader = BaseApplication.getInstance().getImageLoader();
			imageLoader.clearMemoryCache();
			imageLoader.clearDiskCache();
			new MessageDatabaseHelper(MoreActivity.this).clearDatabaseCache();
			new DatabaseHelper(MoreActivity.this).clearDatabaseCache();
			Utils.delAllFile(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
					+ "AudioRecorder");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread after the work finishes. It ends the progress shown in
			// onPreExecute and confirms with a toast.
			cancelProgress();
			showToast(ResourceUtil.getStringId(context, "clear_cache_success"));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground starts.
			showProgress();
		}
	}

}
