/*
 * Uploads files to Alibaba OSS using short-lived STS credentials fetched from the app server. Each
 * upload call first posts the account ticket and uid to a token endpoint; on a successful response
 * it stores the returned domain in FileCoreImpl.ossAccessUrl, rebuilds the shared static OSS
 * client through initOss, and puts the objects into the bucket named in that response. Results of
 * the puts go straight to the caller's completedCallback, and every failure on the token side is
 * reported to the same callback as onFailure with null arguments. A single instance is created
 * eagerly and reached through getInstance.
 */
package com.pelridor.xchat_core.file;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import java.io.File;
import java.util.List;
import java.util.Map;

public class OssUploadManager {

    private static final String TAG = "OssUploadManager";
    /**
     * Created at class load; the private constructor makes getInstance the only way to obtain it.
     */
    private static OssUploadManager instance = new OssUploadManager();
    private String bucketName = "example-bucket";
    private static final String endpoint = "https://oss-eu-central-1.aliyuncs.com\n";
    /**
     * Shared by all calls and replaced by every successful token response, so each put uses the
     * client built from the latest credentials.
     */
    private static OSS oss;
    public static final int DOWNLOAD_SUC = 1;
    public static final int DOWNLOAD_Fail = 2;
    public static final int UPLOAD_SUC = 3;
    public static final int UPLOAD_Fail = 4;
    public static final int UPLOAD_PROGRESS = 5;
    public static final int LIST_SUC = 6;
    public static final int HEAD_SUC = 7;
    public static final int RESUMABLE_SUC = 8;
    public static final int SIGN_SUC = 9;
    public static final int BUCKET_SUC = 10;
    public static final int GET_STS_SUC = 11;
    public static final int MULTIPART_SUC = 12;
    public static final int STS_TOKEN_SUC = 13;
    public static final int REQUESTCODE_AUTH = 10111;
    public static final int REQUESTCODE_LOCALPHOTOS = 10112;
    public static final int FAIL = 9999;


    public static OssUploadManager getInstance() {
        return instance;
    }

    private OssUploadManager() {

    }

    /**
     * Builds a new client from the temporary key id, secret and security token together with the
     * endpoint taken from the token response, and stores it in the static oss field.
     */
    private void initOss(String accessKeyId, String secretAccessKey, String securityToken, String endpointInput) {
        OSSStsTokenCredentialProvider credentialProvider =
                new OSSStsTokenCredentialProvider(accessKeyId, secretAccessKey, securityToken);
        // 创建客户端配置
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);

        oss = new OSSClient(BasicConfig.INSTANCE.getAppContext(), endpointInput, credentialProvider);
    }

    /**
     * objectKey names the object inside the bucket; completedCallback gets the SDK's outcome for
     * the put, or onFailure(null, null, null) when the token step fails.
     */
    public void upload(final File file, String objectKey, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        try {
            // The default request params plus ticket and uid identify the current user to the
            // token endpoint.
            Map<String, String> params = RequestParams.getDefaultParams();
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
            RxNetClient.getInstance().request(ApiUrls.getOssTokenV2Url(), params, new RxNetClient.ResponseCallback<ServiceResult<Map<String, String>>>() {
                @Override
                public void onError(Exception e) {
                    // Failures carry null request, client and service exceptions, so callbacks
                    // must not dereference their arguments.
                    completedCallback.onFailure(null, null, null);
                }

                @Override
                public void onResponse(ServiceResult<Map<String, String>> result) {
                    // A null result returns without invoking completedCallback.
                    if (result != null) {
                        if (result.isSuccess()) {
                            try {
                                // Overwrites the static domain from any earlier response before
                                // the put starts.
                                FileCoreImpl.ossAccessUrl = result.getData().get("domain");
                                initOss(result.getData().get("AccessKeyId"), result.getData().get("AccessKeySecret"), result.getData().get("SecurityToken"), result.getData().get("endpoint"));
                                // Bucket, credentials and endpoint all come from the same response
                                // map; a missing key yields null, and any exception thrown here is
                                // caught and reported as a failure.
                                PutObjectRequest put = new PutObjectRequest(result.getData().get("bucketName"),
                                        objectKey, file.getPath());
                                // Returns at once; the outcome reaches completedCallback later
                                // through the SDK.
                                oss.asyncPutObject(put, completedCallback);
                            } catch (Exception e) {
                                APPLog.e(TAG, e.getLocalizedMessage());
                                completedCallback.onFailure(null, null, null);
                            }

                        } else {
                            APPLog.e(TAG, result.getMessage());
                            completedCallback.onFailure(null, null, null);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions raised while building the token request, such as from the account core,
            // also end in onFailure.
            APPLog.e(TAG, e.getLocalizedMessage());
            completedCallback.onFailure(null, null, null);
        }
    }

    /**
     * Files and objectKeys are paired by index and share one token; each put reports to the same
     * completedCallback, so it may be called once per file. An empty file list starts no put and
     * never calls the callback.
     */
    public void uploadList(final List<File> file, final List<String> objectKeys, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        try {
            Map<String, String> params = RequestParams.getDefaultParams();
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
            // Requests credentials from getOssTokenUrl, while upload uses getOssTokenV2Url.
            RxNetClient.getInstance().request(ApiUrls.getOssTokenUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<Map<String, String>>>() {
                @Override
                public void onError(Exception e) {
                    completedCallback.onFailure(null, null, null);
                }

                @Override
                public void onResponse(ServiceResult<Map<String, String>> result) {
                    if (result != null) {
                        if (result.isSuccess()) {
                            try {
                                FileCoreImpl.ossAccessUrl = result.getData().get("domain");
                                initOss(result.getData().get("AccessKeyId"), result.getData().get("AccessKeySecret"), result.getData().get("SecurityToken"), result.getData().get("endpoint"));
                                // The loop is bounded by file.size(); with 3 files and 2 keys,
                                // puts for indices 0 and 1 start, then objectKeys.get(2) throws,
                                // so the callback sees onFailure(null, null, null) plus two SDK
                                // results.
                                for (int i = 0; i < file.size(); i++) {
                                    PutObjectRequest put = new PutObjectRequest(result.getData().get("bucketName"),
                                            objectKeys.get(i), file.get(i).getPath());
                                    oss.asyncPutObject(put, completedCallback);
                                }
                            } catch (Exception e) {
                                // Puts that were already started keep running after this failure
                                // is reported.
                                APPLog.e(TAG, e.getLocalizedMessage());
                                completedCallback.onFailure(null, null, null);
                            }

                        } else {
                            APPLog.e(TAG, result.getMessage());
                            completedCallback.onFailure(null, null, null);
                        }
                    }
                }
            });
        } catch (Exception e) {
            APPLog.e(TAG, e.getLocalizedMessage());
            completedCallback.onFailure(null, null, null);
        }
    }

}
