/*
 * Holds the eCPM, ad network rit id and network name of a shown ad, with a factory that turns the
 * SDK's textual eCPM into a Double.
 */
package com.sytenia.gromore.config;

public class AdEcpmInfo {
    Double eCPM;
    String ritId;
    String adnName;

    public Double geteCPM() {
        return eCPM;
    }

    public void seteCPM(Double eCPM) {
        this.eCPM = eCPM;
    }

    public String getRitId() {
        return ritId;
    }

    public void setRitId(String ritId) {
        this.ritId = ritId;
    }

    public String getAdnName() {
        return adnName;
    }

    public void setAdnName(String adnName) {
        this.adnName = adnName;
    }


    /**
     * Text that cannot be parsed falls back to 0.0 instead of failing the show callback; for
     * example "12.5" gives 12.5, while "abc" gives 0.0.
     */
    public static AdEcpmInfo getAdEcpmInfo(String eCPM, String ritId, String adnName) {
        AdEcpmInfo adEcpmInfo = new AdEcpmInfo();
        try {
            adEcpmInfo.seteCPM(Double.parseDouble(eCPM));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            adEcpmInfo.seteCPM(0d);
        }
        adEcpmInfo.setRitId(ritId);
        adEcpmInfo.setAdnName(adnName);
        return adEcpmInfo;
    }
}
