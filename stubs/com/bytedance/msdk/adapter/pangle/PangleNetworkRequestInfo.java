// Stand-in for the GroMore mediation SDK (not served by any registry):
// Pangle fallback ids for a splash request.
package com.bytedance.msdk.adapter.pangle;

import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;

public class PangleNetworkRequestInfo extends GMNetworkRequestInfo {
    public PangleNetworkRequestInfo(String appId, String adnSlotId) {
        super("pangle", appId, adnSlotId);
    }
}
