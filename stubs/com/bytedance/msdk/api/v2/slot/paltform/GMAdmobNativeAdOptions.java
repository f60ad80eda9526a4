// Stand-in for the GroMore mediation SDK (not served by any registry):
// AdMob native options of a banner slot (none kept).
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdmobNativeAdOptions {
}
