/*
 * Binds ServiceResult to a List of ServerEmojiListRespon entries, so the payload is read as a
 * list.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.msg.ServerEmojiListRespon;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class ServerEmojiListResponResult extends ServiceResult<List<ServerEmojiListRespon>> {
}
