/*
 * Binds ServiceResult to a RedBagListInfo payload and declares no members of its own.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.bills.bean.RedBagListInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class RedBagResult extends ServiceResult<RedBagListInfo> {

}
