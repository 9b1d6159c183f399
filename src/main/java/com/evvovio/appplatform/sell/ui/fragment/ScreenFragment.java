package com.evvovio.appplatform.sell.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evvovio.appplatform.common.utils.Utils;

/**
 * A tab whose page is a screen of its own: the tab opens that screen (FragmentTabAdapter), and the
 * tab selected before stays shown behind it. A screen the app lacks is skipped.
 */
public abstract class ScreenFragment extends Fragment {

    /** The class name of the screen the tab opens. */
    protected abstract String screen();

    /** Opens the tab's screen, titled with the tab's name. */
    public void open(Activity activity, String name) {
        Intent intent = Utils.intentEPortal(activity, screen());
        intent.putExtra("parentname", name);
        // No component means the app lacks the screen. The tap then does nothing, and
        // FragmentTabAdapter leaves its page and tab as they were.
        if (intent.getComponent() != null) {
            activity.startActivity(intent);
        }
    }
}
