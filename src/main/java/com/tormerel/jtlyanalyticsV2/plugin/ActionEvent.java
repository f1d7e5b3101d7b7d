package com.tormerel.jtlyanalyticsV2.plugin;

/**
 * Action event names. Point.isConfigActionName reads every declared field by reflection, so only
 * the name constants belong here: an event with one of these names is forwarded to the plugins.
 */
public class ActionEvent {
    public static final String OPEN_GAME = "open_game";
    public static final String SDK_ACTIVATE = "sdk_activate";
    public static final String ACTIVATE = "activate";
    public static final String SDK_REGISTER = "sdk_register";
    public static final String SDK_LOGIN = "sdk_login";
    public static final String ENTER_GAME = "enter_game";
    public static final String SWITCH_ROLES = "switch_roles";
    public static final String SDK_INITIATED_CHECKOUT = "sdk_initiated_checkout";
    public static final String SDK_INITIATED_SUCCESS = "sdk_initiated_success";
    public static final String SDK_ACCOUNT_LOGOUT = "sdk_account_logout";
}
