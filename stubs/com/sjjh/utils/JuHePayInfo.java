/*
 * Each setter stores its value under its field name in an insertion-ordered map. The logged "pay"
 * line prints the set fields in the order they were first set.
 */
package com.sjjh.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN: the pay order that the JuHe SDK stand-in receives (see JuHeSdk).
 */
public class JuHePayInfo {
    // field name -> value, in the order they were set
    private final Map<String, String> values = new LinkedHashMap<>();

    public void setCpOrderId(String cpOrderId) {
        values.put("cpOrderId", cpOrderId);
    }

    public void setProductId(String productId) {
        values.put("productId", productId);
    }

    public void setProductName(String productName) {
        values.put("productName", productName);
    }

    public void setProductDesc(String productDesc) {
        values.put("productDesc", productDesc);
    }

    public void setProductPrice(String productPrice) {
        values.put("productPrice", productPrice);
    }

    public void setProductNumber(String productNumber) {
        values.put("productNumber", productNumber);
    }

    public void setExtra(String extra) {
        values.put("extra", extra);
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

    public void setServerId(String serverId) {
        values.put("serverId", serverId);
    }

    public void setServerName(String serverName) {
        values.put("serverName", serverName);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
