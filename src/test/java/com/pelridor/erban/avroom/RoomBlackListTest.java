package com.pelridor.erban.avroom;

import static com.pelridor.erban.avroom.RoomFeaturesSupport.await;
import static org.junit.Assert.assertEquals;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.presenter.RoomBlackPresenter;
import com.pelridor.xchat_core.room.view.IRoomBlackView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.User;

/** Job 12, the black list (the rules of its screen's presenter): the owner puts a member on it and takes them off. */
@RunWith(RobolectricTestRunner.class)
public class RoomBlackListTest extends RoomFeaturesSupport {

    @Test
    public void aMemberGoesOnTheBlackListAndComesOff() {
        User owner = RoomFeaturesSupport.signIn("5561101", 0);
        RoomInfo room = RoomFeaturesSupport.openAndEnter(owner);
        ChatRoomMember troll = new ChatRoomMember();
        troll.setAccount("777001");
        troll.setNick("Troll");
        ImCloud.enter(String.valueOf(room.getRoomId()), troll);

        List<String> told = new CopyOnWriteArrayList<>();
        List<List<?>> lists = new CopyOnWriteArrayList<>();
        RoomBlackPresenter blackList = new RoomBlackPresenter();
        blackList.attachMvpView((IRoomBlackView) Proxy.newProxyInstance(IRoomBlackView.class.getClassLoader(),
                new Class<?>[]{IRoomBlackView.class}, (proxy, method, args) -> {
                    told.add(method.getName());
                    if (method.getName().equals("queryBlackListSuccess")) {
                        lists.add((List<?>) args[0]);
                    }
                    return null;
                }));

        blackList.markBlackList(room.getRoomId(), "777001", true);
        await(() -> told.contains("makeBlackListSuccess"));
        blackList.queryBlackList(500);
        await(() -> lists.size() == 1);
        assertEquals("777001", ((ChatRoomMember) lists.get(0).get(0)).getAccount());

        told.clear();
        blackList.markBlackList(room.getRoomId(), "777001", false);
        await(() -> told.contains("makeBlackListSuccess"));
        blackList.queryBlackList(500);
        await(() -> lists.size() == 2);
        assertEquals(0, lists.get(1).size());
    }
}
