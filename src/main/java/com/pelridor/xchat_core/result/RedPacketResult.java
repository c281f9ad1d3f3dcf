/*
 * Binds ServiceResult to a single RedPacketInfo payload and declares no members of its own.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.redpacket.bean.RedPacketInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class RedPacketResult extends ServiceResult<RedPacketInfo> {

}
