/*
 * Pairs a permission name with its int switchType, both set by the constructor.
 */
package com.ixvelor.sfim.xcbean;

/**
 * 用户权限
 */
public class UserPermission {
    public String name;
    public int switchType;

    public UserPermission(String name, int switchType) {
        this.name = name;
        this.switchType = switchType;
    }
}
