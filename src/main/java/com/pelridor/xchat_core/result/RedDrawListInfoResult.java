/*
 * Binds ServiceResult to a List of RedDrawListInfo entries, so the payload is read as a list
 * rather than a single object.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.redpacket.bean.RedDrawListInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class RedDrawListInfoResult extends ServiceResult<List<RedDrawListInfo>> {

}
