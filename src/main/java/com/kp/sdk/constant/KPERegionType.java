package com.kp.sdk.constant;

/**
 * The type is the string sent to the server as "region" (and "payRegion" for JP payments).
 */
public enum KPERegionType {
    CN("CN"),
    HW("HW"),
    JP("JP");

    private String type;

    KPERegionType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
