/*
 * Builds the bodies for the account endpoints and sends them through SceneNetRequest, which adds
 * deviceId and channel to each. Callers get the response's data object or the Volley error.
 */
package com.obraren.sceneadsdk.coin.controller;

import android.content.Context;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.SceneNetRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号接口：设备登录、查询用户信息、绑定微信
 */
public class UserBindNetController {

    private final Context mContext;

    public UserBindNetController(Context context) {
        // Keeps only the application context, so holding this controller does not keep an activity
        // alive.
        mContext = context.getApplicationContext();
    }

    public void login(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        SceneNetRequest.post(mContext, "sdk/login", new JSONObject(), listener, errorListener);
    }

    public void queryUserInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        SceneNetRequest.post(mContext, "sdk/userInfo", new JSONObject(), listener, errorListener);
    }

    public void bindWx(String iconUrl, String nickName, String openId, String unionId,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            // JSONObject.put removes the key when the value is null, so a missing field is left
            // out of the body rather than sent as null.
            body.put("iconUrl", iconUrl);
            body.put("nickName", nickName);
            body.put("openId", openId);
            body.put("unionId", unionId);
        } catch (JSONException e) {
            // 键都不为空，不会发生
        }
        SceneNetRequest.post(mContext, "sdk/bindWx", body, listener, errorListener);
    }
}
