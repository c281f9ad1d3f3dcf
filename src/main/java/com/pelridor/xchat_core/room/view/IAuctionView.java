/*
 * Adds no methods of its own; it only merges the BaseView and IFollowView contracts into one type.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.follow.IFollowView;

public interface IAuctionView extends BaseView, IFollowView {
}
