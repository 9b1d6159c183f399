package com.evvovio.adssdk.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's AdRotateManager (the ad service, which can't be had). Plain: in place
 * of each ad it shows a placeholder over the screen, full-screen or as a bottom banner, for the
 * time it is given, and again at each turn of the rotation that init sets. cancel stops its timers
 * and takes the placeholders away.
 */
public class AdRotateManager {

    private static AdRotateManager instance;

    private final int interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout content;

    private AdRotateManager(Activity activity, int interval) {
        this.interval = interval;
        this.content = (FrameLayout) activity.findViewById(android.R.id.content);
    }

    public static void init(Activity activity, int ms) {
        if (instance != null) {
            instance.cancel();
        }
        instance = new AdRotateManager(activity, ms);
    }

    public static void showAdFull(Activity activity, int ms) {
        instance.show(activity, Color.argb(0xCC, 0x21, 0x21, 0x21), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT), ms);
    }

    public static void showAdVBottom(Activity activity, int ms) {
        int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        instance.show(activity, Color.rgb(0x1E, 0x88, 0xE5), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM), ms);
    }

    public static AdRotateManager getInstance() {
        return instance;
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i).getTag() == AdRotateManager.class) {
                content.removeViewAt(i);
            }
        }
        if (instance == this) {
            instance = null;
        }
    }

    private void show(Activity activity, int color, final FrameLayout.LayoutParams params, final int ms) {
        final TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(color);
        ad.setTag(AdRotateManager.class);
        new Runnable() {
            @Override
            public void run() {
                if (ad.getParent() == null) {
                    content.addView(ad, params);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        content.removeView(ad);
                    }
                }, ms);
                handler.postDelayed(this, interval);
            }
        }.run();
    }
}
