/*
 * Binds ServiceResult to a RankingInfo payload and adds no members of its own.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.home.RankingInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class RankingResult extends ServiceResult<RankingInfo> {

}
