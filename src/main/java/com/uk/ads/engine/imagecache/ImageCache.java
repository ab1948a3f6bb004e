/*
 * Singleton that fills an ImageView from a URL. It checks a memory cache first and otherwise
 * downloads on a new thread. The result returns to the main thread through AppContextHolder.post,
 * where the cache is filled, the view is updated and the listener hears success or failure.
 */
package com.uk.ads.engine.imagecache;

import android.graphics.*;
import android.util.LruCache;
import android.widget.ImageView;
import com.uk.ads.base.context.AppContextHolder;
import com.uk.ads.base.util.LogUtil;
import com.uk.ads.engine.api.AdRequester;

public class ImageCache {
    public interface ImageLoaderListener {
        void onSuccess();
        void onFailure();
    }
    private static final ImageCache INSTANCE = new ImageCache();
    /**
     * LruCache counts entries here because sizeOf is not overridden, so at most 20 bitmaps are
     * kept.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(20);
    public static ImageCache getInstance() { return INSTANCE; }
    public void load(final ImageView imageView, final String url, final ImageLoaderListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = cache.get(url);
                try{
                    if(bitmap == null){
                        byte[] data = AdRequester.http(url, null);
                        // BitmapFactory returns null for bytes it cannot decode, so both a failed
                        // download and undecodable data leave bitmap null and end in onFailure.
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    }
                }catch (Exception e){
                    LogUtil.logException(e);
                }
                final Bitmap result = bitmap;
                AppContextHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        if(result == null){
                            listener.onFailure();
                            return;
                        }
                        cache.put(url, result);
                        imageView.setImageBitmap(result);
                        listener.onSuccess();
                    }
                });
            }
        }).start();
    }
}
