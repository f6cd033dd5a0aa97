/* Stand-in for the GroMore mediation SDK (not to be had here): a plain ad network, see PlaceholderAd. */
package com.bytedance.msdk.api;

/**
 * Video settings; the placeholder ad plays no video.
 */
public class TTVideoOption {

    public static class Builder {

        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setAdmobAppVolume(float volume) {
            return this;
        }

        public TTVideoOption build() {
            return new TTVideoOption();
        }
    }
}
