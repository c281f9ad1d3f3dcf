/*
 * Binds a large room screen layout to the parent RoomActivityBinding. The static tables tell the
 * data-binding library which view ids and which single included layout to collect into a 168-slot
 * array, and the constructor casts those slots into the parent's view fields. The message and
 * click-listener setters each set a dirty bit and request a rebind, and executeBindings then
 * applies only the parts those bits select. The listener goes to two image views, the message is
 * rendered into a text view by RoomEffectHelper, and the included child binding is invalidated,
 * executed and checked for pending work together with this one. The setters, executeBindings,
 * hasPendingBindings and invalidateAll read and write the dirty bits only inside blocks
 * synchronized on the binding itself.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.forward.androids.views.BitmapScrollPicker;

import com.hjq.shape.view.ShapeTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.opensource.svgaplayer.SVGAImageView;
import com.tmall.ultraviewpager.UltraViewPager;
import com.pelridor.erban.R;
import com.pelridor.erban.audio.widget.MusicPlayerView;
import com.pelridor.erban.avroom.widget.BottomView;
import com.pelridor.erban.avroom.widget.FullBannerView;
import com.pelridor.erban.avroom.widget.MessageView;
import com.pelridor.erban.avroom.widget.MicroView;
import com.pelridor.erban.avroom.widget.RoomBoxView;
import com.pelridor.erban.avroom.widget.RoomMusterView;
import com.pelridor.erban.avroom.widget.RoomRedPackageView;
import com.pelridor.erban.avroom.widget.RoomTitleView;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.CompletedView;
import com.pelridor.erban.chatroom.message.RoomEffectHelper;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * Concrete binding for RoomActivityBinding. The parent declares the view fields and the message,
 * listener and attachment variables, and this class fills them from the mapped view array and
 * implements the rebind logic.
 */
public class RoomLayoutBinding extends RoomActivityBinding {

    /**
     * Describes the single include: root slot 0 contains layout_room_fans_add_view, whose binding
     * is stored at array index 4.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps each view id to its slot in the array. Slots 5 through 167 are found by id. Slot 4 is
     * the include declared above, and slots 0 to 3 are reached through binding tags rather than
     * ids, so none of them appear here.
     */
    private static final SparseIntArray sViewsWithIds;
    // dirty bits: 2 = message, 4 = click listener, 16 = invalidate all
    private long mDirtyFlags = -1;

    static {
        // The count 168 must match the count passed to mapBindings and cover the highest slot
        // used, 167, or mapping would index past the array.
        sIncludes = new ViewDataBinding.IncludedLayouts(168);
        // The arguments are the include's layout tag name, the slot its binding fills, and its
        // layout resource, in parallel arrays.
        sIncludes.setIncludes(0, new String[]{"layout_room_fans_add_view"}, new int[]{4}, new int[]{R.layout.layout_room_fans_add_view});
        // If two ids here shared a value, SparseIntArray.put would keep only the last slot for
        // that id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_top, 5);
        sViewsWithIds.put(R.id.rl_qa_game, 6);
        sViewsWithIds.put(R.id.tv_qa_close, 7);
        sViewsWithIds.put(R.id.tv_qa_game_num, 8);
        sViewsWithIds.put(R.id.rl_qa_start_info, 9);
        sViewsWithIds.put(R.id.ll_qa_s, 10);
        sViewsWithIds.put(R.id.iv_qa_icon, 11);
        sViewsWithIds.put(R.id.tv_qa_start, 12);
        sViewsWithIds.put(R.id.ll_anim, 13);
        sViewsWithIds.put(R.id.picker, 14);
        sViewsWithIds.put(R.id.rl_qa_game_in, 15);
        sViewsWithIds.put(R.id.cv_p, 16);
        sViewsWithIds.put(R.id.iv_qa_avater, 17);
        sViewsWithIds.put(R.id.ll_like, 18);
        sViewsWithIds.put(R.id.tv_game_like, 19);
        sViewsWithIds.put(R.id.tv_qa_c, 20);
        sViewsWithIds.put(R.id.ll_qa_in_bottom, 21);
        sViewsWithIds.put(R.id.rl_vote, 22);
        sViewsWithIds.put(R.id.iv_room_qa_z, 23);
        sViewsWithIds.put(R.id.tv_qa_vote, 24);
        sViewsWithIds.put(R.id.tv_qa_next, 25);
        sViewsWithIds.put(R.id.rl_qa_game_result, 26);
        sViewsWithIds.put(R.id.rl_qa_game_second, 27);
        sViewsWithIds.put(R.id.qa_game_second, 28);
        sViewsWithIds.put(R.id.tv_game_like_second, 29);
        sViewsWithIds.put(R.id.tv_qa_game_nick_second, 30);
        sViewsWithIds.put(R.id.rl_qa_game_first, 31);
        sViewsWithIds.put(R.id.qa_game_first, 32);
        sViewsWithIds.put(R.id.tv_game_like_first, 33);
        sViewsWithIds.put(R.id.tv_qa_game_nick_first, 34);
        sViewsWithIds.put(R.id.rl_qa_game_third, 35);
        sViewsWithIds.put(R.id.qa_game_third, 36);
        sViewsWithIds.put(R.id.tv_game_like_third, 37);
        sViewsWithIds.put(R.id.tv_qa_game_nick_third, 38);
        sViewsWithIds.put(R.id.tv_game_end, 39);
        sViewsWithIds.put(R.id.siv_bg, 40);
        sViewsWithIds.put(R.id.rlMicAndGame, 41);
        sViewsWithIds.put(R.id.ivGameBg, 42);
        sViewsWithIds.put(R.id.micro_view, 43);
        sViewsWithIds.put(R.id.ivGameIcon, 44);
        sViewsWithIds.put(R.id.ivStartGo, 45);
        sViewsWithIds.put(R.id.ivGameHideView, 46);
        sViewsWithIds.put(R.id.tvGameCount, 47);
        sViewsWithIds.put(R.id.gameClick, 48);
        sViewsWithIds.put(R.id.gameTopInfo, 49);
        sViewsWithIds.put(R.id.tvGameNext, 50);
        sViewsWithIds.put(R.id.llGameType, 51);
        sViewsWithIds.put(R.id.ivGameType, 52);
        sViewsWithIds.put(R.id.tvGameType, 53);
        sViewsWithIds.put(R.id.llSelectGame, 54);
        sViewsWithIds.put(R.id.rvRoomGame, 55);
        sViewsWithIds.put(R.id.ll_title, 56);
        sViewsWithIds.put(R.id.room_title, 57);
        sViewsWithIds.put(R.id.tv_room_follow, 58);
        sViewsWithIds.put(R.id.rl_room_label, 59);
        sViewsWithIds.put(R.id.iv_room_level, 60);
        sViewsWithIds.put(R.id.iv_room_id, 61);
        sViewsWithIds.put(R.id.room_title_view, 62);
        sViewsWithIds.put(R.id.iv_room_type, 63);
        sViewsWithIds.put(R.id.tv_room_lock, 64);
        sViewsWithIds.put(R.id.c_room_icon, 65);
        sViewsWithIds.put(R.id.room_icon, 66);
        // This id comes from a different package's R class. It is still keyed by value, so it must
        // not equal any other id in this table.
        sViewsWithIds.put(com.lions.mobile.R.id.rl_title, 67);
        sViewsWithIds.put(R.id.room_model, 68);
        sViewsWithIds.put(R.id.rl_live, 69);
        sViewsWithIds.put(R.id.siv_room_live, 70);
        sViewsWithIds.put(R.id.tv_live_num, 71);
        sViewsWithIds.put(R.id.room_close, 72);
        sViewsWithIds.put(R.id.ll_contribute, 73);
        sViewsWithIds.put(R.id.ll_contribute_list, 74);
        sViewsWithIds.put(R.id.viewFlipper, 75);
        sViewsWithIds.put(R.id.iv_h_third, 76);
        sViewsWithIds.put(R.id.room_rank_third, 77);
        sViewsWithIds.put(R.id.iv_h_second, 78);
        sViewsWithIds.put(R.id.room_rank_second, 79);
        sViewsWithIds.put(R.id.iv_h_first, 80);
        sViewsWithIds.put(R.id.room_rank_first, 81);
        sViewsWithIds.put(R.id.contribute_list, 82);
        sViewsWithIds.put(R.id.room_muster, 83);
        sViewsWithIds.put(R.id.iv_room_zhaoji, 84);
        sViewsWithIds.put(R.id.tv_muster_count, 85);
        sViewsWithIds.put(R.id.iv_room_topic, 86);
        sViewsWithIds.put(R.id.sv_room_onlinenum, 87);
        sViewsWithIds.put(R.id.rl_room_boss, 88);
        sViewsWithIds.put(R.id.iv_boss, 89);
        sViewsWithIds.put(R.id.siv_sboss, 90);
        sViewsWithIds.put(R.id.iv_room_boss, 91);
        sViewsWithIds.put(R.id.rv_room_onlinenum_list, 92);
        sViewsWithIds.put(R.id.ll_room_online_num, 93);
        sViewsWithIds.put(R.id.tv_room_online_num, 94);
        sViewsWithIds.put(R.id.rl_zhaoji_gulid, 95);
        sViewsWithIds.put(R.id.rl_maiwei_gulid, 96);
        sViewsWithIds.put(R.id.layout_come_msg, 97);
        sViewsWithIds.put(R.id.iv_come_msg, 98);
        sViewsWithIds.put(R.id.ll_cp_come, 99);
        sViewsWithIds.put(R.id.come_left_avatar, 100);
        sViewsWithIds.put(R.id.come_right_avatar, 101);
        sViewsWithIds.put(R.id.ic_cp_xinwu, 102);
        sViewsWithIds.put(R.id.cl_gift, 103);
        sViewsWithIds.put(R.id.civ_avatar, 104);
        sViewsWithIds.put(R.id.hideView, 105);
        sViewsWithIds.put(R.id.iv_boss_tag1, 106);
        sViewsWithIds.put(R.id.tv_msg_name, 107);
        sViewsWithIds.put(R.id.tv_msg_car, 108);
        sViewsWithIds.put(R.id.layout_room_screen, 109);
        sViewsWithIds.put(R.id.iv_room_screen, 110);
        sViewsWithIds.put(R.id.svga_room_screen, 111);
        sViewsWithIds.put(R.id.civ_full_avatar, 112);
        sViewsWithIds.put(R.id.tv_full_nick, 113);
        sViewsWithIds.put(R.id.tv_full_msg, 114);
        sViewsWithIds.put(R.id.tv_full_reward_name, 115);
        sViewsWithIds.put(R.id.iv_full_reward, 116);
        sViewsWithIds.put(R.id.layout_room_svip_online, 117);
        sViewsWithIds.put(R.id.svga_room_svip_online, 118);
        sViewsWithIds.put(R.id.civ_svip_avatar, 119);
        sViewsWithIds.put(R.id.svga_svip_online, 120);
        sViewsWithIds.put(R.id.tv_svip_nick, 121);
        sViewsWithIds.put(R.id.message_view, 122);
        sViewsWithIds.put(R.id.bottom_view, 123);
        sViewsWithIds.put(R.id.right_ll_view, 124);
        sViewsWithIds.put(R.id.right_scroll_view, 125);
        sViewsWithIds.put(R.id.activity_rv_senior, 126);
        sViewsWithIds.put(R.id.activity_rv, 127);
        sViewsWithIds.put(R.id.siv_music, 128);
        sViewsWithIds.put(R.id.pk_war_turntable_rv, 129);
        sViewsWithIds.put(R.id.ll_box_or_egg, 130);
        sViewsWithIds.put(R.id.room_box_view, 131);
        sViewsWithIds.put(R.id.ll_egg, 132);
        sViewsWithIds.put(R.id.animation_view, 133);
        sViewsWithIds.put(R.id.luck_egg_bar, 134);
        sViewsWithIds.put(R.id.tv_egg_time, 135);
        sViewsWithIds.put(R.id.ll_red_package, 136);
        sViewsWithIds.put(R.id.room_red_package_view, 137);
        sViewsWithIds.put(R.id.rv_room_red_package, 138);
        sViewsWithIds.put(R.id.tv_family_name, 139);
        sViewsWithIds.put(R.id.input_layout, 140);
        sViewsWithIds.put(R.id.input_edit, 141);
        sViewsWithIds.put(R.id.ll_noti, 142);
        sViewsWithIds.put(R.id.level_icon, 143);
        sViewsWithIds.put(R.id.iv_new_user_icon, 144);
        sViewsWithIds.put(R.id.rl_cp_gift_tips, 145);
        sViewsWithIds.put(R.id.tv_cp_tips, 146);
        sViewsWithIds.put(R.id.rl_new_room_pk, 147);
        sViewsWithIds.put(R.id.tv_new_room_pk, 148);
        sViewsWithIds.put(R.id.iv_float_icon_pk, 149);
        sViewsWithIds.put(R.id.rl_new_vote, 150);
        sViewsWithIds.put(R.id.tv_new_vote, 151);
        sViewsWithIds.put(R.id.iv_float_icon, 152);
        sViewsWithIds.put(R.id.bu_mic_in_list_count, 153);
        sViewsWithIds.put(R.id.music_player_view, 154);
        sViewsWithIds.put(R.id.rl_continuity, 155);
        sViewsWithIds.put(R.id.iv_gift_continuity, 156);
        sViewsWithIds.put(R.id.tv_continuity_count, 157);
        sViewsWithIds.put(R.id.full_banner, 158);
        sViewsWithIds.put(R.id.rmv_item, 159);
        sViewsWithIds.put(R.id.rv_new_task_notice, 160);
        sViewsWithIds.put(R.id.fl_like, 161);
        sViewsWithIds.put(R.id.iv_like_svga, 162);
        sViewsWithIds.put(R.id.ll_like_toast, 163);
        sViewsWithIds.put(R.id.ll_toast, 164);
        sViewsWithIds.put(R.id.tv_like_name, 165);
        sViewsWithIds.put(R.id.iv_gift_photo, 166);
        sViewsWithIds.put(R.id.tv_send_gift, 167);
    }

    /**
     * Public entry point. mapBindings walks the inflated view tree once, filling the 168-entry
     * array from the two tables, and the private constructor unpacks that array.
     */
    public RoomLayoutBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 168, sIncludes, sViewsWithIds));
    }

    /**
     * Unpacks the array by casting each slot to the view type the parent expects. A layout whose
     * view at a slot has a different type throws ClassCastException here.
     */
    private RoomLayoutBinding(DataBindingComponent bindingComponent, View view, Object[] objects) {
        // The 1 after the view is the count of locally observed fields the base class reserves;
        // onFieldChange below handles none of them.
        super(bindingComponent, view, 1, (UltraViewPager) objects[127], (UltraViewPager) objects[126], (SVGAImageView) objects[133], (RelativeLayout) objects[0], (BottomView) objects[123], (Button) objects[153], (CardView) objects[65], (CircleImageView) objects[104], (CircleImageView) objects[112], (CircleImageView) objects[119], (ConstraintLayout) objects[103], (CircleImageView) objects[100], (CircleImageView) objects[101], (TextView) objects[82], (CompletedView) objects[16], (FrameLayout) objects[161], (FullBannerView) objects[158], (SVGAImageView) objects[48], (RelativeLayout) objects[49], (View) objects[105], (ImageView) objects[102], (EditText) objects[141], (RelativeLayout) objects[140], (ImageView) objects[2], (ImageView) objects[89], (SVGAImageView) objects[106], (ImageView) objects[98], (ImageView) objects[152], (ImageView) objects[149], (ImageView) objects[116], (ImageView) objects[42], (View) objects[46], (ImageView) objects[44], (ImageView) objects[52], (ImageView) objects[156], (ImageView) objects[166], (ImageView) objects[80], (ImageView) objects[78], (ImageView) objects[76], (SVGAImageView) objects[162], (ImageView) objects[144], (RoundedImageView) objects[17], (ImageView) objects[11], (CircleImageView) objects[91], (TextView) objects[61], (ImageView) objects[60], (ImageView) objects[23], (ImageView) objects[110], (ImageView) objects[86], (TextView) objects[63], (ImageView) objects[84], (ImageView) objects[45], (RelativeLayout) objects[97], (RelativeLayout) objects[109], (RelativeLayout) objects[117], (ImageView) objects[143], (LinearLayout) objects[13], (LinearLayout) objects[130], (LinearLayout) objects[73], (LinearLayout) objects[74], (RelativeLayout) objects[99], (RelativeLayout) objects[132], (LinearLayout) objects[51], (LinearLayout) objects[18], (RelativeLayout) objects[163], (RelativeLayout) objects[142], (LinearLayout) objects[21], (LinearLayout) objects[10], (RelativeLayout) objects[136], (LinearLayout) objects[93], (LinearLayout) objects[54], (LinearLayout) objects[56], (LinearLayout) objects[164], (SeekBar) objects[134], (MessageView) objects[122], (MicroView) objects[43], (MusicPlayerView) objects[154], (BitmapScrollPicker) objects[14], (UltraViewPager) objects[129], (ImageView) objects[1], (RoundedImageView) objects[32], (RoundedImageView) objects[28], (RoundedImageView) objects[36], (UserCardBinding) objects[4], (LinearLayout) objects[124], (ScrollView) objects[125], (RelativeLayout) objects[155], (RelativeLayout) objects[145], (RelativeLayout) objects[69], (RelativeLayout) objects[96], (RelativeLayout) objects[41], (LinearLayout) objects[147], (LinearLayout) objects[150], (RelativeLayout) objects[6], (RelativeLayout) objects[31], (RelativeLayout) objects[15], (RelativeLayout) objects[26], (RelativeLayout) objects[27], (RelativeLayout) objects[35], (RelativeLayout) objects[9], (RelativeLayout) objects[88], (RelativeLayout) objects[59], (RelativeLayout) objects[67], (RelativeLayout) objects[22], (RelativeLayout) objects[95], (RoomMusterView) objects[159], (RoomBoxView) objects[131], (ImageView) objects[72], (ImageView) objects[66], (ImageView) objects[68], (RelativeLayout) objects[83], (CircleImageView) objects[81], (CircleImageView) objects[79], (CircleImageView) objects[77], (RoomRedPackageView) objects[137], (TextView) objects[57], (RoomTitleView) objects[62], (SwipeMenuRecyclerView) objects[160], (RecyclerView) objects[55], (RecyclerView) objects[92], (RoomRedPackageView) objects[138], (SVGAImageView) objects[40], (SVGAImageView) objects[128], (SVGAImageView) objects[70], (SVGAImageView) objects[90], (ScrollView) objects[87], (SVGAImageView) objects[111], (SVGAImageView) objects[118], (SVGAImageView) objects[120], (TextView) objects[157], (TextView) objects[146], (TextView) objects[135], (TextView) objects[139], (TextView) objects[114], (TextView) objects[113], (TextView) objects[115], (TextView) objects[47], (TextView) objects[39], (TextView) objects[19], (TextView) objects[33], (TextView) objects[29], (TextView) objects[37], (TextView) objects[50], (TextView) objects[53], (TextView) objects[165], (TextView) objects[71], (TextView) objects[108], (TextView) objects[107], (TextView) objects[85], (ShapeTextView) objects[148], (ShapeTextView) objects[151], (TextView) objects[3], (TextView) objects[20], (TextView) objects[7], (TextView) objects[34], (TextView) objects[30], (TextView) objects[38], (TextView) objects[8], (TextView) objects[25], (TextView) objects[12], (TextView) objects[24], (ImageView) objects[58], (TextView) objects[64], (TextView) objects[94], (TextView) objects[167], (TextView) objects[121], (View) objects[5], (ViewFlipper) objects[75]);
        // Clears the tags mapBindings used to find these views, leaving View tags free for other
        // code.
        this.contentLayout.setTag(null);
        this.imageView2.setTag(null);
        this.imageView25.setTag(null);
        // Registers seatBinding as contained in this binding, so the child's rebind requests are
        // scheduled through this one.
        setContainedBinding(seatBinding);
        this.textView25.setTag(null);
        // Stores this binding on the root view, which is how the library later finds the binding
        // for that view.
        setRootTag(view);
        // Replaces the initial all-ones dirty value with the invalidate-all bit, so the first
        // executeBindings applies every branch, including setting a still-null listener.
        invalidateAll();
    }

    /**
     * Dispatches by variable id: 4 is the message, 5 the click listener and 2 the attachment. Any
     * other id returns false, telling the caller this layout has no such variable. The casts are
     * unchecked, so passing the wrong type for a known id throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (4 == variableId) {
            setMessage((ChatRoomMessage) variable);
        } else if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (2 != variableId) {
            return false;
        } else {
            setAttachment((CustomAttachment) variable);
        }
        return true;
    }

    /**
     * Variable id 5 is used for notification while dirty bit 4 records the change. The two numbers
     * are independent, so any edit must keep each setter's pair matched to the masks in
     * executeBindings.
     */
    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        // notifyPropertyChanged informs callbacks registered on this binding. requestRebind then
        // schedules executeBindings instead of running it immediately.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Only stores the reference: it sets no dirty bit and requests no rebind. executeBindings
     * never reads mAttachment, so this call changes no view.
     */
    public void setAttachment(CustomAttachment attachment) {
        this.mAttachment = attachment;
    }

    /**
     * Follows the same pattern as setClickListener, with variable id 4 and dirty bit 2. Example:
     * starting from flags 0, this call leaves 2, which passes the message mask 18 but not the
     * listener mask 20.
     */
    public void setMessage(ChatRoomMessage message) {
        this.mMessage = message;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Runs on the scheduled rebind pass. The flags are read and zeroed in one locked step, so a
     * setter running concurrently either lands in this snapshot or leaves its bit for the next
     * pass. The fields are read after the lock, so a value set in between may be applied now and
     * again on the next pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Copied to locals so each branch below works with a single read of its field.
        ChatRoomMessage chatRoomMessage = this.mMessage;
        View.OnClickListener clickListener = this.mClickListener;
        // 20 is 4 plus 16, so listeners are rebound when the listener changed or everything was
        // invalidated. After invalidateAll the flags are 16, and 16 & 20 = 16, so both views
        // receive the listener even if it is null.
        if ((20 & dirtyFlags) != 0) {
            this.imageView2.setOnClickListener(clickListener);
            this.imageView25.setOnClickListener(clickListener);
        }
        // 18 is 2 plus 16, the message bit or invalidate-all. A listener-only change leaves flags
        // at 4, and 4 & 18 = 0, so the message text is left as it was.
        if ((18 & dirtyFlags) != 0) {
            RoomEffectHelper.showEnterMessage(this.textView25, chatRoomMessage);
        }
        // The included binding is executed on every pass, whatever this binding's own flags were.
        ViewDataBinding.executeBindingsOn(this.seatBinding);
    }

    /**
     * Returns true if this binding has dirty bits or the child binding reports pending work. The
     * child is checked outside the lock, after this binding's own flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.seatBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Assigns 16 rather than OR-ing it in, dropping any finer bits, because 16 already selects
     * every branch in executeBindings. The child is invalidated before the rebind is requested, so
     * a single pass covers both.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16;
        }
        this.seatBinding.invalidateAll();
        requestRebind();
    }

    /**
     * This binding registers no observable fields, so every field-change notification is reported
     * as unhandled and triggers no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
