package com.kp.sdk.model;

/**
 * One permission listed on the permission screen. permission is the Android permission name; an
 * empty name shows the title KPConstant.PERMISSION_MAP gives for it.
 */
public class KPPermissionModel {

    public String name;
    public String permission;
    public String desc;

    public KPPermissionModel(String permission, String name, String desc) {
        this.permission = permission;
        this.name = name;
        this.desc = desc;
    }

    public String getPermission() {
        return permission;
    }
}
