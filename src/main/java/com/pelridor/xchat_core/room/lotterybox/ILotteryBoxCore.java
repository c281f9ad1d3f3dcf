package com.pelridor.xchat_core.room.lotterybox;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

public interface ILotteryBoxCore extends ICoreManager {
}
