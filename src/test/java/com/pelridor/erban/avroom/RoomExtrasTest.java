/*
 * Drives the room's extra features end to end under Robolectric. Each test seeds users, goods,
 * skins or patterns on the server, then opens the room as its owner or as a member. It works
 * through the screens and dialogs and checks both what the screen shows and what the server now
 * holds. The more and calculate helpers reach items of the bottom bar's more menu. dialogWith and
 * charm find views inside shown dialogs and seats, buyOrUse taps a shop page's buy-or-use button,
 * and seatColour reads a seat's drawable colour. Screens that a click starts are taken with
 * started, and pictures of each state go to target/pictures.
 */
package com.pelridor.erban.avroom;

import static com.pelridor.erban.HomeTestSupport.actAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.activity.CustomImageActivity;
import com.pelridor.erban.avroom.activity.RoomMicBgActivity;
import com.pelridor.erban.avroom.activity.RoomModelActivity;
import com.pelridor.erban.avroom.activity.RoomBackgroundActivity;
import com.pelridor.erban.ui.user.RoomBackgroundShopFragment;
import com.pelridor.erban.ui.user.ShopActivity;
import com.pelridor.erban.ui.widget.CustomImageDialog;
import com.pelridor.erban.ui.widget.ImagePreviewDialog;
import com.pelridor.erban.ui.widget.RoomBagDialog;
import com.pelridor.erban.ui.widget.RoomBagGfitSendDialog;
import com.pelridor.erban.home.HomeScreens;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.HomeArea;

import server.RoomExtrasArea;
import server.RoomFeaturesArea;
import server.RoomPatternsArea;
import server.RoomsArea;
import server.ShopArea;
import server.StubServer;
import server.User;

/** The room's extras: seat charm counting, the room's background, the room's bag, the contribution ranking, seat skins and room patterns. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class RoomExtrasTest extends RoomFeaturesSupport {

    /** Taps the item with this title in the room's more menu (the bottom bar's more button). */
    static void more(AVRoomActivity room, int title) {
        click(room.getWindow().getDecorView(), R.id.icon_room_more);
        RecyclerView items = dialogWith(R.id.room_more_g).findViewById(R.id.room_more_g);
        // The dialog's list is measured and laid out by hand at 1000 by 2000 so that its rows
        // exist as children before they are searched.
        items.measure(0, 0);
        items.layout(0, 0, 1000, 2000);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (shows(items.getChildAt(i), room.getString(title))) {
                items.getChildAt(i).performClick();
                // Idling the main looper lets whatever the click opens come up before the caller
                // looks for it.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A menu with no row showing the title fails the test instead of returning quietly.
        throw new AssertionError("no " + room.getString(title) + " in the more menu");
    }

    /** More → Calculate, then the choice with this title. */
    private static void calculate(AVRoomActivity room, int choice) {
        more(room, R.string.tv_calculate);
        // The Calculate menu is the latest dialog, and the choice in it is found by its text.
        HomeScreens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), room.getString(choice));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void picture(View view, String name) {
        // Lays the view out and saves it as a PNG under target/pictures with this name.
        HomeTestSupport.picture(laidOut(view), new File("target/pictures/" + name + ".png"));
    }

    private static View window(android.app.Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** The charm badge of the user's seat. */
    private static TextView charm(AVRoomActivity room, User user) {
        // The seat is found by the TextView with id nick whose text is the user's nick. The badge
        // is the sibling mic_charm in the same parent, so the layout must keep both views there.
        View nick = HomeScreens.find(room.getWindow().getDecorView(), TextView.class,
                view -> view.getId() == R.id.nick && user.nick.contentEquals(view.getText()));
        return ((View) nick.getParent()).findViewById(R.id.mic_charm);
    }

    /** The shown dialog that holds a view of this id. */
    private static Dialog dialogWith(int id) {
        // Waits until some shown dialog is still showing and holds the id, then returns the first
        // such dialog in shown order; a dismissed dialog that holds the id is skipped.
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing() && dialog.findViewById(id) != null));
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.isShowing() && dialog.findViewById(id) != null).findFirst().get();
    }

    @Test
    public void theSeatsCountTheCharmOfTheGiftsReceivedWhileCountingIsOn() {
        User visitor = StubServer.addUser("5562002", "pw-5562002", 1000);
        visitor.nick = "nick5562002";
        User owner = RoomFeaturesSupport.signIn("5562001", 0);
        AVRoomActivity room = ownRoomFromMain(owner);
        // Puts the owner on the mic; the wait makes sure his seat, and so his charm badge, is
        // there before counting is turned on.
        new HomePartyPresenter().upMicroPhone(-1, String.valueOf(owner.uid), true);
        await(() -> AvRoomDataManager.get().isOwnerOnMic());
        actAs(visitor, "/userroom/in", "roomUid", owner.uid);
        // This gift comes before counting is on, so the badge must still start at 0 afterwards.
        actAs(visitor, "/gift/sendV3", "giftId", 1, "targetUid", owner.uid, "giftNum", 1, "roomUid", owner.uid);

        more(room, R.string.tv_calculate);
        picture(window(ShadowDialog.getLatestDialog()), "room-charm-menu");
        HomeScreens.clickText(window(ShadowDialog.getLatestDialog()), room.getString(R.string.tv_calculate_open));
        await(() -> charm(room, owner).getVisibility() == View.VISIBLE && "0".contentEquals(charm(room, owner).getText()));
        // Turning counting on sets roomMicCharm on the server's room.
        assertEquals(true, RoomFeaturesArea.roomInfo(owner.uid).get("roomMicCharm"));
        // the visitor gives three hearts to the owner, then takes a seat: the room asks the server for the seats' charm
        actAs(visitor, "/gift/sendV3", "giftId", 2, "targetUid", owner.uid, "giftNum", 3, "roomUid", owner.uid);
        VoiceRoomTest.takesSeat(visitor, 0);
        // Three hearts make 300, so 100 charm each, counted on the owner's own seat; the earlier
        // gift adds nothing.
        await(() -> "300".contentEquals(charm(room, owner).getText()));
        assertEquals(300, RoomExtrasArea.charmOf(owner.uid, owner.uid));
        picture(room.getWindow().getDecorView(), "room-charm");

        // Clearing resets both the badge and the server's count to 0; closing then hides the badge
        // and sets roomMicCharm back to false.
        calculate(room, R.string.tv_calculate_clear);
        await(() -> "0".contentEquals(charm(room, owner).getText()));
        assertEquals(0, RoomExtrasArea.charmOf(owner.uid, owner.uid));
        calculate(room, R.string.tv_calculate_close);
        await(() -> charm(room, owner).getVisibility() == View.GONE);
        assertEquals(false, RoomFeaturesArea.roomInfo(owner.uid).get("roomMicCharm"));
    }

    @Test
    public void theThemeUsesABoughtBackgroundAndACustomPictureGoesToReview() throws Exception {
        // The owner's 500 gold pay the 200 of the custom upload, leaving 300.
        User owner = RoomFeaturesSupport.signIn("5562101", 500);
        ShopArea.Goods sea = ShopArea.addGoods("roomBg", "Sea", 100, 30);
        ShopArea.addGoods("roomBg", "Forest", 300, 30);
        ShopArea.own(owner.uid, sea.id, 30);
        AVRoomActivity room = ownRoomFromMain(owner);
        more(room, R.string.tv_theme);
        RoomBackgroundActivity theme = RoomFeaturesSupport.<RoomBackgroundActivity>started(room).get();
        RecyclerView grid = rows(theme.findViewById(com.lions.mobile.R.id.recycler_view), 3);
        VoiceRoomTest.pause(); // the screen loads its list twice (onCreate, onResume): the user taps once both are in
        shadowOf(Looper.getMainLooper()).idle();
        // The first tile is Sea, the owned one, and tapping it makes it the worn background.
        rows(grid, 3).getChildAt(0).performClick();
        await(() -> rows(grid, 3).getChildAt(0).findViewById(R.id.iv_bg_select_icon).getVisibility() == View.VISIBLE);
        assertEquals(sea.id, ShopArea.worn(owner.uid, "roomBg"));
        // Only one background is worn, so the second tile's select mark stays hidden.
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.iv_bg_select_icon).getVisibility());
        picture(theme.getWindow().getDecorView(), "room-theme");
        // the last tile, "More in the shop", opens the shop on its room backgrounds
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        ViewPager shop = RoomFeaturesSupport.<ShopActivity>started(theme).get().findViewById(R.id.vp_shop);
        // The shop opens on the page whose fragment is the room background shop.
        assertTrue(((FragmentPagerAdapter) shop.getAdapter()).getItem(shop.getCurrentItem()) instanceof RoomBackgroundShopFragment);

        // Custom (the title bar): a picture from the album, previewed, then uploaded for its price
        click(theme.getWindow().getDecorView(), R.id.tv_custom);
        CustomImageActivity custom = RoomFeaturesSupport.<CustomImageActivity>started(theme).get();
        TextView price = custom.findViewById(R.id.tv_upload_price);
        // The price comes from the server, and its text must carry 200 before a picture is picked.
        await(() -> price.getText().toString().contains("200"));
        click(custom.getWindow().getDecorView(), R.id.ll_select_image);
        Intent pick = shadowOf(custom).getNextStartedActivityForResult().intent;
        // A 90 by 160 picture of a single colour is handed back as the album's result for the pick
        // intent.
        HomeTestSupport.pickPicture(custom, pick, "picked.png", 90, 160, 0xFF2E7D32);
        Dialog preview = shown(ImagePreviewDialog.class);
        // The preview loads the picture in the background; the wait lasts until its image view has
        // a drawable.
        await(() -> ((ImageView) preview.findViewById(R.id.iv_back)).getDrawable() != null);
        picture(window(preview), "room-theme-custom-preview");
        click(window(preview), R.id.tv_complete);
        picture(custom.getWindow().getDecorView(), "room-theme-custom");
        click(custom.getWindow().getDecorView(), R.id.ll_upload_button);
        // The upload asks for confirmation first, and the test says yes.
        click(window(ShadowDialog.getLatestDialog()), R.id.btn_dialog_ok);
        Dialog done = shown(CustomImageDialog.class);
        picture(window(done), "room-theme-custom-done");
        // The server keeps the upload's url, which holds /oss/; 200 gold are taken (500 to 300),
        // and the page shows the in-audit label.
        assertTrue(((String) RoomExtrasArea.customOf(owner.uid).get("url")).contains("/oss/"));
        assertEquals(300, owner.gold);
        assertEquals(custom.getString(R.string.in_audit), ((TextView) custom.findViewById(R.id.tv_upload)).getText().toString());
    }

    @Test
    public void anItemOfTheRoomsBagGoesToTheUserWithTheIdTyped() {
        User friend = StubServer.addUser("5562202", "pw-5562202", 0);
        friend.nick = "nick5562202";
        User owner = RoomFeaturesSupport.signIn("5562201", 0);
        RoomExtrasArea.addToBag(owner.uid, 1, 2, 1, 48); // a heart
        RoomExtrasArea.addToBag(owner.uid, 2, ShopArea.addGoods("headwear", "Crown hat", 500, 7).id, 7, 72);
        AVRoomActivity room = ownRoomFromMain(owner);
        more(room, R.string.room_bag);
        Dialog bag = shown(RoomBagDialog.class);
        RecyclerView items = rows(bag.findViewById(R.id.rv_bag), 2);
        picture(window(bag), "room-bag");
        // The first row is the heart: after the send, only the Crown hat row is left.
        items.getChildAt(0).performClick();
        Dialog send = shown(RoomBagGfitSendDialog.class);
        ((TextView) send.findViewById(com.lions.mobile.R.id.tv_user_id)).setText(String.valueOf(friend.erbanNo));
        click(window(send), R.id.tv_ok);
        await(() -> "nick5562202".contentEquals(((TextView) send.findViewById(R.id.tv_user_name)).getText()));
        picture(window(send), "room-bag-send");
        click(window(ShadowDialog.getLatestDialog()), R.id.btn_dialog_ok);
        await(() -> !send.isShowing());
        rows(items, 1);
        assertTrue(shows(items.getChildAt(0), "Crown hat"));
        assertEquals(1, RoomExtrasArea.bagOf(owner.uid).size());
        // The friend receives the heart as 100 diamonds in his purse.
        assertTrue(actAs(friend, "/purse/query").contains("\"diamondNum\":100.0"));
    }

    @Test
    public void theContributionRankingListsTheGiversOfTheRoomByDayAndWeek() {
        User ann = StubServer.addUser("5562302", "pw-5562302", 1000);
        ann.nick = "Ann";
        User bo = StubServer.addUser("5562303", "pw-5562303", 2000);
        bo.nick = "Bo";
        User owner = RoomFeaturesSupport.signIn("5562301", 0);
        // Opening Ann's room gives Bo's third gift a room to go to that is not the owner's.
        RoomsArea.openRoom(ann, "Room of Ann");
        actAs(ann, "/gift/sendV3", "giftId", 2, "targetUid", owner.uid, "giftNum", 3, "roomUid", owner.uid);
        actAs(bo, "/gift/sendV3", "giftId", 3, "targetUid", owner.uid, "giftNum", 1, "roomUid", owner.uid);
        actAs(bo, "/gift/sendV3", "giftId", 3, "targetUid", ann.uid, "giftNum", 1, "roomUid", ann.uid); // another room
        // Ann's old 5000 lie eight days back. If they were counted, Ann would lead the week with
        // 5300, ahead of Bo's 1000, so Bo heading the week page shows they are left out.
        HomeArea.recordGift(System.currentTimeMillis() - 8 * 86_400_000L, ann.uid, owner.uid, owner.uid, 3, 1, 5000); // too old
        AVRoomActivity room = ownRoomFromMain(owner);
        click(room.getWindow().getDecorView(), R.id.ll_contribute_list);
        View ranking = window(dialogWith(R.id.vp_room_contribute));
        List<RecyclerView> pages = new ArrayList<>();
        // Each try lays the dialog out at 720 by 1440 so the pager builds its pages, then collects
        // every RecyclerView. The predicate returns false after each add, so find visits all of
        // them. Clearing the list first keeps a retry from counting the pages twice.
        await(() -> {
            ranking.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY));
            ranking.layout(0, 0, 720, 1440);
            pages.clear();
            HomeScreens.find(ranking, RecyclerView.class, list -> !pages.add(list));
            return pages.size() == 2;
        });
        // By day, Bo's one gift of 1000 ranks above Ann's three hearts, worth 300.
        RecyclerView day = rows(pages.get(0), 2);
        assertEquals("Bo", ((TextView) day.getChildAt(0).findViewById(R.id.nick)).getText().toString());
        assertEquals("Ann", ((TextView) day.getChildAt(1).findViewById(R.id.nick)).getText().toString());
        assertEquals("300", ((TextView) day.getChildAt(1).findViewById(R.id.coin_text)).getText().toString());
        picture(ranking, "room-contribution");
        click(ranking, R.id.bu_tab_week);
        // The week page's first row is Bo's 1000.
        assertEquals("1000", ((TextView) rows(pages.get(1), 2).getChildAt(0).findViewById(R.id.coin_text)).getText().toString());
    }

    /** Taps the page's button (buy or use); a purchase asks first, and the user says yes. */
    private static void buyOrUse(Activity page, boolean asks) {
        click(page.getWindow().getDecorView(), R.id.ll_btn);
        if (asks) {
            // Only a purchase shows the confirm dialog; tapping OK there when no dialog was asked
            // for would hit an older dialog.
            click(window(ShadowDialog.getLatestDialog()), R.id.btn_dialog_ok);
        }
    }

    /** More → Seat skin lists the skins; one dearer than the owner's gold is refused, one he can pay is
     *  bought and used: the room's micSkinId. */
    @Test
    public void theOwnerBuysAndUsesASeatSkin() {
        RoomPatternsArea.addSkin(4, "Gem", 100, 7);
        RoomPatternsArea.addSkin(5, "Gold", 500, 7);
        User owner = RoomFeaturesSupport.signIn("5562401", 150);
        AVRoomActivity room = ownRoomFromMain(owner);
        more(room, R.string.room_mic_skin);
        RoomMicBgActivity page = RoomFeaturesSupport.<RoomMicBgActivity>started(room).get();
        RecyclerView grid = rows(page.findViewById(R.id.rv_model), 2);
        TextView button = page.findViewById(R.id.tv_btn);
        // Gold, at 500, costs more than the owner's 150, so the toast refuses it and no gold is
        // taken.
        grid.getChildAt(1).performClick();
        buyOrUse(page, true);
        await(() -> "Not enough gold".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(150, owner.gold);
        // Gem, at 100, leaves 50 gold and becomes the room's micSkinId, which is read back as the
        // string "4".
        grid.getChildAt(0).performClick();
        picture(page.getWindow().getDecorView(), "room-seat-skins");
        buyOrUse(page, true);
        await(() -> page.getString(R.string.room_model_Use).contentEquals(button.getText()));
        assertEquals("4", RoomFeaturesArea.roomInfo(owner.uid).get("micSkinId"));
        assertEquals(50, owner.gold);
        picture(page.getWindow().getDecorView(), "room-seat-skin-used");
    }

    /** The colour of the first empty seat's picture. */
    private static int seatColour(AVRoomActivity room) {
        // Reads the first up_image in the tree. Its drawable must be a GradientDrawable, and its
        // fill colour is compared as an ARGB int.
        return ((GradientDrawable) ((ImageView) room.findViewById(R.id.up_image)).getDrawable()).getColor().getDefaultColor();
    }

    /** A member already in the room sees its seats take the skin the owner buys and uses (the requests
     *  of the owner's seat skin page); the room is told so (100092). */
    @Test
    public void aMemberInTheRoomSeesTheSeatsTakeTheOwnersSkin() {
        RoomPatternsArea.addSkin(4, "Gem", 100, 7);
        User owner = StubServer.addUser("5562502", "pw-5562502", 150);
        owner.nick = "Olga";
        User member = RoomFeaturesSupport.signIn("5562501", 0);
        AVRoomActivity room = roomFromMain(member, owner);
        // The room's seats have the plain colour before the owner acts.
        assertEquals(0xFF55A1CD, seatColour(room));
        // The owner's requests go through actAs, as the seat skin page would send them: pay for
        // skin 4, then set it as the room's micSkinId.
        actAs(owner, "/room/mic/skin/pay", "roomUid", owner.uid, "id", 4);
        actAs(owner, "/room/update", "micSkinId", 4);
        // The member's seats change colour without him entering the room again.
        await(() -> seatColour(room) == 0xFFBC41C7);
        picture(room.getWindow().getDecorView(), "room-seat-skin-member");
    }

    /** A member leaves a room whose seats wear its owner's skin; the next room he goes into, whose owner
     *  uses none, shows its own plain seats. */
    @Test
    public void theNextRoomAMemberGoesIntoShowsItsOwnPlainSeats() {
        RoomPatternsArea.addSkin(4, "Gem", 100, 7);
        User owner = StubServer.addUser("5562702", "pw-5562702", 150);
        owner.nick = "Olga";
        User other = StubServer.addUser("5562703", "pw-5562703", 0);
        other.nick = "Pia";
        User member = RoomFeaturesSupport.signIn("5562701", 0);
        AVRoomActivity room = roomFromMain(member, owner);
        actAs(owner, "/room/mic/skin/pay", "roomUid", owner.uid, "id", 4);
        actAs(owner, "/room/update", "micSkinId", 4);
        await(() -> seatColour(room) == 0xFFBC41C7);
        // Leaving goes through the close button and then the quit choice in its dialog.
        click(room.getWindow().getDecorView(), R.id.room_close);
        click(window(ShadowDialog.getLatestDialog()), R.id.iv_room_quit);
        // Waiting until no current room is held keeps the next entry from starting while the old
        // room is still set.
        await(() -> AvRoomDataManager.get().mCurrentRoomInfo == null);
        AVRoomActivity next = roomFromMain(member, other);
        // Pia uses no skin, so the next room's seats are back to the plain colour and do not keep
        // Olga's.
        assertEquals(0xFF55A1CD, seatColour(next));
        picture(next.getWindow().getDecorView(), "room-seat-skin-next-room");
    }

    /** The title bar's pattern button: the owner buys a pattern and applies it; the server's room holds
     *  it, and the page, opened again, shows it in use. */
    @Test
    public void theOwnerBuysAndAppliesARoomPattern() {
        RoomPatternsArea.addPattern(3, "Five seats", 0);
        RoomPatternsArea.addPattern(7, "Fifteen seats", 100);
        User owner = RoomFeaturesSupport.signIn("5562601", 150);
        AVRoomActivity room = ownRoomFromMain(owner);
        // The wait covers the pattern button becoming visible before it is tapped.
        await(() -> room.findViewById(R.id.room_model).getVisibility() == View.VISIBLE);
        click(room.getWindow().getDecorView(), R.id.room_model);
        RoomModelActivity page = RoomFeaturesSupport.<RoomModelActivity>started(room).get();
        TextView button = page.findViewById(R.id.tv_btn);
        // Fifteen seats, the second tile, costs 100, so the owner's 150 drop to 50.
        rows(page.findViewById(R.id.rv_model), 2).getChildAt(1).performClick();
        buyOrUse(page, true);
        await(() -> page.getString(R.string.newcomer_tap_to_use).contentEquals(button.getText()));
        assertEquals(50, owner.gold);
        // Using an owned pattern asks nothing. The page closes once the pattern is applied, and
        // the server's room then holds pattern id "7".
        buyOrUse(page, false);
        await(page::isFinishing);
        assertEquals("7", RoomFeaturesArea.roomInfo(owner.uid).get("roomPatternId"));

        click(room.getWindow().getDecorView(), R.id.room_model);
        RoomModelActivity again = RoomFeaturesSupport.<RoomModelActivity>started(room).get();
        RecyclerView grid = rows(again.findViewById(R.id.rv_model), 2);
        TextView inUse = again.findViewById(R.id.tv_btn);
        // A new page reads the pattern in use back: its button reads Use, and the second tile's
        // choose mark shows.
        await(() -> again.getString(R.string.room_model_Use).contentEquals(inUse.getText()));
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.sv_choose).getVisibility());
        picture(again.getWindow().getDecorView(), "room-patterns");
    }
}
