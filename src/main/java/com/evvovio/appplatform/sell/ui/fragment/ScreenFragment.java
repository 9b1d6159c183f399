package com.evvovio.appplatform.sell.ui.fragment;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evvovio.appplatform.common.utils.Utils;

/**
 * A tab that shows a screen of the app that lives in an activity: the activity runs embedded in
 * the tab and its window is the tab's view. A screen the app lacks leaves the tab empty.
 */
@SuppressWarnings("deprecation")
public abstract class ScreenFragment extends Fragment {

    private LocalActivityManager manager;

    /** The class name of the screen the tab shows. */
    protected abstract String screen();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new LocalActivityManager(getActivity(), true);
        manager.dispatchCreate(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = Utils.intentEPortal(getActivity(), screen());
        if (intent.getComponent() == null) {
            return new FrameLayout(getActivity());
        }
        return manager.startActivity(screen(), intent).getDecorView();
    }

    @Override
    public void onResume() {
        super.onResume();
        manager.dispatchResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        manager.dispatchPause(getActivity().isFinishing());
    }

    @Override
    public void onStop() {
        super.onStop();
        manager.dispatchStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        manager.dispatchDestroy(getActivity().isFinishing());
    }
}
