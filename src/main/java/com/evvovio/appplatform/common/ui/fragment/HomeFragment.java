package com.evvovio.appplatform.common.ui.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.ViewHolder;

/**
 * The base of the pages that a screen hosts (HomeActivity, the shop's tabs): the host, view
 * lookup through $ and the unexpected-result panel.
 */
public class HomeFragment extends Fragment {

    protected BaseActivity mActivity;
    protected ViewHolder mHolder;
    protected FrameLayout unexpected;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or attaching throws ClassCastException.
        mActivity = (BaseActivity) activity;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        // A subclass must set mHolder before calling $, or this throws NullPointerException.
        return (T) mHolder.get(id);
    }

    /** Tells the host that the page's content changed, so that it is drawn again. */
    public void notifyActivityChange() {
        // Before attach there is no host, and nothing is drawn again.
        if (mActivity != null) {
            mActivity.getWindow().getDecorView().invalidate();
        }
    }
}
