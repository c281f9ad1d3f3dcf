/*
 * Shows a full-screen, transparent popup with a user's nickname, avatar, gold amount and a looping
 * animation, and closes it after five seconds. setData fills the views and decides whether the
 * "again" button appears. It appears only when the given uid equals the current account's uid from
 * IAccountCore. Tapping "again" calls the registered TurntableIUserWinListener and then dismisses.
 * Tapping the root dismisses without calling it. Taps on the content area are consumed by a
 * listener with no matching case.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

public class TurntableIUserWinDialog extends AppCompatDialog implements View.OnClickListener {
    private Context context;
    private TextView tvNick;
    private ImageView ivAvatar;
    private ImageView ivWinAn;
    private TextView tvGold;
    private TextView tvAgain;
    /**
     * Optional callback. It is null until setListener is called, and onClick checks for null
     * before using it.
     */
    private TurntableIUserWinListener listener;

    public TurntableIUserWinDialog(Context context) {
        super(context, R.style.ErbanUserInfoDialog);
        init(context);
    }

    public TurntableIUserWinDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_turantable_win);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.root_layout).setOnClickListener(this);
        findViewById(R.id.ll_content).setOnClickListener(this);
        findViewById(R.id.tv_again).setOnClickListener(this);
        tvNick = (TextView) findViewById(R.id.tv_nick);
        ivAvatar = (ImageView) findViewById(R.id.user_avatar);
        ivWinAn = (ImageView) findViewById(R.id.iv_win_an);
        tvGold = (TextView) findViewById(R.id.tv_win_gold);
        tvAgain = (TextView) findViewById(R.id.tv_again);
        ((AnimationDrawable) ivWinAn.getBackground()).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_layout:
                this.dismiss();
                break;
            // The listener runs before dismiss, so it still sees the dialog as showing.
            case R.id.tv_again:
                if (listener != null) {
                    listener.again();
                }
                this.dismiss();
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

    public void setData(String url, String user, int gold, long uid) {
        tvNick.setText(user);
        ImageLoadUtils.loadImageFit(context, url, ivAvatar);
        // A positive amount is shown as digits, for example 25 gives "25". Zero or a negative
        // amount shows the cost_free string instead.
        if (gold > 0) {
            tvGold.setText(gold + "");
        } else {
            tvGold.setText(R.string.cost_free);
        }
        // The current uid is read on each setData call, so the button follows whichever account is
        // active at that moment.
        if (uid == CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
            tvAgain.setVisibility(View.VISIBLE);
        } else {
            tvAgain.setVisibility(View.GONE);
        }
        // The dismissal is delayed 5000 ms, longer than the one-second delay of the other popup.
        // The try/catch absorbs failures if the window is already gone.
        tvNick.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    TurntableIUserWinDialog.this.dismiss();
                } catch (Exception e) {

                }
            }
        }, 5000);
    }

    public void setListener(TurntableIUserWinListener listener) {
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
     * Implemented by the caller to react when the user taps "again".
     */
    public interface TurntableIUserWinListener {
        void again();
    }
}
