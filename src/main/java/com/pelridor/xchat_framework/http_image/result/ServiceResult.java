/*
 * A mutable holder: setters let code build a result locally. getMessage, getErrorMessage and
 * getError all read the one message field.
 */
package com.pelridor.xchat_framework.http_image.result;

import java.io.Serializable;

/**
 * The server's answer: a code (200 on success), a message and the data.
 */
public class ServiceResult<T> implements Serializable {

    public static final int SC_SUCCESS = 200;

    private int code;
    private String message;
    private T data;

    /**
     * Only the code decides. For example, code 200 with null data counts as success, while any
     * other code, including the default 0, does not.
     */
    public boolean isSuccess() {
        return code == SC_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }

    public String getError() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
