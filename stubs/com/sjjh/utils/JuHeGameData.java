/*
 * Each setter stores its value under its field name in an insertion-ordered map. A value set again
 * replaces the old one but keeps its first place, and toString prints the map.
 */
package com.sjjh.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN: the role data that the JuHe SDK stand-in receives (see JuHeSdk).
 */
public class JuHeGameData {
    // field name -> value, in the order they were set
    private final Map<String, String> values = new LinkedHashMap<>();

    public void setRoleCreateTime(String roleCreateTime) {
        values.put("roleCreateTime", roleCreateTime);
    }

    public void setRoleId(String roleId) {
        values.put("roleId", roleId);
    }

    public void setRoleName(String roleName) {
        values.put("roleName", roleName);
    }

    public void setRoleLevel(String roleLevel) {
        values.put("roleLevel", roleLevel);
    }

    public void setRoleVip(String roleVip) {
        values.put("roleVip", roleVip);
    }

    public void setRolePower(String rolePower) {
        values.put("rolePower", rolePower);
    }

    public void setRoleParty(String roleParty) {
        values.put("roleParty", roleParty);
    }

    public void setRoleBalance(String roleBalance) {
        values.put("roleBalance", roleBalance);
    }

    public void setServerId(String serverId) {
        values.put("serverId", serverId);
    }

    public void setServerName(String serverName) {
        values.put("serverName", serverName);
    }

    public void setExtendInfo(String extendInfo) {
        values.put("extendInfo", extendInfo);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
