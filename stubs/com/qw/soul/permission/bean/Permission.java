package com.qw.soul.permission.bean;

/**
 * Stand-in for the SoulPermission library's permission bean: the name of one permission.
 */
public class Permission {
    public String permissionName;

    public Permission(String permissionName) {
        this.permissionName = permissionName;
    }
}
