/*
 * Coordinates device activation, channel prejudgement and privacy consent for the SDK through a
 * lazily created singleton. Activation calls the server only once three gates are open: the login
 * flag, the IMEI flag (set by the constructor when READ_PHONE_STATE is granted, or by load type 1
 * or 2) and the OAID flag (set by load type 3 or 4). Whichever call opens the last gate triggers
 * the request. A success is remembered until the calendar date changes, after which the next
 * attempt requests again. The channel and its nature flag come from shared preferences, the
 * activation response or the prejudge response, and they decide whether the privacy dialog must be
 * shown before the caller may proceed.
 */
package com.obraren.sceneadsdk.deviceActivate;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.deviceActivate.controller.DeviceActivateNetController;
import com.obraren.sceneadsdk.deviceActivate.controller.DevicePrejudgeNetController;
import com.obraren.sceneadsdk.privacyAgreement.IPrivacyAgreementCallback;
import com.obraren.sceneadsdk.privacyAgreement.PrivacyAgreementDialog;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class DeviceActivateManagement {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile DeviceActivateManagement sIns;

    private boolean isLogin = false;
    private boolean isRequestIMEI = false;
    private boolean isRequestOAID = false;

    /**
     * Together with lastActivateTime, lets deviceActivate skip a new request within the same
     * calendar day.
     */
    private boolean isActivateSuccess = false;
    private long lastActivateTime;
    /**
     * Set before an activation request and cleared in both listeners, so calls made while a
     * request is in flight return at once.
     */
    private boolean mIsActivateRequesting;

    private DeviceActivateBean deviceActivateBean;

    /**
     * Empty until init restores it or a server response fills it; while it is empty, the prejudge
     * and privacy paths have to ask the server.
     */
    private String mActivityChannel;
    private boolean mIsNatureChannel;

    private boolean mIsPrejudgeRequesting;

    private SharePrefenceUtils mSharePrefenceUtils;

    private boolean mHasAgreePrivacy;

    /**
     * Holds one pending callback; a later call replaces it, and it is cleared only after a
     * successful response delivers the bean.
     */
    private IDeviceAttributionCallback mActivateCallback;

    private IPrejudgeNatureCallback mPrejudageCallback;

    private DeviceActivateManagement() {

        // If the permission is already granted at creation, the IMEI gate counts as open, so load
        // type 1 or 2 is not needed.
        if (ActivityCompat.checkSelfPermission(SceneAdSdk.getApplication(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            isRequestIMEI = true;
        }

        mSharePrefenceUtils = new SharePrefenceUtils(SceneAdSdk.getApplication(), "scenesdkother");

        // Consent is read once here; a later agreement updates both this field and the stored
        // flag.
        mHasAgreePrivacy = mSharePrefenceUtils.getBoolean("key_has_agree_privacy", false);

    }

    public static DeviceActivateManagement getInstance() {
        if (sIns == null) {
            synchronized (DeviceActivateManagement.class) {
                if (sIns == null) {
                    sIns = new DeviceActivateManagement();
                }
            }
        }
        return sIns;
    }

    /**
     * Restores the channel values saved by an earlier activation. If this has not run,
     * mActivityChannel stays empty and the prejudge and privacy checks go to the server.
     */
    public void init() {
        String activityChannel = mSharePrefenceUtils.getString("key_source_activity_channel");
        boolean isNatureChannel = mSharePrefenceUtils.getBoolean("key_source_is_nature_channel");

        if (!TextUtils.isEmpty(activityChannel)) {
            SceneAdSdk.getParams().setActivityChannel(activityChannel);
        }
        mActivityChannel = activityChannel;
        mIsNatureChannel = isNatureChannel;
    }

    /**
     * Opens the login gate. A pending prejudge starts now only if the OAID gate is already open,
     * and activation is retried in case this was the last gate.
     */
    public void hasLogin() {
        isLogin = true;
        if (mPrejudageCallback != null && isRequestOAID) {
            prejudgeNatureChannel();
        }
        deviceActivate();
    }

    /**
     * The time stamp is what lets deviceActivate skip repeat requests until the date changes.
     */
    public void hasActivateSuccess() {
        isActivateSuccess = true;
        lastActivateTime = System.currentTimeMillis();
    }

    public void deviceActivate(int laddInitType) {
        ThreadUtils.runInUIThread(() -> {
            // Each gate opens only once: a repeated type finds its flag already set and does
            // nothing. Types outside 1 to 4 are ignored.
            if (laddInitType == 1 || laddInitType == 2) {
                if (!isRequestIMEI) {
                    isRequestIMEI = true;
                    deviceActivate();
                }
            } else if (laddInitType == 3 || laddInitType == 4) {
                if (!isRequestOAID) {
                    isRequestOAID = true;
                    // The prejudge starts here only when login has already happened; otherwise
                    // hasLogin starts it.
                    if (mPrejudageCallback != null && isLogin) {
                        prejudgeNatureChannel();
                    }
                    deviceActivate();
                }
            }
        });
    }

    public void deviceActivate(int laddInitType, final IDeviceAttributionCallback callback) {
        // After a success the stored bean is returned at once, even if it was fetched on an
        // earlier day; otherwise the callback waits for the next successful activation.
        if (isActivateSuccess) {
            callback.attributionCallback(deviceActivateBean);
        } else {
            mActivateCallback = callback;
            deviceActivate(laddInitType);
        }
    }

    /**
     * Call this method after successful activation. If the activation fails, null may be returned.
     */
    public DeviceActivateBean getDeviceActivateBean () {
        return deviceActivateBean;
    }

    public void deviceActivate() {
        // The checks run in order: in-flight, then date, then gates. For example, a success at
        // 23:50 followed by a call at 00:10 the next day gives different date strings, clears the
        // flag, and requests again if all gates are open.
        if (mIsActivateRequesting) {
            return;
        }

        if (isActivateSuccess) {
            //比较时间，判断是否需要重新请求
            long currentTime = System.currentTimeMillis();
            if (isDaySame(currentTime, lastActivateTime)) {
                return;
            } else {
                isActivateSuccess = false;
            }
        }

        if (!isLogin || !isRequestIMEI || !isRequestOAID) {
            return;
        }

        mIsActivateRequesting = true;

        //请求设备激活接口
        DeviceActivateNetController controller = new DeviceActivateNetController(SceneAdSdk.getApplication().getApplicationContext());
        controller.requestDeviceActivate(
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.logd("xmscenesdk", "设备激活归因成功 " + response);
                        // Marked successful before parsing, so the stored time is the moment the
                        // response arrived.
                        DeviceActivateManagement.getInstance().hasActivateSuccess();
                        deviceActivateBean = JSON.parseObject(response.toString(), DeviceActivateBean.class);
                        // The activation result is written to preferences, unlike the prejudge
                        // result, so init can restore it on the next launch.
                        DeviceActivateManagement.this.save(deviceActivateBean.activityChannel, deviceActivateBean.isNatureChannel, true);

                        if (mActivateCallback != null) {
                            mActivateCallback.attributionCallback(deviceActivateBean);
                            mActivateCallback = null;
                        }

                        mIsActivateRequesting = false;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.loge("xmscenesdk", "设备激活归因失败 " + error.getMessage());
                        // A failure only frees the guard; the stored callback stays pending until
                        // a later call to deviceActivate succeeds.
                        mIsActivateRequesting = false;
                    }
                });
    }

    /**
     * Updates the in-memory channel and passes a non-empty channel to the SDK params. Only when
     * isSaveSpFile is set does it also persist the values, skipping an empty channel but always
     * writing the nature flag.
     */
    private void save(String activityChannel, boolean isNatureChannel, boolean isSaveSpFile) {
        mActivityChannel = activityChannel;
        mIsNatureChannel = isNatureChannel;

        if (!TextUtils.isEmpty(activityChannel) && SceneAdSdk.getParams() != null) {
            SceneAdSdk.getParams().setActivityChannel(activityChannel);
        }
        if(isSaveSpFile) {
            if (!TextUtils.isEmpty(activityChannel)) {
                mSharePrefenceUtils.putString("key_source_activity_channel", activityChannel);
            }
            mSharePrefenceUtils.putBoolean("key_source_is_nature_channel", isNatureChannel);
        }
    }

    public void prejudgeNatureChannel(final IPrejudgeNatureCallback callback) {
        // A known channel is answered synchronously from memory, without a request.
        if (!TextUtils.isEmpty(mActivityChannel)) {
            PrejudgeNatureBean prejudgeNatureBean = new PrejudgeNatureBean();
            prejudgeNatureBean.activityChannel = mActivityChannel;
            prejudgeNatureBean.isNatureChannel = mIsNatureChannel;
            callback.attributionCallback(prejudgeNatureBean);
        } else {
            mPrejudageCallback = callback;
            // Without both gates open, the callback waits; hasLogin or load type 3 or 4 starts the
            // request later.
            if (isLogin && isRequestOAID) {
                prejudgeNatureChannel();
            }
        }
    }

    private void prejudgeNatureChannel() {
        // Only one prejudge request runs at a time; a second call while waiting just leaves its
        // callback stored.
        if (mIsPrejudgeRequesting) {
            return;
        }

        mIsPrejudgeRequesting = true;

        DevicePrejudgeNetController controller = new DevicePrejudgeNetController(SceneAdSdk.getApplication().getApplicationContext());
        controller.prejudgeNatureChannel(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.logd("xmscenesdk", "预判归因接口成功 " + response);
                PrejudgeNatureBean prejudgeNatureBean = JSON.parseObject(response.toString(), PrejudgeNatureBean.class);
                String activityChannel = prejudgeNatureBean.activityChannel;
                boolean isNatureChannel = prejudgeNatureBean.isNatureChannel;
                // Kept in memory only and not written to preferences, so it lasts for this
                // process.
                DeviceActivateManagement.this.save(activityChannel, isNatureChannel, false);

                if (mPrejudageCallback != null) {
                    mPrejudageCallback.attributionCallback(prejudgeNatureBean);
                    mPrejudageCallback = null;
                }

                mIsPrejudgeRequesting = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.loge("xmscenesdk", "预判归因接口报错 " + error.getMessage());
                if (mPrejudageCallback != null) {
                    PrejudgeNatureBean prejudgeNatureBean = new PrejudgeNatureBean();
                    // On error the callback gets a bean with no channel and the nature flag set,
                    // which sends prejudgePrivacyAgreement to the dialog. The channel field stays
                    // empty, so a later call asks the server again.
                    prejudgeNatureBean.isNatureChannel = true;
                    mPrejudageCallback.attributionCallback(prejudgeNatureBean);
                    mPrejudageCallback = null;
                }

                mIsPrejudgeRequesting = false;
            }
        });

    }

    /**
     * Both times are formatted in the default time zone, so the day boundary is local midnight;
     * for example, 23:59 and 00:01 the next day give different strings.
     */
    private boolean isDaySame(long time1, long time2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date1 = simpleDateFormat.format(time1);
        String date2 = simpleDateFormat.format(time2);

        return date1.equals(date2);
    }

    public void prejudgePrivacyAgreement(Activity activity, IPrivacyAgreementCallback callback) {
        // Checks run in order: stored consent first, then a known channel (a non-nature channel
        // proceeds, a nature channel shows the dialog), then a server prejudge that decides the
        // same way.
        if (mHasAgreePrivacy) {
            callback.doAfterAgreed();
            return;
        }
        if (!TextUtils.isEmpty(mActivityChannel)) {
            if (!mIsNatureChannel) {
                callback.doAfterAgreed();
            } else {
                showPrivacyAgreementDialog(activity, callback);
            }
        } else {
            prejudgeNatureChannel(new IPrejudgeNatureCallback() {
                @Override
                public void attributionCallback(PrejudgeNatureBean bean) {
                    // showdialog
                    if (bean.isNatureChannel) {
                        showPrivacyAgreementDialog(activity, callback);
                    } else {
                        callback.doAfterAgreed();
                    }
                }
            });
        }
    }

    private void showPrivacyAgreementDialog(Activity activity, IPrivacyAgreementCallback callback) {
        new PrivacyAgreementDialog(activity).show(() -> {
            // Only agreeing persists consent; this instance honours it from now on too.
            mHasAgreePrivacy = true;
            mSharePrefenceUtils.putBoolean("key_has_agree_privacy", true);
            callback.doAfterAgreed();
        });
    }

    public void requestBehavior(String actionType) {
        Application application = SceneAdSdk.getApplication();
        // Without an application context no request is sent, and the action is dropped silently.
        if (application == null) {
            return;
        }

        DevicePrejudgeNetController controller = new DevicePrejudgeNetController(application);
        controller.requestBehavior(actionType);
    }
}
