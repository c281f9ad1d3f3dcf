package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.im.custom.bean.RewardBean;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * 房间领取红包
 */
public class RoomRewardResult extends ServiceResult<RewardBean> {

}
