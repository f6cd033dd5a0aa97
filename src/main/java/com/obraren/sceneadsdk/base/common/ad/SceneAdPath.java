/*
 * Immutable pair of the entrance and source strings. Both fields are final and set only by the
 * constructor, and either may be null.
 */
package com.obraren.sceneadsdk.base.common.ad;

/**
 * 广告请求的来源路径（活动入口、活动来源）
 */
public class SceneAdPath {

    private final String mActivityEntrance;
    private final String mActivitySource;

    public SceneAdPath(String activityEntrance, String activitySource) {
        mActivityEntrance = activityEntrance;
        mActivitySource = activitySource;
    }
}
