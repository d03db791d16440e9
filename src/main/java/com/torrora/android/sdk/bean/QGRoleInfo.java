/*
 * Holds one game character's identity and progress as six strings, with no checks on what the
 * setters receive. LoginApi.withRole copies all six, keyed by these field names, into the request
 * body when a role is submitted or an order is created.
 */
package com.torrora.android.sdk.bean;

public class QGRoleInfo {
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String vipLevel;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String v) {
        roleId = v;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String v) {
        roleName = v;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String v) {
        roleLevel = v;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String v) {
        serverId = v;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String v) {
        serverName = v;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String v) {
        vipLevel = v;
    }

    @Override
    public String toString() {
        // Concatenates every field even when it is unset, so a missing value appears as the text
        // null, e.g. vipLevel=null.
        return "QGRoleInfo{roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId + ", serverName=" + serverName + ", vipLevel=" + vipLevel + "}";
    }
}
