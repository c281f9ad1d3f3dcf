package com.pelridor.xchat_core.room.face;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

public interface IFaceCore extends ICoreManager {
}
