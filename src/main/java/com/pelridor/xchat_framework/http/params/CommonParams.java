/*
 * Both methods forward to RequestParams.getDefaultParams, so each call returns a new, empty,
 * mutable map for the caller to fill.
 */
package com.pelridor.xchat_framework.http.params;

import com.pelridor.xchat_framework.http.request.RequestParams;

import java.util.Map;

public class CommonParams {

    public static Map<String, String> getDefaultParams() {
        return RequestParams.getDefaultParams();
    }

    public static Map<String, String> buildParams() {
        return RequestParams.getDefaultParams();
    }
}
