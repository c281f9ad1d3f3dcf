package com.pelridor.xchat_framework.coremanager;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in account as the server returns it at login: the uid and the tokens (api and IM).
 * The ticket sent with later requests is fetched with the access token.
 */
public class AccountInfo implements Serializable {
    private long uid;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("expires_in")
    private long expiresIn;
    private String netEaseToken;

    public long getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getNetEaseToken() {
        return netEaseToken;
    }
}
