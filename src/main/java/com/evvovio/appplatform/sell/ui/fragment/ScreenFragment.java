package com.evvovio.appplatform.sell.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evvovio.appplatform.common.utils.Utils;

/**
 * A tab whose page is a screen of its own: selecting the tab (or tapping its page) opens that
 * screen. A screen the app lacks is skipped.
 */
public abstract class ScreenFragment extends Fragment implements View.OnClickListener {

    /** The class name of the screen the tab opens. */
    protected abstract String screen();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new FrameLayout(getActivity());
        view.setOnClickListener(this);
        onClick(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onClick(getView());
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = Utils.intentEPortal(getActivity(), screen());
        if (intent.getComponent() != null) {
            startActivity(intent);
        }
    }
}
