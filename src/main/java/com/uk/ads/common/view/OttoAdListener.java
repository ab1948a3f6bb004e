/*
 * Lifecycle callbacks of one shown ad, ending in either dismissal or a failure code with a
 * message.
 */
package com.uk.ads.common.view;

public interface OttoAdListener {
    void onAdShowed();
    void onAdClicked();
    void onAdDismiss();
    void onAdFailed(int code, String msg);
}
