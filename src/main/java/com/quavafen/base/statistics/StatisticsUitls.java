/*
 * Posts view and click events for one item to "app/event". Both public methods pass their event
 * name to submit, which puts module, id, position, title and content_id into the properties.
 */
package com.quavafen.base.statistics;

import com.quavafen.base.net.bearhttp.BearHttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Show / click statistics of an item, sent to the server ("app/event").
 */
public class StatisticsUitls {

    public static void tongJiView(String module, int id, int position, String title, int contentId) {
        submit("view", module, id, position, title, contentId);
    }

    public static void tongJiClick(String module, int id, int position, String title, int contentId) {
        submit("click", module, id, position, title, contentId);
    }

    /**
     * The post is inside the try, so a JSON error only prints its stack trace and nothing is sent.
     */
    private static void submit(String event, String module, int id, int position, String title, int contentId) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("module", module);
            properties.put("id", id);
            properties.put("position", position);
            properties.put("title", title);
            properties.put("content_id", contentId);
            JSONObject body = new JSONObject();
            body.put("event", event);
            body.put("properties", properties);
            // No listeners are passed, so the server's reply is never read.
            BearHttp.post("app/event", body, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
