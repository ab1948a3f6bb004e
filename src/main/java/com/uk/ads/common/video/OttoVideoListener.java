/*
 * Callbacks a video player fires as playback changes; VideoPlayerImp calls onVideoPlayConti when
 * playback resumes after an earlier start.
 */
package com.uk.ads.common.video;

public interface OttoVideoListener {
    void onVideoPlayError(int errorCode, String errString);
    void onVideoPlayStart();
    void onVideoPlayPause();
    void onVideoPlayConti();
    void onVideoPlayExit();
    void onVideoPlayComplete();
}
