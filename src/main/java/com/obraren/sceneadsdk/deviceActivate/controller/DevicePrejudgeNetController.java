/*
 * Wraps two POSTs made through SceneNetRequest with the application context. prejudgeNatureChannel
 * sends an empty body to "sdk/prejudge" and hands the result to the caller's listeners.
 * requestBehavior sends {"actionType": value} to "sdk/behavior".
 */
package com.obraren.sceneadsdk.deviceActivate.controller;

import android.content.Context;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.SceneNetRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预判归因接口和行为上报
 */
public class DevicePrejudgeNetController {

    private final Context mContext;

    public DevicePrejudgeNetController(Context context) {
        mContext = context.getApplicationContext();
    }

    public void prejudgeNatureChannel(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        SceneNetRequest.post(mContext, "sdk/prejudge", new JSONObject(), listener, errorListener);
    }

    public void requestBehavior(String actionType) {
        JSONObject body = new JSONObject();
        try {
            body.put("actionType", actionType);
        } catch (JSONException e) {
            // 键不为空，不会发生
        }
        // Both listeners are null, so the reply and any error of the behavior report are never
        // seen by the caller.
        SceneNetRequest.post(mContext, "sdk/behavior", body, null, null);
    }
}
