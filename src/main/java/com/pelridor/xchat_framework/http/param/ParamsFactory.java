/*
 * Gives callers in this package a new, empty parameter map through RequestParams.getDefaultParams.
 */
package com.pelridor.xchat_framework.http.param;

import com.pelridor.xchat_framework.http.request.RequestParams;

import java.util.Map;

public class ParamsFactory {

    public static Map<String, String> createParams() {
        return RequestParams.getDefaultParams();
    }
}
