/*
 * Turns a task into one POST through BearHttp and hands the parsed data field to the callback,
 * with path and parsing picked by the loading type. Success and failure both come back only
 * through the callback; failure carries the error's string form. An unknown type fails at once
 * without sending anything, and saveTask stores nothing.
 */
package com.quavafen.link.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavafen.base.bean.ConfigBean;
import com.quavafen.base.bean.SdhBaseBean;
import com.quavafen.base.data.LoadDataCallback;
import com.quavafen.base.data.Task;
import com.quavafen.base.data.TasksDataSource;
import com.quavafen.base.net.bearhttp.BearHttp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Loads the main module's data from the server. The loading type selects the request:
 * main_activity_get_app_config -> ConfigBean, main_activity_get_start_adver -> List<SdhBaseBean>,
 * loading_user_info -> the user (JSONObject) of the task's access token.
 */
public class MainRemoteDataSource implements TasksDataSource {

    /**
     * One Gson instance is reused for every response.
     */
    private static final Gson GSON = new Gson();

    @Override
    public void beginTask(Task task, final LoadDataCallback<Object> callback) {
        // Shared by the three requests, so any network or server error reaches onLoadingFailed as
        // the error's string.
        Response.ErrorListener onError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onLoadingFailed(String.valueOf(error));
            }
        };
        switch (task.getLoadingType()) {
            case "main_activity_get_app_config":
                BearHttp.post("app/config", new JSONObject(), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optString gives an empty string when data is absent, Gson turns that
                        // into null, and the callback then succeeds with null.
                        callback.onLoadingSuccess(GSON.fromJson(response.optString("data"), ConfigBean.class));
                    }
                }, onError);
                break;
            case "main_activity_get_start_adver":
                BearHttp.post("app/startAdver", new JSONObject(), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The TypeToken keeps the element type, so the list holds SdhBaseBean
                        // objects rather than generic maps.
                        List<SdhBaseBean> list = GSON.fromJson(response.optString("data"),
                                new TypeToken<List<SdhBaseBean>>() {}.getType());
                        callback.onLoadingSuccess(list);
                    }
                }, onError);
                break;
            case "loading_user_info":
                JSONObject body = new JSONObject();
                // A null token makes put drop the key, so the body is then an empty object.
                try {
                    body.put("accessToken", task.getAccessToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BearHttp.post("app/userInfo", body, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optJSONObject yields null when data is missing or not an object, and
                        // that null is still reported as a success.
                        callback.onLoadingSuccess(response.optJSONObject("data"));
                    }
                }, onError);
                break;
            // This failure is reported inside beginTask itself, while the request cases call back
            // later from their response listeners.
            default:
                callback.onLoadingFailed("unknown loading type " + task.getLoadingType());
                break;
        }
    }

    @Override
    public void saveTask(Task task, Object data) {
        // The server keeps its own data.
    }
}
