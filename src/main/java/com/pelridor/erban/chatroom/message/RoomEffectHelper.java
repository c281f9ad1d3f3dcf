/*
 * Drives two pieces of room UI from server data. The first shows or hides an animated stand flag
 * according to the room's pattern and game ids. The second writes a shortened nick into a notice
 * text view when a member enters. Both methods are static and stateless; the caller supplies the
 * views.
 */
package com.pelridor.erban.chatroom.message;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.utils.SVGUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.xchat_core.room.bean.RoomHistoryInfo;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

import java.util.List;

public class RoomEffectHelper {
    /**
     * Only parent pattern 1 with game id 0 or 1 shows and plays a flag; every other combination
     * hides the view and stops any running animation. The asset variant is chosen by
     * ConfigUtil.LocaleHelper.useAlternateAssets().
     */
    public static void playPatternEffect(SVGAImageView roomStandFlagView, RoomHistoryInfo roomHistoryInfo) {
        if (roomHistoryInfo.getParentPatternId() == 1) {
            if (roomHistoryInfo.getRoomGameId() == 0) {
                roomStandFlagView.setVisibility(View.VISIBLE);
                if (ConfigUtil.LocaleHelper.useAlternateAssets()) {
                    SVGUtil.playLocalSvg("room/game/zqz_BQ_zd.svga", roomStandFlagView.getContext(), roomStandFlagView);
                } else {
                    SVGUtil.playLocalSvg("room/game/zqz_BQ.svga", roomStandFlagView.getContext(), roomStandFlagView);
                }
            } else if (roomHistoryInfo.getRoomGameId() == 1) {
                roomStandFlagView.setVisibility(View.VISIBLE);
                if (ConfigUtil.LocaleHelper.useAlternateAssets()) {
                    SVGUtil.playLocalSvg("room/game/xcz_BQ_zd.svga", roomStandFlagView.getContext(), roomStandFlagView);
                } else {
                    SVGUtil.playLocalSvg("room/game/xcz_BQ.svga", roomStandFlagView.getContext(), roomStandFlagView);
                }
            } else {
                roomStandFlagView.setVisibility(View.GONE);
                roomStandFlagView.stopAnimation();
            }
        } else {
            roomStandFlagView.setVisibility(View.GONE);
            roomStandFlagView.stopAnimation();
        }
    }

    /**
     * A null message leaves the text view untouched. For notification types other than member-in,
     * the text is also left untouched, even though the nick has been read.
     */
    public static void showEnterMessage(TextView tvNotice, ChatRoomMessage chatRoomMessage) {
        if (chatRoomMessage == null) {
            return;
        }
        ChatRoomNotificationAttachment chatRoomNotificationAttachment = (ChatRoomNotificationAttachment) chatRoomMessage
                .getAttachment();
        // 取第一个目标成员的昵称
        List<String> targetNicks = chatRoomNotificationAttachment.getTargetNicks();
        String targetNick;
        // With no target nicks, the nick is empty, so a member-in notice sets empty text.
        if (targetNicks != null && targetNicks.size() > 0) {
            targetNick = chatRoomNotificationAttachment.getTargetNicks().get(0);
        } else {
            targetNick = "";
        }
        if (chatRoomNotificationAttachment
                .getType() == NotificationType.ChatRoomMemberIn) {
            // Nicks longer than four characters are cut to four and followed by "..", for example
            // "Alexander" becomes "Alex..". Nicks of four characters or fewer are shown whole.
            if (targetNick.length() > 4) {
                tvNotice.setText(targetNick.substring(0, 4) + "..");
            } else {
                tvNotice.setText(targetNick);
            }
        }
    }
}
