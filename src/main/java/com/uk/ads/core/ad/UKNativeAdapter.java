/*
 * Renders one native ad into an OttoAdView and routes clicks on it. showAd clears the view and
 * registers this adapter as the view's one-step listener. It then runs a posted task that reads
 * the ad JSON: a non-empty "imgs" array gives an image display, otherwise a non-empty "video" URL
 * gives playback, and anything else reports failure to the OttoAdListener. setupOverlay runs
 * before showImage or playVideo, because both read the countDownView it may create and depend on
 * the click handler it installs. The adView, adListener, videoPlayer and countDownView fields are
 * set during showAd and read by later callbacks, so showAd must come before any click or playback
 * event.
 */
package com.uk.ads.core.ad;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uk.ads.base.context.AppContextHolder;
import com.uk.ads.base.context.HookTask;
import com.uk.ads.base.device.DeviceInfo;
import com.uk.ads.base.util.AppUtil;
import com.uk.ads.base.util.LogUtil;
import com.uk.ads.common.engine.base.ActionCallBack;
import com.uk.ads.common.nati.OttoNativeAd;
import com.uk.ads.common.video.OttoVideoListener;
import com.uk.ads.common.video.OttoVideoPlayer;
import com.uk.ads.common.video.OttoVideoUpdateUIListener;
import com.uk.ads.common.view.OneStepShowAdListener;
import com.uk.ads.common.view.OttoAdListener;
import com.uk.ads.common.view.OttoAdView;
import com.uk.ads.common.view.VideoSetting;
import com.uk.ads.core.click.ClickGuard;
import com.uk.ads.core.click.DefaultClickGuard;
import com.uk.ads.core.click.DefaultClickListener;
import com.uk.ads.core.video.VideoPlayerImp;
import com.uk.ads.core.view.CountDownView;
import com.uk.ads.engine.bean.IAdBean;
import com.uk.ads.engine.bean.UKAdBean;
import com.uk.ads.engine.imagecache.ImageCache;
import com.uk.ads.engine.log.AdEventLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 内置广告处理类
 */
public class UKNativeAdapter extends DefNativeAdAdapter implements OneStepShowAdListener {

    private IAdBean<UKAdBean> adBean;
    private ClickGuard clickHandler;

    /**
     * These values serve both as the overlay mode passed to setupOverlay (NONE for images, INNER
     * for video) and as bit flags inside the clickType given to onAdClick.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_INNER = 1;
    public static final int TYPE_DOWNLOAD = 1 << 1;

    private OttoAdListener adListener;
    private OttoAdView adView;
    private OttoVideoPlayer videoPlayer;
    private CountDownView countDownView;

    /**
     * The DefaultClickListener becomes the superclass's clickListener, which onAdClick falls back
     * to. The click guard is asked on every click whether to ignore it, using the bean's key and
     * its click limit.
     */
    public UKNativeAdapter(IAdBean<UKAdBean> adBean) {
        super(adBean, new DefaultClickListener());
        this.adBean = adBean;
        this.clickHandler = new DefaultClickGuard();
    }



    @Override
    public JSONObject getContent() {
        return adBean.getAdInfo();
    }

    @Override
    public void onAdClick(Activity activity, View view, int clickType, ActionCallBack callBack, int clickLocation) {
        // The superclass is notified before the null check, so it sees every click, even when
        // there is no bean.
        super.onAdClick(activity,view,clickType,callBack,clickLocation);
        if(adBean == null){
            return;
        }
        // The click event is logged before the guard runs, so clicks the guard then ignores are
        // still logged.
        AdEventLog.create(21).ad(adBean).clickLocation(clickLocation).send();

        if(clickHandler.shouldIgnore(adBean.getKey(),adBean.getIAdBean().getClickLimit())){
            return;
        }

        // clickType is a bit set. Bit 0 allows inner handling for action type 0, and bit 1, tested
        // by shifting right once, allows app handling for action type 2. For example, clickType 3
        // (binary 11) enables both branches, while 0 sends every click to clickListener.
        if(adBean.getActionType() == 0 && ((clickType & TYPE_INNER) == TYPE_INNER)){
            if(callBack != null){
                callBack.onAction(0,adBean.getAction().extras,new OttoNativeAd(new NativeAd(this)));
            }
        }else if(adBean.getActionType() == 2 && (((clickType >> 1) & TYPE_INNER) == TYPE_INNER)){
            // The app is launched only if it is installed at or above the required version code.
            // Otherwise the callback gets action 2 with the extras.
            if(AppUtil.isInstalled(adBean.getAction().packageName) && DeviceInfo.getAppVersionCode(adBean.getAction().packageName) >= adBean.getAction().versionCode){
                // A successful launch reports 605000 and logs event 65. A blocked launch reports
                // 605001 and shows a toast. Any other launch failure reports the bean's own action
                // type with its extras.
                if(AppUtil.launch(adBean.getAction().packageName)){
                    if(callBack != null){
                        callBack.onAction(605000,new JSONObject(),new OttoNativeAd(new NativeAd(this)));
                    }
                    AdEventLog.create(65).ad(adBean).send();
                }else if(AppUtil.isLaunchBlocked(adBean.getAction().packageName)){
                    if(callBack != null){
                        callBack.onAction(605001,new JSONObject(),new OttoNativeAd(new NativeAd(this)));
                    }
                    AppContextHolder.showToast("应用已被禁止启动");
                }else{
                    if(callBack != null){
                        callBack.onAction(adBean.getActionType(),adBean.getAction().extras,new OttoNativeAd(new NativeAd(this)));
                    }
                }
            }else{
                if(callBack != null){
                    callBack.onAction(2,adBean.getAction().extras,new OttoNativeAd(new NativeAd(this)));
                }
            }
        }else{
            // Reached for every other action type, or when the bit needed for the bean's action
            // type is clear.
            clickListener.onClick(AppContextHolder.getContext(),adBean);
        }
    }

    @Override
    public void showAd(final Activity activity,OttoAdView adView, OttoAdListener adListener) {
        this.adView = adView;
        // Old children are removed so that a reused view does not stack an earlier image, video or
        // countdown under the new ad.
        if(adView.getChildCount() != 0){
            adView.removeAllViews();
        }
        this.adView.setOneStepShowAdListener(this);
        this.adListener = adListener;

        // The work runs later in a posted task, so failures reach the listener asynchronously. Any
        // exception inside is caught and reported as 80005.
        AppContextHolder.post(new HookTask() {
            @Override
            protected void hookRun() {
                try{
                    LogUtil.debug(getContent().toString());
                    //图文
                    if(getContent().has("imgs")){
                        JSONArray imgs = getContent().optJSONArray("imgs");
                        // An "imgs" key holding an empty or null array falls back to "video". When
                        // images exist, only the first one is shown.
                        if(null != imgs && imgs.length() > 0){
                            setupOverlay(activity,TYPE_NONE);
                            showImage(activity,imgs.getString(0));
                        }else{
                            String videoUrl = getContent().optString("video");
                            if(!TextUtils.isEmpty(videoUrl)){
                                setupOverlay(activity,TYPE_INNER);
                                playVideo(activity,videoUrl);
                            }else{
                                adListener.onAdFailed(80004,"展示广告url为空!");
                            }
                        }
                    }else{
                        //视频
                        if(getContent().has("video")){
                            String videoUrl = getContent().optString("video");

                            if(!TextUtils.isEmpty(videoUrl)){
                                setupOverlay(activity,TYPE_INNER);
                                playVideo(activity,videoUrl);
                            }else{
                                adListener.onAdFailed(80004,"展示广告url为空!");
                            }
                        }else{
                            UKNativeAdapter.this.adListener.onAdFailed(80004,"展示广告url为空!");
                        }
                    }
                }catch (Exception e){
                    LogUtil.error(e.getMessage());
                    UKNativeAdapter.this.adListener.onAdFailed(80005,"展示广告失败!");
                }
            }
        });
    }

    private void setupOverlay(Activity activity, int type) {
        setupCountDown(activity,type);
        setupClickListener(activity,type);
    }

    private void setupCountDown(Activity activity,final int type){
        //倒计时
        if(adView.getAdShowTime() > 0){
            countDownView = new CountDownView(activity, new CountDownView.CountDownCallBack() {
                @Override
                public void onFinish() {
                    // Only image ads close when the countdown ends; video ads close on playback
                    // completion instead.
                    if(type == TYPE_NONE){
                        dismissAd();
                    }
                }
            });
            // All overlay sizes come from the view's shorter side. For a 1080x1920 view, minSide
            // is 1080, so the box is 108 px square, the margins are 21 px and the text is 43 px.
            int minSide;
            if(adView.getHeight() > adView.getWidth()){
                minSide = adView.getWidth();
            }else{
                minSide = adView.getHeight();
            }
            RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(minSide/10,minSide/10);
            countParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            countParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            countParams.topMargin = minSide/50;
            countParams.rightMargin = minSide/50;
            countDownView.setLayoutParams(countParams);
            countDownView.setTextSize(TypedValue.COMPLEX_UNIT_PX,minSide/25);
        }
    }

    private void setupClickListener(final Activity activity, final int type){
        //点击
        adView.setClickable(true);
        adView.setFocusable(true);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adListener.onAdClicked();
                if(type == TYPE_NONE){
                    // With an ActionCallBack present, clickType 3 enables both inner branches of
                    // onAdClick. Without one, clickType 0 hands the click to clickListener. The
                    // click location 1 goes into the click event log.
                    int clickType = adView.getActionCallBack() != null ? 3 : 0;
                    onAdClick(activity,null,clickType,adView.getActionCallBack(),1);
                }else if(type == TYPE_INNER){
                    // In video mode a tap only toggles play and pause. onAdClicked is still
                    // reported, but onAdClick is not called, so no click event or action follows.
                    VideoSetting videoSetting = adView.getVideoSetting();
                    if(videoSetting.isPlaying()){
                        videoSetting.pause();
                    }else {
                        videoSetting.start();
                    }
                }
            }
        });
    }


    private void playVideo(Activity activity, String videoUrl) {
        videoPlayer = new VideoPlayerImp(activity);
        // The player is attached to adView and set to start as soon as it is prepared.
        videoPlayer.into(adView).setUri(Uri.parse(videoUrl))
                .setPlayWhenReady(true)
                .setOttoVideoListener(new OttoVideoListener() {
                    @Override
                    public void onVideoPlayError(int errorCode, String errString) {
                        adListener.onAdFailed(errorCode,errString);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        // Showing is reported when playback actually starts, and only then is the
                        // countdown added.
                        adListener.onAdShowed();
                        onAdShowed(null);
                        onVideoStart();
                        startCountDown();
                    }

                    @Override
                    public void onVideoPlayPause() {
                        onVideoPause();
                    }

                    @Override
                    public void onVideoPlayConti() {
                        onVideoConti();
                    }

                    @Override
                    public void onVideoPlayExit() {
                        onVideoExit();
                    }

                    @Override
                    public void onVideoPlayComplete() {
                        // Completion closes the ad before forwarding the completion to the
                        // superclass hook.
                        dismissAd();
                        onVideoComplete();
                    }
                });
        // If prepare throws, the player is never handed to the view's VideoSetting, and 80003 is
        // reported.
        try{
            videoPlayer.prepare();
            adView.getVideoSetting().setPlayer(videoPlayer);
        }catch (Exception e){
            LogUtil.error(e.getMessage());
            adListener.onAdFailed(80003,"视频播放失败!");
        }
    }

    private void startCountDown() {
        if(countDownView != null){
            adView.addView(countDownView);
            // The second argument, 1000, sets how often onUpdate is called.
            videoPlayer.setUpdateUIListener(new OttoVideoUpdateUIListener() {
                @Override
                public void onUpdate(long currentPosition, long duration, long bufferPosition, boolean buffering) {
                    // The remaining time is floored to whole units and never shown below 1. For
                    // example, duration 15000 with position 13400 gives 1600/1000 = 1, and
                    // position 14800 gives 0, which is shown as 1.
                    int delay = (int)((duration-currentPosition)/1000);
                    int time = delay < 1 ? 1: delay;
                    countDownView.setText(""+time);
                }
            },1000);
        }
    }

    private void dismissAd() {
        adListener.onAdDismiss();
    }

    private void showImage(final Activity activity,String imgUrl) {
        //图片
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // FIT_XY stretches the image to fill the whole view, ignoring its aspect ratio.
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // The placeholder, if one is configured, is visible until the cache load completes.
        Drawable holder = adView.getImageSetting().getPlaceholderImage();
        if(holder != null){
            imageView.setImageDrawable(holder);
        }
        adView.addView(imageView,imgParams);

        ImageCache.getInstance().load(imageView, imgUrl, new ImageCache.ImageLoaderListener() {
            @Override
            public void onSuccess() {
                // On success the whole ad view fades from half to full opacity over 300 ms.
                // Showing is reported, and the countdown then starts from the view's show time.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.5F, 1.0F);
                alphaAnimation.setDuration(300);
                adView.startAnimation(alphaAnimation);
                adListener.onAdShowed();
                onAdShowed(null);
                if(countDownView != null){
                    adView.addView(countDownView);
                    countDownView.setAdShowTime(adView.getAdShowTime());
                    countDownView.startTask();
                }
            }

            @Override
            public void onFailure() {
                adListener.onAdFailed(80001,"图片加载失败!");
            }
        });
    }

    /**
     * Clears the countdown's task if a countdown was created; nothing else is released here.
     */
    public void close(){
        if(countDownView != null){
            countDownView.clearTask();
        }
    }


}
