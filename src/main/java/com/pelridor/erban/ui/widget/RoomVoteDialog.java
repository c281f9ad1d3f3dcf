/*
 * Shows a vote ranking in a full-screen dialog. setData picks one of two layouts: a running-vote
 * layout with a countdown, the user's own vote count and an end button, or an ended layout with
 * SVGA banners and tips. While the vote runs, a what==1 message reposts itself each second to
 * update the countdown. Once the end time passes, it calls the listener's close and drops its
 * queued messages. The host calls setVoteListener and setData after construction, because setData
 * is what fills the list and wires the buttons.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.xchat_core.bean.GiftDataEvent;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.im.custom.bean.VoteBean;
import com.pelridor.xchat_core.im.custom.bean.VoteData;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import org.greenrobot.eventbus.EventBus;

public class RoomVoteDialog extends AppCompatDialog {
    private Context context;
    private VoteBean voteBean;
    RVBindingAdapter<VoteData> adapter;
    private ShapeTextView stvEnd;
    private ImageView ivClose;
    private RecyclerView rvContent;
    private TextView tvScore, tvEndTime;
    private ShapeLinearLayout sllMine;
    private SVGAImageView sivEndBg;
    /**
     * Countdown ticker: each tick formats the milliseconds left and reposts itself 1000 ms later,
     * so a vote ending 65000 ms from now gets about 66 ticks before stopping.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // An end time of -1 skips the tick and posts nothing further, so the countdown never
            // starts.
            if (msg.what == 1 && voteBean.getEndTime() != -1) {
                long endMillis = voteBean.getEndTime() - System.currentTimeMillis();
                // Exactly 0 ms left still ticks once more; the loop only ends when the remainder
                // turns negative.
                if (endMillis >= 0) {
                    tvEndTime.setText(TimeUtils.formatMinuteSecond(endMillis));
                    Message m = handler.obtainMessage(1);
                    handler.sendMessageDelayed(m, 1000);
                } else {
                    // Without a listener nothing is reposted either, so the loop still ends, just
                    // without calling close.
                    if (voteListener != null) {
                        voteListener.close();
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * init must run here, because setData reads the view fields that init looks up.
     */
    public RoomVoteDialog(Context context) {
        super(context, R.style.roomExitDialog);
        init(context);
    }


    /**
     * Finds every view once; setContentView in the constructor makes findViewById usable before
     * the dialog is shown.
     */
    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_room_vote);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        stvEnd = findViewById(R.id.stv_end);
        ivClose = findViewById(R.id.iv_close);
        rvContent = findViewById(R.id.rv_content);
        tvScore = findViewById(R.id.tv_score);
        tvEndTime = findViewById(R.id.tv_end_time);
        sllMine = findViewById(R.id.sll_mine);
        sivEndBg = findViewById(R.id.siv_end_bg);
        // Tapping the backdrop dismisses only while the vote is running; once it has ended, the
        // close icon is the only way out.
        findViewById(R.id.root_layout).setOnClickListener(view -> {
            if (voteBean.getEndTime() > System.currentTimeMillis()) {
                dismiss();
            }

        });
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * A transparent, undimmed, full-screen window lets the layout draw its own backdrop.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getWindow()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Copies the bean's gift URL and id onto every row, so a row click can read the gift id
     * straight from its own row.
     */
    public void setData(VoteBean voteBean) {
        this.voteBean = voteBean;
        for (int i = 0; i < voteBean.getList().size(); i++) {
            voteBean.getList().get(i).setGiftUrl(voteBean.getGiftUrl());
            voteBean.getList().get(i).setGiftId(voteBean.getGiftId());
        }
        // The layout is chosen once per call from the current time; when the countdown expires,
        // the dialog calls close rather than switching to the ended layout.
        if (voteBean.getEndTime() <= System.currentTimeMillis()) {
            ivClose.setImageResource(R.drawable.ic_vote_close);
            stvEnd.setVisibility(View.GONE);
            sllMine.setVisibility(View.GONE);
            findViewById(R.id.iv_bg).setVisibility(View.GONE);
            findViewById(R.id.svga_bg).setVisibility(View.VISIBLE);
            SVGUtil.playLocalSvg("piaodai_vote.svga", context, findViewById(R.id.svga_bg));
            findViewById(R.id.tv_tips).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_end_bg).setVisibility(View.VISIBLE);
            // The ended layout drops the list's bottom margin to 0, while the running layout uses
            // 60dp.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rvContent.getLayoutParams();
            lp.bottomMargin = ScreenUtil.dip2px(0);
            SVGUtil.playLocalSvg("kuang_vote.svga", context, sivEndBg);
            sivEndBg.setVisibility(View.VISIBLE);
        } else {
            // Stops and clears the ended-state animations in case an earlier setData on this
            // instance showed them.
            sivEndBg.stopAnimation(true);
            sivEndBg.setVisibility(View.GONE);
            findViewById(R.id.svga_bg).setVisibility(View.GONE);
            findViewById(R.id.iv_bg).setVisibility(View.VISIBLE);
            ((SVGAImageView) findViewById(R.id.svga_bg)).stopAnimation(true);
            ((SVGAImageView) findViewById(R.id.svga_bg)).clear();
            ((ImageView) findViewById(R.id.iv_bg)).setImageResource(R.drawable.ic_room_vote_tip);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rvContent.getLayoutParams();
            lp.bottomMargin = ScreenUtil.dip2px(60);
            findViewById(R.id.iv_end_bg).setVisibility(View.GONE);
            ivClose.setImageResource(R.drawable.ic_vote_small);
            // The end button is made visible only for the room owner or for the user whose uid
            // created the vote.
            if (AvRoomDataManager.get().isRoomOwner() || voteBean.getCreUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
                stvEnd.setVisibility(View.VISIBLE);
            }
            sllMine.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_tips).setVisibility(View.GONE);
            // Starts the countdown; the first tick runs right away, then every second.
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(1));
            }
            // A limit of -1 shows only the vote count; any other limit shows the count together
            // with the limit.
            if (voteBean.getVoteLimit() == -1) {
                tvScore.setText(Html.fromHtml(context.getString(R.string.mine_vote_new, voteBean.getVoteNum())));
            } else {
                tvScore.setText(Html.fromHtml(context.getString(R.string.mine_vote, voteBean.getVoteNum(), voteBean.getVoteLimit())));
            }
        }
        // Ranks rows by position: the first three get medal drawables, and later rows show a
        // two-digit number.
        adapter = new RVBindingAdapter<VoteData>(context, 32) {
            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                int numC = position + 1;
                TextView tv = holder.itemView.findViewById(com.lions.mobile.R.id.tv_num);
                tv.setText("");
                if (numC == 1) {
                    tv.setBackgroundResource(R.drawable.ic_room_vote_first);
                } else if (numC == 2) {
                    tv.setBackgroundResource(R.drawable.ic_room_vote_second);
                } else if (numC == 3) {
                    tv.setBackgroundResource(R.drawable.ic_room_vote_three);
                } else {
                    tv.setBackground(null);
                    // Positions below 9 get a leading zero, so position 4 shows "05" and position
                    // 11 shows "12".
                    tv.setText(String.valueOf(numC < 10 ? ("0" + numC) : numC));
                }

                holder.itemView.setOnClickListener(v -> {

                    // Row taps act only while the vote runs: the listener's small runs first, the
                    // dialog is dismissed, and a type-3 gift event for that row's user and gift is
                    // posted on the default EventBus.
                    if (voteBean.getEndTime() > System.currentTimeMillis()) {
                        voteListener.small();
                        dismiss();
                        GiftDataEvent giftDataEvent = new GiftDataEvent();
                        giftDataEvent.setUid(adapter.getPosition(position).getUid());
                        giftDataEvent.setNick(adapter.getPosition(position).getNick());
                        giftDataEvent.setAvatar(adapter.getPosition(position).getAvatar());
                        giftDataEvent.setGiftId(adapter.getPosition(position).getGiftId());
                        giftDataEvent.setType(3);
                        EventBus.getDefault().post(new Op.RankDialogGiftOpen(giftDataEvent));
                    }

                });
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_room_vote_user;
            }
        };
        // The adapter shows the bean's own list, including the gift fields set above.
        adapter.setDataList(voteBean.getList());
        rvContent.setAdapter(adapter);
        // Ending the vote is left entirely to the listener.
        stvEnd.setOnClickListener(view -> {

            if (voteListener != null) {
                voteListener.endVote();
            }

        });
        // On an ended vote the close icon dismisses, calls close and stops the ticker. While the
        // vote runs it calls small and dismisses but leaves the ticker queued, so close still
        // fires when time runs out.
        ivClose.setOnClickListener(view -> {
            if (voteListener != null) {
                if (voteBean.getEndTime() <= System.currentTimeMillis()) {
                    dismiss();
                    voteListener.close();
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                } else {
                    voteListener.small();
                    dismiss();
                }
            }
        });
    }

    private VoteListener voteListener;

    public void setVoteListener(VoteListener voteListener) {
        this.voteListener = voteListener;
    }

    /**
     * Any exception from showing is swallowed, so the dialog simply does not appear.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    public RoomVoteDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * endVote comes from the end button, small from a row tap or the close icon during a vote, and
     * close from the close icon after the end or from the expired countdown.
     */
    public interface VoteListener {

        void endVote();

        void small();

        void close();
    }
}
