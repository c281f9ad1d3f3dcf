/*
 * Callback contract for shared-fan and shared-family join events; each string constant holds the
 * name of its matching method for dispatch.
 */
package com.netease.nim.uikit.session.module;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

public interface IShareFansCoreClient extends ICoreClient {
    String onShareFansJoin = "onShareFansJoin";
    String onShareFamilyJoin = "onShareFamilyJoin";

    void onShareFamilyJoin(long familyId, long familyInviteId);

    void onShareFansJoin(long uid);
}
