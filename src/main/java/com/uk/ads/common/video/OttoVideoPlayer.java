/*
 * Fluent player contract in which the setters return the player for chaining. They should come
 * before prepare, because VideoPlayerImp reads the URI in prepare and calls the listener once
 * playback starts.
 */
package com.uk.ads.common.video;

import android.net.Uri;
import com.uk.ads.common.view.OttoAdView;

public interface OttoVideoPlayer {
    OttoVideoPlayer into(OttoAdView adView);
    OttoVideoPlayer setUri(Uri uri);
    OttoVideoPlayer setPlayWhenReady(boolean playWhenReady);
    OttoVideoPlayer setOttoVideoListener(OttoVideoListener listener);
    void prepare();
    void setUpdateUIListener(OttoVideoUpdateUIListener listener, int intervalMs);
    void start();
    void pause();
    boolean isPlaying();
}
