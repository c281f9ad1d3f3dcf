/*
 * Loads one page of room members for an invite list and removes those who cannot be invited:
 * anyone seated in the mic queue and the room owner. The filtering runs inside the RxJava map
 * before observeOn. It reads the shared mic queue state from AvRoomDataManager on whatever thread
 * the model emits on. Only the view callbacks are moved to the main thread. Both success and
 * failure pass the requested page back to the view.
 */
package com.pelridor.xchat_core.room.presenter;

import android.util.SparseArray;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.model.RoomInviteModel;
import com.pelridor.xchat_core.room.view.IRoomInviteView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class RoomInvitePresenter extends MvpPresenter<IRoomInviteView> {

    private RoomInviteModel mRoomInviteModel;

    public RoomInvitePresenter() {
        this.mRoomInviteModel = new RoomInviteModel();
    }

    /**
     * 分页请求房间成员
     */
    public void requestChatMemberByPage(final int page, long roomId) {
        mRoomInviteModel.getPageMembers(page, roomId)
                //过滤在麦上的用户和房主
                .map(new Function<List<ChatRoomMember>, List<ChatRoomMember>>() {
                    @Override
                    public List<ChatRoomMember> apply(List<ChatRoomMember> members) throws Exception {
                        // Each member's account is compared with every seated queue entry, so the
                        // work grows with members times seats. Seats with no mChatRoomMember are
                        // skipped, and Objects.equals also counts two null accounts as a match.
                        // For example, a page of 5 members, one seated on the mic and one the
                        // owner, comes back with 3.
                        final SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
                        if (mMicQueueMemberMap != null) {
                            int size = mMicQueueMemberMap.size();
                            if (size > 0) {
                                // Removing through the ListIterator avoids a
                                // ConcurrentModificationException while walking the list. The
                                // model's list must support remove; otherwise the resulting
                                // UnsupportedOperationException reaches the error consumer.
                                ListIterator<ChatRoomMember> chatRoomMemberIterator = members.listIterator();
                                while (chatRoomMemberIterator.hasNext()) {
                                    ChatRoomMember chatRoomMember = chatRoomMemberIterator.next();
                                    boolean shouldRemove = false;
                                    for (int i = 0; i < size; i++) {
                                        RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
                                        if (roomQueueInfo.mChatRoomMember != null && Objects.equals(chatRoomMember.getAccount(),
                                                roomQueueInfo.mChatRoomMember.getAccount())) {
                                            shouldRemove = true;
                                            break;
                                        }
                                    }

                                    // The owner check sits inside the non-empty-queue branch, so
                                    // when the queue map is null or empty the page comes back
                                    // unfiltered, owner included.
                                    if (shouldRemove || AvRoomDataManager.get().isRoomOwner(chatRoomMember.getAccount())) {
                                        chatRoomMemberIterator.remove();
                                    }
                                }
                            }

                        }

                        return members;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChatRoomMember>>() {
                    @Override
                    public void accept(List<ChatRoomMember> chatRoomMembers) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().onRequestMemberByPageSuccess(chatRoomMembers, page);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (getMvpView() != null) {
                            // The page is echoed back so the view can tell which load failed.
                            getMvpView().onRequestChatMemberByPageFail(throwable.getMessage(), page);
                        }
                    }
                });
    }
}
