/*
 * A singleton that makes two POSTs through BearHttp. getGameUrl posts an empty body to
 * "app/gameUrl" and hands the listener either the reply object or the error's text.
 * updateOriginalChannel posts the stored original channel to "app/originalChannel" and does not
 * listen for a result.
 */
package com.quavafen.base.net.bearhttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launch-time requests: the game page URL and the upload of the original (attributed) channel.
 */
public class LaunchraChuanShanJiaController {

    private static final LaunchraChuanShanJiaController INSTANCE = new LaunchraChuanShanJiaController();

    public interface LaunchraChuanShanJiaListener {
        void onSuccess(JSONObject data);

        void onFailed(String error);
    }

    public static LaunchraChuanShanJiaController getInstance() {
        return INSTANCE;
    }

    public void getGameUrl(LaunchraChuanShanJiaListener listener) {
        // The Volley error reaches the listener only as its toString text.
        BearHttp.post("app/gameUrl", new JSONObject(), listener::onSuccess,
                error -> listener.onFailed(error.toString()));
    }

    public void updateOriginalChannel() {
        JSONObject body = new JSONObject();
        try {
            // Sends -1 when no original channel has been stored yet.
            body.put("channel", PreferenceUtils.getOriginalChannel());
        } catch (JSONException e) {
            return;
        }
        BearHttp.post("app/originalChannel", body, null, null);
    }
}
