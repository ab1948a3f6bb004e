/*
 * Forwards play-state queries, pause and start to the player given to setPlayer, which must be set
 * before any of them is called.
 */
package com.uk.ads.common.view;

import com.uk.ads.common.video.OttoVideoPlayer;

public class VideoSetting {
    private OttoVideoPlayer player;
    public void setPlayer(OttoVideoPlayer player) { this.player = player; }
    public boolean isPlaying() { return player.isPlaying(); }
    public void pause() { player.pause(); }
    public void start() { player.start(); }
}
