package com.obraren.sceneadsdk.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;

/**
 * 广告展示测试：选一种广告类型（1..7），加载它的测试广告位 "10" + 类型并展示
 */
public class AdShowDebug {

    private static final String[] AD_TYPES = {"开屏", "激励视频", "全屏视频", "插屏", "Banner", "信息流", "原生插屏"};

    private final Activity mActivity;
    private AdWorker mAdWorker;

    public AdShowDebug(Activity activity) {
        mActivity = activity;
    }

    public void showDebugPage() {
        new AlertDialog.Builder(mActivity)
                .setTitle("广告展示测试")
                .setItems(AD_TYPES, (dialog, which) -> showAd(which + 1))
                .show();
    }

    /**
     * Opens a window whose container takes the ads that show in one (splash, banner, native),
     * then loads the type's position and shows the ad once loaded.
     */
    private void showAd(int adType) {
        FrameLayout container = new FrameLayout(mActivity);
        AlertDialog adDialog = new AlertDialog.Builder(mActivity)
                .setTitle(AD_TYPES[adType - 1])
                .setView(container)
                .setNegativeButton("关闭", null)
                .create();
        adDialog.setOnDismissListener(dialog -> mAdWorker.destroy());
        adDialog.show();

        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        // The test page belongs to no activity entrance, so the request has no path.
        mAdWorker = new AdWorker(mActivity, new SceneAdRequest("10" + adType, null), params,
                new SimpleAdListener() {
                    @Override
                    public void onAdLoaded() {
                        mAdWorker.show();
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        ToastUtils.showSingleToast(mActivity, "广告加载失败：" + msg);
                    }
                });
        mAdWorker.load();
    }
}
