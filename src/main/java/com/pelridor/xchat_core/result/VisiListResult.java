/*
 * Binds ServiceResult to a List of VisiInfo entries and declares no members.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.user.bean.VisiInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class VisiListResult extends ServiceResult<List<VisiInfo>> {

}
