/*
 * Binds ServiceResult to a RedPackageListInfo payload and declares no members of its own.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.bills.bean.RedPackageListInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class RedPackageResult extends ServiceResult<RedPackageListInfo> {

}
