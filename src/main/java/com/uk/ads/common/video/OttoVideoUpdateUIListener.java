/*
 * Progress callback; VideoPlayerImp passes positions in milliseconds and always reports buffering
 * as false.
 */
package com.uk.ads.common.video;

public interface OttoVideoUpdateUIListener {
    void onUpdate(long currentPosition, long duration, long bufferPosition, boolean buffering);
}
