package com.pelridor.erban.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Predicate;

import server.HomeArea;
import server.ItemsArea;
import server.ShopArea;
import server.StubServer;
import server.User;

/**
 * A user's items (issue 24): titles, profile cards and page shading worn from My items, a medal's details, the keepsake
 * picker, sharing headwear and cars, reports and bans; each from the main screen's tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ItemsTest {

    private User user;

    @Before
    public void signIn() {
        user = ProfileTestSupport.signIn("5551200", 1000);
    }

    @After
    public void stop() {
        ProfileTestSupport.signOut();
    }

    /** Me tab → My items → the tile at that place (0 headwear … 5 title, 6 ordinary user, 7 profile card, 8 the second one). */
    private static MyDressUpActivity myItems(int tile) {
        MainActivity main = ProfileTestSupport.meTab();
        ProfileTestSupport.menu(main, 6);
        MyAllItemActivity items = HomeTestSupport.follow(main, MyAllItemActivity.class);
        RecyclerView tiles = items.findViewById(R.id.rv_content);
        ProfileTestSupport.await(() -> tiles.getChildCount() > tile);
        tiles.getChildAt(tile).performClick();
        return Robolectric.buildActivity(MyDressUpActivity.class, shadowOf(items).getNextStartedActivity()).setup().visible().get();
    }

    private static RecyclerView list(MyDressUpActivity screen, Predicate<Fragment> page, int rows) {
        Fragment fragment = screen.getSupportFragmentManager().getFragments().stream().filter(page).findFirst().get();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_shop);
        ProfileTestSupport.await(() -> list.getChildCount() == rows);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aTitleIsWornAndTakenOff() {
        ShopArea.Goods star = ShopArea.addGoods("title", "Star singer", 500, 30);
        ShopArea.Goods newcomer = ShopArea.addGoods("plainTitle", "Newcomer", 0, 7);
        ShopArea.own(user.uid, star.id, 30);
        ShopArea.own(user.uid, newcomer.id, 7);
        MyDressUpActivity screen = myItems(5);
        RecyclerView titles = list(screen, page -> page instanceof UserTitleFragment && page.getArguments().getInt("type") == 0, 1);
        RecyclerView plain = list(screen, page -> page instanceof UserTitleFragment && page.getArguments().getInt("type") == 1, 1);
        assertEquals("Newcomer", text(plain.getChildAt(0), R.id.user_title_name));
        assertEquals("Star singer", text(titles.getChildAt(0), R.id.user_title_name));

        titles.getChildAt(0).findViewById(R.id.tv_use).performClick();
        ProfileTestSupport.await(() -> ShopArea.worn(user.uid, "title") == star.id);
        ProfileTestSupport.await(() -> screen.getString(R.string.keepsake_using).equals(text(titles.getChildAt(0), R.id.tv_use)));
        HomeTestSupport.picture(screen.getWindow().getDecorView(), new File("target/pictures/items_titles.png"));
        titles.getChildAt(0).findViewById(R.id.tv_use).performClick();
        ProfileTestSupport.await(() -> ShopArea.worn(user.uid, "title") == 0);
        ProfileTestSupport.await(() -> screen.getString(R.string.up_medal).equals(text(titles.getChildAt(0), R.id.tv_use)));
    }

    @Test
    public void aProfileCardAndPageShadingAreUsed() {
        ShopArea.Goods gold = ShopArea.addGoods("infoBack", "Gold card", 300, 15);
        ShopArea.Goods stars = ShopArea.addGoods("pageShading", "Stars", 200, 10);
        ShopArea.own(user.uid, gold.id, 15);
        ShopArea.own(user.uid, stars.id, 10);
        MyDressUpActivity screen = myItems(7);
        RecyclerView cards = list(screen, page -> page instanceof ShopProfileFragment, 1);
        assertEquals("Gold card", text(cards.getChildAt(0), R.id.tv_car_name));
        cards.getChildAt(0).findViewById(R.id.bu_car_use).performClick();
        ProfileTestSupport.await(() -> ShopArea.worn(user.uid, "infoBack") == gold.id);
        ProfileTestSupport.await(() -> screen.getString(R.string.useing).equals(text(cards.getChildAt(0), R.id.bu_car_use)));
        HomeTestSupport.picture(screen.getWindow().getDecorView(), new File("target/pictures/items_profile_cards.png"));

        screen.vpShop.setCurrentItem(8);
        RecyclerView shading = list(screen, page -> page instanceof UserShopFragment, 1);
        assertEquals("Stars", text(shading.getChildAt(0), R.id.tv_car_name));
        shading.getChildAt(0).findViewById(R.id.bu_car_use).performClick();
        ProfileTestSupport.await(() -> ShopArea.worn(user.uid, "pageShading") == stars.id);
        ProfileTestSupport.await(() -> screen.getString(R.string.useing).equals(text(shading.getChildAt(0), R.id.bu_car_use)));
        HomeTestSupport.picture(screen.getWindow().getDecorView(), new File("target/pictures/items_page_shading.png"));
    }

    @Test
    public void aMedalsDetailsShowItsLevels() {
        long singer = StubServer.addMedal(1, "Singer", user.uid);
        ItemsArea.describeMedal(singer, 30, "Sang in 10 rooms", "Sang in 50 rooms", "Sang in 100 rooms");
        MainActivity main = ProfileTestSupport.meTab();
        ProfileTestSupport.menu(main, 3);
        UserMedalActivity medals = HomeTestSupport.follow(main, UserMedalActivity.class);
        ProfileTestSupport.await(() -> medals.getSupportFragmentManager().getFragments().stream().anyMatch(page -> page instanceof MedalMainFragment
                && page.getChildFragmentManager().getFragments().stream().anyMatch(list -> list.getView() != null)));
        Fragment honours = medals.getSupportFragmentManager().getFragments().stream().filter(page -> page instanceof MedalMainFragment)
                .findFirst().get().getChildFragmentManager().getFragments().stream().filter(list -> list.getArguments().getInt("type") == 1).findFirst().get();
        RecyclerView list = honours.getView().findViewById(R.id.lv);
        ProfileTestSupport.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.root_layout).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        ProfileTestSupport.await(() -> "Sang in 10 rooms".contentEquals(((TextView) dialog.findViewById(R.id.tv_des)).getText()));
        String until = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30 * 24 * 3600 * 1000L));
        assertEquals(main.getString(R.string.medal_time, until + " "), ((TextView) dialog.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_level3).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_level4).getVisibility());
        dialog.findViewById(R.id.ll_level2).performClick();
        ProfileTestSupport.await(() -> "Sang in 50 rooms".contentEquals(((TextView) dialog.findViewById(R.id.tv_des)).getText()));
        HomeTestSupport.picture(dialog.getWindow().getDecorView(), new File("target/pictures/items_medal_details.png"));
    }

    @Test
    public void aKeepsakeIsBoughtForTheCpPickedWithTheirSweet() {
        User partner = StubServer.addUser("5551201", "pw", 0);
        partner.nick = "Partner";
        ShopArea.makeCp(user.uid, partner.uid);
        HomeArea.recordGift(partner.uid, user.uid, 0, 1, 1, 520);
        ShopArea.Goods ring = ShopArea.addGoods("keepsake", "Ring", 300, 30);
        MainActivity main = ProfileTestSupport.meTab();
        ProfileTestSupport.menu(main, 4);
        ShopActivity shop = HomeTestSupport.follow(main, ShopActivity.class);
        shop.vpShop.setCurrentItem(4, false);
        Fragment keepsakes = shop.getSupportFragmentManager().getFragments().stream().filter(page -> page instanceof KeepsakeShopFragment).findFirst().get();
        RecyclerView goods = keepsakes.getView().findViewById(R.id.rv_shop);
        ProfileTestSupport.await(() -> goods.getChildCount() == 1);
        goods.getChildAt(0).findViewById(R.id.bu_car_buy).performClick();

        ProfileTestSupport.await(() -> keepsakes.getChildFragmentManager().findFragmentByTag("SelectUserDialog") != null);
        GiveKeepsakeDialog picker = (GiveKeepsakeDialog) keepsakes.getChildFragmentManager().findFragmentByTag("SelectUserDialog");
        RecyclerView targets = picker.getView().findViewById(R.id.rv_users);
        ProfileTestSupport.await(() -> targets.getChildCount() == 1);
        assertEquals("Partner", text(targets.getChildAt(0), R.id.tv_item_name));
        assertEquals("520", text(targets.getChildAt(0), R.id.tv_sweet));
        HomeTestSupport.picture(picker.getDialog().getWindow().getDecorView(), new File("target/pictures/items_keepsake_picker.png"));
        targets.getChildAt(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ProfileTestSupport.await(() -> confirm.getWindow().getDecorView().getWidth() > 0);
        HomeTestSupport.picture(confirm.getWindow().getDecorView(), new File("target/pictures/items_keepsake_confirm.png"));
        confirm.findViewById(R.id.btn_dialog_ok).performClick();
        ProfileTestSupport.await(() -> user.gold == 700);
        ProfileTestSupport.await(() -> shop.getString(R.string.send_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(HomeTestSupport.actAs(user, "/my/purchase").contains("\"keepsakeName\":\"Ring\""));
    }
}
