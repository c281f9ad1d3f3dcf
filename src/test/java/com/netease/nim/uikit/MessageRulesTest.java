/*
 * Checks three message rules under Robolectric: custom attachments survive a toJson and
 * CustomAttachParser round trip, or parse from server JSON into their classes; sortRecentContacts
 * keeps the fans and family entries ahead of chats ordered newest first; and MsgViewHolderFactory
 * picks view holders by message kind or attachment class.
 */
package com.netease.nim.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nim.uikit.bean.DeviceCheckAttachment;
import com.netease.nim.uikit.recent.RecentContactsFragment;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderFactory;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderInvitationFans;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderPicture;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderUnknown;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.pelridor.erban.ui.im.chat.MsgViewHolderGift;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.im.custom.bean.CustomAttachParser;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomPkResultAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomVoteAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomWarDrumAttachment;
import com.pelridor.xchat_core.im.custom.bean.ShareFansAttachment;
import com.pelridor.xchat_framework.data.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The rules the messages jobs rest on: parsing custom messages, ordering conversations, choosing view holders. */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {

    @Test
    public void customMessageParsesIntoTheClassOfItsType() {
        GiftReceiveInfo info = new GiftReceiveInfo();
        info.setGiftId(7);
        info.setGiftNum(3);
        // Built with 3 and 31; after parsing, getSecond must still return 31, and the gift info
        // must keep id 7 and count 3.
        GiftAttachment gift = new GiftAttachment(3, 31);
        gift.setGiftRecieveInfo(info);
        DeviceCheckAttachment device = new DeviceCheckAttachment(100093, 100093);
        device.setId(42);
        device.setModel("Pixel");

        CustomAttachParser parser = new CustomAttachParser();
        // The cast is part of the check: if the parser picks another class, this fails with
        // ClassCastException.
        GiftAttachment parsedGift = (GiftAttachment) parser.parse(gift.toJson(false));
        assertEquals(31, parsedGift.getSecond());
        assertEquals(7, parsedGift.getGiftRecieveInfo().getGiftId());
        assertEquals(3, parsedGift.getGiftRecieveInfo().getGiftNum());
        DeviceCheckAttachment parsedDevice = (DeviceCheckAttachment) parser.parse(device.toJson(false));
        assertEquals(42, parsedDevice.getId());
        assertEquals("Pixel", parsedDevice.getModel());
        // the room's game messages, as the server sends them, into the classes the room reads
        RoomPkResultAttachment result = (RoomPkResultAttachment) parser.parse("{\"first\":100012,\"second\":100012,\"data\":{\"type\":2,\"nick\":\"Right\"}}");
        assertEquals("Right", result.getNick());
        // assertSame on getClass demands that exact class, not a subclass of it.
        assertSame(RoomWarDrumAttachment.class, parser.parse("{\"first\":100057,\"second\":100057,\"data\":{}}").getClass());
        assertSame(RoomVoteAttachment.class, parser.parse("{\"first\":100107,\"second\":100107,\"data\":{}}").getClass());
        // a type with no class of its own keeps its numbers
        CustomAttachment other = (CustomAttachment) parser.parse("{\"first\":100113,\"second\":2}");
        assertSame(CustomAttachment.class, other.getClass());
        assertEquals(100113, other.getFirst());
    }

    @Test
    public void fansAndFamilyEntriesStayOnTopOfTheLatestChats() {
        // Input times: 100 at 1000, family at 10, 200 at 3000, fans at 5, 300 at 2000. Fans and
        // family come first even though their times are the oldest, and fans precede family
        // although family's 10 is later than 5; then come 200, 300, 100, newest first.
        List<RecentContact> sorted = RecentContactsFragment.sortRecentContacts(Arrays.asList(
                recent("100", 1000), recent(AppConfig.getFamilyContactId(), 10), recent("200", 3000),
                recent(AppConfig.getFansContactId(), 5), recent("300", 2000)));
        String[] ids = new String[sorted.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = sorted.get(i).getContactId();
        }
        assertEquals(Arrays.asList(AppConfig.getFansContactId(), AppConfig.getFamilyContactId(), "200", "300", "100"), Arrays.asList(ids));
    }

    @Test
    public void viewHolderFollowsMessageKindAndAttachmentClass() {
        // Registration comes before the lookups, since gift and fans attachments get their view
        // holders only through it.
        NimUIKit.registerMsgItemViewHolder(GiftAttachment.class, MsgViewHolderGift.class);
        NimUIKit.registerMsgItemViewHolder(ShareFansAttachment.class, MsgViewHolderInvitationFans.class);
        // Text and image messages need no registration; their kind alone picks the holder.
        assertSame(MsgViewHolderText.class, MsgViewHolderFactory.getViewHolderByType(MessageBuilder.createTextMessage("1", SessionTypeEnum.P2P, "hi")));
        assertSame(MsgViewHolderPicture.class, MsgViewHolderFactory.getViewHolderByType(
                MessageBuilder.createImageMessage("1", SessionTypeEnum.P2P, new File("a.jpg"), "a.jpg")));
        assertSame(MsgViewHolderGift.class, MsgViewHolderFactory.getViewHolderByType(custom(new GiftAttachment(3, 31))));
        assertSame(MsgViewHolderInvitationFans.class, MsgViewHolderFactory.getViewHolderByType(custom(new ShareFansAttachment(18, 18))));
        // a subclass of a registered attachment class is shown by that class's view holder; one with none, as unknown
        assertSame(MsgViewHolderGift.class, MsgViewHolderFactory.getViewHolderByType(custom(new GiftAttachment(3, 31) { })));
        assertSame(MsgViewHolderUnknown.class, MsgViewHolderFactory.getViewHolderByType(custom(new CustomAttachment(99, 0))));
    }

    private static IMMessage custom(CustomAttachment attachment) {
        return MessageBuilder.createCustomMessage("1", SessionTypeEnum.P2P, attachment);
    }

    private static RecentContact recent(String id, long time) {
        // Each contact's time comes from an empty message created with that time, and that time is
        // what the ordering test above relies on.
        return new RecentContact(id, SessionTypeEnum.P2P, MessageBuilder.createEmptyMessage(id, SessionTypeEnum.P2P, time), 0);
    }
}
