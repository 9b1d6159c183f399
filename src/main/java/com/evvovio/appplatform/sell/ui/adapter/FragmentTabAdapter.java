package com.evvovio.appplatform.sell.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvovio.appplatform.sell.ui.fragment.ScreenFragment;

import java.util.List;

/**
 * Joins the bottom tabs of a screen to its pages: a tap on tab i shows page i in the container.
 * Each page is added once, when it is first shown, and hidden while another tab is selected;
 * the selected tab is marked selected. The first page shows at start. A tab whose page is a screen
 * of its own (ScreenFragment) opens that screen under the tab's name and leaves the selection.
 */
public class FragmentTabAdapter implements View.OnClickListener {

    private final FragmentActivity activity;
    private final List<Fragment> fragments;
    private final int containerId;
    private final List<LinearLayout> tabs;
    /**
     * -1 while no page is shown, so the first show hides nothing.
     */
    private int current = -1;

    public FragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId,
                              List<LinearLayout> tabs) {
        this.activity = activity;
        this.fragments = fragments;
        this.containerId = containerId;
        this.tabs = tabs;
        for (LinearLayout tab : tabs) {
            tab.setOnClickListener(this);
        }
        // If page 0 were a ScreenFragment, its screen would open at once and no tab would be
        // selected.
        show(0);
    }

    @Override
    public void onClick(View v) {
        show(tabs.indexOf(v));
    }

    private void show(int index) {
        // A tap on the shown tab does nothing, so its page is never added twice.
        if (index == current) {
            return;
        }
        if (fragments.get(index) instanceof ScreenFragment) {
            // The tab's name must be its last child, and that child must be a TextView.
            TextView name = (TextView) tabs.get(index).getChildAt(tabs.get(index).getChildCount() - 1);
            ((ScreenFragment) fragments.get(index)).open(activity, name.getText().toString());
            // Returns before current changes, so the page and tab shown before stay as they are.
            return;
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments.get(current));
        }
        Fragment fragment = fragments.get(index);
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(containerId, fragment);
        }
        ft.commit();
        current = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == index);
        }
    }
}
