/*
 * Process-wide map of ads by key; a later bean with the same key replaces the earlier one.
 */
package com.uk.ads.engine.store;

import com.uk.ads.engine.bean.UKAdBean;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdStore {
    private static final Map<String, UKAdBean> ADS = new ConcurrentHashMap<>();
    public static void save(UKAdBean bean) { ADS.put(bean.getKey(), bean); }
}
