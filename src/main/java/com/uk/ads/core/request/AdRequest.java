/*
 * Describes a request for one ad space: a fixed endpoint and method, a JSON body from AdParams
 * extended with an "adspaces" array, and conversion of the reply into UKAdBean objects. Instances
 * come from create() and are set up with setAppKey and setAdSpaceId before getParams or
 * getRequestProperty runs, because the body reads those fields at call time. convert parses the
 * reply, tags each ad with the app key, stores it and logs diagnostics through checkAd. On failure
 * it reports to the listener and returns null.
 */
package com.uk.ads.core.request;

import android.text.TextUtils;

import com.uk.ads.base.net.RequestProperty;
import com.uk.ads.base.util.DefaultValues;
import com.uk.ads.base.util.LogUtil;
import com.uk.ads.engine.api.AdRequester;
import com.uk.ads.engine.api.IApi;
import com.uk.ads.engine.bean.IAdBean;
import com.uk.ads.engine.bean.UKAdBean;
import com.uk.ads.engine.log.LogReporter;
import com.uk.ads.engine.store.AdStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest implements IApi<IAdBean<UKAdBean>> {


    /**
     * Created on first use and shared by every bean this instance converts.
     */
    private String uuid;
    private final int maxTagCount = 20;
    private final int maxTagLength = 32;

    private final int maxUtagCount = 20;
    private final int maxUtagLength = 32;

    private String adSpaceId;
    private String appKey;

    /**
     * Both fields start as empty strings, so an unset ad space is sent as [""] rather than null.
     */
    private AdRequest(){
        adSpaceId = "";
        appKey = "";
    }

    public static AdRequest create(){
        return new AdRequest();
    }

    public AdRequest setAppKey(String appKey){
        this.appKey = appKey;
        return this;
    }

    public AdRequest setAdSpaceId(String adPid){
        this.adSpaceId = adPid;
        return this;
    }

    private JSONArray buildAdSpaces(){
        JSONArray array = new JSONArray();
        array.put(adSpaceId);
        return array;
    }

    @Override
    public String getUrl() {
        return "http://ads.example:81/sdk?version=2";
    }

    @Override
    public int getReqMethod() {
        return 1;
    }

    @Override
    public byte[] getParams() {
        // Any failure while building yields an empty byte array rather than null.
        byte[] jsonBytes = new byte[0];
        try {
            AdParams param = new AdParams();
            param.build();

            param.put("adspaces",buildAdSpaces());
            jsonBytes = param.toString().getBytes("UTF-8");
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return jsonBytes;
    }

    @Override
    public RequestProperty getRequestProperty() {
        // getParams runs again here, so device data is read fresh each time a property is built.
        return new RequestProperty(getUrl(),getParams());
    }

    @Override
    public List convert(byte[] inputBytes, AdRequester.OnRequestFinishListener listener) {
        List list = new ArrayList();
        String jsonStr = new String(inputBytes);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optString turns a numeric errno of 0 into "0", so both string and number forms count
            // as success.
            if("0".equals(jsonObject.optString("errno"))){
                LogUtil.debug("广告数据开始解析");
                JSONArray adArrays = jsonObject.getJSONArray("ads");
                for(int i=0;i<adArrays.length();i++){
                    JSONObject baseobj = adArrays.optJSONObject(i);
                    // A null or empty app key is stored as "" in each ad object before the bean is
                    // built from it.
                    baseobj.put("adappkey",TextUtils.isEmpty(appKey) ? "" : appKey);
                    try {
                        // A JSONException for one ad skips only that ad. All beans from one reply
                        // share this instance's UUID and get the current time.
                        UKAdBean bean = new UKAdBean(baseobj,System.currentTimeMillis(),getUUID());
                        list.add(bean);
                        AdStore.save(bean);
                    } catch (JSONException e) {
                        LogUtil.logException(e);
                        LogUtil.debug("单条广告数据解析异常");
                    }
                }
                LogUtil.debug("广告数据解析完毕");
                // When every ad fails to parse, 400003 is reported and null is returned.
                if(list.isEmpty()){
                    listener.onRequestFailed(400003,"ad empty");
                    return null;
                }
                // checkAd only logs problems; beans that fail its checks stay in the returned
                // list.
                for(IAdBean adbean : (List<IAdBean>)list){
                    checkAd(adbean);
                }
            }else{
                // A non-zero errno and an unparseable body both report 400001 and return null.
                listener.onRequestFailed(400001,"ad request error");
                return null;
            }
        } catch (JSONException e) {
            LogUtil.logException(e);
            listener.onRequestFailed(400001,"ad request error");
            return null;
        }

        return list;
    }


    private void checkAd(IAdBean<UKAdBean> bean){
        if(bean == null){
            return;
        }
        if(bean.getIAdBean().getImpressionTrackers().size() == 0){
            LogUtil.error("曝光Tk为空");
        }
        if(bean.getIAdBean().getClickTrackers().size() == 0){
            LogUtil.error("点击Tk为空");
        }
        // Action types outside -1 to 1 are logged but the bean is still kept.
        if(bean.getActionType() < -1 || bean.getActionType() > 1){
            LogUtil.error("ActionType暂不支持");
        }
        // Each landing type, 0, 1 and 2, expects a non-empty action path; a missing one is only
        // logged.
        if(bean.getIAdBean().getLandingType() == 2 && TextUtils.isEmpty(bean.getAction().path)){
            LogUtil.error("download path empty");
        }
        if(bean.getIAdBean().getLandingType() == 0 && TextUtils.isEmpty(bean.getAction().path)){
            LogUtil.error("innerlp path empty");
        }
        if(bean.getIAdBean().getLandingType() == 1 && TextUtils.isEmpty(bean.getAction().path)){
            LogUtil.error("systemlp path empty");
        }
    }

    private void log(int code,String msg,String adid,String adpid){
        LogReporter.report(code,msg,null,adid,adpid);
    }

    @Override
    public String getUUID() {
        // The first call creates the UUID, and later calls return the same value.
        if(TextUtils.isEmpty(uuid)){
            uuid = UUID.randomUUID().toString();
            return uuid;
        }
        return uuid;
    }

    /**
     * Joins the sanitized extras with the separator. It returns "" for a null set or for more than
     * 20 entries; exactly 20 is allowed. Entries whose sanitized form is empty are dropped, and
     * the order follows HashSet iteration.
     */
    private String joinExtras(CharSequence separator,HashSet<String> extras) throws JSONException {
        StringBuilder sb = new StringBuilder();
        if(null == extras){
            return "";
        }else if(extras.size() > maxUtagCount){
            LogUtil.error("utag数量超过限制！");
            return "";
        }
        for(String s :extras){
            String key = DefaultValues.sanitize(s,maxUtagLength);
            if(!key.isEmpty()){
                sb.append(separator).append(key);
                LogUtil.debug("extra \""+s+"\" 校验通过");
            }
        }

        // Only the first character is removed, which strips a one-character leading separator. For
        // example, "," with {"a","b"} builds ",a,b" and returns "a,b".
        if(sb.length() > 1){
            return sb.substring(1,sb.length());
        }
        return "";
    }

}
