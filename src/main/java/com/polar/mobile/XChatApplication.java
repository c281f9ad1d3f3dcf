/*
 * Prepares the process before any screen runs: onCreate calls the setup steps in an order where
 * each finds what it needs from earlier ones, such as the debuggable flag initNetwork reads from
 * BasicConfig and the host Env has chosen. initNetwork is static, so code outside startup, such as
 * an environment switch, can rebuild the client for another host. registerCores maps each core
 * interface to its implementation in CoreManager, then fetches the cores that must run from the
 * start. getRefWatcher reaches the application's field through any context of this app.
 */
package com.polar.mobile;

import android.app.Application;
import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.net.rxnet.base.CustomHeaders;
import com.pelridor.xchat_core.Env;
import com.pelridor.xchat_core.activity.ActivityCoreImpl;
import com.pelridor.xchat_core.activity.IActivityCore;
import com.pelridor.xchat_core.auth.AccountCoreImpl;
import com.pelridor.xchat_core.bills.BillsCoreImpl;
import com.pelridor.xchat_core.bills.IBillsCore;
import com.pelridor.xchat_core.file.FileCoreImpl;
import com.pelridor.xchat_core.file.IFileCore;
import com.pelridor.xchat_core.gift.GiftCoreImpl;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.home.HomeCoreImpl;
import com.pelridor.xchat_core.home.IHomeCore;
import com.pelridor.xchat_core.im.avroom.AVRoomCoreImpl;
import com.pelridor.xchat_core.im.avroom.IAVRoomCore;
import com.pelridor.xchat_core.im.custom.bean.CustomAttachParser;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.im.friend.IMFriendCoreImpl;
import com.pelridor.xchat_core.im.message.IIMMessageCore;
import com.pelridor.xchat_core.im.message.IMMessageCoreImpl;
import com.pelridor.xchat_core.im.notification.INotificationCore;
import com.pelridor.xchat_core.im.notification.NotificationCoreImpl;
import com.pelridor.xchat_core.im.room.IIMRoomCore;
import com.pelridor.xchat_core.im.room.IMRoomCoreImpl;
import com.pelridor.xchat_core.im.state.IPhoneCallStateCore;
import com.pelridor.xchat_core.im.state.PhoneCallStateCoreImpl;
import com.pelridor.xchat_core.linked.ILinkedCore;
import com.pelridor.xchat_core.linked.LinkedCoreImpl;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.PayCoreImpl;
import com.pelridor.xchat_core.player.IPlayerCore;
import com.pelridor.xchat_core.player.PlayerCoreImpl;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.praise.PraiseCoreImpl;
import com.pelridor.xchat_core.realm.IRealmCore;
import com.pelridor.xchat_core.realm.RealmCoreImpl;
import com.pelridor.xchat_core.redpacket.IRedPacketCore;
import com.pelridor.xchat_core.redpacket.RedPacketCoreImpl;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.RoomCoreImpl;
import com.pelridor.xchat_core.room.face.FaceCoreImpl;
import com.pelridor.xchat_core.room.face.IFaceCore;
import com.pelridor.xchat_core.room.lotterybox.ILotteryBoxCore;
import com.pelridor.xchat_core.room.lotterybox.LotteryBoxCoreImpl;
import com.pelridor.xchat_core.share.IShareCore;
import com.pelridor.xchat_core.share.ShareCoreImpl;
import com.pelridor.xchat_core.user.AttentionCore;
import com.pelridor.xchat_core.user.AttentionCoreImpl;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.IUserDbCore;
import com.pelridor.xchat_core.user.UserCoreImpl;
import com.pelridor.xchat_core.user.UserDbCoreImpl;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.VersionsCoreImpl;
import com.pelridor.xchat_core.withdraw.IWithdrawCore;
import com.pelridor.xchat_core.withdraw.WithdrawCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.coremanager.IAuthCore;
import com.pelridor.xchat_core.utils.CommonParamUtil;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.LanguageHelper;
import com.squareup.leakcanary.RefWatcher;

/**
 * The application: sets up the framework before any screen starts.
 * <ol>
 * <li>BasicConfig gets the application context (and whether the build is debuggable);</li>
 * <li>the chosen language is applied;</li>
 * <li>Env picks the server hosts: production, or in a debuggable build the environment of the
 * "enviroment" setting (1: the custom host given with ApiUrls.setCustomHost, else the test
 * host);</li>
 * <li>the network client is set up for that host, with the common parameters of every
 * request;</li>
 * <li>the cores are registered with CoreManager ({@link #registerCores});</li>
 * <li>the IM SDK gets the parser that turns the custom messages' JSON into the app's attachments.</li>
 * </ol>
 */
public class XChatApplication extends Application {

    /**
     * This is the only value the field ever gets, so getRefWatcher always returns
     * RefWatcher.DISABLED.
     */
    private RefWatcher refWatcher = RefWatcher.DISABLED;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before initNetwork, which reads the debuggable flag from BasicConfig.
        BasicConfig.INSTANCE.setAppContext(this);
        LanguageHelper.applyLanguage(this);
        // Runs before the next line, which reads ApiUrls.chatHost once; the host read then is the
        // one the client gets, and a later environment switch needs another initNetwork call with
        // the new host.
        Env.instance().init();
        initNetwork(this, ApiUrls.chatHost);
        // Cores are registered after the network client is set up, so the cores fetched inside
        // registerCores find it ready.
        registerCores();
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
    }

    /** (Re)builds the network client for a host; also called when the environment changes. */
    public static void initNetwork(Context context, String host) {
        // The common parameters are filled when this method runs, so each call picks up their
        // values at that moment.
        CustomHeaders commonParams = new CustomHeaders(CommonParamUtil.fillCommonParam().getUrlParams());
        // The debuggable flag comes from BasicConfig, so setAppContext must already have run, as
        // it has in onCreate.
        RxNetClient.getInstance().init(context, host, commonParams, BasicConfig.INSTANCE.isDebuggable());
    }

    /**
     * Registers each core interface with its implementation:
     * CoreManager.registerCore(IXxxCore.class, XxxCoreImpl.class). The cores come in here as their
     * part brings them into the build.
     */
    protected void registerCores() {
        // AccountCoreImpl is registered under both IAccountCore and IAuthCore.
        CoreManager.registerCore(IAccountCore.class, AccountCoreImpl.class);
        CoreManager.registerCore(IAuthCore.class, AccountCoreImpl.class);
        CoreManager.registerCore(IUserCore.class, UserCoreImpl.class);
        CoreManager.registerCore(IUserDbCore.class, UserDbCoreImpl.class);
        CoreManager.registerCore(AttentionCore.class, AttentionCoreImpl.class);
        CoreManager.registerCore(VersionsCore.class, VersionsCoreImpl.class);
        CoreManager.registerCore(IRoomCore.class, RoomCoreImpl.class);
        CoreManager.registerCore(IGiftCore.class, GiftCoreImpl.class);
        CoreManager.registerCore(IPayCore.class, PayCoreImpl.class);
        CoreManager.registerCore(IPraiseCore.class, PraiseCoreImpl.class);
        CoreManager.registerCore(IFaceCore.class, FaceCoreImpl.class);
        CoreManager.registerCore(IFileCore.class, FileCoreImpl.class);
        CoreManager.registerCore(IBillsCore.class, BillsCoreImpl.class);
        CoreManager.registerCore(IShareCore.class, ShareCoreImpl.class);
        CoreManager.registerCore(IPlayerCore.class, PlayerCoreImpl.class);
        CoreManager.registerCore(IHomeCore.class, HomeCoreImpl.class);
        CoreManager.registerCore(IAVRoomCore.class, AVRoomCoreImpl.class);
        CoreManager.registerCore(IIMRoomCore.class, IMRoomCoreImpl.class);
        CoreManager.registerCore(IIMMessageCore.class, IMMessageCoreImpl.class);
        CoreManager.registerCore(IIMFriendCore.class, IMFriendCoreImpl.class);
        CoreManager.registerCore(ILotteryBoxCore.class, LotteryBoxCoreImpl.class);
        CoreManager.registerCore(ILinkedCore.class, LinkedCoreImpl.class);
        CoreManager.registerCore(IActivityCore.class, ActivityCoreImpl.class);
        CoreManager.registerCore(IRedPacketCore.class, RedPacketCoreImpl.class);
        CoreManager.registerCore(INotificationCore.class, NotificationCoreImpl.class);
        CoreManager.registerCore(IWithdrawCore.class, WithdrawCoreImpl.class);
        CoreManager.registerCore(IRealmCore.class, RealmCoreImpl.class);
        // Every getCore call below names an interface registered above.
        CoreManager.registerCore(IPhoneCallStateCore.class, PhoneCallStateCoreImpl.class);
        // The cores that follow other cores' events or the IM cloud start now, so nothing is missed.
        CoreManager.getCore(IRealmCore.class);
        // Each getCore result is discarded here; the calls matter only for bringing the core up.
        // Registered cores not listed here, such as IRoomCore or IWithdrawCore, are not fetched at
        // this point.
        CoreManager.getCore(IAccountCore.class);
        CoreManager.getCore(IUserCore.class);
        CoreManager.getCore(IPayCore.class);
        CoreManager.getCore(IGiftCore.class);
        CoreManager.getCore(IFaceCore.class);
        CoreManager.getCore(IPlayerCore.class);
        CoreManager.getCore(IIMFriendCore.class);
        CoreManager.getCore(IIMMessageCore.class);
        CoreManager.getCore(IActivityCore.class);
        CoreManager.getCore(IRedPacketCore.class);
        // The notification core is fetched twice: the first call turns on observing broadcast
        // messages, the second custom notifications, both with true.
        CoreManager.getCore(INotificationCore.class).observeBroadcastMessage(true);
        CoreManager.getCore(INotificationCore.class).observeCustomNotification(true);
    }

    /**
     * The cast needs the process's application object to be an XChatApplication; with any other
     * Application class it throws ClassCastException.
     */
    public static RefWatcher getRefWatcher(Context context) {
        return ((XChatApplication) context.getApplicationContext()).refWatcher;
    }
}
