/*
 * Sends JSON POSTs through one shared Volley queue. Each URL is the current server address from
 * TestUtil followed by the given path.
 */
package com.quavafen.base.net.bearhttp;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quavafen.base.utils.ContextUtil;
import com.quavafen.base.utils.TestUtil;

import org.json.JSONObject;

/**
 * POSTs JSON to the app's server; the listener gets the whole reply ({"code","msg","data"}).
 */
public class BearHttp {

    private static RequestQueue sQueue;

    public static void post(String path, JSONObject body, Response.Listener<JSONObject> onResponse,
                            Response.ErrorListener onError) {
        // The queue is created on the first post, from the context held in ContextUtil, so
        // ContextUtil.init must have run before any request is made.
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(ContextUtil.get().getContext());
        }
        // The base address is read again on every post, so switching between test and production
        // takes effect from the next request.
        sQueue.add(new JsonObjectRequest(com.android.volley.Request.Method.POST,
                TestUtil.getServerAddress() + path, body, onResponse, onError));
    }
}
