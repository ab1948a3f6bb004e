/*
 * Network layer. request runs an IApi on a new thread: it fetches the URL, posts the params only
 * when the request method is 1, and hands the response bytes to convert. An IOException is
 * reported as 400002 and ends the request. Otherwise success fires only when convert returns a
 * list, so convert must report its own failures, which is why it receives the listener.
 */
package com.uk.ads.engine.api;

import com.uk.ads.base.net.RequestProperty;
import com.uk.ads.base.util.LogUtil;
import java.io.*;
import java.net.*;
import java.util.List;

/** The listener is called on a worker thread */
public class AdRequester {
    public interface OnRequestFinishListener<T> {
        void onRequestSuccess(List<T> list);
        void onRequestFailed(int code, String msg);
    }
    public static <T> void request(final IApi<T> api, final OnRequestFinishListener<T> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] body;
                try{
                    RequestProperty property = api.getRequestProperty();
                    body = http(property.url, api.getReqMethod() == 1 ? property.params : null);
                }catch (IOException e){
                    LogUtil.logException(e);
                    listener.onRequestFailed(400002, "http error: " + e);
                    return;
                }
                List<T> list = api.convert(body, listener);
                if(list != null){
                    listener.onRequestSuccess(list);
                }
            }
        }).start();
    }
    public static byte[] http(String url, byte[] post) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        if(post != null){
            // Setting doOutput makes HttpURLConnection send a POST carrying these bytes; when post
            // is null the request stays a GET.
            conn.setDoOutput(true);
            conn.getOutputStream().write(post);
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads in 4 KB chunks until the end of the stream; connect and read each time out after
        // 10 seconds.
        for(int n; (n = in.read(buf)) > 0; ){
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
