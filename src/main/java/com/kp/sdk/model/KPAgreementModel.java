package com.kp.sdk.model;

import com.kp.sdk.constant.KPEAgreementType;

/**
 * One agreement the game passes to KPSDK.privacy: its type, the page URL and the name shown in
 * the privacy dialog (as 《name》).
 */
public class KPAgreementModel {

    public KPEAgreementType type;
    public String url;
    public String name;

    public KPAgreementModel(KPEAgreementType type, String url, String name) {
        this.type = type;
        this.url = url;
        this.name = name;
    }

    public KPEAgreementType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
