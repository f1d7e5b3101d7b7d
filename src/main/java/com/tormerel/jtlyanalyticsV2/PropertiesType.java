package com.tormerel.jtlyanalyticsV2;

/**
 * How doPropertiesEvent sends user properties to ThinkingData.
 */
public enum PropertiesType {
    user_set,
    user_setOnce,
    user_add
}
