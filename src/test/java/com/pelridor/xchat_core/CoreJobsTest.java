/*
 * Exercises the account, user, room, seat and gift cores through CoreManager against StubServer
 * and ImCloud. Listener records each @CoreEvent callback it receives as a string, and the tests
 * run the main looper until those strings appear or core state changes. setUp resets ImCloud,
 * points the network at a new server and logs out before registering the listener. tearDown
 * removes the listener, releases AvRoomDataManager's room data and stops the server, so no room,
 * client or user carries into the next test.
 */
package com.pelridor.xchat_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.callback.DataCallback;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.common.ICommonClient;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.AvRoomModel;
import com.pelridor.xchat_core.room.model.HomePartyModel;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.AccountInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.pref.CommonPref;
import com.polar.mobile.XChatApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.disposables.Disposable;
import server.StubServer;
import server.User;

/** The core layer's jobs, through the program's own cores against the stand-in server and IM cloud. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    /** Listens the way screens do, with @CoreEvent methods. */
    public static class Listener {
        /**
         * Holds events in arrival order, such as "login " plus the uid. Tests read it both by
         * index and with contains.
         */
        final List<String> events = new ArrayList<>();

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onLogin(AccountInfo info) {
            events.add("login " + info.getUid());
        }

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onLoginFail(int code, String error) {
            events.add("loginFail " + code);
        }

        @CoreEvent(coreClientClass = IRoomCoreClient.class)
        public void onOpenRoom(RoomInfo roomInfo) {
            events.add("open " + roomInfo.getUid());
        }

        @CoreEvent(coreClientClass = ICommonClient.class)
        public void onRecieveNeedRecharge() {
            events.add("needRecharge");
        }
    }

    /**
     * There is one listener per test instance. setUp adds it and tearDown removes it, so a later
     * test never receives these events.
     */
    private final Listener listener = new Listener();

    @Before
    public void setUp() {
        ImCloud.reset();
        // The custom host must be set before switchEnvironment, which takes that host when
        // "enviroment" is 1, as XChatApplicationTest checks. initNetwork then builds the client on
        // the resulting chatHost.
        ApiUrls.setCustomHost(StubServer.start());
        CommonPref.instance(RuntimeEnvironment.getApplication()).putInt("enviroment", 1);
        ApiUrls.switchEnvironment(true);
        XChatApplication.initNetwork(RuntimeEnvironment.getApplication(), ApiUrls.chatHost);
        // Logging out clears any account left by an earlier test, so the first login event a test
        // sees is its own.
        CoreManager.getCore(IAccountCore.class).logout();
        CoreManager.addClient(listener);
    }

    @After
    public void tearDown() {
        CoreManager.removeClient(listener);
        AvRoomDataManager.get().release();
        StubServer.stop();
    }

    private static void await(BooleanSupplier condition) {
        com.pelridor.erban.HomeTestSupport.await(condition);
    }

    /**
     * Unlike WalletTestSupport.signIn, this does not mark the user as signed in today. It returns
     * only after login has cached the user's info, so callers can read it at once.
     */
    private User signIn(String phone, long gold) {
        User user = StubServer.addUser(phone, "pw-" + phone, gold);
        user.nick = "nick" + phone;
        CoreManager.getCore(IAccountCore.class).login(phone, "pw-" + phone);
        await(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null);
        return user;
    }

    @Test
    public void loginKeepsTheAccountFetchesTheUserAndTellsTheClients() {
        StubServer.addUser("5550001", "right", 0);
        CoreManager.getCore(IAccountCore.class).login("5550001", "wrong");
        // A wrong password produces a failure event: the listener's first entry carries code
        // 10075, and no account is kept.
        await(() -> !listener.events.isEmpty());
        assertEquals("loginFail 10075", listener.events.get(0));
        assertFalse(CoreManager.getCore(IAccountCore.class).isLogin());

        User user = signIn("5550002", 0);
        IAccountCore account = CoreManager.getCore(IAccountCore.class);
        assertTrue(account.isLogin());
        assertEquals(user.uid, account.getCurrentUid());
        assertNotNull(account.getTicket());
        assertTrue(listener.events.contains("login " + user.uid));
        assertEquals("nick5550002", CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getNick());
        // Login also signs the user in to ImCloud, using the uid as a string for the IM account.
        assertEquals(String.valueOf(user.uid), ImCloud.account());

        account.logout();
        assertFalse(account.isLogin());
        // After logout, the current uid reads 0.
        assertEquals(0, account.getCurrentUid());
    }

    @Test
    public void otherUsersAreFetchedOnceAskedAndThenCached() {
        signIn("5550003", 0);
        User other = StubServer.addUser("5550004", "x", 0);
        other.nick = "Other";
        IUserCore users = CoreManager.getCore(IUserCore.class);
        // Neither lookup finds a user not yet fetched. The cache still fills with the server's
        // nick afterwards, so the call with true starts a fetch while returning null at once.
        assertNull(users.getCacheUserInfoByUid(other.uid));
        assertNull(users.getCacheUserInfoByUid(other.uid, true));
        await(() -> users.getCacheUserInfoByUid(other.uid) != null);
        assertEquals("Other", users.getCacheUserInfoByUid(other.uid).getNick());
    }

    private RoomInfo openAndEnterOwnRoom(User owner) {
        // Waits for the onOpenRoom event for the owner before entering, so the enter call finds
        // the room already open.
        CoreManager.getCore(IRoomCore.class).openRoom(owner.uid, 3, "My room", "", "", "");
        await(() -> listener.events.contains("open " + owner.uid));
        // A one-element array lets the anonymous callback hand back its result. onFail stores
        // nothing, so a failed enter leaves the await below unsatisfied.
        RoomInfo[] entered = new RoomInfo[1];
        new AvRoomModel().enterRoom(owner.uid, new DataCallback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo data) {
                entered[0] = data;
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
        await(() -> entered[0] != null);
        return entered[0];
    }

    @Test
    public void enteringARoomFillsTheSeatsAndSeatChangesReachTheRoomState() {
        User owner = signIn("5550005", 0);
        // Uses a synchronized list because the chat-room observable may emit on a thread other
        // than the test's.
        List<Integer> events = Collections.synchronizedList(new ArrayList<>());
        Disposable disposable = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(e -> events.add(e.getEvent()));
        RoomInfo room = openAndEnterOwnRoom(owner);

        AvRoomDataManager data = AvRoomDataManager.get();
        assertEquals(room.getRoomId(), data.mCurrentRoomInfo.getRoomId());
        assertTrue(data.roomQueueInfoInit);
        assertTrue(data.isRoomOwner());
        // Entering fills the seat map with 9 entries, none of them the owner, and event 1 has been
        // emitted.
        assertEquals(9, data.mMicQueueMemberMap.size());
        assertFalse(data.isOnMic(owner.uid));
        assertTrue(events.contains(1));

        HomePartyModel model = new HomePartyModel();
        // Puts the owner into seat 2. The room state changes only when the update comes back,
        // hence the await; after that, the first free seat found is 0 and event 6 has been
        // emitted.
        model.updateQueueEx(2, String.valueOf(room.getRoomId()), null,
                CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo(), 0);
        await(() -> data.isOnMic(owner.uid));
        assertEquals(2, data.getMicPosition(owner.uid));
        assertEquals(0, data.findFreePosition());
        assertTrue(events.contains(6));

        // Leaving seat 2 clears the owner from the seat state and emits event 9.
        model.downMicroPhone(2, null);
        await(() -> !data.isOnMic(owner.uid));
        assertTrue(events.contains(9));

        String[] left = new String[1];
        new AvRoomModel().exitRoom(new DataCallback<String>() {
            @Override
            public void onSuccess(String roomUid) {
                left[0] = roomUid;
            }

            @Override
            public void onFail(int code, String error) {
                left[0] = "fail " + code;
            }
        });
        // Exiting reports the owner's uid as the room uid and clears both the current room and the
        // seat-init flag.
        await(() -> left[0] != null);
        assertEquals(String.valueOf(owner.uid), left[0]);
        assertNull(data.mCurrentRoomInfo);
        assertFalse(data.roomQueueInfoInit);
        disposable.dispose();
    }

    @Test
    public void aRoomGiftIsPaidFromTheWalletAndShownInTheRoom() {
        User sender = signIn("5550006", 500);
        User receiver = StubServer.addUser("5550007", "x", 0);
        RoomInfo room = openAndEnterOwnRoom(sender);
        IPayCore pay = CoreManager.getCore(IPayCore.class);
        // The wallet is read from the server asynchronously, and waiting for 500 makes the later
        // drop to 300 unambiguous. Gift 2 must also be in the gift list before it is sent.
        await(() -> pay.getCurrentWalletInfo() != null && pay.getCurrentWalletInfo().getGoldNum() == 500);
        IGiftCore gifts = CoreManager.getCore(IGiftCore.class);
        await(() -> gifts.findGiftInfoById(2) != null);

        // The drop of 200 gold equals the 2 and the 100 passed here multiplied together. It is
        // checked in the cached wallet and on the server, and the IM message carries the receiver
        // and a count of 2.
        gifts.sendRoomGift(2, 1, receiver.uid, room.getUid(), 2, 100, 1, 2, 2, 0);
        await(() -> pay.getCurrentWalletInfo().getGoldNum() == 300);
        assertEquals(300, sender.gold);
        await(() -> lastGift() != null);
        assertEquals(receiver.uid, lastGift().getGiftRecieveInfo().getTargetUid());
        assertEquals(2, lastGift().getGiftRecieveInfo().getGiftNum());

        // This gift costs more than the 300 left, so the server refuses it, the clients get
        // onRecieveNeedRecharge, and the balance is untouched.
        gifts.sendRoomGift(3, 1, receiver.uid, room.getUid(), 1, 1000, 2, 1, 1, 0);
        await(() -> listener.events.contains("needRecharge"));
        assertEquals(300, sender.gold);
    }

    /**
     * Scans the IM messages from newest to oldest and returns the first gift attachment, or null
     * when none has arrived yet.
     */
    private static GiftAttachment lastGift() {
        List<ChatRoomMessage> messages = IMNetEaseManager.get().messages;
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getAttachment() instanceof GiftAttachment) {
                return (GiftAttachment) messages.get(i).getAttachment();
            }
        }
        return null;
    }
}
