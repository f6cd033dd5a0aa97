/* Stand-in for the GroMore mediation SDK (not to be had here): a plain ad network, see PlaceholderAd. */
package com.bytedance.msdk.api;

/**
 * The request's settings; the placeholder ad takes only the style into account (1 express, rendered
 * by the network; 2 self-rendered native).
 */
public class AdSlot {

    private int mAdStyleType;

    public int getAdStyleType() {
        return mAdStyleType;
    }

    public static class Builder {

        private final AdSlot mSlot = new AdSlot();

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setAdStyleType(int style) {
            mSlot.mAdStyleType = style;
            return this;
        }

        public Builder setTTVideoOption(TTVideoOption option) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setBannerSize(int size) {
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
