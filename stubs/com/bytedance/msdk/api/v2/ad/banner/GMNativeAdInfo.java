// Stand-in for the GroMore mediation SDK (not served by any registry):
// a native ad that may be drawn as a banner.
package com.bytedance.msdk.api.v2.ad.banner;

public interface GMNativeAdInfo {
}
