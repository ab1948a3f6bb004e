/*
 * Single close hook, which OttoAdView calls when it is detached from its window.
 */
package com.uk.ads.common.view;

public interface OneStepShowAdListener {
    void close();
}
