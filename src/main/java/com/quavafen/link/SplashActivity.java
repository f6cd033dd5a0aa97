/*
 * Runs the launch screen. It first works out whether the user is a natural-channel user ("1") or
 * not ("0"), caching the answer through PreferenceUtils. It then shows the privacy dialog to "1"
 * users who have not agreed, or asks for runtime permissions for "0" users on API 23 and up,
 * before nextStep sets up analytics and the ad SDK. Only "0" users request a splash ad: on the
 * first launch through the CSJ loader, falling back to AdWorker, and on later launches through
 * AdWorker directly. Handler message 100 acts as a timeout; onStop cancels it and onRestart
 * schedules it again. Every path ends in gotoMainActivity, which opens NewMainActivity or
 * InventedActivity depending on the cached user type.
 */
package com.quavafen.link;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.quavafen.base.base.BaseActivity;
import com.quavafen.base.bus.LiveDataBus;
import com.quavafen.base.chanel.ChanelUtils;
import com.quavafen.base.net.bearhttp.LaunchraChuanShanJiaController;
import com.quavafen.base.net.bearhttp.PreferenceUtils;
import com.quavafen.base.net.bearhttp.Statistics;
import com.quavafen.base.sensors.SensorsAnalyticsUtil;
import com.quavafen.base.utils.ActivityStackManager;
import com.quavafen.base.utils.ContextUtil;
import com.quavafen.base.utils.PreferencesManager;
import com.quavafen.base.utils.StatusBarUtil;
import com.quavafen.base.utils.ThreadUtils;
import com.quavafen.base.widge.PrivacyDialog;
import com.quavafen.link.application.NewApplication;
import com.quavafen.link.main.InventedActivity;
import com.quavafen.link.main.NewMainActivity;
import com.umeng.commonsdk.UMConfigure;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoaderFactory;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateBean;
import com.obraren.sceneadsdk.deviceActivate.IDeviceAttributionCallback;
import com.obraren.sceneadsdk.deviceActivate.IPrejudgeNatureCallback;
import com.obraren.sceneadsdk.deviceActivate.PrejudgeNatureBean;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/main/splashPage")
public class SplashActivity extends BaseActivity implements View.OnClickListener {

    /**
     * A result with this code reruns setApplyPermission with the market flag read back from
     * preferences.
     */
    private static final int SETTING_REQUESTCODE = 1; // 动态权限
    /**
     * Used when asking for READ_PHONE_STATE for install tracking; its result calls
     * trackInstallation whether or not the permission was granted.
     */
    private static final int SENSORS_REQUESTCODE = 2; // 神策监测用户安装权限

    private ImageView mLogoImg;
    private ImageView mButtonImg;
    private FrameLayout mAdContent;

    private static String MARKET = "1"; //自然渠道用户
    private static String NOT_MARKET = "0";//非自然渠道用户
    /**
     * Cached classification read in onCreate; null means nothing is stored yet, which makes
     * initprivacyDialog work it out before anything else happens.
     */
    private String mIsMarket = null;

    /**
     * Set by the ad click callbacks; it stops the timeout and video-finish navigation, and
     * onResume uses it to leave once the user comes back from the ad's target.
     */
    private boolean mIsAdClicked;
    private PrivacyDialog mDialog;
    private Handler mHandler;
    private AdWorker mAdWorker;
    private AdLoader mCSJLoader;

    /**
     * Starts equal to mIsFirstIn; a failed CSJ load sets it to false, so showAd then shows
     * mAdWorker instead of mCSJLoader.
     */
    private boolean mIsFirstAd;//是否首次开屏广告(为true采用穿山甲，为false采用sdk接口)
    private boolean mGotoNextPage = false;

    /**
     * Read from "app_is_first_in", which defaults to true; gotoMainActivity writes false, so only
     * the very first launch tries the CSJ loader.
     */
    private boolean mIsFirstIn;//是否首次启动
    private boolean mIsTimeoutStopped;//onStop 时超时还在等，回来要重新计时

    /**
     * The title feature and fullscreen flag are set before super.onCreate and setContentView,
     * because a window feature must be requested before any content is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 隐藏标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // 隐藏顶栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslate(this, false);
        setContentView(R.layout.activity_splash);

        mIsFirstIn = PreferencesManager.getDefaultSharedPreference(ContextUtil.get().getContext()).getBoolean("app_is_first_in", true);
        mIsFirstAd = mIsFirstIn;
        // Null on a first launch before classification; later launches reuse the stored "0" or
        // "1".
        mIsMarket = PreferenceUtils.isMarketUser();
        initHandler();
        mAdContent = findViewById(R.id.ad_content);
        mLogoImg = findViewById(R.id.splash_logo);
        mButtonImg = findViewById(R.id.splash_bottom);


        // Only a stored "0" swaps in the second logo and bottom images; null or "1" keep the
        // layout's defaults.
        if (mIsMarket != null && (mIsMarket.equals(NOT_MARKET))) {
            mLogoImg.setImageDrawable(getDrawable(R.drawable.splash_logo2));
            mButtonImg.setBackgroundResource(R.drawable.splash_bottom2);
        }

        // Starts the consent and permission chain that ends in nextStep and the splash ad.
        initprivacyDialog();
        // Runs independently of the consent chain; its only effect is setting
        // NewApplication.GAME_URL.
        getGameUrl();
        setStatistics("page_view", "启动页", null);
    }

    /**
     * 获取游戏链接
     */
    private void getGameUrl() {
        LaunchraChuanShanJiaController.getInstance().getGameUrl(new LaunchraChuanShanJiaController.LaunchraChuanShanJiaListener() {
            @Override
            public void onSuccess(JSONObject data) {
                // The link is read from data.data.llkLink; if either key is missing, or the
                // request fails, GAME_URL is left as it was.
                if (data.has("data")) {
                    JSONObject jsonObject = data.optJSONObject("data");
                    if (jsonObject != null && jsonObject.has("llkLink")) {
                        NewApplication.GAME_URL = jsonObject.optString("llkLink");
                    }
                }
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }

    /**
     * Builds the event body and sends it with submitQuick; ck_module is added only when non-null.
     * For example, ("bj_click", "隐私申明页", "同意") sends {"page_name":"隐私申明页","ck_module":"同意"}. A
     * JSONException drops the event.
     */
    private void setStatistics(String eventkey, String pageName, String ckModule) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("page_name", pageName);
            if (ckModule != null)
                obj.put("ck_module", ckModule);
            Statistics.getInstance().submitQuick(eventkey, obj);
        } catch (JSONException e) {

        }
    }

    private void initprivacyDialog() {
        if (mIsMarket == null) {
            // Channel IDs up to 100 are treated as non-natural without asking the SDK. For
            // example, 100 stores "0", while 101 calls prejudgeNatureChannel. Storing the result
            // lets later launches skip this step.
            if (ChanelUtils.getChannelID(ContextUtil.get().getContext()) <= 100) {
                PreferenceUtils.setMarketUser(NOT_MARKET);
                isShowDialog(NOT_MARKET);
            } else {
                SceneAdSdk.prejudgeNatureChannel(new IPrejudgeNatureCallback() {
                    @Override
                    public void attributionCallback(PrejudgeNatureBean bean) {
                        String isMarket;
                        if (bean.isNatureChannel) {
                            isMarket = MARKET; //自然渠道用户
                        } else {
                            isMarket = NOT_MARKET; //非自然渠道用户
                        }
                        PreferenceUtils.setMarketUser(isMarket);
                        isShowDialog(isMarket);
                    }


                });
            }
        } else {
            isShowDialog(mIsMarket);
        }
    }

    /**
     * 控制隐私弹窗是否弹出
     *
     * @param isMarket 是否自然渠道用户
     */
    private void isShowDialog(String isMarket) {
        // Consent comes from the base.utils PreferenceUtils, while the market flag comes from the
        // net.bearhttp PreferenceUtils.
        boolean isAgreePrivacy = com.quavafen.base.utils.PreferenceUtils.isAgreePrivacy(SplashActivity.this);
        // isMarket is never null here: each caller passes a constant or an mIsMarket that was
        // checked for null.
        if (isMarket.equals(MARKET)) {
            if (!isAgreePrivacy) {
                mDialog = new PrivacyDialog(SplashActivity.this);
                mDialog.setAgreeListener(
                        new PrivacyDialog.OnAgreeListener() {
                            @Override
                            public void onAgree() {
                                // The click handling and the permission step are posted to the UI
                                // thread, since gotoPermission may show permission UI and start ad
                                // loading.
                                ThreadUtils.runInUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setStatistics("bj_click", "隐私申明页", "同意");
                                        gotoPermission(isMarket);
                                    }
                                });
                            }

                            @Override
                            public void onUnAgree() {
                                // Declining only records the click; nothing else is started from
                                // this branch.
                                setStatistics("bj_click", "隐私申明页", "不同意");
                            }
                        }
                );
                mDialog.show();
            } else {
                gotoPermission(isMarket);
            }
        } else {
            gotoPermission(isMarket);
        }
    }

    /**
     * 进入访问权限环节
     *
     * @param isMarket 是否自然渠道用户
     */
    private void gotoPermission(String isMarket) {
        // Runtime permissions exist from API 23 (M) on; on older devices the flow goes straight to
        // nextStep.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setApplyPermission(isMarket);
        } else {
            nextStep();
        }
    }

    /**
     * 访问后期操作，开屏广告
     */
    private void nextStep() {
        // Analytics and the ad SDK are set up only here, after consent and permissions; the
        // numeric channel ID is passed as the channel string.
        UMConfigure.init(this.getApplication(), "YOUR_UMENG_APPKEY", "" + ChanelUtils.getChannelID(this.getApplication()), UMConfigure.DEVICE_TYPE_PHONE, "");
        SceneAdParams params = SceneAdSdk.getParams();
        SceneAdSdk.init(this.getApplication(), params);
        // -1 means no original channel is stored yet, so device activation runs until a callback
        // with a non-null activityChannel stores one. That callback also overwrites the market
        // flag and parses activityChannel as an int.
        if (PreferenceUtils.getOriginalChannel() == -1) {
            SceneAdSdk.deviceActivate(1, new IDeviceAttributionCallback() {
                @Override
                public void attributionCallback(DeviceActivateBean bean) {
                    if (bean.activityChannel != null) {
                        String isMarket;
                        if (bean.isNatureChannel) {
                            isMarket = MARKET; //自然渠道用户
                        } else {
                            isMarket = NOT_MARKET; //非自然渠道用户
                        }
                        PreferenceUtils.setMarketUser(isMarket);
                        PreferenceUtils.putOriginalChannel(Integer.parseInt(bean.activityChannel));
                        LaunchraChuanShanJiaController.getInstance().updateOriginalChannel();
                    }
                }
            });
        }
        SceneAdSdk.checkUserLogout(SplashActivity.this);
        // initAd must follow SceneAdSdk.init, because its loaders come from that SDK.
        initAd();
        initSensortrackInstallation();
    }

    /**
     * 开启神策功能，监测用户安装
     */
    private void initSensortrackInstallation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks only when READ_PHONE_STATE is missing; the answer comes back through
            // onRequestPermissionsResult, which tracks the install either way.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        SENSORS_REQUESTCODE);
            } else {
                trackInstallation();
            }
        } else {
            trackInstallation();
        }
    }

    private void trackInstallation() {
        SensorsAnalyticsUtil.trackInstallation();
    }

    /**
     * The Handler is built without a Looper argument, so it binds to the calling thread; every
     * caller runs on the main thread. Message 100 is the only one handled. When the ad was
     * clicked, leaving the screen is left to onResume.
     */
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) { // 超时后没有点击广告 跳转主页
                    if (!mIsAdClicked) {
                        openMainActivity();
                    }
                }
            }
        };
    }

    /**
     * 广告准备就绪，显示广告部分
     */
    private void showAd() {
        // Hides the logo and fades the ad container in from alpha 0 to 1 over 300 ms. It then
        // shows whichever loader mIsFirstAd selects; if that loader is null, nothing is shown.
        mLogoImg.setVisibility(View.GONE);
        mAdContent.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        mAdContent.setAnimation(alphaAnimation);
        if (!mIsFirstAd) {
            if (mAdWorker != null) {
                mAdWorker.show();
            }
        } else {
            if (mCSJLoader != null) {
                mCSJLoader.show();
            }
        }
    }

    /**
     * 开屏超时、广告关闭或出现异常时跳转页面
     */
    private void openMainActivity() {
        // The single exit used by the timeout, ad close, show failure and video finish.
        // gotoMainActivity's top-activity check keeps these calls from navigating while another
        // screen is on top.
        gotoMainActivity();
    }

    /**
     * 初始化广告请求
     */
    private void initAd() {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // Timeout is 15000 ms for non-market users and 3000 ms otherwise. Market users
                // request no ad, so this timer alone moves them on. onStop drops the handler, so
                // after a trip to the background a new one is made.
                if (mHandler == null)
                    initHandler();
                mHandler.sendEmptyMessageDelayed(100, PreferenceUtils.isMarketUser().equals(NOT_MARKET) ? 15000 : 3000);
            }
        });
        // Only "0" users upload the show event and request an ad. "1" users, and a null flag, are
        // moved on by the timer alone.
        if (PreferenceUtils.isMarketUser().equals(NOT_MARKET)) {
            StatisticsManager.getIns(this).uploadActivityShow("40011", "30008");
            if (mIsFirstAd) {
                requestChauanshangjiaAd();
            } else {
                requestSDKAd();
            }
        }
    }

    /**
     * 执行跳转主页动作
     */
    private void gotoMainActivity() {
        // Returns while another activity, such as an ad's landing page, sits above the splash, so
        // a timeout never navigates from behind it.
        if (ActivityStackManager.getInstance().getTopActivity() != this) {
            return;
        }

        // 记录已非首次启动
        if (mIsFirstIn) {
            // Committed at once, so the next launch reads false and goes straight to AdWorker.
            PreferencesManager prefs = PreferencesManager.getDefaultSharedPreference(ContextUtil.get().getContext());
            prefs.putBoolean("app_is_first_in", false);
            prefs.commit();
        }
        jumpMainActivity();
    }

    /**
     * 跳转主页代码逻辑
     */
    private void jumpMainActivity() {
        // The splash removes itself from the stack manager before checking which destination
        // already exists.
        ActivityStackManager.getInstance().removeActivity(SplashActivity.this);
        String isMarket = PreferenceUtils.isMarketUser();
        // A non-null flag other than "1" opens NewMainActivity with a "splash" extra holding this
        // class name; null or "1" opens InventedActivity. If the target is already in the stack,
        // the splash only finishes.
        if (isMarket != null && !isMarket.equals(MARKET)) {
            if (!ActivityStackManager.getInstance().checkActivity(NewMainActivity.class)) {
                Intent intent = new Intent(SplashActivity.this, NewMainActivity.class);
                ComponentName cn = getComponentName();
                Bundle bundle = new Bundle();
                bundle.putString("splash", cn.getClassName());
                intent.putExtras(bundle);
                startActivity(intent);
            }
            SplashActivity.this.finish();
        } else {
            if (ActivityStackManager.getInstance().checkActivity(InventedActivity.class)) {
                SplashActivity.this.finish();
            } else {
                Intent intent = new Intent(SplashActivity.this, InventedActivity.class);
                startActivity(intent);
                SplashActivity.this.finish();
            }
        }
    }

    /**
     * Back is swallowed, so only the flow's own callbacks can close the splash.
     */
    @Override
    public void onBackPressed() {
        //不要finish()
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void setApplyPermission(String isMarket) {
        // "1" users skip runtime permissions entirely.
        if (isMarket.equals(MARKET)) {
            nextStep();
        } else {
            // All five permissions are checked together; if any is missing, all five are requested
            // again.
            if (!XXPermissions.isHasPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                XXPermissions.with(this)
                        .permission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                // hasPermission moves on only when isAll is true; noPermission
                                // moves on regardless, after recording the refusal.
                                if (isAll) {
                                    setStatistics("bj_click", "权限获取页", "同意");
                                    nextStep();
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                setStatistics("bj_click", "权限获取页", "不同意");
                                nextStep();
                            }
                        });
            } else {
                nextStep();
            }
        }
    }

    /**
     * 穿山甲开屏请求申请
     */
    private void requestChauanshangjiaAd() {
        mAdContent.removeAllViews();
        // The position config is built locally; its id 20 matches the "20" given to the loader and
        // to SceneAdRequest.
        PositionConfigBean.PositionConfigItem configItem = new PositionConfigBean.PositionConfigItem();
        configItem.setAdType(7);
        configItem.setScreenAdCountDown(1);
        configItem.setAdPlatform("CSJ");
        configItem.setAdId("887450788");
        configItem.setFullScreen(1);
        configItem.setDownloadRate(100);
        configItem.setId(20);


        AdWorkerParams adWorkerParams = new AdWorkerParams();
        adWorkerParams.setBannerContainer(mAdContent);
        mCSJLoader = AdLoaderFactory.createLoader(SplashActivity.this, SourceManager.getInstance().getAdSource("CSJ"), configItem, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                showAd();
            }

            @Override
            public void onAdFailed(String errorMessage) {
                // Falls back to AdWorker. Clearing mIsFirstAd makes showAd pick mAdWorker once it
                // loads, and the timeout still runs meanwhile.
                mIsFirstAd = false;
                requestSDKAd();
            }

            @Override
            public void onAdClicked() {
                mIsAdClicked = true;
            }

            @Override
            public void onAdShowFailed() {
                openMainActivity();
            }

            @Override
            public void onAdClosed() {
                openMainActivity();
            }

            @Override
            public void onAdShowed() {

            }

            @Override
            public void onVideoFinish() {
                // After a click, onResume handles navigation when the user returns, so a finished
                // video does not leave the screen early.
                if (!mIsAdClicked) {
                    openMainActivity();
                }
            }

            @Override
            public void onStimulateSuccess() {

            }
        }, adWorkerParams, "20");
        // Uses the same path values as the show event uploaded in initAd.
        SceneAdPath sceneAdPath = new SceneAdPath("40011", "30008");
        mCSJLoader.setSceneAdRequest(new SceneAdRequest("20", sceneAdPath));
        mCSJLoader.load();
    }

    /**
     * sdk开屏接口申请
     */
    private void requestSDKAd() {
        // This path has no further fallback: a load failure goes straight to openMainActivity.
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(mAdContent);
        SceneAdPath path = new SceneAdPath("40011", "30008");
        SceneAdRequest request = new SceneAdRequest("20", path);
        mAdWorker = new AdWorker(SplashActivity.this, request, params, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                showAd();
            }

            @Override
            public void onAdFailed(String errorMessage) {
                openMainActivity();
            }

            @Override
            public void onAdClicked() {
                mIsAdClicked = true;
            }

            @Override
            public void onAdShowFailed() {
                openMainActivity();
            }

            @Override
            public void onAdClosed() {
                openMainActivity();
            }

            @Override
            public void onAdShowed() {
            }

            @Override
            public void onVideoFinish() {
                if (!mIsAdClicked) {
                    openMainActivity();
                }
            }

            @Override
            public void onStimulateSuccess() {

            }
        });
        mAdWorker.load();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A click recorded before this resume means the user is back from the ad's target, so the
        // splash leaves now. The flag is cleared on every resume, so only a click since the last
        // pause counts.
        if (mIsAdClicked) {
            openMainActivity();
        }
        mIsAdClicked = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A timeout dropped by onStop starts again on return.
        if (mIsTimeoutStopped) {
            mIsTimeoutStopped = false;
            initHandler();
            mHandler.sendEmptyMessageDelayed(100, PreferenceUtils.isMarketUser().equals(NOT_MARKET) ? 15000 : 3000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mHandler != null) {
            // Drops the pending timeout; onRestart starts it again. A later initAd makes a new
            // handler for its timeout.
            mIsTimeoutStopped = mHandler.hasMessages(100);
            mHandler.removeMessages(100);
            mHandler = null;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        // Posts a null value on the "observe_clip_and_redpack" channel before the splash is torn
        // down.
        LiveDataBus.get().with("observe_clip_and_redpack").postValue(null);
        super.onDestroy();

        // Releases the AdWorker if requestSDKAd created one.
        if (mAdWorker != null)
            mAdWorker.destroy();
        mIsAdClicked = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 reruns the permission step; code 2 tracks the install whatever grantResults hold.
        if (requestCode == SETTING_REQUESTCODE) {
            setApplyPermission(PreferenceUtils.isMarketUser());
        } else if (requestCode == SENSORS_REQUESTCODE) {
            trackInstallation();
        }
    }
}
