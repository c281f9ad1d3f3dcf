package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;

public interface IHomePartyView extends BaseView {
}
