package com.tormerel.jtlyanalyticsV2.plugin;

import org.json.JSONObject;

/**
 * A record that PointReq can upload: buildJson gives its body.
 */
public interface JsonParseInterface {
    JSONObject buildJson();

    void parseJson(JSONObject object);

    String getDataType();

    String getShortName();
}
