/*
 * Exposes only the role id, which this class gives no setter.
 */
package com.lorriren.master.bean.response;

/**
 * The signed-in user as the server describes it.
 */
public class UserInfo {

    private String roleId;

    public String getRoleId() {
        return roleId;
    }
}
