/*
 * Ad parsed from one JSON object of the server response. Apart from key and action, every field is
 * read from the stored JSON on each call. Later edits through getAdInfo therefore take effect, and
 * the click test relies on this.
 */
package com.uk.ads.engine.bean;

import org.json.*;
import java.util.*;

public class UKAdBean implements IAdBean<UKAdBean> {
    private final JSONObject adInfo;
    private final String key;
    private final AdAction action;
    public UKAdBean(JSONObject adInfo, long time, String uuid) throws JSONException {
        this.adInfo = adInfo;
        // The key joins the request uuid and the required adid, so uuid u1 and adid a1 give u1_a1;
        // a missing adid throws JSONException.
        this.key = uuid + "_" + adInfo.getString("adid");
        JSONObject action = adInfo.optJSONObject("action");
        this.action = new AdAction(action == null ? new JSONObject() : action);
    }
    @Override
    public JSONObject getAdInfo() { return adInfo; }
    @Override
    public String getKey() { return key; }
    @Override
    public UKAdBean getIAdBean() { return this; }
    @Override
    public int getActionType() { return adInfo.optInt("actiontype"); }
    @Override
    public AdAction getAction() { return action; }
    public int getClickLimit() { return adInfo.optInt("clicklimit"); }
    public int getLandingType() { return adInfo.optInt("landingtype"); }
    public List<String> getImpressionTrackers() { return strings("imptk"); }
    public List<String> getClickTrackers() { return strings("clktk"); }
    private List<String> strings(String name) {
        List<String> list = new ArrayList<>();
        JSONArray array = adInfo.optJSONArray(name);
        // A missing or non-array field yields an empty list, so sending its trackers does nothing.
        for(int i = 0; array != null && i < array.length(); i++){
            list.add(array.optString(i));
        }
        return list;
    }
}
