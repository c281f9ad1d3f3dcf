/*
 * HttpParams implements it, and its getUrlParams returns the live backing map.
 */
package com.pelridor.xchat_framework.http_image.http;

import java.util.Map;

/** Parameters of a request. */
public interface BaseParams {
    void put(String key, String value);

    Map<String, String> getUrlParams();
}
