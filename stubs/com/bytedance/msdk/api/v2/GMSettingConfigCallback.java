// Stand-in for the GroMore mediation SDK (not served by any registry):
// told once the SDK config is available.
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}
