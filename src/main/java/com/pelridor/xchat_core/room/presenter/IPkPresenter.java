/*
 * Sends PK (head-to-head contest) requests through one PkModel and reports each outcome to the
 * attached IPkView. Every callback first checks that a view is still attached, so results that
 * arrive after the view detaches are dropped. getPKCreateInfo chains two requests: the create-info
 * result is held until the PK gift list arrives, and both are delivered together. After a
 * successful addPk, an onPkCreate event also goes out to IAVRoomCoreClient listeners.
 */
package com.pelridor.xchat_core.room.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.R;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.result.PkCreateInfo;
import com.pelridor.xchat_core.result.PkListResult;
import com.pelridor.xchat_core.room.model.PkModel;
import com.pelridor.xchat_core.room.view.IPkView;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.List;

public class IPkPresenter extends MvpPresenter<IPkView> {
    /**
     * Single model instance used by every request below; the presenter keeps no other state
     * between calls.
     */
    private PkModel model = new PkModel();

    public void addPk(int targetUid, String targetAvatar, int pkType) {
        model.pkCreateInfo(targetUid, pkType, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    // A transport failure has no server code, so -1 is passed alongside a
                    // localized "create failed" string, giving the view the same call shape as a
                    // server rejection.
                    getMvpView().addPkFail(-1, BasicConfig.INSTANCE.getAppContext().getString(R.string.pk_create_fail));
                }
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().addPkSuccess();
                        // The broadcast runs only after addPkSuccess and only while a view is
                        // attached, so room listeners are not told about a PK created after the
                        // view detached.
                        CoreManager.notifyClients(IAVRoomCoreClient.class, "onPkCreate");
                    }
                } else {
                    if (getMvpView() != null) {
                        // Server-side rejection passes the server's own code and message through
                        // unchanged.
                        getMvpView().addPkFail(response.getCode(), response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Two sequential requests: gift data is fetched only if the create-info request succeeds, and
     * a failure at either stage ends in the same getPkCreateInfoFail call.
     */
    public void getPKCreateInfo() {
        model.reqPkCreateInfo(new RxNetClient.ResponseCallback<ServiceResult<PkCreateInfo>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().getPkCreateInfoFail();
                    // The toast appears only when the first request fails in transport; server
                    // rejections and gift-list failures report silently through the view.
                    ToastUtils.showText(BasicConfig.INSTANCE.getAppContext().getString(R.string.pk_create_fail));
                }
            }

            @Override
            public void onResponse(ServiceResult<PkCreateInfo> response) {
                if (response.isSuccess()) {
                    // Kept here so the nested gift callback can fill in this same object before
                    // handing it to the view.
                    PkCreateInfo info = response.getData();
                    model.getPkGift(new RxNetClient.ResponseCallback<ServiceResult<List<GiftInfo>>>() {
                        @Override
                        public void onError(Exception e) {
                            if (getMvpView() != null) {
                                getMvpView().getPkCreateInfoFail();
                            }
                        }

                        @Override
                        public void onResponse(ServiceResult<List<GiftInfo>> response) {
                            if (response.isSuccess()) {
                                // Gifts are written onto the create-info object before success is
                                // reported, so the view always receives an info that already
                                // carries the gift list.
                                info.setGift(response.getData());
                                if (getMvpView() != null) {
                                    getMvpView().getPkCreateInfoSuccess(info);
                                }
                            } else {
                                if (getMvpView() != null) {
                                    getMvpView().getPkCreateInfoFail();
                                }
                            }
                        }
                    });

                } else {
                    if (getMvpView() != null) {
                        getMvpView().getPkCreateInfoFail();
                    }
                }
            }
        });
    }

    public void getPkList() {
        model.reqPkList(new RxNetClient.ResponseCallback<ServiceResult<PkListResult>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().getPkListFail();
                }
            }

            @Override
            public void onResponse(ServiceResult<PkListResult> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        // Both the running PK list and the waiting list come from one result
                        // object and reach the view in a single call.
                        getMvpView().getPkListSuccess(response.getData().getPk(), response.getData().getWait());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().getPkListFail();
                    }
                }
            }
        });
    }

    public void joinPk(long uid) {
        model.joinPk(uid, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    // Transport failure forwards the exception's message, and a server rejection
                    // forwards the response message, so the view always gets a string rather than
                    // a code.
                    getMvpView().joinPkFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().joinPkSuccess();
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().joinPkFail(response.getMessage());
                    }
                }
            }
        });
    }
}
