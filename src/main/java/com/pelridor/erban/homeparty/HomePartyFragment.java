/*
 * Hosts the room's main screen. initiate places a HomePartyFragment2 child in fm_content, and this
 * fragment forwards actions, activity results, refreshes and mic-state resets to it. It also owns
 * the gift view that plays full-screen animations. Room notices, gift broadcasts and gift car
 * fills each decode their payload with UrlUtil, install an end listener on the effect view and
 * start playback, sometimes with a voice clip. Each end listener turns off the child's detail
 * display and, when member arrivals are pending, notifies the room clients to process them.
 */
package com.pelridor.erban.homeparty;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.nim.uikit.utils.SVGUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.ShareFansActivity;
import com.pelridor.erban.avroom.widget.GiftEffectView;
import com.pelridor.erban.avroom.widget.GiftV2View;
import com.pelridor.erban.ui.widget.ShareDialog;
import com.pelridor.xchat_core.bean.GiftCarFillParam;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.share.IShareCore;
import com.pelridor.xchat_core.share.Platform;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.LogUtil;
import com.pelridor.xchat_framework.util.util.UrlUtil;

import java.util.List;

public class HomePartyFragment extends RoomActionListFragment implements View.OnClickListener
        , ShareDialog.OnShareDialogItemClick,
        ShareDialog.OnShareToFriendsListener, HomePartyFragment2.CarEffectListener {
    /**
     * Room owner uid from the ROOM_UID argument; stays 0 when no arguments are set.
     */
    private long roomUid;

    private GiftV2View giftView;

    private HomePartyFragment2 gameFragment;

    /**
     * The uid goes into the arguments bundle, so it survives re-creation and is read back in
     * readArguments.
     */
    public static HomePartyFragment newInstance(long roomUid) {
        Log.e("onNewIntent", "HomePartyFragment - newInstance");
        HomePartyFragment mHomePartyFragment = new HomePartyFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("ROOM_UID", roomUid);
        mHomePartyFragment.setArguments(bundle);
        return mHomePartyFragment;
    }

    @Override
    public void onRoomNotice(String msgAttachment, String type) {
        // Any exception here, including a null type reaching isEmpty, is printed and swallowed, so
        // the effect simply does not play.
        try {
            msgAttachment = UrlUtil.decode(msgAttachment, UrlUtil.KEY);
            LogUtil.print("setUserCarAciton", msgAttachment);
            // The listener is replaced on every notice, so only the most recently installed one
            // runs when an animation ends.
            giftView.giftEffectView.setSvgaImageViewListener(new GiftEffectView.SvgaImageViewListener() {
                @Override
                public void onEnd() {
                    gameFragment.setShowDetailEnabled(false);
                    // Member arrivals are announced only when the room data manager reports a
                    // positive count.
                    if (AvRoomDataManager.get().getMemberComeSize() > 0) {
                        CoreManager.notifyClients(IAVRoomCoreClient.class, "dealUserComeMsg");
                    }
                }
            });

            if (!type.isEmpty()) {
                SVGUtil.playCarVoice(type);
            }

            giftView.giftEffectView.playSvga(msgAttachment, "", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_chatroom_game_main;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        if (bundle != null) {
            roomUid = bundle.getLong("ROOM_UID");
        }
    }

    @Override
    public void onFindViews() {
        giftView = mView.findViewById(R.id.gift_view);
    }

    @Override
    public void onSetListener() {
    }

    @Override
    public void initiate() {
        // A new child is created on each call and replaces any earlier one in fm_content. Every
        // forwarding method below relies on this field.
        gameFragment = new HomePartyFragment2();
        gameFragment.setRoomActionListener(this);
        getChildFragmentManager().beginTransaction().replace(R.id.fm_content, gameFragment).commit();
        // giftView is looked up only after the child transaction is committed, and the effect
        // callbacks dereference it without a null check.
        onFindViews();
        onSetListener();
    }

    @Override
    public void onActionsLoaded(List<ActionDialogInfo> actions) {
        // Actions that arrive before the child is attached are dropped, not queued.
        Fragment fragment = gameFragment;
        if (fragment != null && fragment.isAdded()) {
            gameFragment.updateActionDialogs(actions);
        }
    }

    /**
     * Dereferences gameFragment directly, so it must only be called after initiate.
     */
    public void refreshGameFragment() {
        gameFragment.refreshRoomView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also handed to the child, whatever the request code.
        gameFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Only the share button reacts; any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.iv_share:
                ShareDialog shareDialog = new ShareDialog(getActivity());
                // This fragment receives both the platform choice and the share-to-friends choice.
                shareDialog.setOnShareDialogItemClick(this);
                shareDialog.setOnShareToFriends(this);
                shareDialog.show();
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        // Releases the gift view before the base teardown; giftView stays null if the views were
        // never looked up.
        if (giftView != null) {
            giftView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onRoomOnlineNumberSuccess(int online) {
        super.onRoomOnlineNumberSuccess(online);
        // After the base handling, each online-count update also resets the child's mic state.
        if (gameFragment != null) {
            gameFragment.resetMicState();
        }
    }

    @Override
    public void onSharePlatformClick(Platform platform) {
        // Shares the room currently held by AvRoomDataManager; with no current room, the choice is
        // ignored.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            CoreManager.getCore(IShareCore.class).shareRoomForOverseas(this, platform, roomInfo.getUid(), roomInfo.getTitle());
        }
    }

    @Override
    public void onShareToFriendsClick() {
        startActivity(new Intent(getActivity(), ShareFansActivity.class));
    }

    @Override
    public void onGiftBroadcast(final String appName, final String context, final String image, final int sides,
                                final int bottoms, final boolean redirect, final String voiceClip) {
        try {
            // appName carries the encoded animation source here, while the remaining values go to
            // playSvgaWithText unchanged.
            String content = UrlUtil.decode(appName, UrlUtil.KEY);
            LogUtil.print("setUserCarAciton", content);
            giftView.giftEffectView.setSvgaImageViewListener(new GiftEffectView.SvgaImageViewListener() {
                @Override
                public void onEnd() {
                    gameFragment.setShowDetailEnabled(false);
                    if (AvRoomDataManager.get().getMemberComeSize() > 0) {
                        CoreManager.notifyClients(IAVRoomCoreClient.class, "dealUserComeMsg");
                    }
                }
            });
            // Playback starts before the voice clip is checked. A null voiceClip therefore throws
            // only after the animation is running, and the catch below swallows that.
            giftView.giftEffectView.playSvgaWithText(content, context, image, sides, bottoms, redirect);
            // 播放礼物配音
            if (!voiceClip.isEmpty()) {
                SVGUtil.playCarVoice(voiceClip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGiftCarFill(final String filterFlag, final int type, final List<GiftCarFillParam> paramFill, final String voiceClip) {
        try {
            final String giftUrl = UrlUtil.decode(filterFlag, UrlUtil.KEY);
            giftView.giftEffectView.setSvgaImageViewListener(new GiftEffectView.SvgaImageViewListener() {
                @Override
                public void onEnd() {
                    gameFragment.setShowDetailEnabled(false);
                    if (AvRoomDataManager.get().getMemberComeSize() > 0) {
                        CoreManager.notifyClients(IAVRoomCoreClient.class, "dealUserComeMsg");
                    }
                }
            });
            // Starts the fill animation first. A null voiceClip makes the check below throw
            // afterward.
            giftView.giftEffectView.playSvgaWithFill(giftUrl, type, paramFill);
            // 播放礼物配音
            if (!voiceClip.isEmpty()) {
                SVGUtil.playCarVoice(voiceClip);
            }
        } catch (Exception e) {
            // Unlike the other two handlers, a failure here is wrapped in a RuntimeException and
            // rethrown to the caller instead of being printed.
            throw new RuntimeException(e);
        }

    }
}
