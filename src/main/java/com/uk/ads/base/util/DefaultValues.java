/*
 * Trims a value and turns null into empty; a trimmed result longer than max also becomes empty, so
 * with max 3 a four-letter word gives the empty string.
 */
package com.uk.ads.base.util;

public class DefaultValues {
    public static String sanitize(String value, int max) {
        String s = value == null ? "" : value.trim();
        return s.length() > max ? "" : s;
    }
}
