/*
 * View callbacks reporting whether a follow or unfollow request succeeded.
 */
package com.pelridor.xchat_core.follow;

import com.pelridor.erban.libcommon.base.BaseView;

public interface IFollowView extends BaseView {
    void onFollow(boolean suc);

    void onUnFollow(boolean suc);
}
