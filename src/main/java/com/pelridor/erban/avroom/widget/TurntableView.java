/*
 * Room overlay that shows turntable join progress as "people/total" with a user icon. It shows
 * this only to the user who started the turntable, and only before it runs. It listens on EventBus
 * for turntable details and for a hide event, both handled on the main thread. It registers on
 * attach and unregisters on detach, so events reach it only while attached.
 */
package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.module_base.util.DrawableUtils;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.result.TurntableDetails;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TurntableView extends RelativeLayout {
    private TextView stateText;
    private Context context;
    private AVRoomActivity activity;

    public TurntableView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The context must be an AVRoomActivity; any other context makes this cast throw, and the
        // view cannot be built.
        this.activity = (AVRoomActivity) context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_truntable_view, this, true);
        stateText = findViewById(R.id.tv_turntable_state);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(TurntableDetails details) {

        // Compares the initiator with the logged-in uid. Other users never see the state, whatever
        // the run flag says.
        if (details.getInitiatorUid() != CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
            stateText.setVisibility(GONE);
        } else {
            if (!details.isRun()) {
                stateText.setVisibility(VISIBLE);
                // For example, 3 joined of 8 shows "3/8". The icon is placed at the start side, so
                // it follows the layout direction.
                stateText.setText(details.getPeople() + "/" + details.getTotalPeople());
                Drawable drawable = DrawableUtils.loadDrawable(context, R.drawable.turntable_ic_user);
                stateText.setCompoundDrawablesRelative(drawable, null, null, null);
            } else {
                stateText.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Op.HideTurntableState hide) {
        stateText.setVisibility(GONE);
    }
}
