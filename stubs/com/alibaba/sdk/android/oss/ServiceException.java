// Stand-in for the Aliyun OSS SDK's ServiceException: the storage service refused the upload.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}
