/*
 * Decides, per key, whether a click should be ignored once a limit has been passed.
 */
package com.uk.ads.core.click;

public interface ClickGuard {
    boolean shouldIgnore(String key, int limit);
}
