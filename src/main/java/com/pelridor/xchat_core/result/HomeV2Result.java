/*
 * Binds the generic ServiceResult wrapper to a HomeRoomList payload type.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.home.HomeRoomList;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class HomeV2Result extends ServiceResult<HomeRoomList> {

}
