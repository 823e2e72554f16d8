package com.kp.sdk.constant;

/**
 * A language the SDK texts are shipped in. The language code is sent to the server as "lang".
 */
public enum KPELanguage {
    EN("en");

    private String language;

    KPELanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
