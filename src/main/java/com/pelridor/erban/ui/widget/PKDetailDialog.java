/*
 * Shows a running PK between two sides: avatars, nicknames, room numbers, scores, up to three
 * ranked avatars per side, a score bar and a countdown. setData draws everything from a PkDetails,
 * and updateScore later redraws the scores, ranks and bar. When the left uid matches the current
 * room's uid the data is drawn as given; otherwise left and right data trade places, so the left
 * slots hold the right-side data. A Handler message with what 1 ticks the countdown once a second,
 * countIng stops a second chain of ticks from starting, and detaching from the window clears
 * pending ticks. Taps on avatars and buttons are turned into PKListener calls that join, switch
 * room, send a gift or hide the detail.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.result.PkDetails;
import com.pelridor.xchat_core.result.PkListInfo;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.List;
import java.util.Map;

public class PKDetailDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * The last PkDetails from setData; click handling reads it, and taps are ignored while it is
     * null.
     */
    private PkDetails details;


    private CircleImageView leftAvatar;
    private CircleImageView rightAvatar;
    private TextView tvLeftNick;
    private TextView tvRightNick;
    private TextView tvLeftRoom;
    private TextView tvRightRoom;
    private ImageView ivLeftGift;
    private ImageView ivRightGift;
    private TextView tvPkTime;
    private TextView tvAddPk;
    private PKListener pkListener;
    private SeekBar seekBar;
    private ImageView ivLeftFirstAvatar;
    private ImageView ivLeftSecondAvatar;
    private ImageView ivLeftThirdAvatar;
    private ImageView ivRightFirstAvatar;
    private ImageView ivRightSecondAvatar;
    private ImageView ivRightThirdAvatar;
    private TextView leftScore;
    private TextView rightScore;
    private View rlLeftFirst;
    private View rlLeftSecond;
    private View rlLeftThird;
    private View rlRightFirst;
    private View rlRightSecond;
    private View rlRightThird;
    /**
     * Seconds left, decremented by one on each tick and shown through
     * TimeUtils.formatMinutesSeconds.
     */
    private long time;
    private Context context;
    /**
     * True while a tick message chain is scheduled; setData starts a chain only when this is
     * false.
     */
    private boolean countIng = false;

    public PKDetailDialog(Context context) {
        super(context, R.style.ErbanUserInfoDialog);
        init(context);
    }

    public PKDetailDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * A transparent, undimmed, full-screen window makes root_layout fill the screen, so a tap
     * anywhere outside the content reaches its dismiss case.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_pk_detail_info);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.root_layout).setOnClickListener(this);
        // ll_content has no case in onClick; its listener takes taps inside the panel so they
        // don't reach root_layout and close the dialog.
        findViewById(R.id.ll_content).setOnClickListener(this);
        tvLeftNick = findViewById(R.id.tv_left_nick);
        tvRightNick = findViewById(R.id.tv_right_nick);
        tvLeftRoom = findViewById(R.id.tv_left_room);
        tvRightRoom = findViewById(R.id.tv_right_room);
        tvPkTime = findViewById(R.id.tv_pk_time);

        leftScore = findViewById(R.id.left_score);
        rightScore = findViewById(R.id.right_score);
        leftAvatar = findViewById(R.id. left_avatar);
        rightAvatar = findViewById(R.id.right_avatar);

        ivLeftGift = findViewById(R.id.iv_left_gift);
        ivRightGift = findViewById(R.id.iv_right_gift);

        tvAddPk = findViewById(R.id.tv_add_pk);

        ivLeftFirstAvatar = findViewById(R.id.iv_left_first_avatar);
        ivLeftSecondAvatar = findViewById(R.id.iv_left_second_avatar);
        ivLeftThirdAvatar = findViewById(R.id.iv_left_third_avatar);
        ivRightFirstAvatar = findViewById(R.id.iv_right_first_avatar);
        ivRightSecondAvatar = findViewById(R.id.iv_right_second_avatar);
        ivRightThirdAvatar = findViewById(R.id.iv_right_third_avatar);

        seekBar = findViewById(R.id.pk_bar);
        rlLeftFirst = findViewById(R.id.rl_left_first);
        rlLeftSecond = findViewById(R.id.rl_left_second);
        rlLeftThird = findViewById(R.id.rl_left_third);

        rlRightFirst = findViewById(R.id.rl_right_first);
        rlRightSecond = findViewById(R.id.rl_right_second);
        rlRightThird = findViewById(R.id.rl_right_third);

        rightAvatar.setOnClickListener(this);
        leftAvatar.setOnClickListener(this);
        tvAddPk.setOnClickListener(this);
        findViewById(R.id. iv_min).setOnClickListener(this);

        // The bar only displays the score ratio; swallow touches so it can't be dragged
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Minimizing and tapping outside both tell the listener to hideDetail before
            // dismissing.
            case R.id.iv_min:
                if (pkListener != null) {
                    pkListener.hideDetail();
                }
                dismiss();
                break;
            case R.id.root_layout:
                if (pkListener != null) {
                    pkListener.hideDetail();
                }
                dismiss();
                break;
            // A right uid of 0 means no opponent yet, so both the right avatar and the add button
            // ask to join.
            case R.id.right_avatar:
            case R.id.tv_add_pk:
                // mCurrentRoomInfo is read here without a null check, so these taps assume a
                // current room is set. receiveUid is parsed with Long.parseLong, which throws if
                // it is not a number.
                if (pkListener != null && details != null) {
                    if (details.getRightUid() == 0) {
                        pkListener.joinPk();
                    } else {
                        // When both uids match the current room, the tap sends a gift; otherwise
                        // it switches to the room on the other side, whichever side that is.
                        if (details.getLeftUid() == AvRoomDataManager.get().mCurrentRoomInfo.getUid()) {
                            if (details.getRightUid() == AvRoomDataManager.get().mCurrentRoomInfo.getUid()) {
                                pkListener.sendGift(Long.parseLong(details.getReceiveUid()), details.getLeftNick(), details.getLeftAvatar());
                            } else {
                                pkListener.changeRoom(details.getRightUid());
                            }
                        } else {
                            pkListener.changeRoom(details.getLeftUid());
                        }
                    }
                }
                break;
            case R.id.left_avatar:
                // The left avatar shows the current room's side in both layouts: the initiator
                // when the data is unswapped, and the receiver with right nick and avatar when
                // swapped.
                if (pkListener != null && details != null) {
                    if (details.getLeftUid() == AvRoomDataManager.get().mCurrentRoomInfo.getUid()) {
                        pkListener.sendGift(details.getInitiatorUid(), details.getLeftNick(), details.getLeftAvatar());
                    } else {
                        pkListener.sendGift(Long.parseLong(details.getReceiveUid()), details.getRightNick(), details.getRightAvatar());
                    }
                }
                break;
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the dialog, and the TextView updates happen there. From time 3, ticks show 2, 1 and 0, then
     * stop and clear countIng so a later setData can start a new chain.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) { //消息
                if (time > 0) {
                    time--;
                    tvPkTime.setText(TimeUtils.formatMinutesSeconds(time));
                    if (time > 0) {
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        time = 0;
                        countIng = false;
                    }
                } else {
                    countIng = false;
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Removing every pending message stops the chain even mid-count; resetting countIng lets
     * setData start it again when the dialog is shown again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        countIng = false;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Does nothing beyond storing the data when details or the current room info is null.
     */
    public void setData(PkDetails pkDetails) {
        this.details = pkDetails;
        if (details != null) {
            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                // Every optional view is hidden first so leftovers from an earlier call don't stay
                // on screen; the branches below then show only what the new data fills.
                tvRightNick.setVisibility(View.GONE);
                tvRightRoom.setVisibility(View.GONE);
                rlLeftFirst.setVisibility(View.GONE);
                rlLeftSecond.setVisibility(View.GONE);
                rlLeftThird.setVisibility(View.GONE);
                rlRightFirst.setVisibility(View.GONE);
                rlRightSecond.setVisibility(View.GONE);
                rlRightThird.setVisibility(View.GONE);

                // If a chain is already running, only time changes here, and the running chain
                // counts down from the new value.
                time = details.getTime();
                tvPkTime.setText(TimeUtils.formatMinutesSeconds(details.getTime()));

                ImageLoadUtils.loadImageFit(context, details.getGiftUrl(), ivLeftGift);
                ImageLoadUtils.loadImageFit(context, details.getGiftUrl(), ivRightGift);
                // Unswapped layout: the data is drawn on the side it belongs to.
                if (details.getLeftUid() == AvRoomDataManager.get().mCurrentRoomInfo.getUid()) {
                    tvLeftNick.setText(details.getLeftNick());
                    tvLeftRoom.setText(context.getString(R.string.pk_room_id, "" + details.getLeftErbanNo()));
                    leftScore.setText(details.getLeftScore());
                    ImageLoadUtils.loadImageFit(context, details.getLeftAvatar(), leftAvatar);

                    // Each rank entry is an avatar URL; only the first three are shown, and
                    // shorter lists leave the later slots hidden.
                    if (!ListUtil.isEmpty(details.getLeftRnak())) {
                        if (details.getLeftRnak().size() > 0) {
                            rlLeftFirst.setVisibility(View.VISIBLE);
                            ImageLoadUtils.loadImageFit(context, details.getLeftRnak().get(0), ivLeftFirstAvatar);
                        }

                        if (details.getLeftRnak().size() > 1) {
                            rlLeftSecond.setVisibility(View.VISIBLE);
                            ImageLoadUtils.loadImageFit(context, details.getLeftRnak().get(1), ivLeftSecondAvatar);
                        }

                        if (details.getLeftRnak().size() > 2) {
                            rlLeftThird.setVisibility(View.VISIBLE);
                            ImageLoadUtils.loadImageFit(context, details.getLeftRnak().get(2), ivLeftThirdAvatar);
                        }
                    }

                    // The countdown runs only once an opponent exists; with no opponent it stays
                    // at the value set above.
                    if (details.getRightUid() != 0) {
                        if (!countIng) {
                            countIng = true;
                            Message message = handler.obtainMessage(1);
                            handler.sendMessageDelayed(message, 1000);
                        }
                        tvAddPk.setVisibility(View.GONE);
                        tvRightNick.setVisibility(View.VISIBLE);
                        tvRightRoom.setVisibility(View.VISIBLE);
                        tvRightNick.setText(details.getRightNick());
                        tvRightRoom.setText(context.getString(R.string.pk_room_id, "" + details.getRightErbanNo()));
                        rightScore.setText(details.getRightScore());
                        ImageLoadUtils.loadImageFit(context, details.getRightAvatar(), rightAvatar);

                        // Scores arrive as strings and are parsed, so a non-numeric score throws
                        // here.
                        int total = Integer.parseInt(details.getLeftScore()) + Integer.parseInt(details.getRightScore());

                        // Percent is the left score's share: 30 to 10 gives 3000 / 40 = 75. A
                        // total of 0 gives 50, and the result is clamped to 10..90, so 1 to 99
                        // shows 10 and both ends of the bar stay visible.
                        int percent;
                        if (total > 0) {
                            percent = (Integer.parseInt(details.getLeftScore())) * 100 / total;
                        } else {
                            percent = 50;
                        }
                        if (percent > 90) {
                            percent = 90;
                        }
                        if (percent < 10) {
                            percent = 10;
                        }
                        seekBar.setProgress(percent);

                        if (!ListUtil.isEmpty(details.getRightRank())) {
                            if (details.getRightRank().size() > 0) {
                                rlRightFirst.setVisibility(View.VISIBLE);
                                ImageLoadUtils.loadImageFit(context, details.getRightRank().get(0), ivRightFirstAvatar);
                            }

                            if (details.getRightRank().size() > 1) {
                                rlRightSecond.setVisibility(View.VISIBLE);
                                ImageLoadUtils.loadImageFit(context, details.getRightRank().get(1), ivRightSecondAvatar);
                            }

                            if (details.getRightRank().size() > 2) {
                                rlRightThird.setVisibility(View.VISIBLE);
                                ImageLoadUtils.loadImageFit(context, details.getRightRank().get(2), ivRightThirdAvatar);
                            }
                        }
                    } else {
                        // No opponent yet: the right side is blanked, the bar is centred and the
                        // add image and button invite a join.
                        tvRightNick.setText("");
                        tvRightRoom.setText("");
                        rightScore.setText("0");
                        seekBar.setProgress(50);
                        rightAvatar.setImageResource(R.drawable.pk_btn_add);
                        tvAddPk.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Swapped layout: the right-side data fills the left slots and the left data
                    // fills the right, so the current room's side is drawn on the left. A
                    // countdown always starts here, since the opponent exists.
                    tvLeftNick.setText(details.getRightNick());
                    tvLeftRoom.setText(context.getString(R.string.pk_room_id, "" + details.getRightErbanNo()));
                    leftScore.setText(details.getRightScore());
                    ImageLoadUtils.loadImageFit(context, details.getRightAvatar(), leftAvatar);

                    if (!countIng) {
                        countIng = true;
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    }

                    if (!ListUtil.isEmpty(details.getRightRank())) {
                        if (details.getRightRank().size() > 0) {
                            rlLeftFirst.setVisibility(View.VISIBLE);
                            ImageLoadUtils.loadImageFit(context, details.getRightRank().get(0), ivLeftFirstAvatar);
                        }

                        if (details.getRightRank().size() > 1) {
                            rlLeftSecond.setVisibility(View.VISIBLE);
                            ImageLoadUtils.loadImageFit(context, details.getRightRank().get(1), ivLeftSecondAvatar);
                        }

                        if (details.getRightRank().size() > 2) {
                            rlLeftThird.setVisibility(View.VISIBLE);
                            ImageLoadUtils.loadImageFit(context, details.getRightRank().get(2), ivLeftThirdAvatar);
                        }
                    }

                    tvAddPk.setVisibility(View.GONE);
                    tvRightNick.setVisibility(View.VISIBLE);
                    tvRightRoom.setVisibility(View.VISIBLE);
                    tvRightNick.setText(details.getLeftNick());
                    tvRightRoom.setText(context.getString(R.string.pk_room_id, "" + details.getLeftErbanNo()));
                    rightScore.setText(details.getLeftScore());
                    ImageLoadUtils.loadImageFit(context, details.getLeftAvatar(), rightAvatar);
                    // Same share rule as the unswapped branch, but measured from the right score
                    // because that side is drawn on the left.
                    int total = Integer.parseInt(details.getLeftScore()) + Integer.parseInt(details.getRightScore());

                    int percent;
                    if (total > 0) {
                        percent = Integer.parseInt(details.getRightScore()) * 100 / total;
                    } else {
                        percent = 50;
                    }
                    if (percent > 90) {
                        percent = 90;
                    }
                    if (percent < 10) {
                        percent = 10;
                    }
                    seekBar.setProgress(percent);

                    if (!ListUtil.isEmpty(details.getLeftRnak())) {
                        if (details.getLeftRnak().size() > 0) {
                            rlRightFirst.setVisibility(View.VISIBLE);
                            ImageLoadUtils.loadImageFit(context, details.getLeftRnak().get(0), ivRightFirstAvatar);
                        }

                        if (details.getLeftRnak().size() > 1) {
                            rlRightSecond.setVisibility(View.VISIBLE);
                            ImageLoadUtils.loadImageFit(context, details.getLeftRnak().get(1), ivRightSecondAvatar);
                        }

                        if (details.getLeftRnak().size() > 2) {
                            rlRightThird.setVisibility(View.VISIBLE);
                            ImageLoadUtils.loadImageFit(context, details.getLeftRnak().get(2), ivRightThirdAvatar);
                        }
                    }
                }
            }
        }
    }

    /**
     * Actions the host carries out for taps in this dialog.
     */
    public interface PKListener {
        void joinPk();

        void hideDetail();

        void changeRoom(long uid);

        void sendGift(long uid, String nick, String avatar);
    }

    public void setPkListener(PKListener pkListener) {
        this.pkListener = pkListener;
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    /**
     * isLeftUser picks the same orientation as setData: true keeps the sides as given, false swaps
     * them. Each rank entry is a map whose "avatar" value is loaded. All rank rows are hidden
     * first, and they are shown again only when the total is above 0, so a 0 to 0 update clears
     * them and centres the bar.
     */
    public void updateScore(boolean isLeftUser, int leftScore, int rightScore, List<Map<String, String>> leftRank, List<Map<String, String>> rightRank) {
        rlLeftFirst.setVisibility(View.GONE);
        rlLeftSecond.setVisibility(View.GONE);
        rlLeftThird.setVisibility(View.GONE);
        rlRightFirst.setVisibility(View.GONE);
        rlRightSecond.setVisibility(View.GONE);
        rlRightThird.setVisibility(View.GONE);

        int total = leftScore + rightScore;

        int percent;
        if (total > 0) {
            if (isLeftUser) {
                if (!ListUtil.isEmpty(leftRank)) {
                    if (leftRank.size() > 0) {
                        rlLeftFirst.setVisibility(View.VISIBLE);
                        ImageLoadUtils.loadImageFit(context, leftRank.get(0).get("avatar"), ivLeftFirstAvatar);
                    }

                    if (leftRank.size() > 1) {
                        rlLeftSecond.setVisibility(View.VISIBLE);
                        ImageLoadUtils.loadImageFit(context, leftRank.get(1).get("avatar"), ivLeftSecondAvatar);
                    }

                    if (leftRank.size() > 2) {
                        rlLeftThird.setVisibility(View.VISIBLE);
                        ImageLoadUtils.loadImageFit(context, leftRank.get(2).get("avatar"), ivLeftThirdAvatar);
                    }
                }

                if (!ListUtil.isEmpty(rightRank)) {
                    if (rightRank.size() > 0) {
                        rlRightFirst.setVisibility(View.VISIBLE);
                        ImageLoadUtils.loadImageFit(context, rightRank.get(0).get("avatar"), ivRightFirstAvatar);
                    }

                    if (rightRank.size() > 1) {
                        rlRightSecond.setVisibility(View.VISIBLE);
                        ImageLoadUtils.loadImageFit(context, rightRank.get(1).get("avatar"), ivRightSecondAvatar);
                    }

                    if (rightRank.size() > 2) {
                        rlRightThird.setVisibility(View.VISIBLE);
                        ImageLoadUtils.loadImageFit(context, rightRank.get(2).get("avatar"), ivRightThirdAvatar);
                    }
                }

                this.leftScore.setText(leftScore + "");
                this.rightScore.setText(rightScore + "");
                // Same share rule as setData: with 20 to 60, the left share is 2000 / 80 = 25,
                // later clamped into 10..90.
                percent = (leftScore) * 100 / total;
            } else {
                if (!ListUtil.isEmpty(rightRank)) {
                    if (rightRank.size() > 0) {
                        rlLeftFirst.setVisibility(View.VISIBLE);
                        ImageLoadUtils.loadImageFit(context, rightRank.get(0).get("avatar"), ivLeftFirstAvatar);
                    }

                    if (rightRank.size() > 1) {
                        rlLeftSecond.setVisibility(View.VISIBLE);
                        ImageLoadUtils.loadImageFit(context, rightRank.get(1).get("avatar"), ivLeftSecondAvatar);
                    }

                    if (rightRank.size() > 2) {
                        rlLeftThird.setVisibility(View.VISIBLE);
                        ImageLoadUtils.loadImageFit(context, rightRank.get(2).get("avatar"), ivLeftThirdAvatar);
                    }
                }

                if (!ListUtil.isEmpty(leftRank)) {
                    if (leftRank.size() > 0) {
                        rlRightFirst.setVisibility(View.VISIBLE);
                        ImageLoadUtils.loadImageFit(context, leftRank.get(0).get("avatar"), ivRightFirstAvatar);
                    }

                    if (leftRank.size() > 1) {
                        rlRightSecond.setVisibility(View.VISIBLE);
                        ImageLoadUtils.loadImageFit(context, leftRank.get(1).get("avatar"), ivRightSecondAvatar);
                    }

                    if (leftRank.size() > 2) {
                        rlRightThird.setVisibility(View.VISIBLE);
                        ImageLoadUtils.loadImageFit(context, leftRank.get(2).get("avatar"), ivRightThirdAvatar);
                    }
                }

                // Swapped: the right score is drawn in the left score field and decides the bar.
                this.leftScore.setText(rightScore + "");
                this.rightScore.setText(leftScore + "");
                percent = (rightScore) * 100 / total;
            }
        } else {
            percent = 50;
        }
        // The clamp runs for both orientations and for the 0 total case, so the bar progress
        // always ends between 10 and 90.
        if (percent > 90) {
            percent = 90;
        }
        if (percent < 10) {
            percent = 10;
        }
        seekBar.setProgress(percent);
    }
}
