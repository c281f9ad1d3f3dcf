/*
 * Sends feed operations to DynamicModel in two styles. The write calls (top, top-delete, block,
 * delete and report) hand the caller's own callback straight to the model, so the caller handles
 * success and error and the attached view is not involved. The three list loaders supply their own
 * callback and report to IDynamicView. Whether the list is loaded by uid and type, by topic or
 * through the user endpoint, all three end in the same getDynamicListSuccess or
 * getDynamicListFail, so the view cannot tell which loader answered.
 */
package com.pelridor.xchat_core.room.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.room.model.DynamicModel;
import com.pelridor.xchat_core.room.view.IDynamicView;
import com.pelridor.xchat_core.user.bean.DynamicBean;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class DynamicPresenter extends MvpPresenter<IDynamicView> {
    /**
     * A single model instance, created in the constructor and shared by every call.
     */
    private DynamicModel mode;

    public DynamicPresenter() {
        mode = new DynamicModel();
    }

    /**
     * dynamicId and topicId go unchanged to the model's topDelDynamic, and the caller's callback
     * receives the raw ServiceResult.
     */
    public void postDelTopDynamic(int dynamicId, int topicId, RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        mode.topDelDynamic(dynamicId, topicId, callback);
    }

    public void postTopDynamic(int dynamicId, int topicId, RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        mode.topDynamic(dynamicId, topicId, callback);
    }

    /**
     * block is passed as given, so one method covers both values of the flag.
     */
    public void postBlockDynamic(int dynamicId, boolean block, RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        mode.blockDynamic(dynamicId, block, callback);
    }

    public void postDelDynamic(int dynamicId, RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        mode.delDynamic(dynamicId, callback);
    }

    /**
     * content, type and way are passed through with no checks or defaults.
     */
    public void reportDynamic(int dynamicId, String content, int type, int way, RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        mode.reportDynamic(dynamicId, content, type, way, callback);
    }

    /**
     * Loads one page of dynamics for uid and type; a server failure and a transport error both map
     * to getDynamicListFail with no message.
     */
    public void getDynamicList(int uid, int pageNum, int type) {
        mode.getDynamicList(uid, pageNum, type, new RxNetClient.ResponseCallback<ServiceResult<DynamicBean>>() {
            @Override
            public void onResponse(ServiceResult<DynamicBean> result) {
                if (result.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().getDynamicListSuccess(result.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().getDynamicListFail();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().getDynamicListFail();
                }
            }
        });
    }

    /**
     * Reports exactly as getDynamicList does, but is keyed by topicId, so its results arrive
     * through the same success and fail methods.
     */
    public void getDynamicTopicList(int topicId, int pageNum, int type) {
        mode.getDynamicTopicList(topicId, pageNum, type, new RxNetClient.ResponseCallback<ServiceResult<DynamicBean>>() {
            @Override
            public void onResponse(ServiceResult<DynamicBean> result) {
                if (result.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().getDynamicListSuccess(result.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().getDynamicListFail();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().getDynamicListFail();
                }
            }
        });
    }


    /**
     * Unlike the other two loaders it takes no type argument.
     */
    public void getDynamicUserList(int uid, int pageNum) {
        mode.getDynamicUserList(uid, pageNum, new RxNetClient.ResponseCallback<ServiceResult<DynamicBean>>() {
            @Override
            public void onResponse(ServiceResult<DynamicBean> result) {
                if (result.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().getDynamicListSuccess(result.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().getDynamicListFail();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().getDynamicListFail();
                }
            }
        });
    }
}
