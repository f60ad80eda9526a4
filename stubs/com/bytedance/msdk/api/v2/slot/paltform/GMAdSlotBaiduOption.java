// Stand-in for the GroMore mediation SDK (not served by any registry):
// Baidu options of an ad slot (none kept).
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotBaiduOption {

    public static class Builder {
        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption();
        }
    }
}
