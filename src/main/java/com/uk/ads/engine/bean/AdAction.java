/*
 * Reads an ad's action object with lenient getters, so a missing path or package name becomes an
 * empty string and a missing version code becomes 0. Extras default to a new empty object when
 * absent.
 */
package com.uk.ads.engine.bean;

import org.json.JSONObject;

public class AdAction {
    public String path;
    public String packageName;
    public int versionCode;
    public JSONObject extras;
    AdAction(JSONObject action) {
        path = action.optString("path");
        packageName = action.optString("packagename");
        versionCode = action.optInt("versioncode");
        extras = action.has("extras") ? action.optJSONObject("extras") : new JSONObject();
    }
}
