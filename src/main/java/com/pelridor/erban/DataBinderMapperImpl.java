/*
 * Maps each layout resource of this module to the binding class that wraps an inflated view of
 * that layout, for the androidx data binding runtime. A static SparseIntArray turns a layout
 * resource id into a local number from 1 to 81, and getDataBinder splits those numbers into two
 * groups of at most 50, each handled by its own switch method. Each case checks the root view's
 * tag against one expected string before constructing the binding. The reverse lookup, from tag
 * string to layout resource id, uses a separate HashMap in a nested class. Both tables hold the
 * same 81 layouts and tags and must change together.
 */
package com.pelridor.erban;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.databinding.ActivityItemBinding;
import com.pelridor.erban.databinding.AttentionItemBinding;
import com.pelridor.erban.databinding.AvatarEditBindingImpl;
import com.pelridor.erban.databinding.BannerItemBinding2;
import com.pelridor.erban.databinding.BroadcastItemBinding;
import com.pelridor.erban.databinding.BroadcastItemBinding2;
import com.pelridor.erban.databinding.CardItemBinding;
import com.pelridor.erban.databinding.ChatRoomMemberBinding;
import com.pelridor.erban.databinding.CommentItemBinding2;
import com.pelridor.erban.databinding.CommentBinding;
import com.pelridor.erban.databinding.ConductActBinding;
import com.pelridor.erban.databinding.CountryItemBinding2;
import com.pelridor.erban.databinding.CountryTabBindingImpl;
import com.pelridor.erban.databinding.CpItemBinding;
import com.pelridor.erban.databinding.DynamicDetailBinding;
import com.pelridor.erban.databinding.DynamicDetailItemBinding;
import com.pelridor.erban.databinding.DynamicTopicBinding;
import com.pelridor.erban.databinding.EffectSettingsBinding;
import com.pelridor.erban.databinding.FollowSwitchTitleBinding;
import com.pelridor.erban.databinding.ForwardItemBindingImpl;
import com.pelridor.erban.databinding.FragmentTopicBinding;
import com.pelridor.erban.databinding.FriendsCountBinding;
import com.pelridor.erban.databinding.GiftCountryBinding;
import com.pelridor.erban.databinding.GiftItemBinding2;
import com.pelridor.erban.databinding.GiftItemBinding3;
import com.pelridor.erban.databinding.GiftItemBinding4;
import com.pelridor.erban.databinding.GiftKingItemBinding2;
import com.pelridor.erban.databinding.GiftRankItemDataBinding;
import com.pelridor.erban.databinding.GiftUserIdItemBinding;
import com.pelridor.erban.databinding.GiftViewBindingImpl;
import com.pelridor.erban.databinding.HomeRoomItemBinding;
import com.pelridor.erban.databinding.ImageUrlItemBinding;
import com.pelridor.erban.databinding.ItemDynamicNoticeBinding;
import com.pelridor.erban.databinding.ItemHomeUserBinding;
import com.pelridor.erban.databinding.ItemInfoBindingImpl;
import com.pelridor.erban.databinding.ItemUserCardBinding;
import com.pelridor.erban.databinding.MedalItemBinding2;
import com.pelridor.erban.databinding.MedalItemBindingImpl;
import com.pelridor.erban.databinding.MessageItemBindingImpl;
import com.pelridor.erban.databinding.MainTabBindingImpl;
import com.pelridor.erban.databinding.MicSeatBinding;
import com.pelridor.erban.databinding.MusicBoxBinding;
import com.pelridor.erban.databinding.NewUserItemBinding;
import com.pelridor.erban.databinding.PasswordFormBinding;
import com.pelridor.erban.databinding.PayOptionBinding;
import com.pelridor.erban.databinding.PhotoItemBindingImpl;
import com.pelridor.erban.databinding.PkRankItemBinding;
import com.pelridor.erban.databinding.PkUserItemBinding2;
import com.pelridor.erban.databinding.PkWaitBinding;
import com.pelridor.erban.databinding.ProfileEditBinding;
import com.pelridor.erban.databinding.RankItemBinding;
import com.pelridor.erban.databinding.RankItemBindingImpl;
import com.pelridor.erban.databinding.RecyclerLayoutBinding;
import com.pelridor.erban.databinding.RecyclerPageBindingImpl;
import com.pelridor.erban.databinding.RefreshListBindingImpl;
import com.pelridor.erban.databinding.RegisterFormBinding;
import com.pelridor.erban.databinding.RoomCardBinding;
import com.pelridor.erban.databinding.RoomDetailItemBinding;
import com.pelridor.erban.databinding.RoomHeaderBinding;
import com.pelridor.erban.databinding.RoomHistoryItemBinding;
import com.pelridor.erban.databinding.RoomItemBindingImpl;
import com.pelridor.erban.databinding.RoomLayoutBinding;
import com.pelridor.erban.databinding.RoomMemberBinding;
import com.pelridor.erban.databinding.RoomOnlineMemberBinding;
import com.pelridor.erban.databinding.SettingActivityBindingImpl;
import com.pelridor.erban.databinding.ShapeTextBinding;
import com.pelridor.erban.databinding.SignInBindingImpl;
import com.pelridor.erban.databinding.SignInGiftBinding;
import com.pelridor.erban.databinding.TabItemBinding2;
import com.pelridor.erban.databinding.TitleListBinding;
import com.pelridor.erban.databinding.TitleRecyclerBinding;
import com.pelridor.erban.databinding.TitleRefreshBinding;
import com.pelridor.erban.databinding.TopicItemBinding;
import com.pelridor.erban.databinding.UserInfoBinding3;
import com.pelridor.erban.databinding.UserSelectItemBinding;
import com.pelridor.erban.databinding.VoteBindingImpl;
import com.pelridor.erban.databinding.VoteItemBinding;
import com.pelridor.erban.databinding.VoteItemBinding2;
import com.pelridor.erban.databinding.VoteScoreBinding;
import com.pelridor.erban.databinding.VipTipBinding;
import com.pelridor.erban.databinding.UserCpBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state. All lookups go through the two static tables, so one instance behaves
 * the same as any other. The class is both the registry of this module's layouts and the list of
 * other mappers it depends on.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing key.
     * getDataBinder treats 0 as "layout not owned here", so a layout numbered 0 could never be
     * bound.
     */
    private static final int LAYOUT_ACTIVITYADDMUSICLIST = 1;

    private static final int LAYOUT_ACTIVITYADDINFO = 2;

    private static final int LAYOUT_ACTIVITYALLACT = 3;

    private static final int LAYOUT_ACTIVITYFORGETPSW = 4;

    private static final int LAYOUT_ACTIVITYLOCALMUSICLIST = 5;

    private static final int LAYOUT_ACTIVITYMESSAGESPECIALEFFECTS = 6;

    private static final int LAYOUT_ACTIVITYREGISTER = 7;

    private static final int LAYOUT_ACTIVITYROOMLIVE = 8;

    private static final int LAYOUT_ACTIVITYROOMLIVETYPE = 9;

    private static final int LAYOUT_ACTIVITYSELECTCOUNTRY = 10;

    private static final int LAYOUT_ACTIVITYSETTING = 11;

    private static final int LAYOUT_DIALOGDYNAMICCOMMENT = 12;

    private static final int LAYOUT_DIALOGEFFECT = 13;

    private static final int LAYOUT_FRAGMENTALLACT = 14;

    private static final int LAYOUT_FRAGMENTAVROOMGAME = 15;

    private static final int LAYOUT_FRAGMENTCHATROOMGAMEMAIN = 16;

    private static final int LAYOUT_FRAGMENTFIND = 17;

    private static final int LAYOUT_FRAGMENTINFORMATIONUSER = 18;

    private static final int LAYOUT_FRAGMENTRECOMMENDDYNAMIC = 19;

    private static final int LAYOUT_HEADFRAGMENTFIND = 20;

    private static final int LAYOUT_HEADFRAGMENTFRIENDLIST = 21;

    private static final int LAYOUT_HEADFRAGMENTHOT = 22;

    private static final int LAYOUT_HEADPKLIST = 23;

    private static final int LAYOUT_ITEMACTRANK = 24;

    private static final int LAYOUT_ITEMACTLIVEBANNER = 25;

    private static final int LAYOUT_ITEMALLSHOPTITLE = 26;

    private static final int LAYOUT_ITEMDYNAMIC = 27;

    private static final int LAYOUT_ITEMDYNAMICCOMMENT = 28;

    private static final int LAYOUT_ITEMDYNAMICDETAILSPHOTO = 29;

    private static final int LAYOUT_ITEMDYNAMICFLOAT = 30;

    private static final int LAYOUT_ITEMDYNAMICFORWARD = 31;

    private static final int LAYOUT_ITEMDYNAMICNOTICE = 32;

    private static final int LAYOUT_ITEMDYNAMICPHOTO = 33;

    private static final int LAYOUT_ITEMDYNAMICPHOTOVOTE = 34;

    private static final int LAYOUT_ITEMDYNAMICSMALLNOTICE = 35;

    private static final int LAYOUT_ITEMDYNAMICSTAGGER = 36;

    private static final int LAYOUT_ITEMDYNAMICTEXT = 37;

    private static final int LAYOUT_ITEMDYNAMICTOPIC = 38;

    private static final int LAYOUT_ITEMGIFTINFO = 39;

    private static final int LAYOUT_ITEMGIFTRANK = 40;

    private static final int LAYOUT_ITEMLIVETYPEVIEW = 41;

    private static final int LAYOUT_ITEMLOGINUSER = 42;

    private static final int LAYOUT_ITEMMEICON = 43;

    private static final int LAYOUT_ITEMPARTICIPATORAVATAR = 44;

    private static final int LAYOUT_ITEMPKRANK = 45;

    private static final int LAYOUT_ITEMPKUSER = 46;

    private static final int LAYOUT_ITEMROOMVOTEOVER = 47;

    private static final int LAYOUT_ITEMROOMVOTEUSER = 48;

    private static final int LAYOUT_ITEMSIGNIN = 49;

    /**
     * 50 is the last number in the first group, since (50 - 1) / 50 = 0. Its case therefore sits
     * in createFirstGroupBinding.
     */
    private static final int LAYOUT_ITEMTASKNOTICE = 50;

    /**
     * 51 opens the second group, since (51 - 1) / 50 = 1. Every number from here up to 81 is
     * handled by createSecondGroupBinding.
     */
    private static final int LAYOUT_ITEMVOTEPEOPLE = 51;

    private static final int LAYOUT_LAYOUTCHOOSEBASEDIALOG = 52;

    private static final int LAYOUT_LAYOUTGIFTRANKTOP = 53;

    private static final int LAYOUT_LAYOUTGIFTREWARD = 54;

    private static final int LAYOUT_LAYOUTNEWSIGNINDIALOG = 55;

    private static final int LAYOUT_LAYOUTPKCHOOSETIME = 56;

    private static final int LAYOUT_LAYOUTROOMFANSADDVIEW = 57;

    private static final int LAYOUT_LAYOUTROOMLIVEITEM = 58;

    private static final int LAYOUT_LISTHEADWEARCARSHAREFANS = 59;

    private static final int LAYOUT_LISTITEMCP = 60;

    private static final int LAYOUT_LISTITEMFRIEND = 61;

    private static final int LAYOUT_LISTITEMGIVE = 62;

    private static final int LAYOUT_LISTITEMHOMEBROADCAST = 63;

    private static final int LAYOUT_LISTITEMHOMEBROADCASTALL = 64;

    private static final int LAYOUT_LISTITEMHOMEFINDNORMAL = 65;

    private static final int LAYOUT_LISTITEMHOMEHISNORMALNEW = 66;

    private static final int LAYOUT_LISTITEMHOMEHOTCOUNTRY = 67;

    private static final int LAYOUT_LISTITEMHOMEHOTNORMALNEW = 68;

    private static final int LAYOUT_LISTITEMHOMEHOTNORMALNEWG = 69;

    private static final int LAYOUT_LISTITEMHOMEUSERNORMAL = 70;

    private static final int LAYOUT_LISTITEMMEMBERFREE = 71;

    private static final int LAYOUT_LISTITEMNEWFANS = 72;

    private static final int LAYOUT_LISTITEMNEWMICRO = 73;

    private static final int LAYOUT_LISTITEMROOMBLACK = 74;

    private static final int LAYOUT_LISTITEMROOMMEDAL = 75;

    private static final int LAYOUT_LISTITEMROOMMEDALMIN = 76;

    private static final int LAYOUT_LISTITEMROOMMEMBER = 77;

    private static final int LAYOUT_LISTITEMROOMPRIVILEGE = 78;

    private static final int LAYOUT_LISTITEMSHAREFANS = 79;

    private static final int LAYOUT_PKGIFTLISTITEM = 80;

    /**
     * 81 is the highest local number, so the group index never goes past 1. It also equals the
     * initial capacities given to both lookup tables, which each hold one entry per constant.
     */
    private static final int LAYOUT_TABITEMCOUNTRYVIEW = 81;

    /**
     * Keyed by the R.layout resource id, valued by the local LAYOUT_ number. Filled once in the
     * static block below and only read after that. Any layout missing from it makes getDataBinder
     * return null instead of a binding.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(81);

    static {
        // The resource id is the key and the local number is the value. A duplicate resource id
        // would overwrite the earlier entry, so each layout must appear once. The entries follow
        // the alphabetical order of the constants, which keeps number 1 through 81 in sequence.
        layoutIds.put(com.pelridor.erban.R.layout.activity_add_music_list, LAYOUT_ACTIVITYADDMUSICLIST);
        layoutIds.put(com.pelridor.erban.R.layout.activity_addinfo, LAYOUT_ACTIVITYADDINFO);
        layoutIds.put(com.pelridor.erban.R.layout.activity_all_act, LAYOUT_ACTIVITYALLACT);
        layoutIds.put(com.pelridor.erban.R.layout.activity_forget_psw, LAYOUT_ACTIVITYFORGETPSW);
        layoutIds.put(com.pelridor.erban.R.layout.activity_local_music_list, LAYOUT_ACTIVITYLOCALMUSICLIST);
        layoutIds.put(com.pelridor.erban.R.layout.activity_message_special_effects, LAYOUT_ACTIVITYMESSAGESPECIALEFFECTS);
        layoutIds.put(com.pelridor.erban.R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
        layoutIds.put(com.pelridor.erban.R.layout.activity_room_live, LAYOUT_ACTIVITYROOMLIVE);
        layoutIds.put(com.pelridor.erban.R.layout.activity_room_live_type, LAYOUT_ACTIVITYROOMLIVETYPE);
        layoutIds.put(com.pelridor.erban.R.layout.activity_select_country, LAYOUT_ACTIVITYSELECTCOUNTRY);
        layoutIds.put(com.pelridor.erban.R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
        layoutIds.put(com.pelridor.erban.R.layout.dialog_dynamic_comment, LAYOUT_DIALOGDYNAMICCOMMENT);
        layoutIds.put(com.pelridor.erban.R.layout.dialog_effect, LAYOUT_DIALOGEFFECT);
        layoutIds.put(com.pelridor.erban.R.layout.fragment_all_act, LAYOUT_FRAGMENTALLACT);
        layoutIds.put(com.pelridor.erban.R.layout.fragment_av_room_game, LAYOUT_FRAGMENTAVROOMGAME);
        layoutIds.put(com.pelridor.erban.R.layout.fragment_chatroom_game_main, LAYOUT_FRAGMENTCHATROOMGAMEMAIN);
        layoutIds.put(com.pelridor.erban.R.layout.fragment_find, LAYOUT_FRAGMENTFIND);
        layoutIds.put(com.pelridor.erban.R.layout.fragment_information_user, LAYOUT_FRAGMENTINFORMATIONUSER);
        layoutIds.put(com.pelridor.erban.R.layout.fragment_recommend_dynamic, LAYOUT_FRAGMENTRECOMMENDDYNAMIC);
        layoutIds.put(com.pelridor.erban.R.layout.head_fragment_find, LAYOUT_HEADFRAGMENTFIND);
        layoutIds.put(com.pelridor.erban.R.layout.head_fragment_friend_list, LAYOUT_HEADFRAGMENTFRIENDLIST);
        layoutIds.put(com.pelridor.erban.R.layout.head_fragment_hot, LAYOUT_HEADFRAGMENTHOT);
        layoutIds.put(com.pelridor.erban.R.layout.head_pk_list, LAYOUT_HEADPKLIST);
        layoutIds.put(com.pelridor.erban.R.layout.item_act_rank, LAYOUT_ITEMACTRANK);
        layoutIds.put(com.pelridor.erban.R.layout.item_actlive_banner, LAYOUT_ITEMACTLIVEBANNER);
        layoutIds.put(com.pelridor.erban.R.layout.item_all_shop_title, LAYOUT_ITEMALLSHOPTITLE);
        layoutIds.put(com.pelridor.erban.R.layout.item_dynamic, LAYOUT_ITEMDYNAMIC);
        layoutIds.put(com.pelridor.erban.R.layout.item_dynamic_comment, LAYOUT_ITEMDYNAMICCOMMENT);
        layoutIds.put(com.pelridor.erban.R.layout.item_dynamic_details_photo, LAYOUT_ITEMDYNAMICDETAILSPHOTO);
        layoutIds.put(com.pelridor.erban.R.layout.item_dynamic_float, LAYOUT_ITEMDYNAMICFLOAT);
        layoutIds.put(com.pelridor.erban.R.layout.item_dynamic_forward, LAYOUT_ITEMDYNAMICFORWARD);
        layoutIds.put(com.pelridor.erban.R.layout.item_dynamic_notice, LAYOUT_ITEMDYNAMICNOTICE);
        layoutIds.put(com.pelridor.erban.R.layout.item_dynamic_photo, LAYOUT_ITEMDYNAMICPHOTO);
        layoutIds.put(com.pelridor.erban.R.layout.item_dynamic_photo_vote, LAYOUT_ITEMDYNAMICPHOTOVOTE);
        layoutIds.put(com.pelridor.erban.R.layout.item_dynamic_small_notice, LAYOUT_ITEMDYNAMICSMALLNOTICE);
        layoutIds.put(com.pelridor.erban.R.layout.item_dynamic_stagger, LAYOUT_ITEMDYNAMICSTAGGER);
        layoutIds.put(com.pelridor.erban.R.layout.item_dynamic_text, LAYOUT_ITEMDYNAMICTEXT);
        layoutIds.put(com.pelridor.erban.R.layout.item_dynamic_topic, LAYOUT_ITEMDYNAMICTOPIC);
        layoutIds.put(com.pelridor.erban.R.layout.item_gift_info, LAYOUT_ITEMGIFTINFO);
        layoutIds.put(com.pelridor.erban.R.layout.item_gift_rank, LAYOUT_ITEMGIFTRANK);
        layoutIds.put(com.pelridor.erban.R.layout.item_live_type_view, LAYOUT_ITEMLIVETYPEVIEW);
        layoutIds.put(com.pelridor.erban.R.layout.item_login_user, LAYOUT_ITEMLOGINUSER);
        layoutIds.put(com.pelridor.erban.R.layout.item_me_icon, LAYOUT_ITEMMEICON);
        layoutIds.put(com.pelridor.erban.R.layout.item_participator_avatar, LAYOUT_ITEMPARTICIPATORAVATAR);
        layoutIds.put(com.pelridor.erban.R.layout.item_pk_rank, LAYOUT_ITEMPKRANK);
        layoutIds.put(com.pelridor.erban.R.layout.item_pk_user, LAYOUT_ITEMPKUSER);
        layoutIds.put(com.pelridor.erban.R.layout.item_room_vote_over, LAYOUT_ITEMROOMVOTEOVER);
        layoutIds.put(com.pelridor.erban.R.layout.item_room_vote_user, LAYOUT_ITEMROOMVOTEUSER);
        layoutIds.put(com.pelridor.erban.R.layout.item_sign_in, LAYOUT_ITEMSIGNIN);
        // item_task_notice gets 50, the last number routed to the first switch method.
        layoutIds.put(com.pelridor.erban.R.layout.item_task_notice, LAYOUT_ITEMTASKNOTICE);
        // item_vote_people gets 51, the first number routed to the second switch method. A layout
        // inserted above this point shifts which method each later number reaches.
        layoutIds.put(com.pelridor.erban.R.layout.item_vote_people, LAYOUT_ITEMVOTEPEOPLE);
        layoutIds.put(com.pelridor.erban.R.layout.layout_choose_base_dialog, LAYOUT_LAYOUTCHOOSEBASEDIALOG);
        layoutIds.put(com.pelridor.erban.R.layout.layout_gift_rank_top, LAYOUT_LAYOUTGIFTRANKTOP);
        layoutIds.put(com.pelridor.erban.R.layout.layout_gift_reward, LAYOUT_LAYOUTGIFTREWARD);
        layoutIds.put(com.pelridor.erban.R.layout.layout_new_sign_in_dialog, LAYOUT_LAYOUTNEWSIGNINDIALOG);
        layoutIds.put(com.pelridor.erban.R.layout.layout_pk_choose_time, LAYOUT_LAYOUTPKCHOOSETIME);
        layoutIds.put(com.pelridor.erban.R.layout.layout_room_fans_add_view, LAYOUT_LAYOUTROOMFANSADDVIEW);
        layoutIds.put(com.pelridor.erban.R.layout.layout_room_live_item, LAYOUT_LAYOUTROOMLIVEITEM);
        layoutIds.put(com.pelridor.erban.R.layout.list_headwear_car_share_fans, LAYOUT_LISTHEADWEARCARSHAREFANS);
        layoutIds.put(com.pelridor.erban.R.layout.list_item_cp, LAYOUT_LISTITEMCP);
        layoutIds.put(com.pelridor.erban.R.layout.list_item_friend, LAYOUT_LISTITEMFRIEND);
        layoutIds.put(com.pelridor.erban.R.layout.list_item_give, LAYOUT_LISTITEMGIVE);
        layoutIds.put(com.pelridor.erban.R.layout.list_item_home_broadcast, LAYOUT_LISTITEMHOMEBROADCAST);
        layoutIds.put(com.pelridor.erban.R.layout.list_item_home_broadcast_all, LAYOUT_LISTITEMHOMEBROADCASTALL);
        layoutIds.put(com.pelridor.erban.R.layout.list_item_home_find_normal, LAYOUT_LISTITEMHOMEFINDNORMAL);
        layoutIds.put(com.pelridor.erban.R.layout.list_item_home_his_normal_new, LAYOUT_LISTITEMHOMEHISNORMALNEW);
        layoutIds.put(com.pelridor.erban.R.layout.list_item_home_hot_country, LAYOUT_LISTITEMHOMEHOTCOUNTRY);
        layoutIds.put(com.pelridor.erban.R.layout.list_item_home_hot_normal_new, LAYOUT_LISTITEMHOMEHOTNORMALNEW);
        layoutIds.put(com.pelridor.erban.R.layout.list_item_home_hot_normal_new_g, LAYOUT_LISTITEMHOMEHOTNORMALNEWG);
        layoutIds.put(com.pelridor.erban.R.layout.list_item_home_user_normal, LAYOUT_LISTITEMHOMEUSERNORMAL);
        layoutIds.put(com.pelridor.erban.R.layout.list_item_member_free, LAYOUT_LISTITEMMEMBERFREE);
        layoutIds.put(com.pelridor.erban.R.layout.list_item_new_fans, LAYOUT_LISTITEMNEWFANS);
        layoutIds.put(com.pelridor.erban.R.layout.list_item_new_micro, LAYOUT_LISTITEMNEWMICRO);
        layoutIds.put(com.pelridor.erban.R.layout.list_item_room_black, LAYOUT_LISTITEMROOMBLACK);
        layoutIds.put(com.pelridor.erban.R.layout.list_item_room_medal, LAYOUT_LISTITEMROOMMEDAL);
        layoutIds.put(com.pelridor.erban.R.layout.list_item_room_medal_min, LAYOUT_LISTITEMROOMMEDALMIN);
        layoutIds.put(com.pelridor.erban.R.layout.list_item_room_member, LAYOUT_LISTITEMROOMMEMBER);
        layoutIds.put(com.pelridor.erban.R.layout.list_item_room_privilege, LAYOUT_LISTITEMROOMPRIVILEGE);
        layoutIds.put(com.pelridor.erban.R.layout.list_item_share_fans, LAYOUT_LISTITEMSHAREFANS);
        layoutIds.put(com.pelridor.erban.R.layout.pk_gift_list_item, LAYOUT_PKGIFTLISTITEM);
        // The final entry takes 81. The static block has then stored one mapping for each of the
        // 81 constants above.
        layoutIds.put(com.pelridor.erban.R.layout.tab_item_country_view, LAYOUT_TABITEMCOUNTRYVIEW);
    }

    /**
     * Lists the other mappers whose layouts the runtime must also be able to resolve. The list
     * holds one entry: the base adapters mapper from androidx data binding. This module's own
     * getDataBinder returns null for any layout outside its table, so those layouts have to be
     * found through such dependencies.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Sized for exactly the one mapper added next.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // A fresh instance is created on each call. The list is built anew every time and is not
        // cached here.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Binds a single root view. The steps are: translate the resource id to a local number, reject
     * a view with no tag, pick the group method from the number, and let that method compare the
     * tag and construct the binding. The result is null when the layout is not in layoutIds. It is
     * also null when the group index or the inner switch finds no case, so the caller can tell
     * "not mine" apart from the exceptions raised for a bad tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For an unknown resource id the SparseIntArray yields 0, which the next check turns into
        // a null result.
        int localizedLayoutId = layoutIds.get(layoutId);
        // Only positive numbers are real entries. 0 means the lookup missed.
        if(localizedLayoutId > 0) {
            // The tag is read only after the layout is known to belong here. A view from some
            // other module's layout is therefore never inspected.
            final Object tag = view.getTag();
            // A missing tag gets its own message here, before any group method runs. The string
            // comparisons there would also reject null, but with a per-layout message instead.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Integer division maps 1..50 to 0 and 51..100 to 1. For example, item_vote_people is
            // local number 51, giving (51 - 1) / 50 = 1, so the second method is used. A local
            // number of 101 or more would give 2, match no case, and fall through to return null.
            switch((localizedLayoutId - 1) / 50) {
                case 0:  {
                    // Receives numbers 1 to 50 together with the already checked non-null tag.
                    return createFirstGroupBinding(component, view, localizedLayoutId, tag);
                }
                case 1:  {
                    // Receives numbers 51 to 81. Numbers 82 to 100 would also land here but match
                    // no inner case.
                    return createSecondGroupBinding(component, view, localizedLayoutId, tag);
                }
            }
        }
        // Reached for an unknown layout or for a group index with no case. A null result does not
        // throw, so the runtime can keep looking elsewhere.
        return null;
    }
    /**
     * Handles local numbers 1 to 50. Each case accepts exactly one tag string and builds exactly
     * one binding class; every other tag throws IllegalArgumentException naming the layout and the
     * received tag. The caller has already ruled out a null tag.
     */
    private ViewDataBinding createFirstGroupBinding(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
        // Switches on the local number, not the resource id, because case labels must be
        // compile-time constants.
        switch(localizedLayoutId) {
            // activity_add_music_list, local number 1, is the first layout in the table.
            case  LAYOUT_ACTIVITYADDMUSICLIST: {
                // The literal is the receiver of equals, so the tag may be any Object. A tag that
                // is not a String with exactly this text fails the test. For example,
                // "layout/activity_add_music_list_1" is rejected because the suffix differs.
                if ("layout/activity_add_music_list_0".equals(tag)) {
                    // The new binding is given the component and the root view as passed in.
                    // Nothing is cached, so each call yields a separate binding object.
                    return new MusicBoxBinding(component, view);
                }
                // The message includes the received tag so a mismatched layout can be found. The
                // exception replaces any binding for this view.
                throw new IllegalArgumentException("The tag for activity_add_music_list is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYADDINFO: {
                if ("layout/activity_addinfo_0".equals(tag)) {
                    return new ProfileEditBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_addinfo is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYALLACT: {
                if ("layout/activity_all_act_0".equals(tag)) {
                    return new MainTabBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_all_act is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYFORGETPSW: {
                if ("layout/activity_forget_psw_0".equals(tag)) {
                    return new PasswordFormBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_forget_psw is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYLOCALMUSICLIST: {
                if ("layout/activity_local_music_list_0".equals(tag)) {
                    return new RecyclerPageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_local_music_list is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYMESSAGESPECIALEFFECTS: {
                if ("layout/activity_message_special_effects_0".equals(tag)) {
                    return new FollowSwitchTitleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_message_special_effects is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYREGISTER: {
                if ("layout/activity_register_0".equals(tag)) {
                    return new RegisterFormBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYROOMLIVE: {
                if ("layout/activity_room_live_0".equals(tag)) {
                    return new TitleRefreshBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_room_live is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYROOMLIVETYPE: {
                if ("layout/activity_room_live_type_0".equals(tag)) {
                    return new TitleListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_room_live_type is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYSELECTCOUNTRY: {
                if ("layout/activity_select_country_0".equals(tag)) {
                    return new TitleRecyclerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_select_country is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYSETTING: {
                if ("layout/activity_setting_0".equals(tag)) {
                    // activity_setting, local number 11, is bound to a class whose name differs
                    // from the layout's. The tag string, not the class name, decides the match.
                    return new SettingActivityBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
            }
            case  LAYOUT_DIALOGDYNAMICCOMMENT: {
                if ("layout/dialog_dynamic_comment_0".equals(tag)) {
                    return new CommentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_dynamic_comment is invalid. Received: " + tag);
            }
            case  LAYOUT_DIALOGEFFECT: {
                if ("layout/dialog_effect_0".equals(tag)) {
                    return new EffectSettingsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_effect is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTALLACT: {
                if ("layout/fragment_all_act_0".equals(tag)) {
                    return new RefreshListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_all_act is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTAVROOMGAME: {
                if ("layout/fragment_av_room_game_0".equals(tag)) {
                    return new RoomLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_av_room_game is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTCHATROOMGAMEMAIN: {
                if ("layout/fragment_chatroom_game_main_0".equals(tag)) {
                    return new GiftViewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_chatroom_game_main is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTFIND: {
                if ("layout/fragment_find_0".equals(tag)) {
                    return new RecyclerLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_find is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTINFORMATIONUSER: {
                if ("layout/fragment_information_user_0".equals(tag)) {
                    return new UserCpBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_information_user is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTRECOMMENDDYNAMIC: {
                if ("layout/fragment_recommend_dynamic_0".equals(tag)) {
                    return new FragmentTopicBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_recommend_dynamic is invalid. Received: " + tag);
            }
            case  LAYOUT_HEADFRAGMENTFIND: {
                if ("layout/head_fragment_find_0".equals(tag)) {
                    return new GiftCountryBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for head_fragment_find is invalid. Received: " + tag);
            }
            case  LAYOUT_HEADFRAGMENTFRIENDLIST: {
                if ("layout/head_fragment_friend_list_0".equals(tag)) {
                    return new FriendsCountBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for head_fragment_friend_list is invalid. Received: " + tag);
            }
            case  LAYOUT_HEADFRAGMENTHOT: {
                if ("layout/head_fragment_hot_0".equals(tag)) {
                    return new RoomHeaderBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for head_fragment_hot is invalid. Received: " + tag);
            }
            case  LAYOUT_HEADPKLIST: {
                if ("layout/head_pk_list_0".equals(tag)) {
                    return new PkWaitBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for head_pk_list is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMACTRANK: {
                if ("layout/item_act_rank_0".equals(tag)) {
                    // item_act_rank is local number 24 and yields RankItemBindingImpl.
                    // item_dynamic_float, number 30, yields the separate RankItemBinding class, so
                    // the two layouts are not interchangeable.
                    return new RankItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_act_rank is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMACTLIVEBANNER: {
                if ("layout/item_actlive_banner_0".equals(tag)) {
                    return new ConductActBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_actlive_banner is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMALLSHOPTITLE: {
                if ("layout/item_all_shop_title_0".equals(tag)) {
                    return new TabItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_all_shop_title is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMDYNAMIC: {
                if ("layout/item_dynamic_0".equals(tag)) {
                    return new DynamicDetailItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_dynamic is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMDYNAMICCOMMENT: {
                if ("layout/item_dynamic_comment_0".equals(tag)) {
                    return new CommentItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_dynamic_comment is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMDYNAMICDETAILSPHOTO: {
                if ("layout/item_dynamic_details_photo_0".equals(tag)) {
                    return new PhotoItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_dynamic_details_photo is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMDYNAMICFLOAT: {
                if ("layout/item_dynamic_float_0".equals(tag)) {
                    // item_dynamic_float is bound to RankItemBinding, a different type from the
                    // RankItemBindingImpl returned for item_act_rank.
                    return new RankItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_dynamic_float is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMDYNAMICFORWARD: {
                if ("layout/item_dynamic_forward_0".equals(tag)) {
                    return new ForwardItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_dynamic_forward is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMDYNAMICNOTICE: {
                if ("layout/item_dynamic_notice_0".equals(tag)) {
                    return new ItemDynamicNoticeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_dynamic_notice is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMDYNAMICPHOTO: {
                if ("layout/item_dynamic_photo_0".equals(tag)) {
                    return new ImageUrlItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_dynamic_photo is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMDYNAMICPHOTOVOTE: {
                if ("layout/item_dynamic_photo_vote_0".equals(tag)) {
                    return new VoteItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_dynamic_photo_vote is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMDYNAMICSMALLNOTICE: {
                if ("layout/item_dynamic_small_notice_0".equals(tag)) {
                    return new TopicItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_dynamic_small_notice is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMDYNAMICSTAGGER: {
                if ("layout/item_dynamic_stagger_0".equals(tag)) {
                    return new DynamicDetailBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_dynamic_stagger is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMDYNAMICTEXT: {
                if ("layout/item_dynamic_text_0".equals(tag)) {
                    // item_dynamic_text, local number 37, yields VoteBindingImpl.
                    // item_dynamic_photo_vote, number 34, yields VoteItemBinding instead.
                    return new VoteBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_dynamic_text is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMDYNAMICTOPIC: {
                if ("layout/item_dynamic_topic_0".equals(tag)) {
                    return new DynamicTopicBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_dynamic_topic is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMGIFTINFO: {
                if ("layout/item_gift_info_0".equals(tag)) {
                    return new GiftItemBinding4(component, view);
                }
                throw new IllegalArgumentException("The tag for item_gift_info is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMGIFTRANK: {
                if ("layout/item_gift_rank_0".equals(tag)) {
                    return new GiftRankItemDataBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_gift_rank is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMLIVETYPEVIEW: {
                if ("layout/item_live_type_view_0".equals(tag)) {
                    return new BannerItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_live_type_view is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMLOGINUSER: {
                if ("layout/item_login_user_0".equals(tag)) {
                    return new ItemInfoBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_login_user is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMMEICON: {
                if ("layout/item_me_icon_0".equals(tag)) {
                    return new VipTipBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_me_icon is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMPARTICIPATORAVATAR: {
                if ("layout/item_participator_avatar_0".equals(tag)) {
                    return new AvatarEditBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_participator_avatar is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMPKRANK: {
                if ("layout/item_pk_rank_0".equals(tag)) {
                    return new PkRankItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_pk_rank is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMPKUSER: {
                if ("layout/item_pk_user_0".equals(tag)) {
                    return new PkUserItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_pk_user is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMROOMVOTEOVER: {
                if ("layout/item_room_vote_over_0".equals(tag)) {
                    return new VoteScoreBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_room_vote_over is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMROOMVOTEUSER: {
                if ("layout/item_room_vote_user_0".equals(tag)) {
                    return new VoteItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_room_vote_user is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMSIGNIN: {
                if ("layout/item_sign_in_0".equals(tag)) {
                    return new SignInGiftBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_sign_in is invalid. Received: " + tag);
            }
            // item_task_notice is local number 50 and the last case this method can reach, since
            // (50 - 1) / 50 = 0. Moving it to the other method would also require changing the
            // divisor in getDataBinder.
            case  LAYOUT_ITEMTASKNOTICE: {
                if ("layout/item_task_notice_0".equals(tag)) {
                    return new MessageItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_task_notice is invalid. Received: " + tag);
            }
        }
        // Reached only for a number from 1 to 50 that has no case here. With the current table
        // every such number has one, so the path matters only if the table and the cases drift
        // apart.
        return null;
    }
    /**
     * Handles local numbers 51 to 81 in the same way as the first group: one exact tag per case,
     * one binding class, and IllegalArgumentException for any other tag. The tag arrives already
     * checked for null.
     */
    private ViewDataBinding createSecondGroupBinding(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
        switch(localizedLayoutId) {
            // item_vote_people, local number 51, is the first layout of this group. It yields
            // RoomOnlineMemberBinding.
            case  LAYOUT_ITEMVOTEPEOPLE: {
                if ("layout/item_vote_people_0".equals(tag)) {
                    return new RoomOnlineMemberBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_vote_people is invalid. Received: " + tag);
            }
            // layout_choose_base_dialog is number 52. Its binding class shares no name with the
            // layout, so the mapping must be looked up here rather than guessed.
            case  LAYOUT_LAYOUTCHOOSEBASEDIALOG: {
                if ("layout/layout_choose_base_dialog_0".equals(tag)) {
                    return new CardItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_choose_base_dialog is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTGIFTRANKTOP: {
                if ("layout/layout_gift_rank_top_0".equals(tag)) {
                    return new GiftUserIdItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_gift_rank_top is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTGIFTREWARD: {
                if ("layout/layout_gift_reward_0".equals(tag)) {
                    return new GiftKingItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_gift_reward is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTNEWSIGNINDIALOG: {
                if ("layout/layout_new_sign_in_dialog_0".equals(tag)) {
                    return new SignInBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_new_sign_in_dialog is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTPKCHOOSETIME: {
                if ("layout/layout_pk_choose_time_0".equals(tag)) {
                    return new ShapeTextBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_pk_choose_time is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTROOMFANSADDVIEW: {
                if ("layout/layout_room_fans_add_view_0".equals(tag)) {
                    return new ItemUserCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_room_fans_add_view is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTROOMLIVEITEM: {
                if ("layout/layout_room_live_item_0".equals(tag)) {
                    return new ActivityItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_room_live_item is invalid. Received: " + tag);
            }
            case  LAYOUT_LISTHEADWEARCARSHAREFANS: {
                if ("layout/list_headwear_car_share_fans_0".equals(tag)) {
                    return new UserSelectItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_headwear_car_share_fans is invalid. Received: " + tag);
            }
            case  LAYOUT_LISTITEMCP: {
                if ("layout/list_item_cp_0".equals(tag)) {
                    return new CpItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_cp is invalid. Received: " + tag);
            }
            case  LAYOUT_LISTITEMFRIEND: {
                if ("layout/list_item_friend_0".equals(tag)) {
                    return new UserInfoBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_friend is invalid. Received: " + tag);
            }
            case  LAYOUT_LISTITEMGIVE: {
                if ("layout/list_item_give_0".equals(tag)) {
                    return new GiftItemBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_give is invalid. Received: " + tag);
            }
            case  LAYOUT_LISTITEMHOMEBROADCAST: {
                if ("layout/list_item_home_broadcast_0".equals(tag)) {
                    return new BroadcastItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_home_broadcast is invalid. Received: " + tag);
            }
            case  LAYOUT_LISTITEMHOMEBROADCASTALL: {
                if ("layout/list_item_home_broadcast_all_0".equals(tag)) {
                    return new BroadcastItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_home_broadcast_all is invalid. Received: " + tag);
            }
            case  LAYOUT_LISTITEMHOMEFINDNORMAL: {
                if ("layout/list_item_home_find_normal_0".equals(tag)) {
                    return new HomeRoomItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_home_find_normal is invalid. Received: " + tag);
            }
            case  LAYOUT_LISTITEMHOMEHISNORMALNEW: {
                if ("layout/list_item_home_his_normal_new_0".equals(tag)) {
                    return new RoomHistoryItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_home_his_normal_new is invalid. Received: " + tag);
            }
            case  LAYOUT_LISTITEMHOMEHOTCOUNTRY: {
                if ("layout/list_item_home_hot_country_0".equals(tag)) {
                    return new CountryItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_home_hot_country is invalid. Received: " + tag);
            }
            case  LAYOUT_LISTITEMHOMEHOTNORMALNEW: {
                if ("layout/list_item_home_hot_normal_new_0".equals(tag)) {
                    return new RoomItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_home_hot_normal_new is invalid. Received: " + tag);
            }
            case  LAYOUT_LISTITEMHOMEHOTNORMALNEWG: {
                if ("layout/list_item_home_hot_normal_new_g_0".equals(tag)) {
                    return new RoomCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_home_hot_normal_new_g is invalid. Received: " + tag);
            }
            case  LAYOUT_LISTITEMHOMEUSERNORMAL: {
                if ("layout/list_item_home_user_normal_0".equals(tag)) {
                    return new ItemHomeUserBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_home_user_normal is invalid. Received: " + tag);
            }
            case  LAYOUT_LISTITEMMEMBERFREE: {
                if ("layout/list_item_member_free_0".equals(tag)) {
                    return new PayOptionBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_member_free is invalid. Received: " + tag);
            }
            case  LAYOUT_LISTITEMNEWFANS: {
                if ("layout/list_item_new_fans_0".equals(tag)) {
                    return new AttentionItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_new_fans is invalid. Received: " + tag);
            }
            case  LAYOUT_LISTITEMNEWMICRO: {
                if ("layout/list_item_new_micro_0".equals(tag)) {
                    return new MicSeatBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_new_micro is invalid. Received: " + tag);
            }
            case  LAYOUT_LISTITEMROOMBLACK: {
                if ("layout/list_item_room_black_0".equals(tag)) {
                    return new ChatRoomMemberBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_room_black is invalid. Received: " + tag);
            }
            case  LAYOUT_LISTITEMROOMMEDAL: {
                if ("layout/list_item_room_medal_0".equals(tag)) {
                    return new MedalItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_room_medal is invalid. Received: " + tag);
            }
            case  LAYOUT_LISTITEMROOMMEDALMIN: {
                if ("layout/list_item_room_medal_min_0".equals(tag)) {
                    // list_item_room_medal_min, number 76, yields MedalItemBinding2.
                    // list_item_room_medal, number 75, yields the distinct MedalItemBindingImpl.
                    return new MedalItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_room_medal_min is invalid. Received: " + tag);
            }
            case  LAYOUT_LISTITEMROOMMEMBER: {
                if ("layout/list_item_room_member_0".equals(tag)) {
                    return new RoomMemberBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_room_member is invalid. Received: " + tag);
            }
            case  LAYOUT_LISTITEMROOMPRIVILEGE: {
                if ("layout/list_item_room_privilege_0".equals(tag)) {
                    return new RoomDetailItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_room_privilege is invalid. Received: " + tag);
            }
            case  LAYOUT_LISTITEMSHAREFANS: {
                if ("layout/list_item_share_fans_0".equals(tag)) {
                    return new NewUserItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_share_fans is invalid. Received: " + tag);
            }
            case  LAYOUT_PKGIFTLISTITEM: {
                if ("layout/pk_gift_list_item_0".equals(tag)) {
                    return new GiftItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for pk_gift_list_item is invalid. Received: " + tag);
            }
            // tab_item_country_view is number 81, the highest local number and the last case in
            // either method.
            case  LAYOUT_TABITEMCOUNTRYVIEW: {
                if ("layout/tab_item_country_view_0".equals(tag)) {
                    return new CountryTabBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for tab_item_country_view is invalid. Received: " + tag);
            }
        }
        // Reached only for a number from 51 to 100 with no case. Numbers 82 to 100 would end here
        // if new constants were added without matching cases.
        return null;
    }

    /**
     * Handles layouts whose root spans several views. No layout in this table is matched in the
     * switch, so every path that does not throw returns null. The only exception is the
     * missing-tag error for an owned layout.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Check for a valid view array
        if (views == null || views.length == 0) {
            // A null or empty array gives no view to read a tag from, so the method returns null
            // before any lookup.
            return null;
        }

        //Get the layout id for views
        int localizedLayoutId = layoutIds.get(layoutId);

        //Check tag against the layout id and view id
        final Object tag;
        // As in the single-view method, 0 means the layout is not in this module's table.
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked. Tags on views[1] onward are not read.
            tag = views[0].getTag();
            if(tag == null) {
                // Thrown only for layouts this module owns. An unknown layout returns null without
                // looking at any tag.
                throw new RuntimeException("view must have a tag");
            }

            // The switch has only a default branch. Any owned layout whose first view carries a
            // tag ends in a null result.
            switch(localizedLayoutId) {

            default: {
                // Reached for all 81 owned layouts once the tag check passes.
                return null;
            }
            }
        }

        // Reached when the layout id is not in layoutIds.
        return null
;    }

    /**
     * This module's layouts bind no variable by name, so no BR id has a name to report.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for any id passed in, including 0 and negative values. No BR table is
        // consulted.
        return null;
    }

    /**
     * The reverse of getDataBinder's first step: it turns a root view's tag string into the
     * R.layout resource id. 0 means the tag is unknown, matching the "missing" value used by
     * layoutIds. For example, "layout/item_pk_user_0" yields R.layout.item_pk_user, while
     * "layout/item_pk_user_1" yields 0.
     */
    @Override
    public int getLayoutId(String tag) {
        // Checked before the map lookup so a null tag gives 0. The first use of LayoutTagMap, and
        // with it the building of its table, then waits for a non-null tag.
        if (tag == null) {
            return 0;
        }
        // Referencing LayoutTagMap here is what first loads and fills its map. Java initializes a
        // nested class on first access, so the 81 inserts cost nothing until a tag is actually
        // looked up.
        Integer tmpVal = LayoutTagMap.idsByTag.get(tag);
        // The null test comes before unboxing, so a missed key returns 0 rather than throwing
        // NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Keeping the tag map in its own nested class delays building it until getLayoutId first needs
     * it. The map is separate from layoutIds, which the outer class fills as soon as it loads.
     */
    private static class LayoutTagMap {

        /**
         * HashMap with initial capacity 81 starts with a table of 128 buckets and resizes above 96
         * entries at the default load factor of 0.75. The 81 entries therefore fit without a
         * resize. It is filled once in the static block and only read afterward.
         */
        final static HashMap<String, Integer> idsByTag = new HashMap<String, Integer>(81);
        static {
            // Each key must equal, character for character, the string its layout's case compares
            // the tag with. A mismatch would let getLayoutId return 0 for a tag that getDataBinder
            // accepts, or the reverse.
            idsByTag.put("layout/activity_add_music_list_0", com.pelridor.erban.R.layout.activity_add_music_list);
            idsByTag.put("layout/activity_addinfo_0", com.pelridor.erban.R.layout.activity_addinfo);
            idsByTag.put("layout/activity_all_act_0", com.pelridor.erban.R.layout.activity_all_act);
            idsByTag.put("layout/activity_forget_psw_0", com.pelridor.erban.R.layout.activity_forget_psw);
            idsByTag.put("layout/activity_local_music_list_0", com.pelridor.erban.R.layout.activity_local_music_list);
            idsByTag.put("layout/activity_message_special_effects_0", com.pelridor.erban.R.layout.activity_message_special_effects);
            idsByTag.put("layout/activity_register_0", com.pelridor.erban.R.layout.activity_register);
            idsByTag.put("layout/activity_room_live_0", com.pelridor.erban.R.layout.activity_room_live);
            idsByTag.put("layout/activity_room_live_type_0", com.pelridor.erban.R.layout.activity_room_live_type);
            idsByTag.put("layout/activity_select_country_0", com.pelridor.erban.R.layout.activity_select_country);
            idsByTag.put("layout/activity_setting_0", com.pelridor.erban.R.layout.activity_setting);
            idsByTag.put("layout/dialog_dynamic_comment_0", com.pelridor.erban.R.layout.dialog_dynamic_comment);
            idsByTag.put("layout/dialog_effect_0", com.pelridor.erban.R.layout.dialog_effect);
            idsByTag.put("layout/fragment_all_act_0", com.pelridor.erban.R.layout.fragment_all_act);
            idsByTag.put("layout/fragment_av_room_game_0", com.pelridor.erban.R.layout.fragment_av_room_game);
            idsByTag.put("layout/fragment_chatroom_game_main_0", com.pelridor.erban.R.layout.fragment_chatroom_game_main);
            idsByTag.put("layout/fragment_find_0", com.pelridor.erban.R.layout.fragment_find);
            idsByTag.put("layout/fragment_information_user_0", com.pelridor.erban.R.layout.fragment_information_user);
            idsByTag.put("layout/fragment_recommend_dynamic_0", com.pelridor.erban.R.layout.fragment_recommend_dynamic);
            idsByTag.put("layout/head_fragment_find_0", com.pelridor.erban.R.layout.head_fragment_find);
            idsByTag.put("layout/head_fragment_friend_list_0", com.pelridor.erban.R.layout.head_fragment_friend_list);
            idsByTag.put("layout/head_fragment_hot_0", com.pelridor.erban.R.layout.head_fragment_hot);
            idsByTag.put("layout/head_pk_list_0", com.pelridor.erban.R.layout.head_pk_list);
            idsByTag.put("layout/item_act_rank_0", com.pelridor.erban.R.layout.item_act_rank);
            idsByTag.put("layout/item_actlive_banner_0", com.pelridor.erban.R.layout.item_actlive_banner);
            idsByTag.put("layout/item_all_shop_title_0", com.pelridor.erban.R.layout.item_all_shop_title);
            idsByTag.put("layout/item_dynamic_0", com.pelridor.erban.R.layout.item_dynamic);
            idsByTag.put("layout/item_dynamic_comment_0", com.pelridor.erban.R.layout.item_dynamic_comment);
            idsByTag.put("layout/item_dynamic_details_photo_0", com.pelridor.erban.R.layout.item_dynamic_details_photo);
            idsByTag.put("layout/item_dynamic_float_0", com.pelridor.erban.R.layout.item_dynamic_float);
            idsByTag.put("layout/item_dynamic_forward_0", com.pelridor.erban.R.layout.item_dynamic_forward);
            idsByTag.put("layout/item_dynamic_notice_0", com.pelridor.erban.R.layout.item_dynamic_notice);
            idsByTag.put("layout/item_dynamic_photo_0", com.pelridor.erban.R.layout.item_dynamic_photo);
            idsByTag.put("layout/item_dynamic_photo_vote_0", com.pelridor.erban.R.layout.item_dynamic_photo_vote);
            idsByTag.put("layout/item_dynamic_small_notice_0", com.pelridor.erban.R.layout.item_dynamic_small_notice);
            idsByTag.put("layout/item_dynamic_stagger_0", com.pelridor.erban.R.layout.item_dynamic_stagger);
            idsByTag.put("layout/item_dynamic_text_0", com.pelridor.erban.R.layout.item_dynamic_text);
            idsByTag.put("layout/item_dynamic_topic_0", com.pelridor.erban.R.layout.item_dynamic_topic);
            idsByTag.put("layout/item_gift_info_0", com.pelridor.erban.R.layout.item_gift_info);
            idsByTag.put("layout/item_gift_rank_0", com.pelridor.erban.R.layout.item_gift_rank);
            idsByTag.put("layout/item_live_type_view_0", com.pelridor.erban.R.layout.item_live_type_view);
            idsByTag.put("layout/item_login_user_0", com.pelridor.erban.R.layout.item_login_user);
            idsByTag.put("layout/item_me_icon_0", com.pelridor.erban.R.layout.item_me_icon);
            idsByTag.put("layout/item_participator_avatar_0", com.pelridor.erban.R.layout.item_participator_avatar);
            idsByTag.put("layout/item_pk_rank_0", com.pelridor.erban.R.layout.item_pk_rank);
            idsByTag.put("layout/item_pk_user_0", com.pelridor.erban.R.layout.item_pk_user);
            idsByTag.put("layout/item_room_vote_over_0", com.pelridor.erban.R.layout.item_room_vote_over);
            idsByTag.put("layout/item_room_vote_user_0", com.pelridor.erban.R.layout.item_room_vote_user);
            idsByTag.put("layout/item_sign_in_0", com.pelridor.erban.R.layout.item_sign_in);
            idsByTag.put("layout/item_task_notice_0", com.pelridor.erban.R.layout.item_task_notice);
            idsByTag.put("layout/item_vote_people_0", com.pelridor.erban.R.layout.item_vote_people);
            idsByTag.put("layout/layout_choose_base_dialog_0", com.pelridor.erban.R.layout.layout_choose_base_dialog);
            idsByTag.put("layout/layout_gift_rank_top_0", com.pelridor.erban.R.layout.layout_gift_rank_top);
            idsByTag.put("layout/layout_gift_reward_0", com.pelridor.erban.R.layout.layout_gift_reward);
            idsByTag.put("layout/layout_new_sign_in_dialog_0", com.pelridor.erban.R.layout.layout_new_sign_in_dialog);
            idsByTag.put("layout/layout_pk_choose_time_0", com.pelridor.erban.R.layout.layout_pk_choose_time);
            idsByTag.put("layout/layout_room_fans_add_view_0", com.pelridor.erban.R.layout.layout_room_fans_add_view);
            idsByTag.put("layout/layout_room_live_item_0", com.pelridor.erban.R.layout.layout_room_live_item);
            idsByTag.put("layout/list_headwear_car_share_fans_0", com.pelridor.erban.R.layout.list_headwear_car_share_fans);
            idsByTag.put("layout/list_item_cp_0", com.pelridor.erban.R.layout.list_item_cp);
            idsByTag.put("layout/list_item_friend_0", com.pelridor.erban.R.layout.list_item_friend);
            idsByTag.put("layout/list_item_give_0", com.pelridor.erban.R.layout.list_item_give);
            idsByTag.put("layout/list_item_home_broadcast_0", com.pelridor.erban.R.layout.list_item_home_broadcast);
            idsByTag.put("layout/list_item_home_broadcast_all_0", com.pelridor.erban.R.layout.list_item_home_broadcast_all);
            idsByTag.put("layout/list_item_home_find_normal_0", com.pelridor.erban.R.layout.list_item_home_find_normal);
            idsByTag.put("layout/list_item_home_his_normal_new_0", com.pelridor.erban.R.layout.list_item_home_his_normal_new);
            idsByTag.put("layout/list_item_home_hot_country_0", com.pelridor.erban.R.layout.list_item_home_hot_country);
            idsByTag.put("layout/list_item_home_hot_normal_new_0", com.pelridor.erban.R.layout.list_item_home_hot_normal_new);
            idsByTag.put("layout/list_item_home_hot_normal_new_g_0", com.pelridor.erban.R.layout.list_item_home_hot_normal_new_g);
            idsByTag.put("layout/list_item_home_user_normal_0", com.pelridor.erban.R.layout.list_item_home_user_normal);
            idsByTag.put("layout/list_item_member_free_0", com.pelridor.erban.R.layout.list_item_member_free);
            idsByTag.put("layout/list_item_new_fans_0", com.pelridor.erban.R.layout.list_item_new_fans);
            idsByTag.put("layout/list_item_new_micro_0", com.pelridor.erban.R.layout.list_item_new_micro);
            idsByTag.put("layout/list_item_room_black_0", com.pelridor.erban.R.layout.list_item_room_black);
            idsByTag.put("layout/list_item_room_medal_0", com.pelridor.erban.R.layout.list_item_room_medal);
            idsByTag.put("layout/list_item_room_medal_min_0", com.pelridor.erban.R.layout.list_item_room_medal_min);
            idsByTag.put("layout/list_item_room_member_0", com.pelridor.erban.R.layout.list_item_room_member);
            idsByTag.put("layout/list_item_room_privilege_0", com.pelridor.erban.R.layout.list_item_room_privilege);
            idsByTag.put("layout/list_item_share_fans_0", com.pelridor.erban.R.layout.list_item_share_fans);
            idsByTag.put("layout/pk_gift_list_item_0", com.pelridor.erban.R.layout.pk_gift_list_item);
            // The last of the 81 entries, one per layout in layoutIds. A layout added to one table
            // and not the other breaks the round trip from tag to resource id to binding.
            idsByTag.put("layout/tab_item_country_view_0", com.pelridor.erban.R.layout.tab_item_country_view);
        }
    }
}
