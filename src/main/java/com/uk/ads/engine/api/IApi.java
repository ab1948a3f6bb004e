/*
 * AdRequester uses getRequestProperty, getReqMethod and convert; convert returns null after
 * reporting a failure itself.
 */
package com.uk.ads.engine.api;

import com.uk.ads.base.net.RequestProperty;
import java.util.List;

public interface IApi<T> {
    String getUrl();
    int getReqMethod();
    byte[] getParams();
    RequestProperty getRequestProperty();
    List<T> convert(byte[] inputBytes, AdRequester.OnRequestFinishListener<T> listener);
    String getUUID();
}
