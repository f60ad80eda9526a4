// Stand-in for the GroMore mediation SDK (not served by any registry):
// request settings of a splash ad (only the timeout is read).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash {
    private final Builder values;

    private GMAdSlotSplash(Builder values) {
        this.values = values;
    }

    public int getTimeOut() {
        return values.timeOut;
    }

    public static class Builder {
        private int width;
        private int height;
        private int timeOut;
        private int splashButtonType;
        private int downloadType;
        private boolean forceLoadBottom;
        private boolean bidNotify;
        private boolean splashShakeButton;

        public Builder setImageAdSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public Builder setSplashButtonType(int splashButtonType) {
            this.splashButtonType = splashButtonType;
            return this;
        }

        public Builder setDownloadType(int downloadType) {
            this.downloadType = downloadType;
            return this;
        }

        public Builder setForceLoadBottom(boolean forceLoadBottom) {
            this.forceLoadBottom = forceLoadBottom;
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            this.bidNotify = bidNotify;
            return this;
        }

        public Builder setSplashShakeButton(boolean splashShakeButton) {
            this.splashShakeButton = splashShakeButton;
            return this;
        }

        public GMAdSlotSplash build() {
            return new GMAdSlotSplash(this);
        }
    }
}
