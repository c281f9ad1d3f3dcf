package com.pelridor.erban.libcommon.net.rxnet.base;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters added to every request made through the client (see CustomHeaderInterceptor).
 */
public class CustomHeaders {

    public final Map<String, String> headerMap = new LinkedHashMap<>();

    public CustomHeaders() {
    }

    public CustomHeaders(Map<String, String> values) {
        if (values != null) {
            headerMap.putAll(values);
        }
    }

    public boolean isEmpty() {
        return headerMap.isEmpty();
    }
}
