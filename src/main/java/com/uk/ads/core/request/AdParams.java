/*
 * Builds the JSON body for an ad request from device, location, network and host-app data. build
 * fills this object in place and returns it, so callers such as AdRequest can add more keys, for
 * example "adspaces", afterwards.
 */
package com.uk.ads.core.request;

import com.uk.ads.base.context.AppContextHolder;
import com.uk.ads.base.device.DeviceInfo;
import com.uk.ads.base.location.LocationInfo;
import com.uk.ads.engine.common.JsonParams;
import com.uk.ads.engine.config.SdkVersion;

import org.json.JSONObject;

class AdParams extends JsonParams {

    @Override
    public JSONObject build() throws Exception {
        put("version",2);
        put("sdkv", SdkVersion.getFullSdkVersion());
        put("channelid",1);
        put("os","android");
        put("osv", DeviceInfo.getOsVersion());
        put("imei", DeviceInfo.getImei());
        put("imsi", DeviceInfo.getImsi());
        put("androidid", DeviceInfo.getAndroidId());
        put("mac", DeviceInfo.getMac());
        put("model", DeviceInfo.getModel());
        put("scrw", DeviceInfo.getScreenWidth());
        put("scrh", DeviceInfo.getScreenHeight());
        put("scrdensity", DeviceInfo.getScreenDensity());
        put("brand", String.valueOf(DeviceInfo.getBrand()));
        put("serialno", String.valueOf(DeviceInfo.getSerialNo()));
        put("lon", LocationInfo.getInstance().getLongitude());
        put("lat", LocationInfo.getInstance().getLatitude());
        put("carrier", DeviceInfo.getCarrier());
        // Network types up to 1 are sent directly as "net". Higher values send "net" 2 plus the
        // raw value as "ment", with 5 replaced by 0. For example, 3 gives net 2 and ment 3, 5
        // gives net 2 and ment 0, and 1 gives net 1 with no ment.
        int ment = DeviceInfo.getNetworkType();
        if(ment > 1){
            put("ment",ment == 5 ? 0 : ment);
            put("net",2);
        }else{
            put("net",ment);
        }

        put("bssid",DeviceInfo.getBssid());

        put("appv", DeviceInfo.getAppVersionName(AppContextHolder.getContext().getPackageName()));
        put("appname", DeviceInfo.getAppName(AppContextHolder.getContext().getPackageName()));

        put("apppkg",AppContextHolder.getContext().getPackageName());
        return this;
    }
}
