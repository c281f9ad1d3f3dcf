/*
 * Binds ServiceResult to a List of TabInfo entries and declares no members.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class TabResult extends ServiceResult<List<TabInfo>> {
}
