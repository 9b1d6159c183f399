/*
 * Each request runs as a task on a pool of three threads. The task may first read the stored body
 * and post its parsed copy to the CacheListener. It then sends the request over HttpURLConnection
 * and checks the JSON for a refusal. On success it parses the body with Gson, stores the raw body
 * under the key and posts the parsed object. Every callback goes through one main-looper Handler,
 * so for one request the cached copy is always posted before the network answer or the failure.
 */
package com.evvovio.framework.cachefoundation.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evvovio.framework.cachefoundation.cache.DatabaseHelper;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.framework.vo.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP client of the app. Requests run off the main thread; the answer is parsed from JSON into
 * the given class and handed to the listeners on the main thread. An answer whose "result" is not
 * 1 is a failure and goes to the ErrorListener with that result and the server's "error" text.
 * Cached requests hand the stored copy of the last answer to the CacheListener first.
 */
public class VolleyHttpClient {

    /**
     * Used as both the connect timeout and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 15000;

    /**
     * With three threads, further requests wait in the pool's queue, and requests made together
     * can finish in any order.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final DatabaseHelper cache;

    public VolleyHttpClient(Context context) {
        cache = new DatabaseHelper(context);
    }

    /** A cached GET. */
    public <T> void get(String url, Class<T> cls, Response.Listener<? super T> listener,
                        Response.CacheListener<? super T> cacheListener, Response.ErrorListener errorListener,
                        Map<String, String> params) {
        // No headers are sent, and the params end up in the URL query.
        execute("GET", url, cls, null, params, null, listener, cacheListener, errorListener, true);
    }

    /** A GET that neither reads nor writes the cache. */
    public <T> void getWithoutCache(String url, Class<T> cls, Map<String, String> headers,
                                    Response.Listener<? super T> listener, Response.CacheListener<? super T> cacheListener,
                                    Response.ErrorListener errorListener, Map<String, String> params) {
        // useCache is false, so the key is null and cacheListener is never called, even when one
        // is given.
        execute("GET", url, cls, headers, params, null, listener, cacheListener, errorListener, false);
    }

    /** A form POST, cached when useCache is true. */
    public <T> void post(String url, Class<T> cls, Map<String, String> headers, Map<String, String> params,
                         Response.Listener<? super T> listener, Response.CacheListener<? super T> cacheListener,
                         Response.ErrorListener errorListener, boolean useCache) {
        execute("POST", url, cls, headers, params, null, listener, cacheListener, errorListener, useCache);
    }

    /** A multipart POST of the given fields and files. */
    public void uploadFile(String url, Map<String, String> params, Map<String, File> files,
                           Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        // A non-null files map is what sends the request to writeMultipart; the answer is parsed
        // as BaseResponse and never cached.
        execute("POST", url, BaseResponse.class, null, params, files, listener, null, errorListener, false);
    }

    private <T> void execute(final String method, final String url, final Class<T> cls,
                             final Map<String, String> headers, final Map<String, String> params,
                             final Map<String, File> files, final Response.Listener<? super T> listener,
                             final Response.CacheListener<? super T> cacheListener,
                             final Response.ErrorListener errorListener, final boolean useCache) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A null key turns off both the cache read here and the cache write after success.
                String key = useCache ? cacheKey(url, params) : null;
                // The stored copy is read only when a CacheListener exists, but the write after a
                // good answer depends on the key alone.
                if (key != null && cacheListener != null) {
                    String stored = cache.get(key);
                    if (stored != null) {
                        final T cached = gson.fromJson(stored, cls);
                        deliver(new Runnable() {
                            public void run() {
                                cacheListener.onCacheResponse(cached);
                            }
                        });
                    }
                }
                final VolleyError error;
                try {
                    String body = request(method, url, headers, params, files);
                    // A body that is not JSON makes the parser throw a RuntimeException, which the
                    // catch below reports as NETWORK.
                    error = refusal(body);
                    if (error == null) {
                        final T parsed = gson.fromJson(body, cls);
                        // Only an answer that passed the refusal check is stored, so a refused
                        // answer never replaces the earlier copy. The raw text is kept and parsed
                        // again on each read.
                        if (key != null) {
                            cache.put(key, body);
                        }
                        deliver(new Runnable() {
                            public void run() {
                                if (listener != null) {
                                    listener.onResponse(parsed);
                                }
                            }
                        });
                        // Returning here skips the failure delivery below.
                        return;
                    }
                } catch (final IOException | RuntimeException e) {
                    fail(errorListener, new VolleyError(VolleyError.NETWORK, null));
                    return;
                }
                // Reached only when refusal returned an error.
                fail(errorListener, error);
            }
        });
    }

    private void fail(final Response.ErrorListener errorListener, final VolleyError error) {
        deliver(new Runnable() {
            public void run() {
                // Without an ErrorListener, a failure reaches no one.
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        });
    }

    private void deliver(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** The failure that the answer reports, or null when its result is 1 or it has none. */
    private static VolleyError refusal(String body) {
        // Examples: {"result":0,"error":"x"} gives VolleyError(0, "x"); {"result":1} or an object
        // with no "result" gives null; a JSON array gives null.
        JsonElement element = JsonParser.parseString(body);
        if (!element.isJsonObject()) {
            return null;
        }
        JsonObject object = element.getAsJsonObject();
        if (!object.has("result") || object.get("result").getAsInt() == 1) {
            return null;
        }
        // A missing or JSON-null "error" gives a null message.
        String message = object.has("error") && !object.get("error").isJsonNull()
                ? object.get("error").getAsString() : null;
        return new VolleyError(object.get("result").getAsInt(), message);
    }

    private static String cacheKey(String url, Map<String, String> params) {
        return url + (params == null ? "" : new TreeMap<String, String>(params).toString());
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Each name and value is URL-encoded as UTF-8 and a null value is sent empty. For
                // example, {q="a b"} gives "q=a+b"; pairs follow the map's iteration order.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String request(String method, String url, Map<String, String> headers,
                                  Map<String, String> params, Map<String, File> files) throws IOException {
        String query = encode(params);
        if ("GET".equals(method) && query.length() > 0) {
            // A URL that already has a query gets the params after '&'. For example,
            // ".../index.php?g=Api" plus "token=t" gives ".../index.php?g=Api&token=t".
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method);
            // Headers must be set before the body is written, because request properties cannot
            // change once the connection is open.
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if ("POST".equals(method)) {
                conn.setDoOutput(true);
                if (files != null) {
                    writeMultipart(conn, params, files);
                } else {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(query.getBytes("UTF-8"));
                    out.close();
                }
            }
            // Any status other than 200 is thrown as an IOException without reading the response
            // body, so it reaches the caller as NETWORK.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // The body is always decoded as UTF-8, whatever charset the response declares.
            return new String(readAll(conn.getInputStream()), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static void writeMultipart(HttpURLConnection conn, Map<String, String> params,
                                       Map<String, File> files) throws IOException {
        // The boundary is built from the current time in milliseconds; the parts are written as
        // text around it.
        String boundary = "----evvovio" + System.currentTimeMillis();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Each field is one part: the boundary line, its Content-Disposition, a blank
                // line, the raw value and a CRLF.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + e.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            // Each file is read fully into memory before it is written to the stream.
            InputStream in = new FileInputStream(e.getValue());
            out.write(readAll(in));
            in.close();
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The trailing "--" after the boundary ends the multipart body.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    /**
     * Reads 8192-byte chunks until read returns -1. The stream is closed here, so callers do not
     * close it.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toByteArray();
    }
}
