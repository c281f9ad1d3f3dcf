package com.pelridor.erban.ui.im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.bean.DeviceCheckAttachment;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderDeviceCheck;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderDynamic;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderInvitationFamily;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderInvitationFans;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderMatching;
import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.ui.bean.NimUserInfoImpl;
import com.pelridor.erban.ui.im.actions.ImageAction;
import com.pelridor.erban.ui.im.chat.MsgViewHolderGift;
import com.pelridor.erban.ui.im.chat.MsgViewHolderLottery;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.LotteryAttachment;
import com.pelridor.xchat_core.im.custom.bean.MatchingAttachment;
import com.pelridor.xchat_core.im.custom.bean.ShareDynamicAttachment;
import com.pelridor.xchat_core.im.custom.bean.ShareFamilyInfoAttachment;
import com.pelridor.xchat_core.im.custom.bean.ShareFansAttachment;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.pref.CommonPref;
import com.polar.mobile.XChatApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;
import server.User;

/** The stand-in server and IM cloud, the app pointed at them, a signed-in user, and the kit set up as the main screen sets it up. */
final class MessagesTestSupport {

    /** Holds one fragment. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(android.R.id.custom);
            setContentView(frame);
        }
    }

    private MessagesTestSupport() {
    }

    static User signIn(String phone, int experLevel) {
        Application app = RuntimeEnvironment.getApplication();
        ImCloud.reset();
        ApiUrls.setCustomHost(StubServer.start());
        CommonPref.instance(app).putInt("enviroment", 1);
        ApiUrls.switchEnvironment(true);
        XChatApplication.initNetwork(app, ApiUrls.chatHost);
        CoreManager.getCore(IAccountCore.class).logout();
        User user = StubServer.addUser(phone, "pw", 0);
        user.nick = "nick" + phone;
        user.extra.put("experLevel", experLevel);
        CoreManager.getCore(IAccountCore.class).login(phone, "pw");
        await(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null);
        setUpKit();
        return user;
    }

    /** What MainActivity hands the kit (setupSessionCustomization, registerMessageHolders, its user info provider). */
    private static void setUpKit() {
        ImageAction image = new ImageAction();
        image.setExperLevel(CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getExperLevel());
        SessionCustomization customization = new SessionCustomization();
        customization.actions = new ArrayList<BaseAction>(List.of(image));
        NimUIKit.setCommonP2PSessionCustomization(customization);
        NimUIKit.registerMsgItemViewHolder(GiftAttachment.class, MsgViewHolderGift.class);
        NimUIKit.registerMsgItemViewHolder(LotteryAttachment.class, MsgViewHolderLottery.class);
        NimUIKit.registerMsgItemViewHolder(ShareFansAttachment.class, MsgViewHolderInvitationFans.class);
        NimUIKit.registerMsgItemViewHolder(ShareFamilyInfoAttachment.class, MsgViewHolderInvitationFamily.class);
        NimUIKit.registerMsgItemViewHolder(ShareDynamicAttachment.class, MsgViewHolderDynamic.class);
        NimUIKit.registerMsgItemViewHolder(DeviceCheckAttachment.class, MsgViewHolderDeviceCheck.class);
        NimUIKit.registerMsgItemViewHolder(MatchingAttachment.class, MsgViewHolderMatching.class);
        NimUIKit.initNimUserInfoProvider(account -> {
            UserInfo info = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(Long.parseLong(account), true);
            return info == null ? null : new NimUserInfoImpl(info);
        });
    }

    static void signOut() {
        CoreManager.getCore(IAccountCore.class).logout();
        StubServer.stop();
    }

    /** A message from another account to this one, through the IM cloud. */
    static void receive(User from, IMMessage message) {
        message.setFromAccount(String.valueOf(from.uid));
        message.setFromNick(from.nick);
        ImCloud.receive(message);
        idle();
    }

    static IMMessage text(User to, String text) {
        IMMessage message = new IMMessage(String.valueOf(to.uid), SessionTypeEnum.P2P, MsgTypeEnum.text, System.currentTimeMillis());
        message.setContent(text);
        return message;
    }

    static <F extends Fragment> F show(F fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
        idle();
        return fragment;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers and IM events arrive on it). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
