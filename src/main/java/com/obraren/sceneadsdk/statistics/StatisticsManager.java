/*
 * A process-wide singleton that reports the activity-page show event. It builds
 * {"event":"activity_show","properties":{"activity_entrance":...,"activity_source":...}} and posts
 * it to "sdk/event" with no listeners, so the reply is not read.
 */
package com.obraren.sceneadsdk.statistics;

import android.content.Context;

import com.obraren.sceneadsdk.base.net.SceneNetRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK events sent to the SDK's server ("sdk/event").
 */
public class StatisticsManager {

    private static final StatisticsManager INS = new StatisticsManager();

    private Context mContext;

    public static StatisticsManager getIns(Context context) {
        // Each getIns call replaces the stored context with the application context of the one
        // passed in, so mContext is only set after the first call.
        INS.mContext = context.getApplicationContext();
        return INS;
    }

    /**
     * 活动页展示（入口、来源与 SceneAdPath 相同）
     */
    public void uploadActivityShow(String activityEntrance, String activitySource) {
        JSONObject body = new JSONObject();
        try {
            JSONObject properties = new JSONObject();
            properties.put("activity_entrance", activityEntrance);
            properties.put("activity_source", activitySource);
            body.put("event", "activity_show");
            body.put("properties", properties);
        } catch (JSONException e) {
            // If building the JSON fails, nothing is sent, rather than sending a partial body.
            return;
        }
        SceneNetRequest.post(mContext, "sdk/event", body, null, null);
    }
}
