/*
 * Reports adding or joining a PK, fetching PkCreateInfo, and fetching two PkListInfo lists, fav
 * and new.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.result.PkCreateInfo;
import com.pelridor.xchat_core.result.PkListInfo;

import java.util.List;

public interface IPkView extends BaseView {
    void addPkSuccess();

    void addPkFail(int errorNo, String error);

    void joinPkSuccess();

    /**
     * Gets the error code as a String, whereas addPkFail takes an int code plus a message.
     */
    void joinPkFail(String errorCode);

    void getPkCreateInfoSuccess(PkCreateInfo pkCreateInfo);

    void getPkCreateInfoFail();

    void getPkListSuccess(List<PkListInfo> favPkList, List<PkListInfo> newPkList);

    void getPkListFail();
}
