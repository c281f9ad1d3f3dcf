package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

/**
 * Binds the generic ServiceResult wrapper to a payload list of HomeRoom.
 */
public class HomeTabResult extends ServiceResult<List<HomeRoom>> {

}
