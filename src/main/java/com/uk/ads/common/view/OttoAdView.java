/*
 * Layout that hosts an ad's views and carries its per-ad settings: display time, an optional
 * action callback, and the video and image settings. The two settings objects are created once
 * with the view and handed out by reference rather than replaced, so callers configure them in
 * place before the ad is shown.
 */
package com.uk.ads.common.view;

import android.content.Context;
import android.widget.RelativeLayout;
import com.uk.ads.common.engine.base.ActionCallBack;

public class OttoAdView extends RelativeLayout {
    private int adShowTime;
    private ActionCallBack actionCallBack;
    private OneStepShowAdListener oneStepShowAdListener;
    private final VideoSetting videoSetting = new VideoSetting();
    private final ImageSetting imageSetting = new ImageSetting();
    public OttoAdView(Context context) { super(context); }
    public int getAdShowTime() { return adShowTime; }
    public void setAdShowTime(int adShowTime) { this.adShowTime = adShowTime; }
    public ActionCallBack getActionCallBack() { return actionCallBack; }
    public void setActionCallBack(ActionCallBack actionCallBack) { this.actionCallBack = actionCallBack; }
    public VideoSetting getVideoSetting() { return videoSetting; }
    public ImageSetting getImageSetting() { return imageSetting; }
    public void setOneStepShowAdListener(OneStepShowAdListener listener) { this.oneStepShowAdListener = listener; }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching from the window is the only trigger for close. Removing the view, as the close
        // test does by replacing the content view, is expected to leave no dismissal reported
        // afterwards.
        if(oneStepShowAdListener != null){
            oneStepShowAdListener.close();
        }
    }
}
