package com.evvovio.appplatform.common.ui.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.evvovio.appplatform.common.ui.HomeActivity;
import com.evvovio.appplatform.common.ui.ViewHolder;

/**
 * The base of the pages that HomeActivity hosts: the host, view lookup through $ and the
 * unexpected-result panel.
 */
public class HomeFragment extends Fragment {

    protected HomeActivity mActivity;
    protected ViewHolder mHolder;
    protected FrameLayout unexpected;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof HomeActivity) {
            mActivity = (HomeActivity) activity;
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) mHolder.get(id);
    }

    /** Tells the host that the page's content changed, so that it is drawn again. */
    public void notifyActivityChange() {
        if (mActivity != null) {
            mActivity.getWindow().getDecorView().invalidate();
        }
    }
}
