package com.quavafen.base.callback;

/**
 * Result of a config fetch.
 */
public interface MallCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
