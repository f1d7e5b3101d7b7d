/*
 * Holds the logged-in user's session, account, server and role values in one process-wide instance
 * that callers update through setters. buildJson and buildThinkDataJson each return a new object
 * from the current field values plus a fresh timestamp, so later setter calls affect only payloads
 * built afterwards.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import com.tormerel.jtlyanalyticsV2.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonData implements JsonParseInterface{
    private String sessionId;          //联合登录SDK登录接口返回的SessionId
    private String userId;             //游戏内用户唯一ID
    private String account;            //用户唯一账号
    private String channelUserId;       //渠道用户ID
    private String phone;               //用户手机号如果通过认证就填写用户手机
    private String serverId;            //用户进入的服务器
    private String serverName;          //服务器名称
    private String roleId;              //用户角色ID
    private String roleName;            //用户角色名称

    //公共参数
    private CommonData() {

    }

    /**
     * Null fields are dropped because JSONObject.put removes a key given null. If a put throws,
     * the error is logged and the partly filled object is still returned, never null.
     */
    @Override
    public JSONObject buildJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("sessionId",sessionId);
            // Milliseconds since the epoch, taken at build time rather than when the fields were
            // set.
            object.put("eventTime",System.currentTimeMillis());
            object.put("userId",userId);
            object.put("account",account);
            object.put("channelUserId",channelUserId);
            object.put("phone",phone);
            object.put("serverId",serverId);
            object.put("serverName",serverName);
            object.put("roleId",roleId);
            object.put("roleName",roleName);
        } catch (JSONException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
        return object;
    }

    /**
     * Same as buildJson but without sessionId, channelUserId and phone.
     */
    public JSONObject buildThinkDataJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("eventTime",System.currentTimeMillis());
            object.put("userId",userId);
            object.put("account",account);
            object.put("serverId",serverId);
            object.put("serverName",serverName);
            object.put("roleId",roleId);
            object.put("roleName",roleName);
        } catch (JSONException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
        return object;
    }

    /**
     * The constructor is private, so callers share this single instance.
     */
    public static CommonData getCommonData() {
        return Common.INSTANCE;
    }

    /**
     * Holder class: INSTANCE is created when Common is first initialised on first use, and the JVM
     * runs class initialisation once, even across threads.
     */
    static class Common{
        static CommonData INSTANCE = new CommonData();
    }
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getAccount() {
        return this.account;
    }
    @Override
    public void parseJson(JSONObject object) {

    }

    @Override
    public String getDataType() {
        return "1";
    }

    @Override
    public String getShortName() {
        return "CommonData";
    }
}
