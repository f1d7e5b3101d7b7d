package com.tormerel.jtlyanalyticsV2.plugin;

/**
 * Handed by the game to Point.setAliyunTokenProxy, which passes it on to the SLS log plugin.
 */
public interface AliyunSLSTokenProxy {
}
