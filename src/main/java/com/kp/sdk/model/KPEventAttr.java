/*
 * Maps each event attribute to the lowercase snake_case key used when it is put into event
 * parameters.
 */
package com.kp.sdk.model;

/**
 * Attribute keys put into event parameters.
 */
public enum KPEventAttr {
    Uid("uid"),
    RoleId("role_id"),
    RoleName("role_name"),
    Level("level"),
    ServerId("server_id"),
    ServerName("server_name"),
    VipLevel("vip_level"),
    Currency("currency");

    private String attrName;

    KPEventAttr(String attrName) {
        this.attrName = attrName;
    }

    public String getName() {
        return attrName;
    }
}
