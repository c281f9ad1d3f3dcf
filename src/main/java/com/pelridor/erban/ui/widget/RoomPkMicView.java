/*
 * Fills four seat cells with the users of one PK team: avatar, gender, score badge and click
 * actions. setData maps list positions to seat views in a team-dependent order, then hides each
 * cell and decides its visibility. It calls initBinding to style each occupied cell. initBinding
 * sizes the cell by how many users the team has, picks placeholder or real avatar, and attaches
 * listeners that report removals and gift requests through the callback from setOnPkMicCallBack.
 * The seat order in micView is rebuilt on every setData call.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.databinding.PkUserItemBinding;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.room.bean.RoomPkDialogData;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * PK房间麦位展示
 */
public class RoomPkMicView extends RelativeLayout {

    /**
     * Kept from init and used only for avatar loading in initBinding.
     */
    private Context context;

    /**
     * The four seat cells of the inflated layout. setData decides which list position each one
     * shows.
     */
    private View pk_view1, pk_view2, pk_view3, pk_view4;

    /**
     * Shown or hidden together with view_center by setData, depending on the mode and the user
     * count.
     */
    private LinearLayout ll_bottom;

    private View view_center;

    /**
     * Null until setOnPkMicCallBack is called. Every click listener checks it, so clicks before
     * then do nothing.
     */
    private OnPkMicCallBack onPkMicCallBack;

    /**
     * Seat views in list-position order for the current team. setData clears and refills it on
     * each call.
     */
    private List<View> micView = new ArrayList<>();

    // 点击麦位回调接口
    public interface OnPkMicCallBack{

        /**
         * type is the team type given to setData, and uid belongs to the user on the clicked seat.
         */
        void onDelete(int type, long uid);

        void onShowGift(long uid, String nick ,String avatar);
    }

    public RoomPkMicView(Context context) {
        super(context);
        init(context);
    }

    public RoomPkMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoomPkMicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates with attachToRoot true so the seat views become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_pk_mic, this, true);
        this.context = context;

        pk_view1 = findViewById(R.id.pk_view1);
        pk_view2 = findViewById(R.id.pk_view2);
        pk_view3 = findViewById(R.id.pk_view3);
        pk_view4 = findViewById(R.id.pk_view4);

        ll_bottom = findViewById(R.id.ll_bottom);
        view_center = findViewById(R.id.view_center);
    }

    private void initBinding(PkUserItemBinding binding, int type, int position, List<RoomPkDialogData.PkUserinfo> pkUserinfos, boolean showScore, RoomPkDialogData roomPkDialogData) {
        // A position past the end of the list returns without touching the cell, so it keeps
        // whatever it showed before.
        if (pkUserinfos.size() > position) {
            binding.maskBackground.setVisibility(View.GONE);

            // A lone user gets a 60dp cell with 10dp icons and text. Two or more users get a 44dp
            // cell with 8dp icons and text.
            if (pkUserinfos.size() == 1) {
                binding.layoutRoot.getLayoutParams().width = ScreenUtil.dip2px(60);
                binding.irGoldLayout.getLayoutParams().width = ScreenUtil.dip2px(52);
                binding.btnFollow.setDrawableStartWidth(ScreenUtil.dip2px(10));
                binding.btnFollow.setDrawableStartHeight(ScreenUtil.dip2px(10));
                binding.btnFollow.setDrawableEndWidth(ScreenUtil.dip2px(10));
                binding.btnFollow.setDrawableEndHeight(ScreenUtil.dip2px(10));
                binding.btnFollow.setTextSize(10);
                binding.btnFollow.setDrawableStart(R.drawable.icon_gold_num);
            } else {
                binding.layoutRoot.getLayoutParams().width = ScreenUtil.dip2px(44);
                binding.irGoldLayout.getLayoutParams().width = ScreenUtil.dip2px(42);
                binding.btnFollow.setDrawableStartWidth(ScreenUtil.dip2px(8));
                binding.btnFollow.setTextSize(8);
                binding.btnFollow.setDrawableStartHeight(ScreenUtil.dip2px(8));
                binding.btnFollow.setDrawableStart(R.drawable.icon_gold_num);
                binding.btnFollow.setDrawableEndWidth(ScreenUtil.dip2px(8));
                binding.btnFollow.setDrawableEndHeight(ScreenUtil.dip2px(8));
            }

            // An avatar equal to the literal string "null" is shown as an empty seat: a team
            // placeholder image, with the gender icon and score badge hidden.
            if (pkUserinfos.get(position).getAvatar().equals("null")) {
                // Type 1 is the red team. Any other type uses the blue images and colours.
                if (type == 1) {
                    binding.avatar.setImageResource(R.drawable.ic_pk_red_mic);
                } else {
                    // 蓝方麦位图片
                    binding.avatar.setImageResource(R.drawable.ic_pk_blue_mic);
                }
                binding.ivGender.setVisibility(View.GONE);
                binding.irGoldLayout.setVisibility(View.INVISIBLE);
            } else {
                ImageLoadUtils.loadAvatarWithSuffix(context, pkUserinfos.get(position).getAvatar(), binding.avatar, AppConfig.thumbSuffix100);
                binding.ivGender.setVisibility(View.VISIBLE);
                if (type == 1) {
                    // Both teams use a 25dp corner radius; only the solid colour differs.
                    binding.irGoldLayout.getShapeDrawableBuilder().setSolidColor(0xffe9314c).setRadius(ScreenUtil.dip2px(25)).intoBackground();
                } else {
                    binding.irGoldLayout.getShapeDrawableBuilder().setSolidColor(0xff365ec4).setRadius(ScreenUtil.dip2px(25)).intoBackground();
                }
                // Outside score mode, an occupied seat shows the mask only when the current user
                // is the PK creator. The mask's click then triggers onDelete.
                if (roomPkDialogData != null && !showScore) {
                    if (roomPkDialogData.getCreUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
                        binding.maskBackground.setVisibility(View.VISIBLE);
                    } else {
                        binding.maskBackground.setVisibility(View.GONE);
                    }
                }
            }

            // Runs after the avatar branch, so in score mode the badge becomes visible with the
            // formatted score, even on a placeholder seat that was set INVISIBLE above.
            if (showScore) { // PK模式展示分数
                binding.irGoldLayout.setVisibility(View.VISIBLE);
                binding.btnFollow.setText(StringUtils2.formatCount(pkUserinfos.get(position).getScore()));
            } else {
                binding.irGoldLayout.setVisibility(View.INVISIBLE);
            }

            // 踢人下麦
            binding.viewStart.setOnClickListener(v -> {
                if (onPkMicCallBack != null && pkUserinfos.size() > position) {
                    onPkMicCallBack.onDelete(type, pkUserinfos.get(position).getUid());
                }
            });

            // The mask gives the same removal action as viewStart.
            binding.maskBackground.setOnClickListener(v -> {
                if (onPkMicCallBack != null && pkUserinfos.size() > position) {
                    onPkMicCallBack.onDelete(type, pkUserinfos.get(position).getUid());
                }
            });

            // 送礼物
            binding.avatar.setOnClickListener(v -> {
                if (onPkMicCallBack != null && pkUserinfos.size() > position) {
                    onPkMicCallBack.onShowGift(pkUserinfos.get(position).getUid(),pkUserinfos.get(position).nick,pkUserinfos.get(position).getAvatar());
                }
            });

        }
    }

    /**
     * Type 1 maps positions 0–3 to pk_view1–4. Any other type swaps each pair to 2, 1, 4, 3. For
     * example, type 2 with two users puts user 0 in pk_view2 and user 1 in pk_view1.
     */
    public void setData(int type, List<RoomPkDialogData.PkUserinfo> pkUserinfos, boolean showScore,RoomPkDialogData roomPkDialogData) {
        micView.clear();
        if (type == 1) {   // 红方
            micView.add(pk_view1);
            micView.add(pk_view2);
            micView.add(pk_view3);
            micView.add(pk_view4);
        } else {
            micView.add(pk_view2);
            micView.add(pk_view1);
            micView.add(pk_view4);
            micView.add(pk_view3);
        }
        for (int i = 0; i < micView.size(); i++) {
            // Binds the existing seat view on every call rather than inflating a new one.
            PkUserItemBinding binding = DataBindingUtil.bind(micView.get(i));
            // Each cell is hidden first, so every call starts from a known state before the
            // branches below show it again.
            micView.get(i).setVisibility(View.GONE);
            if (showScore) {
                // PK
                if (i > pkUserinfos.size() - 1) {
                    micView.get(i).setVisibility(View.GONE);
                    if (pkUserinfos.size() == 2 || pkUserinfos.size() == 1) {
                        ll_bottom.setVisibility(GONE);
                        view_center.setVisibility(GONE);
                    }
                } else {
                    // With more than two users, both extra views are made visible on every
                    // occupied index.
                    if (pkUserinfos.size() > 2) {
                        ll_bottom.setVisibility(View.VISIBLE);
                        view_center.setVisibility(View.VISIBLE);
                    }
                    micView.get(i).setVisibility(View.VISIBLE);
                    initBinding(binding, type, i, pkUserinfos, true, roomPkDialogData);
                }
            } else {
                // Without scores, all four seats and both extra views are shown. Cells past the
                // list end keep their earlier content, because initBinding returns early for them.
                micView.get(i).setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.VISIBLE);
                view_center.setVisibility(View.VISIBLE);
                initBinding(binding, type, i, pkUserinfos, false, roomPkDialogData);
            }
        }
    }

    public void setOnPkMicCallBack(OnPkMicCallBack onPkMicCallBack) {
        this.onPkMicCallBack = onPkMicCallBack;
    }
}
