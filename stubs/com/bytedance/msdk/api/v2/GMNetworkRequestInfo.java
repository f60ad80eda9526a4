// Stand-in for the GroMore mediation SDK (not served by any registry):
// fallback network ids for a splash request (only kept).
package com.bytedance.msdk.api.v2;

public class GMNetworkRequestInfo {
    private final String adnName;
    private final String appId;
    private final String adnSlotId;

    public GMNetworkRequestInfo(String adnName, String appId, String adnSlotId) {
        this.adnName = adnName;
        this.appId = appId;
        this.adnSlotId = adnSlotId;
    }
}
