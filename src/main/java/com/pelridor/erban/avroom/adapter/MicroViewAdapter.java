/*
 * Binds each mic seat of a voice room to a RecyclerView item. The item count comes from
 * AvRoomDataManager, and adapter position p maps to mic position p - 1, so the first item is mic
 * -1. On bind, a holder fetches that mic's RoomQueueInfo, resets the recycled views, and then
 * shows an empty or locked seat or the seated member's avatar, nickname, VIP badge, head wear,
 * hat, PK badge and charm. The MicroView passed to the constructor supplies per-position overlay
 * views and a per-position record of the last head-wear SVGA URL, which both holder types read and
 * write. Taps on the up, lock and avatar views reach the OnMicroItemClickListener with the mic
 * position, after a placeholder queue entry is created for a seat that was bound with none.
 */
package com.pelridor.erban.avroom.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nim.uikit.utils.SVGUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.widget.MicHeadWear;
import com.pelridor.erban.avroom.widget.MicWaveView;
import com.pelridor.erban.avroom.widget.MicroView;
import com.pelridor.erban.avroom.widget.UserTitleView;
import com.pelridor.erban.avroom.widget.WaveView;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.HighlightTextView;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.Constants;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.setting.SpecialEffectsSetting;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.GradeColorUtils;
import com.pelridor.xchat_core.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static android.widget.RelativeLayout.ALIGN_PARENT_END;
import static android.widget.RelativeLayout.ALIGN_PARENT_START;
import static android.widget.RelativeLayout.CENTER_HORIZONTAL;

/**
 * 语音房的麦位 Adapter
 * 分为了普通麦（竖着）、左右麦（横着）
 */

public class MicroViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for dp-to-px conversion, resource lookups, image loading and analytics in both holders.
     */
    private Context context;
    /**
     * Source of the overlay views looked up by mic position during bind, and owner of the
     * per-position map of the last played head-wear SVGA URL.
     */
    private MicroView microView;

    /**
     * When no listener is set, taps on a seat are ignored, because both holders check it for null
     * before dispatching.
     */
    public void setOnMicroItemClickListener(OnMicroItemClickListener onMicroItemClickListener) {
        this.itemClickListener = onMicroItemClickListener;
    }

    /**
     * Every callback that takes a position receives the mic position (adapter position minus one,
     * starting at -1), not the adapter position.
     */
    public interface OnMicroItemClickListener {
        void onUpMicBtnClick(int position);

        void onLockBtnClick(int position);

        void onAvatarBtnClick(int position);

        void onRoomSettingsClick();

        void onContributeListClick();
    }

    /**
     * Shared by every holder this adapter creates, so replacing it takes effect for already bound
     * items on their next tap.
     */
    private OnMicroItemClickListener itemClickListener;
    private String placeholderText = "";
    private int micWidth = 0;
    private int micSpacing = 0;
    private String LOG_TAG = "MicroViewAdapter";
    private List<Integer> leftRightTypes = new ArrayList<Integer>(Arrays.asList(2, 5, 6,9,10));


    /**
     * initMicSize runs here, so micWidth is ready before the first onBindViewHolder reads it.
     */
    public MicroViewAdapter(Context context, MicroView microView) {
        this.context = context;
        this.microView = microView;
        initMicSize();
    }

    /**
     * 设置麦位的大小
     */
    public void initMicSize() {
        // Derives one seat width from the screen width so that five seats plus five 26 dp gaps
        // fill a row. For example, if dip2px gives 78 px for 26 dp on a 1080 px screen, micSpacing
        // = 78 and micWidth = (1080 - 390) / 5 = 138 px.
        APPLog.d(LOG_TAG, "AvRoomDataManager.get().micType " + AvRoomDataManager.get().roomType);

        micSpacing = UIUtil.dip2px(context, 26f);
        micWidth = (UIUtil.getScreenWidth(context) - micSpacing * 5) / 5;
        APPLog.d(LOG_TAG, "micW = " + micWidth);
    }

    /**
     * The mic count is read from AvRoomDataManager on each call, so it is up to the caller to
     * notify the adapter after the count changes.
     */
    @Override
    public int getItemCount() {
        return AvRoomDataManager.get().getMicCount();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Converts the adapter position to a mic position (adapter 0 → mic -1, adapter 1 → mic 0),
     * fetches that mic's queue entry, which may be null for an empty seat, and hands both to the
     * holder. The type check must match onCreateViewHolder: type 2 was built as a
     * LeftRightMicViewHolder and any other type as a NormalMicViewHolder, and a mismatch would
     * throw ClassCastException at the cast.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        AvRoomDataManager avRoomDataManager = AvRoomDataManager.get();

        int managerPosition = position - 1;
        RoomQueueInfo info = avRoomDataManager.getRoomQueueMemberInfoByMicPosition(managerPosition);

        int type = getItemViewType(position);
        if (type == 2) {
            LeftRightMicViewHolder holder1 = (LeftRightMicViewHolder) holder;
            holder1.bind(info, managerPosition);
        } else {
            NormalMicViewHolder normalMicViewHolder = (NormalMicViewHolder) holder;
            normalMicViewHolder.bind(info, managerPosition);
        }
    }

    /**
     * Uses the adapter position itself as the item id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * View type 2 inflates the horizontal seat layout; every other value inflates the standard
     * vertical seat layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_left_right_item_micro, parent, false);
            LeftRightMicViewHolder holder = new LeftRightMicViewHolder(itemView);
            return holder;
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_micro, parent, false);
            NormalMicViewHolder holder = new NormalMicViewHolder(itemView);
            return holder;

        }
    }


    /**
     * Holds the views of one vertical seat. bind rewrites every view it touches from scratch,
     * because RecyclerView reuses a holder for different mic positions and room types.
     */
    public class NormalMicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FrameLayout microLayout;
        TextView genderText;
        ImageView upImage;
        ImageView lockImage;
        ImageView muteImage;
        CircleImageView avatar;
        HighlightTextView nick;
        View avatarBg;
        RoomQueueInfo queueInfo;
        /**
         * -2 marks a holder that is not bound to any mic. -1 cannot serve as the marker because it
         * is a real mic position, and onClick refuses to dispatch while the value is -2.
         */
        int position = -2;
        TextView charmText;
        ImageView bossImage;
        View micTop;
        View bottomLayout;
        // 头部挂件
        ImageView micVip;
        /**
         * The fields from micVip to svgaHeatWear are not found in the item layout. bind reassigns
         * them on each call from the MicroView's MicHeadWear for the current position, so they
         * point at views outside this item.
         */
        ImageView heatWear;
        SVGAImageView hatSvga;
        SVGAImageView svgaHeatWear;
        WaveView waveView;

        private ImageView pkImage;

        /**
         * Only the up, lock and avatar views register this holder as their click listener. The
         * other views found here are driven by bind alone.
         */
        NormalMicViewHolder(View view) {
            super(view);
            microLayout = (FrameLayout) view.findViewById(R.id.micro_layout);
            genderText = (TextView) view.findViewById(R.id.iv_mic_gender);
            upImage = (ImageView) view.findViewById(R.id.up_image);
            lockImage = (ImageView) view.findViewById(R.id.lock_image);
            muteImage = (ImageView) view.findViewById(R.id.mute_image);
            avatar = (CircleImageView) view.findViewById(R.id.avatar);
            nick = view.findViewById(R.id.nick);
            micTop = view.findViewById(R.id.mic_top);
            bottomLayout = view.findViewById(R.id.ll_bottom);
            charmText = (TextView) view.findViewById(R.id.mic_charm);
            avatarBg = view.findViewById(R.id.avatar_bg);
            pkImage = view.findViewById(R.id.iv_mic_pk);
            upImage.setOnClickListener(this);
            lockImage.setOnClickListener(this);
            avatar.setOnClickListener(this);
        }

        /**
         * Replaces the caller's default lock icon with a skinned variant for roomMicSkin 2 to 5.
         * Any other skin value returns the default unchanged, so callers pass in the icon that
         * fits the seat's layout.
         */
        private int lockIconRes(int currIconRes) {
            //特殊房间的锁图片
            if (AvRoomDataManager.get().roomMicSkin == 2) {
                currIconRes = R.drawable.icon_room_lock_micro_rose;
            } else if (AvRoomDataManager.get().roomMicSkin == 3) {
                currIconRes = R.drawable.icon_room_lock_micro_car;
            } else if (AvRoomDataManager.get().roomMicSkin == 4) {
                currIconRes = R.drawable.icon_room_lock_micro_gem;
            } else if (AvRoomDataManager.get().roomMicSkin == 5) {
                currIconRes = R.drawable.icon_room_lock_micro_gold;
            }
            return currIconRes;
        }

        /**
         * Uses the same skin mapping as lockIconRes, applied to the up-mic icon: skins 2 to 5 pick
         * a variant, and every other value keeps the passed icon.
         */
        private int upIconRes(int currIconRes) {
            if (AvRoomDataManager.get().roomMicSkin == 2) {
                currIconRes = R.drawable.icon_room_up_micro_rose;
            } else if (AvRoomDataManager.get().roomMicSkin == 3) {
                currIconRes = R.drawable.icon_room_up_micro_car;
            } else if (AvRoomDataManager.get().roomMicSkin == 4) {
                currIconRes = R.drawable.icon_room_up_micro_gem;
            } else if (AvRoomDataManager.get().roomMicSkin == 5) {
                currIconRes = R.drawable.icon_room_up_micro_gold;
            }
            return currIconRes;
        }

        /**
         * Unlike the lock and up icons, only skins 4 and 5 have their own mute icon. Skins 2 and 3
         * fall back to the plain mute icon.
         */
        private int muteIconRes() {
            int muteState = R.drawable.icon_room_mute_micro;
            if (AvRoomDataManager.get().roomMicSkin == 4) {
                muteState = R.drawable.icon_room_mute_micro_gem;
            } else if (AvRoomDataManager.get().roomMicSkin == 5) {
                muteState = R.drawable.icon_room_mute_micro_gold;
            }
            return muteState;
        }

        /**
         * 设置VIP等级
         *
         * @param vipGrade
         */
        private void setVipImage(int vipGrade) {
            // Grades above 8 are clamped to 8 before the drawable name "vip" + grade is resolved
            // by name. For example, grade 11 loads "vip8". Any exception in the lookup is logged,
            // and the previous image stays in place.
            try {
                int images;
                if (vipGrade > 8) {
                    vipGrade = 8;
                }
                images = context.getResources().getIdentifier("vip" + vipGrade, "drawable", context.getPackageName());
                micVip.setImageResource(images);
            } catch (Exception ex) {
                com.orhanobut.logger.Logger.d("资源图片不存在");
            }

        }

        /**
         * Binding runs in a fixed order: refresh the MicroView overlays, reset the layout and
         * animations left by the previous seat, settle the empty or locked seat cases and return,
         * then fill in the member's identity, title, VIP badge, head wear, hat and charm.
         * Everything runs inside one try, so an exception at any step is logged and the views stay
         * as far as binding got.
         */
        void bind(RoomQueueInfo queueInfo, int position) {

            try {
                // position is stored first so that onClick targets this seat even if a later step
                // throws.
                this.position = position;
                //更新帽子（头像框）、显示头衔
                microView.updateMicHeadWear(position);
                // These MicroView calls, keyed by mic position, come before the overlay views are
                // read back from MicroView below.
                microView.updateUserTitle(position);
                microView.updateMicWave(position);
                microView.updateGameOutIcon(position);

                microView.updateUserPkState(position);

                pkImage.setVisibility(View.GONE);


                //获取麦位的宽度
                int width = micWidth;


                // width starts as the shared micWidth. It changes only for the owner or side seats
                // of room types 11, 5 and 6, and is then applied to micTop as a square.
                APPLog.d(LOG_TAG, " micW " + micWidth + " position " + position);

                //上麦、锁麦、静音、头像
                upImage.setImageResource(upIconRes(R.drawable.icon_room_up_micro));
                // Default icons are set for every bind, then skinned. The type 5 and type 6
                // branches below overwrite them with their own variants, which go through the same
                // skin mapping.
                lockImage.setImageResource(lockIconRes(R.drawable.icon_room_lock_micro));
                muteImage.setImageResource(muteIconRes());

                // 头部挂件
                //帽子
                MicHeadWear headWear = microView.getSvgImageViews().get(position);
                // Each overlay is fetched by mic position, which can be -1. The head-wear
                // container is shown by default and hidden again in the empty-seat branch.
                headWear.setVisibility(VISIBLE);
                bossImage = headWear.getBossImage();
                svgaHeatWear = headWear.getSvgaHeatWear();
                heatWear = headWear.getHeatWear();
                micVip = headWear.getMicVip();
                hatSvga = headWear.getHatView();
                MicWaveView micWaveView = microView.getWareViews().get(position);
                ImageView userGameState = microView.getUserGameStateViews().get(position);

                UserTitleView userTitleView = microView.getUserTitleViews().get(position);

                micWaveView.setVisibility(VISIBLE);
                bossImage.setVisibility(GONE);
                userGameState.setVisibility(GONE);

                //取top布局
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) micTop.getLayoutParams();
                // Restores a centred top block with no margins, because a recycled holder may
                // carry the start or end alignment and margins set by the room type 6 branch for
                // another seat.
                params.addRule(CENTER_HORIZONTAL);
                params.removeRule(ALIGN_PARENT_START);
                params.removeRule(ALIGN_PARENT_END);
                params.setMarginEnd(0);
                params.setMarginStart(0);

                // The highlight effect is stopped on every bind and restarted further down only
                // for members who qualify, so it never carries over from the seat's previous
                // occupant.
                nick.getHighlightAnimHolder().stopHighlightEffect();//为了节省性能让其停止，等会有需要了起来就为了

                bottomLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;//先默认为等同于父裤

                // Room types 11 and 5 give the owner seat (mic -1) a fixed 71 dp width, and type 5
                // also switches to the "_b" icons. Room type 6 treats mics -1 and 0 as a pair: mic
                // -1 is pinned to the parent's end and mic 0 to its start, each with a 21 dp
                // margin, and the bottom block gets the same width and alignment.
                if (AvRoomDataManager.get().roomType == 11 && position == -1) {        //10麦房房主位置
                    width = UIUtil.dip2px(context, 71f);
                } else if (AvRoomDataManager.get().roomType == 5 && position == -1) { //左右麦房
                    width = UIUtil.dip2px(context, 71f);
                    upImage.setImageResource(upIconRes(R.drawable.icon_room_up_micro_b));
                    lockImage.setImageResource(lockIconRes(R.drawable.icon_room_lock_micro_b));
                } else if (AvRoomDataManager.get().roomType == 6 && position < 1) { // 左右左右麦
                    width = UIUtil.dip2px(context, 71f);
                    int m = UIUtil.dip2px(context, 21f);
                    if (position == -1) {           // 房主
                        params.setMarginEnd(m);
                        params.addRule(ALIGN_PARENT_END);
                        params.removeRule(CENTER_HORIZONTAL);
                        params.removeRule(ALIGN_PARENT_START);
                    } else if (position == 0) {     // 副房主
                        params.setMarginStart(m);
                        params.addRule(ALIGN_PARENT_START);
                        params.removeRule(CENTER_HORIZONTAL);
                        params.removeRule(ALIGN_PARENT_END);
                    } else {
                        params.addRule(CENTER_HORIZONTAL);
                        params.removeRule(ALIGN_PARENT_START);
                        params.removeRule(ALIGN_PARENT_END);
                    }

                    RelativeLayout.LayoutParams paramsBottom = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                    if (position == -1) {           // 房主
                        paramsBottom.setMarginEnd(m);
                        paramsBottom.addRule(ALIGN_PARENT_END);
                        paramsBottom.removeRule(CENTER_HORIZONTAL);
                        paramsBottom.removeRule(ALIGN_PARENT_START);
                    } else if (position == 0) {     // 副房主
                        paramsBottom.setMarginStart(m);
                        paramsBottom.addRule(ALIGN_PARENT_START);
                        paramsBottom.removeRule(CENTER_HORIZONTAL);
                        paramsBottom.removeRule(ALIGN_PARENT_END);
                    } else {
                        paramsBottom.addRule(CENTER_HORIZONTAL);
                        paramsBottom.removeRule(ALIGN_PARENT_START);
                        paramsBottom.removeRule(ALIGN_PARENT_END);
                    }

                    // In room type 6, mic -1 takes the "_left" icon variants and every other
                    // position in this branch takes the "_right" variants, still passed through
                    // the skin mapping.
                    if (position == -1) {
                        upImage.setImageResource(upIconRes(R.drawable.icon_room_up_micro_left));
                        lockImage.setImageResource(lockIconRes(R.drawable.icon_room_lock_micro_left));
                    } else {
                        upImage.setImageResource(upIconRes(R.drawable.icon_room_up_micro_right));
                        lockImage.setImageResource(lockIconRes(R.drawable.icon_room_lock_micro_right));
                    }
                    bottomLayout.getLayoutParams().width = width;
                }

                //重置麦位宽度
                micTop.getLayoutParams().width = width;
                // Width and height are both set to width, so the top block is always square.
                micTop.getLayoutParams().height = width;
                // 重置声波
                micWaveView.getSvgaImageView().stopAnimation();
                // Stops and hides the voice-wave SVGA and the WaveView, so that a recycled seat
                // shows no animation left over from its previous occupant.
                micWaveView.getSvgaImageView().clear();
                micWaveView.getSvgaImageView().setVisibility(GONE);

                waveView = micWaveView.getWaveView();
                waveView.stop();

                microLayout.setBackground(null);
                microLayout.clearAnimation();
                nick.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.white));
                nick.setText("");
                // 判断房间是否开启魅力值显示
                if (AvRoomDataManager.get().mServiceRoominfo != null && AvRoomDataManager.get().mServiceRoominfo.isRoomMicCharm()) {
                    // Charm visibility follows the room's mic-charm setting, which is treated as
                    // off when the room info is missing. The background is reset to the default
                    // tier here, and the charm tiers at the end may replace it.
                    charmText.setVisibility(View.VISIBLE);
                } else {
                    charmText.setVisibility(View.GONE);
                }
                charmText.setBackgroundResource(R.drawable.shape_mic_def_charm);

                
                RoomMicInfo mRoomMicInfo = null;
                ChatRoomMember mChatRoomMember = null;
                this.queueInfo = queueInfo;
                // The nickname highlight starts when svipGrade is at least 3 and vipGrade is above
                // 0. Here the check runs before the seat is known to be occupied.
                if (queueInfo != null) {
                    if (queueInfo.svipGrade >= 3 && queueInfo.vipGrade > 0) {
                        nick.getHighlightAnimHolder().startHighlightEffect();//让svip3以上且有vip（主要是svip非隐身）特效起来
                    }
                    this.queueInfo = queueInfo;
                    mRoomMicInfo = queueInfo.mRoomMicInfo;
                    mChatRoomMember = queueInfo.mChatRoomMember;

                }

                // With no member on the seat, the lock flag chooses between the lock icon and the
                // up button. Mute follows the mic info, except while AppConfig.isMicMuteByUid is
                // set, when it stays hidden.
                if (mChatRoomMember == null) {
                    if (mRoomMicInfo != null && mRoomMicInfo.isMicLock()) {
                        upImage.setVisibility(GONE);
                        if (AppConfig.isMicMuteByUid) {
                            muteImage.setVisibility(GONE);
                        } else {
                            muteImage.setVisibility(mRoomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                        }
                        lockImage.setVisibility(VISIBLE);
                        avatar.setVisibility(GONE);
                        avatarBg.setVisibility(GONE);
                    } else {
                        if (AppConfig.isMicMuteByUid) {
                            muteImage.setVisibility(GONE);
                        } else {
                            muteImage.setVisibility(mRoomMicInfo != null && mRoomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                        }
                        upImage.setVisibility(VISIBLE);
                        avatar.setVisibility(GONE);
                        avatarBg.setVisibility(GONE);
                        lockImage.setVisibility(GONE);
                    }
                    // An empty seat clears its charm, gender, VIP and head-wear overlays and
                    // writes "" as the last SVGA URL, so the next occupant's head wear plays from
                    // the start. The nickname shows position + 2, so mic -1 reads "1" and mic 3
                    // reads "5".
                    charmText.setText("0");
                    genderText.setVisibility(GONE);
                    svgaHeatWear.stopAnimation();
                    svgaHeatWear.setVisibility(GONE);
                    micVip.setVisibility(GONE);
                    headWear.setVisibility(GONE);
                    hatSvga.setVisibility(GONE);
                    microView.getSvgPreUrl().put(position, "");
                    nick.setText("" + (position + 2));
                    return;
                }

                // From here on the seat has a member. The lock icon and VIP badge are hidden
                // first, and the head-wear container is shown before the URL checks decide what
                // goes inside it.
                lockImage.setVisibility(GONE);
                micVip.setVisibility(GONE);
                headWear.setVisibility(VISIBLE);
                // The PK badge appears when the account is in either team list. Red is checked
                // first, so an account in both lists gets the red badge.
                ImageView userPkState = microView.getUserPkStateViews().get(position);
                if (AvRoomDataManager.get().redPKList.contains(mChatRoomMember.getAccount()) ||
                        AvRoomDataManager.get().bluePkList.contains(mChatRoomMember.getAccount())) {
                    userPkState.setVisibility(View.VISIBLE);
                    userPkState.setImageResource(AvRoomDataManager.get().redPKList.contains(mChatRoomMember.getAccount()) ?
                            R.drawable.ic_red_pk_mic_logo : R.drawable.ic_blue_pk_mic_logo);
                } else {
                    userPkState.setVisibility(View.GONE);
                }
                // With per-uid muting on, the account string is parsed as an int to look up its
                // mute state. An account that is not a decimal int throws NumberFormatException,
                // and the outer catch ends the bind there.
                if (AppConfig.isMicMuteByUid) {
                    muteImage.setVisibility(AvRoomDataManager.get().isMicMute(Integer.parseInt(mChatRoomMember.getAccount())) ? View.VISIBLE : View.GONE);
                } else {
                    muteImage.setVisibility(mRoomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                }


                // An account that is empty or resolves to a uid of 0 or less is shown like a free
                // seat, with the up button and no avatar, and the bind returns before the title,
                // VIP, head-wear and charm steps.
                if (TextUtils.isEmpty(mChatRoomMember.getAccount()) || StringUtils.getUid(mChatRoomMember.getAccount()) <= 0) {
                    upImage.setVisibility(VISIBLE);
                    avatar.setVisibility(GONE);
                    avatarBg.setVisibility(GONE);
                    nick.setText("");
                    charmText.setText("0");
                    genderText.setVisibility(GONE);
                    return;
                } else {
                    upImage.setVisibility(GONE);
                    avatar.setVisibility(VISIBLE);
                    avatarBg.setVisibility(VISIBLE);
                    nick.setVisibility(VISIBLE);
                    genderText.setVisibility(GONE);
                    // Each selected uid is compared to the account as a decimal string. The
                    // game-state icon is shown on the first match, and it stays hidden (from the
                    // reset above) when nothing matches.
                    for (Long key : AvRoomDataManager.get().selectedUidList) {

                        Log.d("gameSateView", "gameSateView "+mChatRoomMember.getAccount() + " uid "+key + " gameSateView "+userGameState);
                        if (mChatRoomMember.getAccount().equals(key + "")) {
                            userGameState.setVisibility(VISIBLE);
                            break;
                        }
                    }
                    // Invisible members get a masked nickname and a placeholder avatar. Clearing
                    // Glide first cancels any pending avatar load for this recycled ImageView, so
                    // a late image cannot replace the placeholder.
                    if (queueInfo.roomInvisible) {
                        nick.setText("*******");
                        GlideApp.with(context).clear(avatar);
                        avatar.setImageResource(R.drawable.room_hide_user_header);
                    } else {
                        ImageLoadUtils.loadAvatarWithSuffix(BasicConfig.INSTANCE.getAppContext(), mChatRoomMember.getAvatar(), avatar, AppConfig.rowSuffix160);
                        nick.setText(mChatRoomMember.getNick());
                    }

                    // The nickname colour comes from GradeColorUtils for any positive VIP grade
                    // and is white otherwise.
                    nick.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(queueInfo.vipGrade > 0 ? GradeColorUtils.getGradeColor(queueInfo.vipGrade) : R.color.white));
                    // isEquals returns -1 when the account is not a boss. A result of 2 sizes the
                    // boss image at 35 x 19 dp, any other result at 34 x 12 dp, and the same
                    // result is passed to the head wear's boss tips.
                    if (AvRoomDataManager.get().getBossInfo() != null && AvRoomDataManager.get().getBossInfo().isEquals(mChatRoomMember.getAccount()) != -1) {
                        if (AvRoomDataManager.get().getBossInfo().isEquals(mChatRoomMember.getAccount()) == 2) {
                            bossImage.getLayoutParams().width = UIUtil.dip2px(context, 35);
                            bossImage.getLayoutParams().height = UIUtil.dip2px(context, 19);
                        } else {
                            bossImage.getLayoutParams().width = UIUtil.dip2px(context, 34);
                            bossImage.getLayoutParams().height = UIUtil.dip2px(context, 12);
                        }

                        bossImage.setVisibility(VISIBLE);
                        headWear.setBossTips(AvRoomDataManager.get().getBossInfo().isEquals(mChatRoomMember.getAccount()));
                    }
                }

                //设置麦位升麦效果
                String headwearUrl = "";
                // These stay "" unless the extension supplies them. A key that is absent, or whose
                // value is null, makes them null, and the TextUtils.isEmpty checks below treat
                // that the same as empty.
                String hatUrl = "";
                String headwearVggUrl = "";

                Map<String, Object> extension = mChatRoomMember.getExtension();
                if (extension != null) {
                    //称号动态(限制执行)
                    String imgUrl = "";
                    // The title URLs are read only when their keys exist, and they start as "" so
                    // the isEmpty checks below have a value even when the casts fail.
                    String vggUrl = "";
                    // 任一字段类型不符时，其后的字段保持默认空值
                    try {
                        headwearUrl = (String) extension.get("headwearUrl");
                        headwearVggUrl = (String) extension.get("headwearVGGUrl");
                        hatUrl = (String) extension.get("roomMicHatUrl");
                        if (extension.containsKey("titleUrl")) {
                            imgUrl = (String) extension.get("titleUrl");
                        } else {
                            imgUrl = "";
                        }
                        if (extension.containsKey("titleVGGUrl")) {
                            vggUrl = (String) extension.get("titleVGGUrl");
                        } else {
                            vggUrl = "";
                        }
                    } catch (Exception e) {
                    }
                    // A title plays only when the title view is not already visible, at least one
                    // title URL is non-empty and upMicType is 0. SVGA is preferred over a static
                    // image, and the view scales and fades in over 600 ms.
                    if (userTitleView != null && userTitleView.getVisibility() != VISIBLE && (!imgUrl.isEmpty() || !vggUrl.isEmpty()) && queueInfo.upMicType == 0) {
                        //加载称号动态数据
                        if (!vggUrl.isEmpty()) {
                            userTitleView.playSvga(vggUrl);
                        } else if (!imgUrl.isEmpty()) {
                            userTitleView.showImage(imgUrl);
                        }
                        userTitleView.setVisibility(VISIBLE);
                        AnimatorSet animatorSet = new AnimatorSet();
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(userTitleView, "alpha", 0f, 1f).setDuration(600);
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(userTitleView, "scaleX", 0f, 1f).setDuration(600);
                        ObjectAnimator animator3 = ObjectAnimator.ofFloat(userTitleView, "scaleY", 0f, 1f).setDuration(600);
                        animatorSet.playTogether(animator1, animator2, animator3);
                        animatorSet.start();
                        // After 3 s the title hides and both title keys are removed from the
                        // member's extension map, so later binds of the same member do not play
                        // the title again.
                        userTitleView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                extension.remove("titleUrl");
                                extension.remove("titleVGGUrl");
                                userTitleView.setVisibility(GONE);
                            }
                        }, 3000);
                    }
                }

                //设置VIP标志
                if (queueInfo.vipGrade > 0) {
                    // The VIP badge was hidden above and becomes visible again only for a positive
                    // grade, with the image chosen by setVipImage.
                    micVip.setVisibility(VISIBLE);
                    setVipImage(queueInfo.vipGrade);
                }

                //加载头像框
                if (!TextUtils.isEmpty(headwearUrl)) {

                    // When animated head wear is available and special head effects are switched
                    // on, the SVGA plays and the static image is hidden. The SVGA restarts only
                    // when its URL differs from the one last recorded for this position, and the
                    // URL is recorded afterwards. In every other case a static head-wear image is
                    // loaded and the record is set to "", so a later animated URL plays from the
                    // start.
                    if (!TextUtils.isEmpty(headwearVggUrl)) {
                        SpecialEffectsSetting specialEffectsSetting = Constants.specialEffectsSetting;
                        if (specialEffectsSetting != null && specialEffectsSetting.isOpenSpecialHead()) {
                            svgaHeatWear.setVisibility(VISIBLE);
                            heatWear.setVisibility(GONE);
                            String lastHeadWearUrl = microView.getSvgPreUrl().get(position);
                            if (!headwearVggUrl.equals(lastHeadWearUrl)) {
                                GlideApp.with(context).clear(heatWear);
                                SVGUtil.playSvg(headwearVggUrl, context, svgaHeatWear);
                            }
                            microView.getSvgPreUrl().put(position, headwearVggUrl);
                        } else {
                            svgaHeatWear.clear();
                            svgaHeatWear.stopAnimation();
                            heatWear.setVisibility(VISIBLE);
                            svgaHeatWear.setVisibility(VISIBLE);
                            microView.getSvgPreUrl().put(position, "");
                            ImageLoadUtils.loadImage(context, headwearUrl, heatWear);
                        }
                    } else {
                        svgaHeatWear.setVisibility(GONE);
                        heatWear.setVisibility(VISIBLE);
                        svgaHeatWear.clear();
                        svgaHeatWear.stopAnimation();
                        microView.getSvgPreUrl().put(position, "");
                        ImageLoadUtils.loadImage(context, headwearUrl, heatWear);
                    }

                } else {
                    microView.getSvgPreUrl().put(position, "");
                    svgaHeatWear.clear();
                    svgaHeatWear.stopAnimation();
                    svgaHeatWear.setVisibility(GONE);
                    heatWear.setVisibility(GONE);
                }

                // The hat image loads whenever roomMicHatUrl is non-empty and is hidden otherwise.
                if (!TextUtils.isEmpty(hatUrl)) {
                    hatSvga.setVisibility(VISIBLE);

                    ImageLoadUtils.loadImage(context, hatUrl, hatSvga);
                } else {
                    hatSvga.setVisibility(GONE);
                }

                //显示钻石效果
                String charmValue = 0 + "";
                // Charm above 1000 switches to the tier-1 background and charm of 5000 or more to
                // the tier-2 background, which overrides tier 1. Values of 10000 or more are shown
                // in thousands, rounded down: 12345 shows "12K", 9999 shows "9999", and 1000 keeps
                // the default background. An account missing from roomMicCharm shows "0".
                if (AvRoomDataManager.get().roomMicCharm.containsKey(mChatRoomMember.getAccount())) {
                    long charm = AvRoomDataManager.get().roomMicCharm.get(mChatRoomMember.getAccount()).getCharm();
                    if (charm > 1000) {
                        charmText.setBackgroundResource(R.drawable.shape_mic_1_charm);
                    }

                    if (charm >= 5000) {
                        charmText.setBackgroundResource(R.drawable.shape_mic_2_charm);
                    }

                    if (charm >= 10000) {
                        long wateNum = charm / 1000;
                        charmValue = wateNum + "K";
                    } else {
                        charmValue = charm + "";
                    }

                }
                charmText.setText(charmValue + "");
            } catch (Exception e) {
                APPLog.e(LOG_TAG, e.getLocalizedMessage());
            }

        }

        /**
         * Restores the unbound look: an up button with no avatar, lock or mute icon. It sets
         * position back to -2, so taps are ignored until the next bind.
         */
        public void reset() {
            queueInfo = null;
            position = -2;
            microLayout.setBackground(null);
            microLayout.clearAnimation();

            if (waveView != null) {
                waveView.stop();
            }

            upImage.setVisibility(VISIBLE);
            lockImage.setVisibility(GONE);
            muteImage.setVisibility(GONE);
            avatar.setVisibility(GONE);
            avatarBg.setVisibility(GONE);

            genderText.setVisibility(GONE);

            nick.setText("");
        }

        /**
         * If the holder was bound without a queue entry, a RoomQueueInfo for this mic position
         * with no member is created and registered in AvRoomDataManager under the position string
         * before dispatch. Dispatch then needs a bound position and a listener, and it routes by
         * the clicked view's id.
         */
        @Override
        public void onClick(View v) {
            APPLog.i(LOG_TAG, "click_room_up_mic info " + queueInfo + " position = " + position + " onMicroItemClickListener " + itemClickListener);
            if (queueInfo == null) {
                queueInfo = new RoomQueueInfo(new RoomMicInfo(position, 0, 0), null);
                AvRoomDataManager.get().addRoomQueueInfo(position + "", queueInfo);
            }

            if (queueInfo != null && position != -2 && (itemClickListener != null)) {
                if (v.getId() == R.id.up_image) {
                    itemClickListener.onUpMicBtnClick(position);
                } else if (v.getId() == R.id.lock_image) {
                    itemClickListener.onLockBtnClick(position);
                } else if (v.getId() == R.id.avatar) {
                    itemClickListener.onAvatarBtnClick(position);
                } else if (v.getId() == R.id.iv_room_type) {
                    itemClickListener.onRoomSettingsClick();
                } else if (v.getId() == R.id.contribute_list) {
                    itemClickListener.onContributeListClick();
                }
            }
        }
    }


    /**
     * Horizontal variant of the seat holder. It keeps the same empty, locked and occupied logic as
     * NormalMicViewHolder, but uses fixed icons, start or end alignment by position, a numbered
     * gender badge and a different rule for the charm background.
     */
    public class LeftRightMicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout microLayout;
        TextView genderText;
        ImageView upImage;
        ImageView lockImage;
        View hideView;
        ImageView muteImage;
        CircleImageView avatar;
        HighlightTextView nick;
        View avatarBg;
        RoomQueueInfo queueInfo;
        int position = -2;
        TextView charmText;
        SVGAImageView bossImage;
        View micTop;
        View bottomLayout;
        SVGAImageView svgaView;

        // 头部挂件
        ImageView micVip;
        ImageView heatWear;
        SVGAImageView hatView;
        SVGAImageView svgaHeatWear;

        /**
         * svgaView starts as the layout's wave view and is replaced in bind by the MicroView wave
         * SVGA for the current position.
         */
        LeftRightMicViewHolder(View view) {
            super(view);
            svgaView = (SVGAImageView) view.findViewById(R.id.waveview);
            microLayout = (RelativeLayout) view.findViewById(R.id.micro_layout);
            genderText = (TextView) view.findViewById(R.id.iv_mic_gender);
            upImage = (ImageView) view.findViewById(R.id.up_image);
            hideView = view.findViewById(R.id.hideIView);
            lockImage = (ImageView) view.findViewById(R.id.lock_image);
            muteImage = (ImageView) view.findViewById(R.id.mute_image);
            avatar = (CircleImageView) view.findViewById(R.id.avatar);
            nick = view.findViewById(R.id.nick);
            charmText = (TextView) view.findViewById(R.id.mic_charm);
            avatarBg = view.findViewById(R.id.avatar_bg);
            micTop = view.findViewById(R.id.mic_top);
            bottomLayout = view.findViewById(R.id.ll_bottom);

            upImage.setOnClickListener(this);
            lockImage.setOnClickListener(this);
            avatar.setOnClickListener(this);
        }

        /**
         * 设置VIP等级
         *
         * @param vipGrade
         */
        private void setVipImage(int vipGrade) {
            // Uses the same clamp and name lookup as NormalMicViewHolder.setVipImage: grades above
            // 8 load "vip8", and a failed lookup is logged.
            try {
                int images;
                if (vipGrade > 8) {
                    vipGrade = 8;
                }
                images = context.getResources().getIdentifier("vip" + vipGrade, "drawable", context.getPackageName());
                micVip.setImageResource(images);
            } catch (Exception ex) {
                com.orhanobut.logger.Logger.d("资源图片不存在");
            }
        }

        /**
         * Like NormalMicViewHolder.bind, this resets the recycled views, settles the empty or
         * locked cases and then the member details, all inside one try that logs any exception.
         */
        void bind(RoomQueueInfo queueInfo, int position) {
            try {
                APPLog.d(LOG_TAG, "micW " + micWidth + " position " + position);
                this.position = position;
                microView.updateMicHeadWear(position);
                microView.updateUserTitle(position);
                // MicroView is refreshed for this position before its head-wear and wave views are
                // looked up below.
                microView.updateMicWave(position);

                MicHeadWear headWear = microView.getSvgImageViews().get(position);
                bossImage = headWear.getBossImage();

                MicWaveView micWaveView = microView.getWareViews().get(position);
                svgaView = micWaveView.getSvgaImageView();

                nick.getHighlightAnimHolder().stopHighlightEffect();
                // Both the wave view and its SVGA are stopped and cleared, so that no animation
                // from the previous seat keeps running.
                micWaveView.getWaveView().stop();
                svgaView.stopAnimation();
                svgaView.clear();


                microLayout.clearAnimation();
                // 判断房间是否开启魅力值显示
                if (AvRoomDataManager.get().mServiceRoominfo != null && AvRoomDataManager.get().mServiceRoominfo.isRoomMicCharm()) {
                    charmText.setVisibility(View.VISIBLE);
                } else {
                    charmText.setVisibility(View.GONE);
                }
                charmText.setBackgroundResource(R.drawable.shape_mic_def_charm);
                nick.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.white));
                bossImage.setVisibility(GONE);
                // 初始化头部挂件

                hatView = headWear.getHatView();
                // The head-wear fields are reloaded on each bind because they belong to the
                // MicroView overlay for this position, not to the item layout.
                svgaHeatWear = headWear.getSvgaHeatWear();
                heatWear = headWear.getHeatWear();
                micVip = headWear.getMicVip();

                //重置
                micTop.getLayoutParams().width = micWidth;
                // The seat is always micWidth square. Mic 0 is aligned to the parent's start, and
                // every other position to its end, for both the top and the bottom blocks.
                micTop.getLayoutParams().height = micWidth;
                bottomLayout.getLayoutParams().width = micWidth;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                if (position == 0) {    // 副房主
                    params.addRule(ALIGN_PARENT_START);
                    params.removeRule(ALIGN_PARENT_END);
                } else {                // 房主
                    params.addRule(ALIGN_PARENT_END);
                    params.removeRule(ALIGN_PARENT_START);
                }
                params = (RelativeLayout.LayoutParams) micTop.getLayoutParams();
                if (position == 0) {    // 副房主
                    params.addRule(ALIGN_PARENT_START);
                    params.removeRule(ALIGN_PARENT_END);
                } else {                // 房主
                    params.addRule(ALIGN_PARENT_END);
                    params.removeRule(ALIGN_PARENT_START);
                }

                // 上麦、解锁
                upImage.setImageResource(R.drawable.icon_room_up_micro_pick);
                // These icons are fixed for this layout and do not follow roomMicSkin.
                lockImage.setImageResource(R.drawable.icon_room_lock_micro_2);
                RoomMicInfo mRoomMicInfo = null;
                ChatRoomMember mChatRoomMember = null;
                if (queueInfo != null) {
                    this.queueInfo = queueInfo;
                    mRoomMicInfo = queueInfo.mRoomMicInfo;
                    mChatRoomMember = queueInfo.mChatRoomMember;
                }

                // The empty-seat handling matches the normal holder: a locked seat shows the lock,
                // otherwise the up button shows, and mute follows the mic info unless per-uid
                // muting is on. The seat label is position + 2, and "" is recorded as the last
                // SVGA URL.
                if (mChatRoomMember == null) {
                    if (mRoomMicInfo != null && mRoomMicInfo.isMicLock()) {
                        upImage.setVisibility(GONE);
                        if (AppConfig.isMicMuteByUid) {
                            muteImage.setVisibility(GONE);
                        } else {
                            muteImage.setVisibility(mRoomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                        }
                        lockImage.setVisibility(VISIBLE);
                        avatar.setVisibility(GONE);
                        avatarBg.setVisibility(GONE);
                    } else {
                        if (AppConfig.isMicMuteByUid) {
                            muteImage.setVisibility(GONE);
                        } else {
                            muteImage.setVisibility(mRoomMicInfo != null && mRoomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                        }


                        upImage.setVisibility(VISIBLE);
                        avatar.setVisibility(GONE);
                        avatarBg.setVisibility(GONE);
                        lockImage.setVisibility(GONE);
                    }
                    micVip.setVisibility(GONE);
                    nick.setText("" + (position + 2));
                    charmText.setText("0");
                    genderText.setVisibility(GONE);
                    svgaHeatWear.stopAnimation();
                    svgaHeatWear.setVisibility(GONE);
                    microView.getSvgPreUrl().put(position, "");
                    headWear.setVisibility(GONE);
                    hatView.setVisibility(GONE);
                    return;
                }
                lockImage.setVisibility(GONE);
                micVip.setVisibility(GONE);
                // As in the normal holder, the per-uid mute lookup parses the account as an int,
                // and a non-numeric account ends the bind in the catch.
                if (AppConfig.isMicMuteByUid) {
                    muteImage.setVisibility(AvRoomDataManager.get().isMicMute(Integer.parseInt(mChatRoomMember.getAccount())) ? View.VISIBLE : View.GONE);
                } else {
                    muteImage.setVisibility(mRoomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                }
                // A missing or non-positive uid shows the seat as free and returns before the
                // decorations.
                if (TextUtils.isEmpty(mChatRoomMember.getAccount()) || StringUtils.getUid(mChatRoomMember.getAccount()) <= 0) {
                    upImage.setVisibility(VISIBLE);
                    avatar.setVisibility(GONE);
                    avatarBg.setVisibility(GONE);
                    nick.setText("");
                    genderText.setVisibility(GONE);
                    return;
                } else {
                    upImage.setVisibility(GONE);
                    avatar.setVisibility(VISIBLE);
                    avatarBg.setVisibility(VISIBLE);
                    nick.setVisibility(VISIBLE);
                    genderText.setVisibility(GONE);
                    if (queueInfo.roomInvisible) {
                        nick.setText("*******");
                        GlideApp.with(context).clear(avatar);
                        avatar.setImageResource(R.drawable.room_hide_user_header);
                    } else {
                        ImageLoadUtils.loadAvatarWithSuffix(BasicConfig.INSTANCE.getAppContext(), mChatRoomMember.getAvatar(), avatar, AppConfig.rowSuffix160);
                        nick.setText(mChatRoomMember.getNick());
                    }

                    // The boss image appears only when the account equals the boss's uid as a
                    // string. It was hidden earlier in the bind, so a former boss seat is cleared.
                    if (AvRoomDataManager.get().getBossInfo() != null && mChatRoomMember.getAccount().equals(AvRoomDataManager.get().getBossInfo().getRoomBossUid() + "")) {
                        bossImage.setVisibility(VISIBLE);
                    }
                    nick.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(queueInfo.vipGrade > 0 ? GradeColorUtils.getGradeColor(queueInfo.vipGrade) : R.color.white));
                    // Unlike the normal holder, the highlight also requires the member to be
                    // visible.
                    if (queueInfo.svipGrade >= 3 && queueInfo.vipGrade > 0 && !queueInfo.roomInvisible) {
                        nick.getHighlightAnimHolder().startHighlightEffect();//让svip3以上且有vip（主要是svip非隐身）特效起来
                    }
                    // A gender value of 1 selects the male badge and any other value the female
                    // badge. The badge text is position + 1, so mic 0 reads "1".
                    genderText.setBackgroundResource(queueInfo.gender == 1 ? R.drawable.ic_room_male : R.drawable.ic_room_female);
                    genderText.setText("" + (position + 1));//因为是0为底哈为了让显示为1开始故而如此
                }

                //设置麦位升麦效果
                Map<String, Object> extension = mChatRoomMember.getExtension();
                // The head-wear and hat URLs are read the same way as in the normal holder. A cast
                // failure leaves the later fields at "", and the title keys are not read here.
                String headwearUrl = "";
                String hatUrl = "";
                String headwearVggUrl = "";
                if (extension != null) {
                    try {
                        headwearUrl = (String) extension.get("headwearUrl");
                        headwearVggUrl = (String) extension.get("headwearVGGUrl");
                        hatUrl = (String) extension.get("roomMicHatUrl");

                    } catch (Exception e) {
                    }
                }

                //设置VIP标志
                if (queueInfo.vipGrade > 0) {
                    // The badge is shown only for a positive grade, matching the normal holder.
                    micVip.setVisibility(VISIBLE);
                    setVipImage(queueInfo.vipGrade);
                }

                //加载头像框
                if (!TextUtils.isEmpty(headwearUrl)) {
                    // The head-wear container becomes visible only when a static head-wear URL
                    // exists. With an SVGA URL and special effects enabled, the animation restarts
                    // only when the URL differs from the last one recorded for this position.
                    headWear.setVisibility(VISIBLE);

                    if (!TextUtils.isEmpty(headwearVggUrl)) {
                        SpecialEffectsSetting specialEffectsSetting = Constants.specialEffectsSetting;
                        if (specialEffectsSetting != null && specialEffectsSetting.isOpenSpecialHead()) {
                            svgaHeatWear.setVisibility(VISIBLE);
                            heatWear.setVisibility(GONE);
                            String lastHeadWearUrl = microView.getSvgPreUrl().get(position);
                            if (!headwearVggUrl.equals(lastHeadWearUrl)) {
                                GlideApp.with(context).clear(heatWear);
                                SVGUtil.playSvg(headwearVggUrl, context, svgaHeatWear);
                            }
                            microView.getSvgPreUrl().put(position, headwearVggUrl);
                        } else {
                            svgaHeatWear.clear();
                            svgaHeatWear.stopAnimation();
                            heatWear.setVisibility(VISIBLE);
                            svgaHeatWear.setVisibility(VISIBLE);
                            microView.getSvgPreUrl().put(position, "");
                            ImageLoadUtils.loadImage(context, headwearUrl, heatWear);
                        }
                    } else {
                        svgaHeatWear.clear();
                        svgaHeatWear.stopAnimation();
                        heatWear.setVisibility(VISIBLE);
                        svgaHeatWear.setVisibility(VISIBLE);
                        microView.getSvgPreUrl().put(position, "");
                        ImageLoadUtils.loadImage(context, headwearUrl, heatWear);
                    }
                } else {
                    microView.getSvgPreUrl().put(position, "");
                    svgaHeatWear.clear();
                    svgaHeatWear.stopAnimation();
                    svgaHeatWear.setVisibility(GONE);
                    heatWear.setVisibility(GONE);
                }

                //加载帽子
                if (!TextUtils.isEmpty(hatUrl)) {
                    // The hat image loads when roomMicHatUrl is non-empty and is hidden otherwise.
                    hatView.setVisibility(VISIBLE);
                    ImageLoadUtils.loadImage(context, hatUrl, hatView);
                } else {
                    hatView.setVisibility(GONE);
                }

                // Visible members have their avatar loaded again here, and invisible members keep
                // the placeholder set above.
                if (!queueInfo.roomInvisible) {
                    ImageLoadUtils.loadAvatarWithSuffix(BasicConfig.INSTANCE.getAppContext(), mChatRoomMember.getAvatar(),
                            avatar, AppConfig.rowSuffix160);
                }
                //遍历该房主票数
                String charmValue = 0 + "";
                // The charm background changes only when this seat's charm is at least
                // roomMicCharmMax(). Then above 1000 gives tier 1 and 5000 or more gives tier 2.
                // The number always shows in thousands from 10000 upward, for example 25600 →
                // "25K".
                if (AvRoomDataManager.get().roomMicCharm.containsKey(mChatRoomMember.getAccount())) {
                    long charm = AvRoomDataManager.get().roomMicCharm.get(mChatRoomMember.getAccount()).getCharm();
                    if (charm >= AvRoomDataManager.get().roomMicCharmMax()) {
                        if (charm > 1000) {
                            charmText.setBackgroundResource(R.drawable.shape_mic_1_charm);
                        }

                        if (charm >= 5000) {
                            charmText.setBackgroundResource(R.drawable.shape_mic_2_charm);
                        }
                    }
                    if (charm >= 10000) {
                        long wateNum = charm / 1000;
                        charmValue = wateNum + "K";
                    } else {
                        charmValue = charm + "";
                    }
                }
                charmText.setText(charmValue + "");
            } catch (Exception e) {
                APPLog.e(LOG_TAG, e.getLocalizedMessage());
            }
        }

        /**
         * Logs the click_room_up_mic analytics event on every tap, including taps that are then
         * ignored. After that it follows the same placeholder-creation and id dispatch as
         * NormalMicViewHolder.onClick.
         */
        @Override
        public void onClick(View v) {
            AnalyticsUtils.logEvent(context, "click_room_up_mic");
            if (queueInfo == null) {
                queueInfo = new RoomQueueInfo(new RoomMicInfo(position,
                        0, 0), null);
                AvRoomDataManager.get().addRoomQueueInfo(position + "", queueInfo);
            }

            if (queueInfo != null && position != -2 && (itemClickListener != null)) {
                if (v.getId() == R.id.up_image) {
                    itemClickListener.onUpMicBtnClick(position);
                } else if (v.getId() == R.id.lock_image) {
                    itemClickListener.onLockBtnClick(position);
                } else if (v.getId() == R.id.avatar) {
                    itemClickListener.onAvatarBtnClick(position);
                } else if (v.getId() == R.id.iv_room_type) {
                    itemClickListener.onRoomSettingsClick();
                } else if (v.getId() == R.id.contribute_list) {
                    itemClickListener.onContributeListClick();
                }
            }
        }
    }


}
