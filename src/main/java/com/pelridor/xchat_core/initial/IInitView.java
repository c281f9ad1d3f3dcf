/*
 * View contract for screens told when initialization data has loaded.
 */
package com.pelridor.xchat_core.initial;

import com.pelridor.erban.libcommon.base.BaseView;

public interface IInitView extends BaseView {

    /**
     * 获取到数据
     *
     * @param initInfo info
     */
    void onInitSuccess(InitInfo initInfo);

}
