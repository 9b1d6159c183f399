/*
 * Runs each start request on a new background thread, which fetches the URL in the apk_url extra
 * into a file. It then posts back to the main thread through a Handler, shows a toast if the
 * download failed and stops that start. isServiceRunning, with getClassName, checks the system's
 * running services for this class by name.
 */
package com.evvovio.appplatform.common.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.evvovio.appplatform.application.AppRFileVars;
import com.evvovio.appplatform.common.utils.ResourceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version of the app (the apk_url extra) into the app's download folder, off
 * the main thread, and stops itself when done; a failed download is told in a toast.
 */
public class DownLoadService extends Service {

    /**
     * Bound to the main looper, so the toast and stopSelf run on the main thread and not on the
     * download thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name across the services the system reports, and
        // returns false when none matches.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static String getClassName() {
        return DownLoadService.class.getName();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or a missing extra gives a null url, which ends as a failed download.
        final String url = intent == null ? null : intent.getStringExtra("apk_url");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The && skips download for a null url, so done is false without touching the
                // network.
                final boolean done = url != null && download(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!done) {
                            Toast.makeText(DownLoadService.this, ResourceUtil.getStringId(DownLoadService.this,
                                    AppRFileVars.R_STRING_DOWNLOAD_ERR), Toast.LENGTH_SHORT).show();
                        }
                        // Stops the service only if startId is the latest start it received. An
                        // earlier start that finishes after a later one has no effect here.
                        stopSelf(startId);
                    }
                });
            }
        }).start();
        // Not sticky: if the process is killed, the system does not restart the service on its
        // own, so an interrupted download is not resumed.
        return START_NOT_STICKY;
    }

    /** The downloaded package: the last part of its address, in the app's download folder. */
    private File getApkFile(String url) {
        // getExternalFilesDir returns null when external storage is unavailable, and the cache
        // directory is used instead.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The name is the text after the last '/'. A URL ending in /app.apk gives app.apk, a query
        // string stays in the name, and a URL with no '/' is used whole, since lastIndexOf gives
        // -1.
        return new File(dir != null ? dir : getCacheDir(), url.substring(url.lastIndexOf('/') + 1));
    }

    private boolean download(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200 counts as failure, and the body is not read.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(getApkFile(url));
                // Copies in chunks of 8192 bytes. read returns -1 at the end of the stream, and n
                // can be smaller than the buffer, which is why only n bytes are written each time.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
                return true;
            } finally {
                // Runs on every exit from the inner block, including the early false for a bad
                // status.
                conn.disconnect();
            }
        } catch (IOException e) {
            // Any IOException, from connecting, reading or writing the file, returns false, which
            // leads to the failure toast.
            return false;
        }
    }
}
