// Stand-in for the Aliyun OSS SDK's OSSClient: "uploads" by a PUT of the file to <endpoint>/<bucket>/<key> (the stand-in server keeps it there and serves it back at that address) and reports the outcome at once.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

public class OSSClient implements OSS {
    private final String endpoint;
    private final OSSStsTokenCredentialProvider credentialProvider;

    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentialProvider) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
    }

    /**
     * Unlike the OSS SDK, which signs each request and runs it on its own threads, returning a
     * task, this stub sends an unsigned PUT and calls back on the caller's thread before
     * returning.
     */
    @Override
    public void asyncPutObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        if (credentialProvider == null || !credentialProvider.isComplete()) {
            callback.onFailure(request, null, new ServiceException("403 InvalidAccessKeyId"));
            return;
        }
        int status;
        try {
            byte[] bytes = Files.readAllBytes(new File(request.getUploadFilePath()).toPath());
            HttpURLConnection put = (HttpURLConnection) new URL(endpoint + "/" + request.getBucketName() + "/" + request.getObjectKey()).openConnection();
            put.setRequestMethod("PUT");
            put.setDoOutput(true);
            try (OutputStream out = put.getOutputStream()) {
                out.write(bytes);
            }
            status = put.getResponseCode();
            put.disconnect();
        } catch (IOException e) {
            callback.onFailure(request, new ClientException("cannot upload " + request.getUploadFilePath(), e), null);
            return;
        }
        if (status != HttpURLConnection.HTTP_OK) {
            callback.onFailure(request, null, new ServiceException(status + " upload refused"));
            return;
        }
        callback.onSuccess(request, new PutObjectResult());
    }
}
