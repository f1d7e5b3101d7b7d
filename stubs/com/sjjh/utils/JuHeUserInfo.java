package com.sjjh.utils;

/**
 * STAND-IN: the signed-in player of the JuHe SDK stand-in (see JuHeSdk). getInstance() is the
 * player signed in last; its fields are null before the first sign-in.
 */
public class JuHeUserInfo {
    private static JuHeUserInfo instance = new JuHeUserInfo();

    String channel_id;
    String channel_name;
    String channel_userid;
    String code;
    String msg;
    String juhe_nickname;
    String juhe_token;
    String juhe_userid;
    String juhe_username;
    String regTime;

    public static JuHeUserInfo getInstance() {
        return instance;
    }

    /**
     * Makes the given player the signed-in one (the stand-in's sign-in); a null userId signs out.
     */
    public static JuHeUserInfo signIn(String channelId, String userId, String token, String regTime) {
        JuHeUserInfo userInfo = new JuHeUserInfo();
        if (userId != null) {
            userInfo.channel_id = channelId;
            userInfo.channel_name = channelId;
            userInfo.channel_userid = userId;
            userInfo.code = "0";
            userInfo.msg = "login success";
            userInfo.juhe_nickname = "player" + userId;
            userInfo.juhe_token = token;
            userInfo.juhe_userid = userId;
            userInfo.juhe_username = "player" + userId;
            userInfo.regTime = regTime;
        }
        instance = userInfo;
        return userInfo;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getChannel_userid() {
        return channel_userid;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getJuhe_nickname() {
        return juhe_nickname;
    }

    public String getJuhe_token() {
        return juhe_token;
    }

    public String getJuhe_userid() {
        return juhe_userid;
    }

    public String getJuhe_username() {
        return juhe_username;
    }

    public String getRegTime() {
        return regTime;
    }
}
