// Stand-in for the Aliyun OSS SDK's OSSStsTokenCredentialProvider: the temporary key, secret and token the app's server hands out.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSStsTokenCredentialProvider {
    private final String accessKeyId;
    private final String secretKeyId;
    private final String securityToken;

    public OSSStsTokenCredentialProvider(String accessKeyId, String secretKeyId, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.secretKeyId = secretKeyId;
        this.securityToken = securityToken;
    }

    /** The storage service refuses requests that lack any of the three. */
    public boolean isComplete() {
        return !isEmpty(accessKeyId) && !isEmpty(secretKeyId) && !isEmpty(securityToken);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
