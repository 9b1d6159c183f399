package com.evvovio.framework.volley;

/**
 * The callbacks of a request made through VolleyHttpClient. All of them run on the main thread.
 */
public class Response {

    /** The parsed answer of the server. */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /** The stored copy of an earlier answer, handed on before the network answer. */
    public interface CacheListener<T> {
        /**
         * Only for cached requests with a stored copy. It always comes before the same request's
         * onResponse or onErrorResponse.
         */
        void onCacheResponse(T response);
    }

    /** A failed request: no network, an HTTP error or a refusal of the server. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
