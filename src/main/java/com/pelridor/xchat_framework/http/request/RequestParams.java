package com.pelridor.xchat_framework.http.request;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the parameter map of a request. The common parameters (os, version, language, …) are
 * not put here: the network client adds them to every request.
 */
public class RequestParams {

    public static Map<String, String> getDefaultParams() {
        return new HashMap<>();
    }

    public static Map<String, String> create() {
        return getDefaultParams();
    }

    public static Map<String, String> defaultParams() {
        return getDefaultParams();
    }

    public static Map<String, String> newParams() {
        return getDefaultParams();
    }

    public static Map<String, String> getCommonParams() {
        return getDefaultParams();
    }

    public static Map<String, String> getParams() {
        return getDefaultParams();
    }

    public static Map<String, String> build() {
        return getDefaultParams();
    }

    public static Map<String, String> createParams() {
        return getDefaultParams();
    }
}
