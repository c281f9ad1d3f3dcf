/*
 * Binds ServiceResult to a TicketInfo payload and adds no members.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.auth.TicketInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class TicketResult extends ServiceResult<TicketInfo> {

}
