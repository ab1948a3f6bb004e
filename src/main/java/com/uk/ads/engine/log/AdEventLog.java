/*
 * Builder for one event report: create it with a code, optionally attach the ad and click
 * location, then call send to pass them to LogReporter. Without an attached ad, adid and adspaceid
 * go out as empty strings.
 */
package com.uk.ads.engine.log;

import com.uk.ads.engine.bean.IAdBean;
import org.json.JSONObject;

public class AdEventLog {
    private final int code;
    private JSONObject ad = new JSONObject();
    private int clickLocation;
    private AdEventLog(int code) { this.code = code; }
    public static AdEventLog create(int code) { return new AdEventLog(code); }
    public AdEventLog ad(IAdBean bean) { ad = bean.getAdInfo(); return this; }
    public AdEventLog clickLocation(int clickLocation) { this.clickLocation = clickLocation; return this; }
    public void send() { LogReporter.report(code, "clickLocation=" + clickLocation, null, ad.optString("adid"), ad.optString("adspaceid")); }
}
