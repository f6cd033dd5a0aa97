package com.quavafen.base.data;

/**
 * Answer of a data source: the loaded data, or an error message.
 */
public interface LoadDataCallback<T> {

    void onLoadingSuccess(T data);

    void onLoadingFailed(String errorMsg);
}
