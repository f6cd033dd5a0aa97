/*
 * Immutable request value. AdWorker posts its position id to sdk/position, and AdLoader prints it
 * in load-failure logs.
 */
package com.obraren.sceneadsdk.base.common.ad;

/**
 * 一次广告请求：SDK 的广告位 id 和来源路径
 */
public class SceneAdRequest {

    private final String mPositionId;
    private final SceneAdPath mAdPath;

    public SceneAdRequest(String positionId, SceneAdPath adPath) {
        mPositionId = positionId;
        mAdPath = adPath;
    }

    public String getPositionId() {
        return mPositionId;
    }
}
