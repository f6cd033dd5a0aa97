/*
 * A singleton that wraps an event key and its properties as {"event": key, "properties": object}
 * and posts them to "app/event" through BearHttp, ignoring the reply.
 */
package com.quavafen.base.net.bearhttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App events (page views, clicks) sent to the server.
 */
public class Statistics {

    private static final Statistics INSTANCE = new Statistics();

    public static Statistics getInstance() {
        return INSTANCE;
    }

    public void submitQuick(String eventKey, JSONObject properties) {
        JSONObject body = new JSONObject();
        try {
            body.put("event", eventKey);
            body.put("properties", properties);
        } catch (JSONException e) {
            // If building the body fails, the event is dropped and nothing is posted.
            return;
        }
        BearHttp.post("app/event", body, null, null);
    }
}
