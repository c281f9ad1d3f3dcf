/*
 * Drives a turntable elimination round in a full-screen popup. setData stores the
 * TurntableDetails, sorts its participants, feeds them to LuckyPanView and configures the action
 * button. The initiator gets "start", enabled only when there are at least two participants.
 * Everyone else gets "join", hidden once they are in the list. startOutUser hides the controls and
 * spins the wheel. outUser finds the eliminated uid in the sorted list and tells the wheel to stop
 * on that index. When the wheel stops, stopTurn removes that participant, refreshes the count, and
 * spins again after 1550 ms while more than one remains.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.user.LuckyPanView;
import com.pelridor.xchat_core.result.TurntableDetails;
import com.pelridor.xchat_core.user.bean.TurntableUserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import java.util.Collections;

public class TurntableInfoDialog extends AppCompatDialog implements View.OnClickListener, LuckyPanView.LuckyPanViewListener {
    private Context context;
    private LuckyPanView luckyPanView;
    private TextView tvJoinGold;
    private TextView tvJoinPeople;
    private TextView tvRule;
    private ImageView ivOp;
    private ImageView ivClose;


    /**
     * The last details passed to setData. stopTurn removes eliminated entries from its participant
     * list, so the list shrinks as the round goes on.
     */
    private TurntableDetails turntableDetails;
    /**
     * Set in setData for non-initiators who are already in the participant list. Once true, the op
     * button does nothing.
     */
    private boolean join = false;
    /**
     * True only for the initiator when there are at least two participants. onClick checks it
     * before calling startTurntable.
     */
    private boolean canStart = false;
    private String nick;
    private String avatar;
    private long uid;
    /**
     * The participant that outUser matched. stopTurn removes this entry, so it must be set before
     * the wheel stops.
     */
    private TurntableUserInfo userInfo;

    private TurntableInfoListener listener;

    public TurntableInfoDialog(Context context) {
        super(context, R.style.ErbanUserInfoDialog);
        init(context);
    }

    public TurntableInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_turantable_info);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.root_layout).setOnClickListener(this);
        findViewById(R.id.iv_min).setOnClickListener(this);
        findViewById(R.id.ll_content).setOnClickListener(this);
        luckyPanView = (LuckyPanView) findViewById(R.id.lucky_view);
        tvJoinPeople = (TextView) findViewById(R.id.tv_join_people);
        tvJoinGold = (TextView) findViewById(R.id.tv_join_gold);
        tvRule = (TextView) findViewById(R.id.tv_rule);
        ivOp = (ImageView) findViewById(R.id.iv_t_op);
        ivOp.setOnClickListener(this);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        luckyPanView.setLuckyPanViewListener(this);
    }

    public TurntableInfoListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                if (listener != null) {
                    listener.closeTurntable();
                }
                break;
            // Both the outside tap and the minimise icon report minTurntableView only when details
            // are loaded. They dismiss either way.
            case R.id.root_layout:
                if (listener != null && turntableDetails != null) {
                    listener.minTurntableView();
                }
                this.dismiss();
                break;
            case R.id.iv_min:
                if (listener != null && turntableDetails != null) {
                    listener.minTurntableView();
                }
                this.dismiss();
                break;
            // The same button either starts the round or joins it, depending on whether the
            // current account is the initiator. Joining passes the entry gold from the details.
            case R.id.iv_t_op:
                if (listener == null || turntableDetails == null) {
                    break;
                }
                if (turntableDetails.getInitiatorUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
                    if (canStart) {
                        listener.startTurntable();
                    }
                } else {
                    if (join) {
                        break;
                    }
                    listener.joinTurntable(turntableDetails.getGold());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * The nickname and avatar are saved even when no match is found, and stopTurn later passes
     * them on to the listener. The index searched here is a position in the list sorted by
     * setData, and that list is what LuckyPanView received.
     */
    public void outUser(String nick, String avatar, long uid) {
        this.nick = nick;
        this.avatar = avatar;
        this.uid = uid;
        if (turntableDetails == null || ListUtil.isEmpty(turntableDetails.getParticipate())) {
            return;
        }
        int isHas = -1;
        for (int i = 0; i < turntableDetails.getParticipate().size(); i++) {
            TurntableUserInfo u = turntableDetails.getParticipate().get(i);
            if (uid == u.getUid()) {
                isHas = i;
                userInfo = u;
                break;
            }
        }
        // A uid that is not in the list leaves the wheel spinning and userInfo unchanged.
        if (isHas != -1) {
            luckyPanView.stopRotateAt(isHas);
        }
    }

    public void setData(TurntableDetails turntableInfo) {
        if (turntableInfo == null) {
            return;
        }
        this.turntableDetails = turntableInfo;
        if (!ListUtil.isEmpty(turntableInfo.getParticipate())) {
            // The list is sorted in place, so its order matches the order LuckyPanView draws and
            // the indices that outUser uses.
            Collections.sort(turntableInfo.getParticipate());
        }
        luckyPanView.setDetails(turntableInfo);
        // Shows joined versus capacity, for example "3/8".
        tvJoinPeople.setText(turntableInfo.getPeople() + "/" + turntableInfo.getTotalPeople());
        if (turntableInfo.getPond() > 0) {
            tvJoinGold.setText(turntableInfo.getPond() + "");
        } else {
            tvJoinGold.setText(R.string.cost_free);
        }
        // The join state is reset on every call, so it reflects only the participant list just
        // received.
        join = false;
        if (!turntableInfo.isRun()) {
            ivOp.setVisibility(View.VISIBLE);
            tvRule.setVisibility(View.VISIBLE);
        } else {
            ivOp.setVisibility(View.GONE);
            tvRule.setVisibility(View.GONE);
        }
        // The close icon is hidden by default and shown again only for the initiator.
        ivClose.setVisibility(View.GONE);
        if (turntableInfo.getInitiatorUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
            tvRule.setText(context.getString(R.string.tv_truntable_rule5));
            ivClose.setVisibility(View.VISIBLE);
            // An empty list or a single participant leaves the start button disabled, because
            // elimination needs at least two players.
            if (ListUtil.isEmpty(turntableInfo.getParticipate()) || turntableInfo.getParticipate().size() <= 1) {
                ivOp.setImageResource(R.drawable.turntable_btn_start_eng_un);
                canStart = false;
            } else {
                ivOp.setImageResource(R.drawable.turntable_btn_start_eng_normal);
                canStart = true;
            }
        } else {
            tvRule.setText(context.getString(R.string.tv_truntable_rule4));
            if (!ListUtil.isEmpty(turntableInfo.getParticipate())) {
                for (TurntableUserInfo u : turntableInfo.getParticipate()) {
                    if (u.getUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
                        join = true;
                        break;
                    }
                }
            }
            if (join) {
                ivOp.setVisibility(View.GONE);
            } else {
                ivOp.setImageResource(R.drawable.turntable_btn_start);
            }
        }
    }

    public void setListener(TurntableInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    /**
     * Nobody can start or join while the wheel spins. The next outUser call is what stops the
     * spin.
     */
    public void startOutUser() {
        ivOp.setVisibility(View.GONE);
        tvRule.setVisibility(View.GONE);
        luckyPanView.startRotate();
    }

    /**
     * Called back by LuckyPanView once it stops on the chosen index. It relies on the details set
     * earlier.
     */
    @Override
    public void stopTurn() {
        if (listener != null) {
            listener.outUser(avatar, nick);
        }
        // The count shown here uses the remaining list size rather than the server's people count,
        // for example 4 entries minus 1 gives "3/8".
        turntableDetails.getParticipate().remove(userInfo);
        tvJoinPeople.setText(turntableDetails.getParticipate().size() + "/" + turntableDetails.getTotalPeople());
        luckyPanView.setDetails(turntableDetails);
        // After 1550 ms the wheel spins again only if at least two participants remain. With one
        // left, the last remaining player stays on the wheel.
        luckyPanView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (turntableDetails.getParticipate().size() > 1) {
                    luckyPanView.startRotate();
                }
            }
        }, 1550);
    }

    public interface TurntableInfoListener {
        void minTurntableView();

        void joinTurntable(int gold);

        void startTurntable();

        void outUser(String nick, String avatar);

        void closeTurntable();
    }
}
