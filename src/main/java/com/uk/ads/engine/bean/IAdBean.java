/*
 * Common view of a parsed ad: its raw JSON, a key, the concrete bean and its action.
 */
package com.uk.ads.engine.bean;

import org.json.JSONObject;

public interface IAdBean<T> {
    JSONObject getAdInfo();
    String getKey();
    T getIAdBean();
    int getActionType();
    AdAction getAction();
}
