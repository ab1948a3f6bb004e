/*
 * Callback that receives an action code, its extra data and the native ad it concerns.
 */
package com.uk.ads.common.engine.base;

import com.uk.ads.common.nati.OttoNativeAd;
import org.json.JSONObject;

public interface ActionCallBack {
    void onAction(int code, JSONObject extras, OttoNativeAd ad);
}
