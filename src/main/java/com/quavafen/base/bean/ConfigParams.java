package com.quavafen.base.bean;

/**
 * Config of a web page (WebFragment.newInstance), sent as JSON: {"htmlUrl": ..., "showToolbar": ...}.
 */
public class ConfigParams {

    private String htmlUrl;
    private boolean showToolbar;

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public void setShowToolbar(boolean showToolbar) {
        this.showToolbar = showToolbar;
    }

    /** Callers use both spellings; one flag, the same key as LaunchParamsBean's. */
    public void setShowToolBar(boolean showToolBar) {
        this.showToolbar = showToolBar;
    }
}
