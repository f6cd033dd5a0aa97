/*
 * In-memory cache keyed by a task's loading type. saveTask stores the latest data, overwriting any
 * earlier value for that type. beginTask answers synchronously from the cache, or reports failure
 * when nothing was saved.
 */
package com.quavafen.link.data;

import com.quavafen.base.data.LoadDataCallback;
import com.quavafen.base.data.Task;
import com.quavafen.base.data.TasksDataSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the last answer of each loading type (in memory) and gives it back when asked.
 */
public class MainLocalDataSource implements TasksDataSource {

    private final Map<String, Object> mAnswers = new HashMap<>();

    @Override
    public void beginTask(Task task, LoadDataCallback<Object> callback) {
        // containsKey is used rather than a null check, so a saved null is still returned as a
        // success.
        if (mAnswers.containsKey(task.getLoadingType())) {
            callback.onLoadingSuccess(mAnswers.get(task.getLoadingType()));
        } else {
            callback.onLoadingFailed("no local data for " + task.getLoadingType());
        }
    }

    @Override
    public void saveTask(Task task, Object data) {
        mAnswers.put(task.getLoadingType(), data);
    }
}
