// Stand-in for the GroMore mediation SDK (not served by any registry):
// request settings of a banner ad (only the close-button flag is read).
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdmobNativeAdOptions;

/**
 * Keeps only the close-button flag in this stub; the other setters discard values that the SDK's
 * slot carries into the ad request.
 */
public class GMAdSlotBanner {
    private final Builder values;

    private GMAdSlotBanner(Builder values) {
        this.values = values;
    }

    public boolean isAllowShowCloseBtn() {
        return values.allowShowCloseBtn;
    }

    public static class Builder {
        private boolean allowShowCloseBtn;

        public Builder setBannerSize(int bannerSize) {
            return this;
        }

        public Builder setAllowShowCloseBtn(boolean allowShowCloseBtn) {
            this.allowShowCloseBtn = allowShowCloseBtn;
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption gdtOption) {
            return this;
        }

        public Builder setAdmobNativeAdOptions(GMAdmobNativeAdOptions admobNativeAdOptions) {
            return this;
        }

        public Builder setMuted(boolean muted) {
            return this;
        }

        public GMAdSlotBanner build() {
            return new GMAdSlotBanner(this);
        }
    }
}
