package com.xiaomi.gamecenter.sdk.statistics;

import android.util.Log;

/**
 * STAND-IN for the channel SDK's statistics collector, which reports to an outside service. It
 * sends nothing: each event is logged under the tag "DataCollect".
 */
public class DataCollectFactory {
    public static final String TAG = "DataCollect";
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    public void trackPV(OneTrackEventBean bean) {
        Log.i(TAG, bean.toString());
    }

    public void trackNum(OneTrackNumBean bean) {
        Log.i(TAG, bean.toString());
    }
}
