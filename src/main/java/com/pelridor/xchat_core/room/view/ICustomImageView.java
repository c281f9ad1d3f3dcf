/*
 * Reports an upload outcome, with failure giving a numeric code and message, and a lookup that
 * returns an untyped string-keyed map.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;

import java.util.Map;

public interface ICustomImageView extends BaseView {
    void onUploadCustom();

    void onUploadCustomFail(int errorNo, String errorMsg);

    void onCustomInformation(Map<String, Object> imageList);

    void onCustomInformationFail();
}
