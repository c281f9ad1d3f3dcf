// Stand-in for the Aliyun OSS SDK's OSSClient: "uploads" by copying the file into this app's files/oss/<bucket>/<key> and reports the outcome at once.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class OSSClient implements OSS {
    private final Context context;
    private final OSSStsTokenCredentialProvider credentialProvider;

    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentialProvider) {
        this.context = context;
        this.credentialProvider = credentialProvider;
    }

    @Override
    public void asyncPutObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        if (credentialProvider == null || !credentialProvider.isComplete()) {
            callback.onFailure(request, null, new ServiceException("403 InvalidAccessKeyId"));
            return;
        }
        File stored = new File(context.getFilesDir(), "oss/" + request.getBucketName() + "/" + request.getObjectKey());
        try {
            stored.getParentFile().mkdirs();
            Files.copy(new File(request.getUploadFilePath()).toPath(), stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            callback.onFailure(request, new ClientException("cannot read " + request.getUploadFilePath(), e), null);
            return;
        }
        callback.onSuccess(request, new PutObjectResult());
    }
}
