/*
 * Events that a loader chain reports. AdLoader sends onAdFailed when the chain runs out and
 * onAdShowFailed when show finds nothing loaded.
 */
package com.obraren.sceneadsdk.adcore.core;

public interface IAdListener {

    void onAdLoaded();

    void onAdFailed(String msg);

    void onAdClicked();

    void onAdShowed();

    void onAdShowFailed();

    void onAdClosed();

    /** 激励、全屏视频关闭 */
    void onRewardFinish();

    void onVideoFinish();

    /** 达到激励条件 */
    void onStimulateSuccess();

    void onSkippedVideo();
}
