package com.quavafen.base.data;

/**
 * A source of data for tasks, implemented by the remote (server) and the local source.
 */
public interface TasksDataSource {

    /** Loads the data of the task and answers through the callback. */
    void beginTask(Task task, LoadDataCallback<Object> callback);

    /** Keeps the data loaded for the task (the local source keeps it; the remote one has no use for it). */
    void saveTask(Task task, Object data);
}
