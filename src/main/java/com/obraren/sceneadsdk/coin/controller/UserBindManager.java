/*
 * Keeps one account record per manager, fetched through UserBindNetController and parsed with
 * fastjson into WxUserLoginResult. loginByAdHead fills the cache (mWxUserInfo plus the bind flag)
 * on its first successful response, and later calls answer from that cache without a request.
 * bindWeChatInfoToAccount replaces the cached record with the server's post-bind record.
 * queryUserInfo fetches a fresh record but leaves the cache alone. Every result or error goes to
 * optional listeners, and null listeners are skipped.
 */
package com.obraren.sceneadsdk.coin.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.beans.wx.WxLoginResult;
import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManagement;

public class UserBindManager {

    /**
     * All three requests go through this one controller, built from the constructor's Context.
     */
    private final UserBindNetController mNetController;
    /**
     * Cached account record, null until a login or bind response is parsed; isWxBind and
     * getWxUserInfo read it without any request.
     */
    private WxUserLoginResult mWxUserInfo;
    /**
     * Login copies the server flag here, which may be false, while a bind can only ever set it to
     * true.
     */
    private boolean mIsWxBind;

    public UserBindManager(Context context) {
        mNetController = new UserBindNetController(context);
    }

    /**
     * 第一次获取账号信息，走登陆接口
     */
    public void loginByAdHead(final Response.Listener<WxUserLoginResult> successListener, final Response.ErrorListener errorListener) {
        // 设备登陆接口只调用一次，再次调用只需要获取缓存即可
        if (mWxUserInfo != null) {
            if (successListener != null) {
                successListener.onResponse(mWxUserInfo);
            }
            return;
        }

        // The cache is written only when the response arrives, so two calls made before the first
        // reply each send a login request.
        mNetController.login(jsonObject -> {
            // If parsing yields null, the cache stays null, the next call logs in again, and the
            // success listener still receives null.
            mWxUserInfo = JSON.parseObject(jsonObject.toString(),
                    WxUserLoginResult.class);
            if (mWxUserInfo != null) {
                DeviceActivateManagement.getInstance().hasLogin();
                // hasLogin and the flag copy run only for a non-null record.
                mIsWxBind = mWxUserInfo.isBindWeixinFlag();
            }
            if (successListener != null) {
                successListener.onResponse(mWxUserInfo);
            }
        }, error -> {
            // A failed login leaves the cache and flag untouched, so a later call retries.
            if (errorListener != null) {
                errorListener.onErrorResponse(error);
            }
        });
    }

    /**
     * 查询用户信息
     */
    public void queryUserInfo(final Response.Listener<WxUserLoginResult> successListener,
                              Response.ErrorListener errorListener) {
        // The response is parsed only when a success listener exists, and it is never stored in
        // mWxUserInfo.
        mNetController.queryUserInfo(response -> {
            if (null != successListener) {

                WxUserLoginResult userLoginResult = JSON.parseObject(response.toString(), WxUserLoginResult.class);
                successListener.onResponse(userLoginResult);
            }
        }, error -> {
            if (null != errorListener) {
                // The warning is logged only when an error listener is present.
                LogUtils.logw(null, "queryWxUserInfo error : " + error.getMessage());
                errorListener.onErrorResponse(error);
            }
        });
    }

    /**
     * 微信授权成功, 将微信信息保存到服务器, 并返回绑定了微信信息之后的账号信息
     */
    public void bindWeChatInfoToAccount(final WxLoginResult weChatResult, final Response.Listener<WxUserLoginResult> successListener,
                                        final Response.ErrorListener errorListener) {
        // A missing result fails at once through the error listener and sends no request.
        if (null == weChatResult) {
            if (null != errorListener) {
                errorListener.onErrorResponse(new VolleyError("接口请求参数为空"));
            }
            return;
        }

        WxLoginResult.UserInfo userInfo = weChatResult.getUserInfo();
        // Name and icon default to empty strings when UserInfo is absent; openId and unionId are
        // passed as they are.
        String nickName = "";
        String iconUrl = "";
        if (userInfo != null) {
            nickName = userInfo.getNickName();
            iconUrl = userInfo.getIconUrl();
        }

        mNetController.bindWx(iconUrl, nickName, weChatResult.getOpenId(),
                weChatResult.getUnionId(), jsonObject -> {
                    LogUtils.logi(null, "bindWeChatInfoToAccount response : " + jsonObject);
                    // This overwrites the cache even if parsing returns null; the flag is not
                    // reset when the server reports no binding.
                    mWxUserInfo = JSON.parseObject(jsonObject.toString(), WxUserLoginResult.class);
                    if (mWxUserInfo != null && mWxUserInfo.isBindWeixinFlag()) {
                        mIsWxBind = true;
                    }

                    if (successListener != null) {
                        successListener.onResponse(mWxUserInfo);
                    }

                }, volleyError -> {
                    LogUtils.loge(null, "bindWeChatInfoToAccount fail : " + volleyError.getMessage());
                    if (errorListener != null) {
                        errorListener.onErrorResponse(volleyError);
                    }
                });
    }

    public boolean isWxBind() {
        return mIsWxBind;
    }

    public WxUserLoginResult getWxUserInfo() {
        return mWxUserInfo;
    }
}
