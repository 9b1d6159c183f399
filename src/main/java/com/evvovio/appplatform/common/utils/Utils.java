package com.evvovio.appplatform.common.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.pljcw.R;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens.
 */
public class Utils {

    /**
     * Milliseconds between slides, so 4 seconds.
     */
    private static final long SLIDE_INTERVAL = 4000;
    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more digits. The input is trimmed
     * before matching.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** The full address of a path on the shop server, whose address is the setting server_url. */
    public static String createServerUrl(String path) {
        return BaseApplication.getInstance().getString(R.string.server_url) + path;
    }

    /** The full address of an image that the server names by path or by address. */
    public static String appendUrl(String url) {
        // Null, and any address that already has a scheme, is returned unchanged.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // A slash is added when missing, so "img/a.jpg" becomes server_url + "/img/a.jpg".
        return createServerUrl(url.startsWith("/") ? url : "/" + url);
    }

    /** An intent for the named screen or service; it has no component when the app lacks that class. */
    public static Intent intentEPortal(Context context, String className) {
        Intent intent = new Intent();
        try {
            // The class is looked up first so that the intent names only a class the app contains.
            Class.forName(className);
            intent.setClassName(context, className);
        } catch (ClassNotFoundException e) {
            // the app has no such screen: the caller skips an intent without a component
        }
        return intent;
    }

    /** The text to show for a failed request: the server's message, or the weak-network text. */
    public static String error(int mStatus, Context context, String message) {
        // isEmpty is true for text that has content. The server's message is shown only when the
        // status is not NETWORK and the message has text.
        if (mStatus != VolleyError.NETWORK && isEmpty(message)) {
            return message;
        }
        return context.getString(R.string.weak_net);
    }

    /** The image to show for a failed request. */
    public static int errorImg(int mStatus) {
        return mStatus == VolleyError.NETWORK ? R.drawable.net_error : R.drawable.empty_content;
    }

    /** A colour such as "#ff6600"; transparent when it is empty or not a colour. */
    public static int getSimpleColor(String color) {
        try {
            // Surrounding spaces are trimmed before parsing. A null colour throws a
            // NullPointerException, which is caught here and gives transparent.
            return Color.parseColor(color.trim());
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }

    /** Moves the pager on to its next page every few seconds, back to the first after the last. */
    public static void refresh(final ViewPager pager, final int count) {
        // Fewer than two pages never slide. The tag marks a pager that already slides, so a second
        // call does not start a second timer.
        if (count < 2 || pager.getTag(R.id.tag_slide) != null) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        Runnable next = new Runnable() {
            @Override
            public void run() {
                if (pager.getAdapter() != null) {
                    // The modulo wraps around: with 3 pages, page 2 moves on to page 0.
                    pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
                }
                // Posts itself again, so the slide repeats every interval. A pager without an
                // adapter is skipped on that turn.
                handler.postDelayed(this, SLIDE_INTERVAL);
            }
        };
        pager.setTag(R.id.tag_slide, next);
        handler.postDelayed(next, SLIDE_INTERVAL);
    }

    /** True when the text is NOT empty: every caller reads it so. */
    public static boolean isEmpty(String text) {
        // Text made only of spaces counts as empty.
        return text != null && text.trim().length() > 0;
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /** True when the text is a number. */
    public static boolean parseDouble(String text) {
        try {
            // Any text Double accepts passes, such as "1e3". Null throws, which gives false.
            Double.parseDouble(text);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** True when the view shows no text. */
    public static boolean veiwIsNull(TextView view) {
        // A view holding only spaces counts as showing no text.
        return TextUtils.isEmpty(view.getText().toString().trim());
    }

    public static int withDensity(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel. 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String setValueEmpty(Object value) {
        // Null becomes "" instead of "null".
        return value == null ? "" : String.valueOf(value);
    }

    public static String getVersionByPackage(Context context, String packageName) {
        try {
            // Any failure, such as a package that is not installed, gives "".
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Deletes everything inside the folder, keeping the folder. */
    public static void delAllFile(String path) {
        // listFiles returns null when the path is not a folder or cannot be read. Nothing is
        // deleted then.
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // A folder is emptied before it is deleted, because File.delete removes only empty
                // folders.
                delAllFile(file.getPath());
            }
            file.delete();
        }
    }

    /** A dialog with a title, a message, a first (negative) and a second (positive) button. */
    public static void creatCustomDialog(Context context, String title, String message,
                                         String firstButton, DialogInterface.OnClickListener firstListener,
                                         String secondButton, DialogInterface.OnClickListener secondListener) {
        new CustomDialog.Builder(context).setTitle(title).setMessage(message)
                .setNegativeButton(firstButton, firstListener)
                .setPositiveButton(secondButton, secondListener).create().show();
    }
}
