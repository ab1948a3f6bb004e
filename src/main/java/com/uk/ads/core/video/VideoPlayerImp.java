/*
 * VideoView-backed player that fills the ad view. prepare registers this object for the prepared,
 * completion and error callbacks and then loads the URI; once prepared, playback starts only if
 * playWhenReady is set. start and pause forward to the view and report to the listener, telling a
 * first start apart from a resume. As a Runnable on the main looper, it reports progress every
 * intervalMs while playing.
 */
package com.uk.ads.core.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.*;
import android.widget.*;
import com.uk.ads.common.video.*;
import com.uk.ads.common.view.OttoAdView;

public class VideoPlayerImp implements OttoVideoPlayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, Runnable {
    private final VideoView videoView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Uri uri;
    private boolean playWhenReady;
    /**
     * Stays true after the first start, so later starts report onVideoPlayConti instead of
     * onVideoPlayStart.
     */
    private boolean started;
    private OttoVideoListener listener;
    private OttoVideoUpdateUIListener updateUIListener;
    private int intervalMs;
    public VideoPlayerImp(Context context) { videoView = new VideoView(context); }
    @Override
    public OttoVideoPlayer into(OttoAdView adView) {
        adView.addView(videoView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        return this;
    }
    @Override
    public OttoVideoPlayer setUri(Uri uri) { this.uri = uri; return this; }
    @Override
    public OttoVideoPlayer setPlayWhenReady(boolean playWhenReady) { this.playWhenReady = playWhenReady; return this; }
    @Override
    public OttoVideoPlayer setOttoVideoListener(OttoVideoListener listener) { this.listener = listener; return this; }
    @Override
    public void prepare() {
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setVideoURI(uri);
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        if(playWhenReady){
            start();
        }
    }
    @Override
    public void onCompletion(MediaPlayer mp) { listener.onVideoPlayComplete(); }
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        listener.onVideoPlayError(what, "video error " + what + "/" + extra);
        // Returning true marks the error as handled, so the completion listener is not called for
        // it.
        return true;
    }
    @Override
    public void setUpdateUIListener(OttoVideoUpdateUIListener listener, int intervalMs) {
        this.updateUIListener = listener;
        this.intervalMs = intervalMs;
        // Calling run at once begins the periodic updates if playback is already running;
        // otherwise they begin at the next start.
        run();
    }
    @Override
    public void start() {
        videoView.start();
        if(started){
            listener.onVideoPlayConti();
        }else{
            started = true;
            listener.onVideoPlayStart();
        }
        run();
    }
    @Override
    public void pause() {
        videoView.pause();
        listener.onVideoPlayPause();
    }
    /** posts the progress every intervalMs while playing */
    @Override
    public void run() {
        // Removing any pending copy first keeps a single update chain alive, even though run is
        // called from start and setUpdateUIListener as well as by its own repost.
        handler.removeCallbacks(this);
        if(updateUIListener != null && videoView.isPlaying()){
            int duration = videoView.getDuration();
            // The buffered position comes from the percentage: a 5000 ms video that is 40 percent
            // buffered reports 2000. The long cast keeps the product from overflowing int.
            updateUIListener.onUpdate(videoView.getCurrentPosition(), duration, (long) duration * videoView.getBufferPercentage() / 100, false);
            handler.postDelayed(this, intervalMs);
        }
    }
    @Override
    public boolean isPlaying() { return videoView.isPlaying(); }
}
