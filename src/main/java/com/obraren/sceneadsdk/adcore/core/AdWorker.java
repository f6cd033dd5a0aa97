/*
 * Loads one SDK position. It posts the position id to sdk/position, parses the returned data into
 * a PositionConfigBean, chains one AdLoader per supported config item and then starts the first.
 * Fallback down the chain happens inside AdLoader.loadNext, so this class only builds the chain
 * and forwards show and destroy to its head. show and destroy do nothing until the response has
 * arrived.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;

import com.google.gson.Gson;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoaderFactory;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.net.SceneNetRequest;

import org.json.JSONObject;

import java.util.Collections;

/**
 * 一个广告位的广告：从服务器取广告位的配置列表，按顺序建加载器，
 * 一个加载失败就试下一个（loadNext），都失败才回调 onAdFailed；show 展示加载好的那个
 */
public class AdWorker {

    private final Activity mActivity;
    private final SceneAdRequest mRequest;
    private final AdWorkerParams mParams;
    private final IAdListener mListener;
    // 第一个加载器，后面的经 setNextLoader 串在它后面
    private AdLoader mFirstLoader;

    public AdWorker(Activity activity, SceneAdRequest request, AdWorkerParams params, IAdListener listener) {
        mActivity = activity;
        mRequest = request;
        mParams = params;
        mListener = listener;
    }

    public void load() {
        JSONObject body = new JSONObject(Collections.singletonMap("positionId", mRequest.getPositionId()));
        SceneNetRequest.post(mActivity, "sdk/position", body, data -> {
            PositionConfigBean bean = new Gson().fromJson(data.toString(), PositionConfigBean.class);
            // Tail of the chain being built; each supported loader is linked after it.
            AdLoader last = null;
            for (PositionConfigBean.PositionConfigItem item : bean.getAdConfig()) {
                AdLoader loader = AdLoaderFactory.createLoader(mActivity, SourceManager.getInstance().getAdSource(item.getAdPlatform()),
                        item, mListener, mParams, mRequest.getPositionId());
                // 不支持的平台或广告类型跳过
                if (loader == null) {
                    continue;
                }
                loader.setSceneAdRequest(mRequest);
                if (last == null) {
                    // Set only inside the response callback, so calls to show or destroy made
                    // before the response arrives are no-ops.
                    mFirstLoader = loader;
                } else {
                    last.setNextLoader(loader);
                }
                last = loader;
            }
            // If no item gave a loader, the listener fails at once, with the position id in the
            // message.
            if (mFirstLoader != null) {
                mFirstLoader.load();
            } else {
                mListener.onAdFailed("no ad config for position " + mRequest.getPositionId());
            }
        }, error -> mListener.onAdFailed(String.valueOf(error)));
    }

    public void show() {
        if (mFirstLoader != null) {
            mFirstLoader.show();
        }
    }

    public void destroy() {
        if (mFirstLoader != null) {
            mFirstLoader.destroy();
        }
    }
}
