package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.user.bean.CheckUpdataBean;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * <p> 检查更新后台数据处理 </p>
 *
 */
public class CheckUpdataResult extends ServiceResult<CheckUpdataBean> {
}
