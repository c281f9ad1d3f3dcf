// Stand-in for the Aliyun OSS SDK's PutObjectResult: an upload that succeeded.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
}
