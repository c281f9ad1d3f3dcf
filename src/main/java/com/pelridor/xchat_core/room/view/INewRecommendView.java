/*
 * Reports fetching NewRecommend lists and saving a recommendation; the save success passes a
 * String, and both failures pass an error string.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.result.NewRecommend;

import java.util.List;

public interface INewRecommendView extends BaseView {
    void reqNewRecommendDataSuccess(List<NewRecommend> list);
    void reqNewRecommendDataFail(String error);
    void saveRecommendDataSuccess(String list);
    void saveRecommendDataFail(String error);
}
