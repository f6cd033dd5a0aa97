/*
 * Sends the device-activation request as a POST of an empty JSON object to "sdk/activate" through
 * SceneNetRequest, passing the caller's listeners through unchanged.
 */
package com.obraren.sceneadsdk.deviceActivate.controller;

import android.content.Context;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.SceneNetRequest;

import org.json.JSONObject;

/**
 * 设备激活归因接口
 */
public class DeviceActivateNetController {

    private final Context mContext;

    public DeviceActivateNetController(Context context) {
        // Keeps only the application context, so the controller never holds on to an Activity that
        // was passed in.
        mContext = context.getApplicationContext();
    }

    public void requestDeviceActivate(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        SceneNetRequest.post(mContext, "sdk/activate", new JSONObject(), listener, errorListener);
    }
}
