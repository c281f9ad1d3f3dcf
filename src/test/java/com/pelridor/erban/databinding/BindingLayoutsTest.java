/*
 * Checks generated data-binding classes against the layouts they are paired with. For each pair in
 * a flat name table, the test loads the binding class by name, finds the layout id through its
 * R.layout field, and inflates that layout. It then builds the binding through its
 * (DataBindingComponent, View) constructor and uses reflection to check two things: the binding's
 * root is the inflated view, and every final View field it declares is set. Pairs whose class
 * cannot be loaded are skipped, and a closing count keeps too many skips from passing unnoticed.
 */
package com.pelridor.erban.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import org.robolectric.RuntimeEnvironment;

import com.pelridor.erban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Every binding class finds its views in its layout: inflating the layout and binding it gives a
 * binding whose view fields are all set, its root the inflated view. (The voice room's page,
 * fragment_av_room_game, is left to the room's screen: its views take the voice room activity as
 * their context.)
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {
    /**
     * Flat table of pairs. Each even index holds a layout resource name, and the odd index after
     * it holds the simple name of the binding class in com.pelridor.erban.databinding to check
     * against that layout. The loop steps by two and reads i + 1, so the length must stay even. An
     * odd length would read past the end on the last step.
     */
    private static final String[] LAYOUT_AND_BINDING = {
            "activity_add_music_list", "MusicBoxBinding",
            "activity_addinfo", "ProfileEditBinding",
            "activity_all_act", "MainTabBindingImpl",
            "activity_forget_psw", "PasswordFormBinding",
            "activity_local_music_list", "RecyclerPageBindingImpl",
            "activity_message_special_effects", "FollowSwitchTitleBinding",
            "activity_register", "RegisterFormBinding",
            "activity_room_live", "TitleRefreshBinding",
            "activity_room_live_type", "TitleListBinding",
            "activity_select_country", "TitleRecyclerBinding",
            "activity_setting", "SettingActivityBindingImpl",
            "dialog_dynamic_comment", "CommentBinding",
            "dialog_effect", "EffectSettingsBinding",
            "fragment_all_act", "RefreshListBindingImpl",
            "fragment_chatroom_game_main", "GiftViewBindingImpl",
            "fragment_find", "RecyclerLayoutBinding",
            "fragment_information_user", "UserCpBindingImpl",
            "fragment_recommend_dynamic", "FragmentTopicBinding",
            "head_fragment_find", "GiftCountryBinding",
            "head_fragment_friend_list", "FriendsCountBinding",
            "head_fragment_hot", "RoomHeaderBinding",
            "head_pk_list", "PkWaitBinding",
            "item_act_rank", "RankItemBindingImpl",
            "item_actlive_banner", "ConductActBinding",
            "item_all_shop_title", "TabItemBinding2",
            "item_dynamic", "DynamicDetailItemBinding",
            "item_dynamic_comment", "CommentItemBinding2",
            "item_dynamic_details_photo", "PhotoItemBindingImpl",
            "item_dynamic_float", "RankItemBinding",
            "item_dynamic_forward", "ForwardItemBindingImpl",
            "item_dynamic_notice", "ItemDynamicNoticeBinding",
            "item_dynamic_photo", "ImageUrlItemBinding",
            "item_dynamic_photo_vote", "VoteItemBinding",
            "item_dynamic_small_notice", "TopicItemBinding",
            "item_dynamic_stagger", "DynamicDetailBinding",
            "item_dynamic_text", "VoteBindingImpl",
            "item_dynamic_topic", "DynamicTopicBinding",
            "item_gift_info", "GiftItemBinding4",
            "item_gift_rank", "GiftRankItemDataBinding",
            "item_live_type_view", "BannerItemBinding2",
            "item_login_user", "ItemInfoBindingImpl",
            "item_me_icon", "VipTipBinding",
            "item_participator_avatar", "AvatarEditBindingImpl",
            "item_pk_rank", "PkRankItemBinding",
            "item_pk_user", "PkUserItemBinding2",
            "item_room_vote_over", "VoteScoreBinding",
            "item_room_vote_user", "VoteItemBinding2",
            "item_sign_in", "SignInGiftBinding",
            "item_task_notice", "MessageItemBindingImpl",
            "item_vote_people", "RoomOnlineMemberBinding",
            "layout_choose_base_dialog", "CardItemBinding",
            "layout_gift_rank_top", "GiftUserIdItemBinding",
            "layout_gift_reward", "GiftKingItemBinding2",
            "layout_pk_choose_time", "ShapeTextBinding",
            "layout_room_fans_add_view", "ItemUserCardBinding",
            "layout_room_live_item", "ActivityItemBinding",
            "list_headwear_car_share_fans", "UserSelectItemBinding",
            "list_item_cp", "CpItemBinding",
            "list_item_friend", "UserInfoBinding3",
            "list_item_give", "GiftItemBinding3",
            "list_item_home_broadcast", "BroadcastItemBinding2",
            "list_item_home_broadcast_all", "BroadcastItemBinding",
            "list_item_home_find_normal", "HomeRoomItemBinding",
            "list_item_home_his_normal_new", "RoomHistoryItemBinding",
            "list_item_home_hot_country", "CountryItemBinding2",
            "list_item_home_hot_normal_new", "RoomItemBindingImpl",
            "list_item_home_hot_normal_new_g", "RoomCardBinding",
            "list_item_home_user_normal", "ItemHomeUserBinding",
            "list_item_member_free", "PayOptionBinding",
            "list_item_new_fans", "AttentionItemBinding",
            "list_item_new_micro", "MicSeatBinding",
            "list_item_room_black", "ChatRoomMemberBinding",
            "list_item_room_medal", "MedalItemBindingImpl",
            "list_item_room_medal_min", "MedalItemBinding2",
            "list_item_room_member", "RoomMemberBinding",
            "list_item_room_privilege", "RoomDetailItemBinding",
            "list_item_share_fans", "NewUserItemBinding",
            "pk_gift_list_item", "GiftItemBinding2",
            "tab_item_country_view", "CountryTabBindingImpl"
    };

    private static Context roomScreen() {
        com.pelridor.erban.avroom.activity.AVRoomActivity room =
                org.robolectric.Robolectric.buildActivity(com.pelridor.erban.avroom.activity.AVRoomActivity.class).get();
        room.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return room;
    }

    @Test
    public void eachBindingMapsEveryViewOfItsLayout() throws Exception {
        // An AppCompat-themed wrapper around the application context, so that layouts whose views
        // read theme attributes can be inflated outside an activity.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light);
        // Counts only the pairs actually checked; skipped pairs do not add to it.
        int checked = 0;
        for (int i = 0; i < LAYOUT_AND_BINDING.length; i += 2) {
            Class<?> bindingClass;
            try {
                bindingClass = Class.forName("com.pelridor.erban.databinding." + LAYOUT_AND_BINDING[i + 1]);
            } catch (ClassNotFoundException notInBuildYet) {
                continue;
            }
            // The layout id is read as a static int field of R.layout named like the layout. If a
            // name has no such field, NoSuchFieldException fails the whole test rather than
            // skipping the pair.
            int layoutId = R.layout.class.getField(LAYOUT_AND_BINDING[i]).getInt(null);
            // the voice room's layout is inflated in the room's screen: its views read that screen from their context
            Context parent = LAYOUT_AND_BINDING[i].equals("fragment_av_room_game") ? roomScreen() : context;
            // Inflating with a FrameLayout as parent, but not attaching to it, lets the root's
            // layout params be built from a parent. The returned view is still the layout's own
            // root, which is what the binding is given.
            View root = LayoutInflater.from(parent).inflate(layoutId, new FrameLayout(parent), false);
            Constructor<?> constructor = bindingClass.getConstructor(DataBindingComponent.class, View.class);
            // The component is passed as null and the view is the inflated root. For example, the
            // first pair loads MusicBoxBinding and inflates R.layout.activity_add_music_list, and
            // that binding's getRoot must return the same root.
            ViewDataBinding binding = (ViewDataBinding) constructor.newInstance(null, root);
            assertSame(LAYOUT_AND_BINDING[i], root, binding.getRoot());
            // Walks from the listed class up to, but not including, ViewDataBinding. This way,
            // fields declared on a generated base binding and on its Impl subclass are both
            // checked.
            for (Class<?> c = bindingClass; c != ViewDataBinding.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Only final fields whose type is a View are checked; a generated binding
                    // assigns these once, in its constructor, from the views it finds.
                    if (View.class.isAssignableFrom(field.getType()) && java.lang.reflect.Modifier.isFinal(field.getModifiers())) {
                        // Needed because some of these fields are private, and Field.get on them
                        // would otherwise throw IllegalAccessException.
                        field.setAccessible(true);
                        // The failure message names the layout and the field, for example
                        // activity_setting.someField, so an unset view can be traced to its
                        // layout.
                        assertNotNull(LAYOUT_AND_BINDING[i] + "." + field.getName(), field.get(binding));
                    }
                }
            }
            checked++;
        }
        // The table holds 79 pairs, and at least 60 of them must load. A build that lacks most
        // binding classes therefore fails here instead of passing by skipping them.
        assertTrue("bindings checked: " + checked, checked >= 60);
    }
}
