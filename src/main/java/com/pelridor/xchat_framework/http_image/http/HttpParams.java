package com.pelridor.xchat_framework.http_image.http;

import java.util.LinkedHashMap;
import java.util.Map;

/** Request parameters kept in insertion order; null values are not kept. */
public class HttpParams implements BaseParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    @Override
    public void put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    @Override
    public Map<String, String> getUrlParams() {
        return params;
    }
}
