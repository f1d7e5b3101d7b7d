/*
 * Builder sets the fields; toString leaves out a null eventType.
 */
package com.xiaomi.gamecenter.sdk.statistics;

/**
 * STAND-IN for the channel SDK's statistics (see DataCollectFactory): a numbered event.
 */
public class OneTrackNumBean {
    int num;
    String eventType;

    @Override
    public String toString() {
        return "num " + num + (eventType == null ? "" : " type=" + eventType);
    }

    public static class Builder {
        private final OneTrackNumBean bean = new OneTrackNumBean();

        public Builder num(int num) {
            bean.num = num;
            return this;
        }

        public Builder eventType(String eventType) {
            bean.eventType = eventType;
            return this;
        }

        public OneTrackNumBean build() {
            return bean;
        }
    }
}
