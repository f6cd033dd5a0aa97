/*
 * Sends every SDK call through one lazily created Volley queue. The server address and path are
 * concatenated into the URL, and the device's ANDROID_ID and the configured channel are added to
 * the body.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;
import android.provider.Settings;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 的网络请求：POST 到 SceneAdParams 的服务器地址，请求体带上 deviceId 和 channel，
 * 成功时回调返回包里的 data
 */
public class SceneNetRequest {

    private static RequestQueue sRequestQueue;

    public static void post(Context context, String path, JSONObject body,
                            Response.Listener<JSONObject> onData, Response.ErrorListener onError) {
        // The queue is built once from the application context, so it does not hold on to the
        // first caller's activity.
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // Writes into the caller's JSONObject, so the call changes the body object. A missing
            // ANDROID_ID is sent as an empty string.
            body.put("deviceId", deviceId == null ? "" : deviceId);
            body.put("channel", SceneAdSdk.getParams().getChannel());
        } catch (JSONException e) {
            // 键都不为空，不会发生
        }
        String url = SceneAdSdk.getParams().getServerAddress() + path;
        sRequestQueue.add(new JsonObjectRequest(Request.Method.POST, url, body, response -> {
            if (onData != null) {
                // optJSONObject gives null when "data" is missing or not an object, and onData
                // then receives that null.
                onData.onResponse(response.optJSONObject("data"));
            }
        }, onError));
    }
}
