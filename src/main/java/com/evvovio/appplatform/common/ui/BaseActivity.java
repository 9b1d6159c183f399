package com.evvovio.appplatform.common.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.utils.AppConfig;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.pljcw.R;

/**
 * The base of the app's screens: the title bar of layout common_title (back button, title, right
 * button), the progress dialog, toasts, the unexpected-result panel and view lookup through $.
 * Screens may call setContentView before super.onCreate; the title bar is themed here. Screens
 * that host the home pages (HomeFragment) also give them the portal's logo and open the screen
 * of a tapped category.
 */
public class BaseActivity extends AlertActivity implements View.OnClickListener {

    protected ViewHolder mHolder;
    private ProgressDialog progressDialog;

    /**
     * applyTheme runs after super.onCreate and finds the title views only if the screen called
     * setContentView first, as HomeActivity does.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTheme();
    }

    /** Colours the title bar by the app's theme, when it has one. */
    protected void applyTheme() {
        ThemeStyle theme = BaseApplication.getInstance().getThemeStyle();
        View titleLayout = findViewById(R.id.common_title_layout);
        // Each colour is checked on its own, so a missing title bar or empty colour skips only
        // that part.
        if (theme != null && titleLayout != null && !TextUtils.isEmpty(theme.getTitlebgcolor())) {
            titleLayout.setBackgroundColor(Utils.getSimpleColor(theme.getTitlebgcolor()));
        }
        TextView title = findViewById(R.id.tv_title);
        if (theme != null && title != null && !TextUtils.isEmpty(theme.getTitlefontcolor())) {
            title.setTextColor(Utils.getSimpleColor(theme.getTitlefontcolor()));
        }
    }

    /** Finds a view in the layout that mHolder holds, or in the screen when there is none. */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        // With mHolder set, lookups go to the holder's root and are cached there. The cast is
        // unchecked, so a wrong type fails in the caller.
        return mHolder != null ? (T) mHolder.get(id) : (T) findViewById(id);
    }

    /** Shows the back button of the title bar. */
    public void setLeftButton() {
        View left = findViewById(R.id.btn_title_left);
        if (left != null) {
            left.setVisibility(View.VISIBLE);
            left.setOnClickListener(this);
        }
    }

    public void setTitleText(int resId) {
        setTitleText(getString(resId));
    }

    public void setTitleText(String text) {
        TextView title = findViewById(R.id.tv_title);
        if (title != null) {
            title.setText(text);
        }
    }

    /** Shows the right button of the title bar with the given image. */
    public void setImg(int resId) {
        // The layout must contain btn_title; this method does not check for it, unlike
        // setLeftButton.
        ImageView right = findViewById(R.id.btn_title);
        right.setImageResource(resId);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
    }

    public void hideImg() {
        findViewById(R.id.btn_title).setVisibility(View.GONE);
    }

    /** The view that shows the portal's logo. */
    public ImageView getLogo() {
        return findViewById(R.id.logo);
    }

    /** Opens the screen of a tapped category. */
    public void itemSwitchTag(Category category) {
        Intent intent = AppConfig.intentCategory(category, this);
        // AppConfig gives an intent with no component for a module that has no screen; such an
        // intent is not started.
        if (intent.getComponent() != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // The right button also reports here but is ignored, unless a subclass overrides onClick.
        if (v.getId() == R.id.btn_title_left) {
            finish();
        }
    }

    public void showProgress() {
        showProgress(true);
    }

    public void showProgress(boolean cancelable) {
        showProgress(R.string.loading, cancelable);
    }

    public void showProgress(int msgRes, boolean cancelable) {
        // A finishing activity gets no new dialog window.
        if (isFinishing()) {
            return;
        }
        // One dialog is reused, and each call sets its message and cancelable flag again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(getString(msgRes));
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void cancelProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Fills the given panel with an image and a text, for an empty or failed result. */
    public void initUnexpectedLayout(FrameLayout layout, int imgRes, String text) {
        layout.removeAllViews();
        // The view is inflated against the panel for its layout params but attached by hand.
        // removeAllViews keeps repeated calls to one child.
        View view = LayoutInflater.from(this).inflate(R.layout.common_unexpected, layout, false);
        ((ImageView) view.findViewById(R.id.unexpected_img)).setImageResource(imgRes);
        ((TextView) view.findViewById(R.id.unexpected_text)).setText(text);
        layout.addView(view);
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes, so its window does not outlive it.
        cancelProgress();
        super.onDestroy();
    }
}
