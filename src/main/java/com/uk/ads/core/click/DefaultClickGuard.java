/*
 * Counts every call per key in one static map shared by all instances and ignores calls past the
 * limit. With limit 2 the third call returns true; with limit 0 no call is ever ignored.
 */
package com.uk.ads.core.click;

import java.util.*;

public class DefaultClickGuard implements ClickGuard {
    private static final Map<String, Integer> CLICKS = new HashMap<>();
    @Override
    public boolean shouldIgnore(String key, int limit) {
        Integer count = CLICKS.get(key);
        count = count == null ? 1 : count + 1;
        CLICKS.put(key, count);
        return limit > 0 && count > limit;
    }
}
