package com.quavafen.base.data;

import android.content.Context;

/**
 * Loads task data from the remote source and keeps every answer in the local source, which
 * answers when the remote source fails.
 */
public class TasksRepository {

    private final TasksDataSource mRemoteDataSource;
    private final TasksDataSource mLocalDataSource;

    // The context is part of the callers' signature; the sources here need none.
    public TasksRepository(Context context, TasksDataSource remoteDataSource, TasksDataSource localDataSource) {
        mRemoteDataSource = remoteDataSource;
        mLocalDataSource = localDataSource;
    }

    /**
     * loadType 1, the only one callers pass: the remote source first, the local one when it fails.
     */
    public void loadingData(final Task task, final LoadDataCallback<Object> callback, int loadType) {
        mRemoteDataSource.beginTask(task, new LoadDataCallback<Object>() {
            @Override
            public void onLoadingSuccess(Object data) {
                mLocalDataSource.saveTask(task, data);
                callback.onLoadingSuccess(data);
            }

            @Override
            public void onLoadingFailed(final String remoteError) {
                // The local source answers with what it kept; without it the remote error is reported.
                mLocalDataSource.beginTask(task, new LoadDataCallback<Object>() {
                    @Override
                    public void onLoadingSuccess(Object data) {
                        callback.onLoadingSuccess(data);
                    }

                    @Override
                    public void onLoadingFailed(String errorMsg) {
                        callback.onLoadingFailed(remoteError);
                    }
                });
            }
        });
    }
}
