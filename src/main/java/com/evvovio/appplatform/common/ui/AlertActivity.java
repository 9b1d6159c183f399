package com.evvovio.appplatform.common.ui;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * An activity that tells the user things in short toasts.
 */
public class AlertActivity extends FragmentActivity {

    /**
     * Both overloads show a short toast on this activity; the int form takes a string resource id.
     */
    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
