package com.uk.ads.common.video;

public interface OttoVideoListener {
    void onVideoPlayError(int mErrorCode, String errString);
    void onVideoPlayStart();
    void onVideoPlayPause();
    void onVideoPlayConti();
    void onVideoPlayExit();
    void onVideoPlayComplete();
}
