/*
 * JSONObject subclass whose build returns the object to send; subclasses decide how it is built.
 */
package com.uk.ads.engine.common;

import org.json.JSONObject;

public abstract class JsonParams extends JSONObject {
    public abstract JSONObject build() throws Exception;
}
