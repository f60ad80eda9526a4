// Stand-in for the GroMore mediation SDK (not served by any registry):
// request settings of a splash ad (only the timeout is read).
package com.bytedance.msdk.api.v2.slot;

/**
 * Keeps only the timeout in this stub, which GMSplashAd waits before reporting onAdLoadTimeout;
 * the other settings are discarded, unlike the SDK.
 */
public class GMAdSlotSplash {
    private final Builder values;

    private GMAdSlotSplash(Builder values) {
        this.values = values;
    }

    public int getTimeOut() {
        return values.timeOut;
    }

    public static class Builder {
        private int timeOut;

        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public Builder setSplashButtonType(int splashButtonType) {
            return this;
        }

        public Builder setDownloadType(int downloadType) {
            return this;
        }

        public Builder setForceLoadBottom(boolean forceLoadBottom) {
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            return this;
        }

        public Builder setSplashShakeButton(boolean splashShakeButton) {
            return this;
        }

        public GMAdSlotSplash build() {
            return new GMAdSlotSplash(this);
        }
    }
}
