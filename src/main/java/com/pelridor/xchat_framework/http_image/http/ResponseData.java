package com.pelridor.xchat_framework.http_image.http;

import java.util.Map;

/** A raw response: its body and headers. */
public class ResponseData {
    public byte[] data;
    public Map<String, String> headers;
}
