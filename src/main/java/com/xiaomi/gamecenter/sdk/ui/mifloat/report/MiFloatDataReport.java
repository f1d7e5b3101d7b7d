/*
 * Sends two page-view events, float shown and float menu shown, through the shared
 * DataCollectFactory; both use page game_main and differ only in event name and id.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;

public class MiFloatDataReport {

    public static void reportShow() {
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName("game_main").curpageEventName("mifloat_show").curpageEventId("200").build());
    }

    public static void reportMenuShow() {
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName("game_main").curpageEventName("mifloat_menu_show").curpageEventId("201").build());
    }
}
