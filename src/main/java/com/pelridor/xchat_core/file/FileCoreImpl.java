/*
 * Uploads local files through OssUploadManager under freshly generated object keys and reports the
 * outcome to IFileCoreClient listeners by event name. A success turns the request's object key
 * into a public address by joining it to the static ossAccessUrl, which is read when the callback
 * runs, so it must hold the storage address by then. uploadList keeps its batch state in arrays
 * captured by its callback, and uploadLog stores objects under a "log/" prefix.
 */
package com.pelridor.xchat_core.file;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelridor.xchat_framework.coremanager.BaseCoreManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Uploads files to the cloud storage the server hands a token for (OssUploadManager), and tells
 * IFileCoreClient listeners the public url of each upload.
 */
public class FileCoreImpl extends BaseCoreManager implements IFileCore {

    /** Public address of the storage, as the token answer last gave it. */
    public static String ossAccessUrl = "";

    /**
     * A dash-free random UUID plus the file's last extension with its dot: "photo.jpg" becomes 32
     * hex digits and ".jpg", "a.tar.gz" keeps only ".gz", and a name without a dot gets no
     * extension; random keys keep repeat uploads of one file apart.
     */
    private static String objectKey(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return UUID.randomUUID().toString().replace("-", "") + (dot >= 0 ? name.substring(dot) : "");
    }

    private static String publicUrl(PutObjectRequest request) {
        // A null base counts as empty, and exactly one slash joins base and key: base "b" or "b/"
        // with key "k.jpg" both give "b/k.jpg".
        String base = ossAccessUrl == null ? "" : ossAccessUrl;
        return base.endsWith("/") ? base + request.getObjectKey() : base + "/" + request.getObjectKey();
    }

    private static String failure(ClientException clientException, ServiceException serviceException) {
        // The service error wins when both are present; with neither, a fixed text is reported.
        if (serviceException != null) {
            return serviceException.getMessage();
        }
        return clientException != null ? clientException.getMessage() : "upload failed";
    }

    @Override
    public void download() {
    }

    @Override
    public void upload(File file) {
        OssUploadManager.getInstance().upload(file, objectKey(file), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                notifyClients(IFileCoreClient.class, "onUpload", publicUrl(request));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                notifyClients(IFileCoreClient.class, "onUploadFail");
                notifyClients(IFileCoreClient.class, "onUploadFailMsg", failure(clientException, serviceException));
            }
        });
    }

    @Override
    public void uploadPhoto(File file) {
        upload(file);
    }

    /** Uploads the files in order; onUploadList gets their urls once all are up. */
    @Override
    public void uploadList(final List<File> files) {
        // Keys are made up front in file order so the callback can find each finished request's
        // slot by its key, keeping urls in file order whatever order the uploads finish in.
        final List<String> keys = new ArrayList<>();
        for (File file : files) {
            keys.add(objectKey(file));
        }
        final String[] urls = new String[files.size()];
        // One-element arrays let the anonymous callback change the count and the flag it captures.
        final int[] pending = {files.size()};
        final boolean[] failed = {false};
        OssUploadManager.getInstance().uploadList(files, keys, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                urls[keys.indexOf(request.getObjectKey())] = publicUrl(request);
                // The list event fires once, when the last success arrives, and never after any
                // failure.
                if (--pending[0] == 0 && !failed[0]) {
                    List<String> list = new ArrayList<>();
                    Collections.addAll(list, urls);
                    notifyClients(IFileCoreClient.class, "onUploadList", list);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Only the first failure is reported, and unlike upload this path raises no
                // onUploadFail.
                if (!failed[0]) {
                    failed[0] = true;
                    notifyClients(IFileCoreClient.class, "onUploadFailMsg", failure(clientException, serviceException));
                }
            }
        });
    }

    @Override
    public void uploadLog(File file) {
        OssUploadManager.getInstance().upload(file, "log/" + objectKey(file), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                notifyClients(IFileCoreClient.class, "onUploadLog", publicUrl(request));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                notifyClients(IFileCoreClient.class, "onUploadLogFail", failure(clientException, serviceException));
            }
        });
    }
}
