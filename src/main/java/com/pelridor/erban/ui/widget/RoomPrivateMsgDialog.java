/*
 * Shows a dialog anchored to the bottom that hosts the recent-contacts list and opens a private
 * chat dialog when a one-to-one conversation is tapped. onCreate registers with CoreManager so
 * onCurrentUserInfoUpdate can reload the list, and onDestroy unregisters and detaches the list
 * callback. onViewCreated adds the contacts fragment and a callback that builds digest text for
 * custom attachments. For a nonzero uid, it also triggers the kit's server emoji initialisation.
 * Activity results go to the most recently opened chat dialog.
 */
package com.pelridor.erban.ui.widget;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nim.uikit.recent.RecentContactsCallback;
import com.netease.nim.uikit.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.im.custom.bean.NoticeAttachment;
import com.pelridor.xchat_core.im.custom.bean.RedPacketAttachment;
import com.pelridor.xchat_core.redpacket.bean.RedPacketInfoV2;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

public class RoomPrivateMsgDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView ivCloss;
    private RecentContactsFragment recentContactsFragment;
    /**
     * The chat dialog opened last from the list. onActivityResult forwards results to it.
     */
    RoomPrivateChatDialog chat;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets CoreManager deliver the @CoreEvent method below. onDestroy removes it.
        CoreManager.addClient(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivCloss = view.findViewById(R.id.iv_close_dialog);
        ivCloss.setOnClickListener(this);

        // A new contacts fragment is created each time the view is created. The replace below
        // swaps it in for any previous one in the container.
        recentContactsFragment = new RecentContactsFragment();

        Bundle data = new Bundle(2);
        data.putInt("count", 0);
        data.putInt("type", 0);

        recentContactsFragment.setArguments(data);

        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_room_msg_container, recentContactsFragment)
                .commit();

        recentContactsFragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {

            }

            @Override
            public void onUnreadCountChange(int unreadCount) {

            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                // Picks the digest by getFirst: 6 is the online tip, 3 the gift tip, 10 the notice
                // title, 11 the red packet text and 13 the lucky text. Types 10 and 11 cast to
                // NoticeAttachment and RedPacketAttachment.
                if (attachment instanceof CustomAttachment) {
                    CustomAttachment customAttachment = (CustomAttachment) attachment;
                    if (customAttachment.getFirst() == 6) {
                        return getString(R.string.ta_online_tip);
                    } else if (customAttachment.getFirst() == 3) {
                        return getContext().getResources().getString(R.string.msg_gift_tip);
                    } else if (customAttachment.getFirst() == 10) {
                        return ((NoticeAttachment) attachment).getTitle();
                    } else if (customAttachment.getFirst() == 11) {
                        RedPacketInfoV2 redPacketInfo = ((RedPacketAttachment) attachment).getRedPacketInfo();
                        // Without packet info it uses the generic text. Otherwise it builds the
                        // prefix, then the packet name, then the suffix.
                        return redPacketInfo == null ? getString(R.string.msg_you_receive_red_package) : getString(R.string.msg_you_receive) + redPacketInfo.getPacketName() + getString(R.string.msg_red_package);
                    } else if (customAttachment.getFirst() == 13) {
                        return getString(R.string.msg_you_get_lucky);
                    }
                } else if (attachment instanceof AudioAttachment) {
                    return getString(R.string.msg_voice);
                }
                // Null is returned for any other custom type and for any other attachment class.
                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                return null;
            }

            @Override
            public void onItemClick(RecentContact recent) {
                // Only P2P sessions open a chat. Other session types do nothing on click.
                if (recent.getSessionType() == SessionTypeEnum.P2P) {
                    // Each tap creates a new chat dialog and overwrites the reference, so only the
                    // newest one receives forwarded results.
                    chat = RoomPrivateChatDialog.newInstance(recent.getContactId());
                    chat.show(getFragmentManager(), null);
                }

            }
        });

        long currentUid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        // A uid of 0 returns before the emoji step. The list and callback set up above still stay
        // in place.
        if (0 == currentUid) {
            return;
        }
        // Reads the kit's static listener, which is skipped when null.
        NimUIKit.OnServEmojiTopicInitListener onServerEmojiOperaListener = NimUIKit.onServerEmojiOperaListener;
        if (null != onServerEmojiOperaListener) {
            onServerEmojiOperaListener.onNeedInitEmojiFromServer(currentUid);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (chat != null) {
            chat.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon is the only view registered, so any click dismisses.
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        Window window = getDialog().getWindow();
        // Tries the window content view as the parent for layout params. If that throws, it
        // inflates again against the container.
        try {
            view = inflater.inflate(R.layout.dialog_room_private_msg, (ViewGroup) window.findViewById(android.R.id.content), false);
        } catch (Exception ex) {
            view = inflater.inflate(R.layout.dialog_room_private_msg, container, false);
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full width and content height, anchored to the bottom of the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CoreManager.removeClient(this);
        // Clearing the callback stops the contacts fragment from holding this dialog's anonymous
        // callback after destruction.
        if (recentContactsFragment != null) {
            recentContactsFragment.setCallback(null);
            recentContactsFragment = null;
        }
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        // Reloads the contact list through requestMessages(true). It relies on
        // recentContactsFragment being set, which holds between onViewCreated and onDestroy.
        recentContactsFragment.requestMessages(true);
    }
}
