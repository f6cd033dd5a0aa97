/* Stand-in for the GroMore mediation SDK (not to be had here): a plain ad network, see PlaceholderAd. */
package com.bytedance.msdk.api;

public class AdError {

    public int code;
    public String message;
    public int thirdSdkErrorCode;
    public String thirdSdkErrorMessage;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
        // the placeholder network is its own third-party network
        this.thirdSdkErrorCode = code;
        this.thirdSdkErrorMessage = message;
    }
}
