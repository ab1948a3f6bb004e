/*
 * Plain holder pairing a request URL with the body bytes to post to it.
 */
package com.uk.ads.base.net;

public class RequestProperty {
    public String url;
    public byte[] params;
    public RequestProperty(String url, byte[] params) { this.url = url; this.params = params; }
}
