/*
 * Wraps each given name in a Permission, in argument order.
 */
package com.qw.soul.permission.bean;

/**
 * Stand-in for the SoulPermission library's list of permissions to check and request.
 */
public class Permissions {
    private final Permission[] permissions;

    private Permissions(Permission[] permissions) {
        this.permissions = permissions;
    }

    public static Permissions build(String... names) {
        Permission[] permissions = new Permission[names.length];
        for (int i = 0; i < names.length; i++) {
            permissions[i] = new Permission(names[i]);
        }
        return new Permissions(permissions);
    }

    public Permission[] getPermissions() {
        return permissions;
    }
}
