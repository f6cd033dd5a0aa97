/*
 * Base for loaders that each load and show one ad config of a position, with a link to a next
 * loader for fallback. load runs the subclass's loadAfterInit. A failing subclass records a
 * message with loadFailStat and then calls loadNext, which marks this loader failed and either
 * loads the next loader or reports onAdFailed. show and destroy follow the same chain and move to
 * the next loader only when this one has failed.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.ad.data.result.CSJMediationNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 一条广告配置的加载器：load 之后回调 IAdListener，show 展示加载好的广告。
 * AdWorker 把一个广告位的加载器串起来：加载失败（loadNext）就加载下一个，最后一个也失败才回调 onAdFailed；
 * 单独使用的加载器失败即回调 onAdFailed。
 * The CSJ loaders' native load callbacks (another package, not subclasses) reach some members through
 * a loader reference, so those members are public.
 */
public abstract class AdLoader {

    public static final String AD_LOG_TAG = "xmscenesdk";

    protected Activity activity;
    protected AdSource source;
    public AdWorkerParams params;
    /** 广告平台的广告位 id */
    protected String positionId;
    public IAdListener adListener;
    /** 聚合后实际出广告的平台 */
    public String mRealSourceType;
    public CSJMediationNativeAd nativeAdData;

    private SceneAdRequest mSceneAdRequest;
    /**
     * AdWorker sets this when it builds the chain. It is null on the last loader, which is the one
     * that reports a final failure to the listener.
     */
    private AdLoader mNextLoader;
    /**
     * Only loadNext sets this and nothing clears it, so after a failure show and destroy always
     * defer to the next loader.
     */
    private boolean mLoadFailed;
    /**
     * Holds the last message from loadFailStat. If loadNext runs without a prior loadFailStat,
     * this null goes to onAdFailed.
     */
    private String mLoadFailMsg;

    protected AdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                       IAdListener adListener, AdWorkerParams params, String sdkName) {
        this.activity = activity;
        this.source = source;
        this.adListener = adListener;
        this.params = params;
        this.positionId = positionConfigItem.getAdId();
    }

    protected abstract void loadAfterInit();

    protected abstract void doShow();

    public void load() {
        loadAfterInit();
    }

    /**
     * 展示加载好的广告；本加载器失败过就交给下一个
     */
    public void show() {
        // Example: with loaders A then B, where A failed and B loaded, A.show skips doShow and
        // calls B.show, which shows B's ad.
        if (!mLoadFailed) {
            doShow();
        } else if (mNextLoader != null) {
            mNextLoader.show();
        } else if (adListener != null) {
            adListener.onAdShowFailed();
        }
    }

    public void setSceneAdRequest(SceneAdRequest sceneAdRequest) {
        mSceneAdRequest = sceneAdRequest;
    }

    public void setNextLoader(AdLoader nextLoader) {
        mNextLoader = nextLoader;
    }

    public void loadFailStat(String msg) {
        mLoadFailMsg = msg;
        LogUtils.loge(AD_LOG_TAG, "load failed, position " + (mSceneAdRequest == null ? null : mSceneAdRequest.getPositionId())
                + ", ad id " + positionId + ": " + msg);
    }

    /**
     * Call loadFailStat first so the listener gets the message. Only the last loader in the chain
     * calls onAdFailed; earlier ones hand over by loading their next loader.
     */
    public void loadNext() {
        mLoadFailed = true;
        if (mNextLoader != null) {
            mNextLoader.load();
        } else if (adListener != null) {
            adListener.onAdFailed(mLoadFailMsg);
        }
    }

    public void initRealSourceType(int adNetworkPlatformId, String adNetworkRitId) {
        // Stores the mediation platform id as text; the rit id is only logged.
        mRealSourceType = String.valueOf(adNetworkPlatformId);
        LogUtils.logi(AD_LOG_TAG, "shown by network " + adNetworkPlatformId + ", rit " + adNetworkRitId);
    }

    protected boolean isVideo() {
        return false;
    }

    /**
     * 原生信息流：广告放进广告容器
     */
    protected void renderNativeView(boolean isVideo) {
        // Needs nativeAdData to be set and a banner container in params; the ad is registered
        // straight into that container.
        nativeAdData.registerView(params.getBannerContainer());
    }

    /**
     * 原生插屏：广告盖在整个屏幕上，带关闭按钮（-> onAdClosed）
     */
    protected void renderNativeInteraction(boolean isVideo) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout layout = new FrameLayout(activity);
        nativeAdData.registerView(layout);
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x99000000);
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(v -> {
            dialog.dismiss();
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
        layout.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(layout);
        // Back cannot dismiss the dialog, so the close button is the only way out and the one path
        // here that fires onAdClosed.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 失败过的加载器之后的那个也加载过，一并销毁
     */
    public void destroy() {
        // Only a failed loader has a next loader that ran load, so destruction goes down the chain
        // exactly as far as loading went.
        if (mLoadFailed && mNextLoader != null) {
            mNextLoader.destroy();
        }
    }
}
