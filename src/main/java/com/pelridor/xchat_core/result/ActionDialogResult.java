package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

/**
 * Fixes ServiceResult's payload to a list of ActionDialogInfo; getActionDialog forwards its
 * getData() to listeners.
 */
public class ActionDialogResult extends ServiceResult<List<ActionDialogInfo>> {
}
