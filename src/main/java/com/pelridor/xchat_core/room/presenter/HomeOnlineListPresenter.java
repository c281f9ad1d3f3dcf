/*
 * Loads a room's online member list through PkModel and keeps the shared AvRoomDataManager member
 * list in step with it. getRoomOnlineList fetches once. getRoomOnlineListV2 fetches page by page:
 * it resets the shared list on page 1, merges later pages by uid, and calls itself for the next
 * page while a page holds exactly 20 members. After each update it hands the manager's list to the
 * IHomeOnlineView and then notifies IAVRoomCoreClient listeners with onRefOnlineMember.
 */
package com.pelridor.xchat_core.room.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.result.RoomOnlineMember;
import com.pelridor.xchat_core.result.RoomOnlineMemberResult;
import com.pelridor.xchat_core.room.model.PkModel;
import com.pelridor.xchat_core.room.view.IHomeOnlineView;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;

public class HomeOnlineListPresenter extends MvpPresenter<IHomeOnlineView> {

    private PkModel pkModel;

    public HomeOnlineListPresenter() {
        pkModel = new PkModel();
    }

    public void getRoomOnlineList() {
        pkModel.getRoomOnlineList("", new RxNetClient.ResponseCallback<ServiceResult<List<RoomOnlineMember>>>() {

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onRequestChatMemberFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<List<RoomOnlineMember>> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        // Shared state changes only when a view is attached and the reply is
                        // non-empty. An empty reply sends null, not an empty list, to
                        // onRequestChatMemberSuccess, and unlike page 1 of the paged version
                        // nothing is cleared first.
                        if (!ListUtil.isEmpty(response.getData())) {
                            // The reply goes into both the online list and the cache. The view
                            // then receives the manager's list rather than the raw reply.
                            AvRoomDataManager.get().addAllOnlineMember(response.getData());
                            AvRoomDataManager.get().addCacheOnlineMember(response.getData());
                            getMvpView().onRequestChatMemberSuccess(AvRoomDataManager.get().getRoomOnlineMembers());
                            // Listeners are notified after the view call, so they read the
                            // already-updated shared list.
                            CoreManager.notifyClients(IAVRoomCoreClient.class, "onRefOnlineMember");
                        } else {
                            getMvpView().onRequestChatMemberSuccess(null);
                        }
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onRequestChatMemberFail(response.getMessage());
                    }
                }
            }
        });
    }

    public void getRoomOnlineListV2(int page) {
        // The callback captures page, and the next page is requested from inside onResponse. Pages
        // are therefore fetched one after another, never in parallel.
        pkModel.getRoomOnlineListV2("", page, new RxNetClient.ResponseCallback<ServiceResult<RoomOnlineMemberResult>>() {

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onRequestChatMemberFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<RoomOnlineMemberResult> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        // Page 1 starts fresh: the shared list is cleared before the new members
                        // are added. If page 1 is empty, nothing is cleared and the view gets
                        // null.
                        if (page == 1) {
                            if (!ListUtil.isEmpty(response.getData().getList())) {
                                AvRoomDataManager.get().getRoomOnlineMembers().clear();
                                AvRoomDataManager.get().addAllOnlineMember(response.getData().getList());
                                AvRoomDataManager.get().addCacheOnlineMember(response.getData().getList());
                                getMvpView().onRequestChatMemberSuccess(AvRoomDataManager.get().getRoomOnlineMembers());
                                CoreManager.notifyClients(IAVRoomCoreClient.class, "onRefOnlineMember");
                                // A page of exactly 20 triggers the next request. For example,
                                // pages of 20, 20 and 7 members fetch pages 1 to 3 and then stop.
                                // A last page of exactly 20 causes one more request, and if that
                                // page is empty nothing further happens.
                                if (response.getData().getList().size() == 20) {
                                    getRoomOnlineListV2(page + 1);
                                }
                            } else {
                                getMvpView().onRequestChatMemberSuccess(null);
                            }
                        } else {
                            if (!ListUtil.isEmpty(response.getData().getList())) {
                                // The merge works on a new copy of the current members, so the
                                // loop never changes the manager's own list while scanning it.
                                // Example: existing uids 1 and 2 plus a page with uids 2 and 3
                                // give the list 1, 2, 3.
                                List<RoomOnlineMember> list = new ArrayList<>();
                                list.addAll(AvRoomDataManager.get().getRoomOnlineMembers());
                                // append members of this page that are not in the list yet
                                for (RoomOnlineMember member : response.getData().getList()) {
                                    boolean exists = false;
                                    for (RoomOnlineMember mb : list) {
                                        if (mb.getUid() == member.getUid()) {
                                            exists = true;
                                            break;
                                        }
                                    }
                                    if (!exists) {
                                        list.add(member);
                                    }
                                }

                                // The whole merged list is handed back to the manager, existing
                                // members included, not only the newly added ones.
                                AvRoomDataManager.get().addAllOnlineMember(list);
                                AvRoomDataManager.get().addCacheOnlineMember(list);
                                getMvpView().onRequestChatMemberSuccess(AvRoomDataManager.get().getRoomOnlineMembers());
                                CoreManager.notifyClients(IAVRoomCoreClient.class, "onRefOnlineMember");
                                if (response.getData().getList().size() == 20) {
                                    getRoomOnlineListV2(page + 1);
                                }
                            }
                        }
                    }
                } else {
                    // Server failures pass the server's message to the same fail callback used for
                    // transport errors, on any page.
                    if (getMvpView() != null) {
                        getMvpView().onRequestChatMemberFail(response.getMessage());
                    }
                }
            }
        });
    }
}
