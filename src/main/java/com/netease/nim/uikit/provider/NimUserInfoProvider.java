/*
 * Declares a lookup that returns the NIM user record for an account.
 */
package com.netease.nim.uikit.provider;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public interface NimUserInfoProvider {
	
	NimUserInfo getUserInfo(String account);
}
