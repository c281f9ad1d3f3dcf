package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.redpacket.bean.ShareRedBagInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * 分享红包返回结果
 */
public class ShareRedPacketResult extends ServiceResult<ShareRedBagInfo> {
}
