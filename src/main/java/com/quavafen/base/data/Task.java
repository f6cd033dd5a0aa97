package com.quavafen.base.data;

/**
 * One request for data: the loading type selects what is loaded, the access token goes with the
 * requests that need a user.
 */
public class Task {

    private String loadingType;
    private String accessToken;

    public String getLoadingType() {
        return loadingType;
    }

    public void setLoadingType(String loadingType) {
        this.loadingType = loadingType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
