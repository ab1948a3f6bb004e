/*
 * Base for native ad adapters: subclasses supply content and showAd, while this class sends the
 * bean's click and impression tracker URLs. Trackers are requested one after another on a new
 * background thread, so onAdClick and onAdShowed return at once. A failing URL is logged and the
 * remaining URLs are still sent. The video hooks only write debug logs.
 */
package com.uk.ads.core.ad;

import android.app.Activity;
import android.view.View;
import com.uk.ads.base.util.LogUtil;
import com.uk.ads.common.engine.base.ActionCallBack;
import com.uk.ads.common.view.*;
import com.uk.ads.core.click.ClickListener;
import com.uk.ads.engine.api.AdRequester;
import com.uk.ads.engine.bean.*;
import org.json.JSONObject;
import java.util.List;

public abstract class DefNativeAdAdapter {
    private final IAdBean<UKAdBean> bean;
    protected ClickListener clickListener;
    public DefNativeAdAdapter(IAdBean<UKAdBean> bean, ClickListener clickListener) { this.bean = bean; this.clickListener = clickListener; }
    public abstract JSONObject getContent();
    public abstract void showAd(Activity activity, OttoAdView adView, OttoAdListener adListener);
    /**
     * Only the click trackers are sent here; the activity, view, type, callback and location are
     * left to subclasses that override this method.
     */
    public void onAdClick(Activity activity, View view, int clickType, ActionCallBack callBack, int clickLocation) { track(bean.getIAdBean().getClickTrackers()); }
    public void onAdShowed(View view) { track(bean.getIAdBean().getImpressionTrackers()); }
    public void onVideoStart() { LogUtil.debug("video start"); }
    public void onVideoPause() { LogUtil.debug("video pause"); }
    public void onVideoConti() { LogUtil.debug("video continue"); }
    public void onVideoExit() { LogUtil.debug("video exit"); }
    public void onVideoComplete() { LogUtil.debug("video complete"); }
    private void track(final List<String> urls) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for(String url : urls){
                    try{
                        // A null body makes http a plain GET whose response is read and dropped.
                        AdRequester.http(url, null);
                    }catch (Exception e){
                        LogUtil.logException(e);
                    }
                }
            }
        }).start();
    }
}
