/*
 * Builder sets the page fields; toString makes the line DataCollectFactory logs.
 */
package com.xiaomi.gamecenter.sdk.statistics;

/**
 * STAND-IN for the channel SDK's statistics (see DataCollectFactory): a page event.
 */
public class OneTrackEventBean {
    String curpageName;
    String curpageEventName;
    String curpageEventId;

    @Override
    public String toString() {
        return "pv page=" + curpageName + " event=" + curpageEventName + " id=" + curpageEventId;
    }

    public static class Builder {
        private final OneTrackEventBean bean = new OneTrackEventBean();

        public Builder curpageName(String name) {
            bean.curpageName = name;
            return this;
        }

        public Builder curpageEventName(String name) {
            bean.curpageEventName = name;
            return this;
        }

        public Builder curpageEventId(String id) {
            bean.curpageEventId = id;
            return this;
        }

        public OneTrackEventBean build() {
            return bean;
        }
    }
}
