/*
 * Full-screen dialog that shows two participants of a PK result, each with a nickname and an
 * avatar taken from a RoomPkResultAttachment. Both constructors run init, which inflates the
 * layout and caches the views. setData then fills those views and schedules the dialog to close
 * five seconds later. A tap on root_layout closes it sooner. Both show and the delayed dismiss
 * swallow any exception they throw.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.im.custom.bean.RoomPkResultAttachment;

public class PKDrawDialog extends AppCompatDialog implements View.OnClickListener {

    private Context context;
    private TextView tvLeftNick;
    private TextView tvRightNick;

    private ImageView leftAvatar;
    private ImageView rightAvatar;

    public PKDrawDialog(Context context) {
        super(context, R.style.ErbanUserInfoDialog);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_pk_d);
        // The transparent window background lets the layout draw its own backdrop. MATCH_PARENT
        // stretches root_layout over the whole screen, so a tap anywhere outside the inner views
        // reaches its click listener.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.root_layout).setOnClickListener(this);
        tvLeftNick = findViewById(R.id.tv_left_nick);
        tvRightNick = findViewById(R.id.tv_right_nick);

        leftAvatar = findViewById(R.id.left_avatar);
        rightAvatar = findViewById(R.id.right_avatar);
    }



    /**
     * Needs init to have run first, because every field it writes was cached there; images are
     * loaded through ImageLoadUtils with the context stored by init.
     */
    private void updateView(RoomPkResultAttachment roomPkResultAttachment) {
        tvLeftNick.setText(roomPkResultAttachment.getLeftNick());
        tvRightNick.setText(roomPkResultAttachment.getRightNick());

        ImageLoadUtils.loadImageFit(context, roomPkResultAttachment.getLeftAvater(), leftAvatar);
        ImageLoadUtils.loadImageFit(context, roomPkResultAttachment.getRightAvater(), rightAvatar);
    }

    @Override
    public void onClick(View v) {
        // root_layout is the only id handled, and it only dismisses; clicks from any other view
        // are ignored.
        switch (v.getId()) {
            case R.id.root_layout:
                dismiss();
                break;
        }
    }

    public PKDrawDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each call posts its own timer on tvLeftNick, so the timer runs on that view's thread.
     * Calling setData twice means the first timer closes the dialog five seconds after the first
     * call.
     */
    public void setData(RoomPkResultAttachment roomPkResultAttachment) {

        // dismiss automatically after five seconds
        tvLeftNick.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception from dismiss is caught and dropped, so a timer that fires after
                // the dialog's host is gone can't crash the app.
                try {
                    dismiss();
                } catch (Exception e) {

                }
            }
        }, 5000);
        // The views are filled only after the timer is posted, so the five seconds count from this
        // call, not from show.
        updateView(roomPkResultAttachment);
    }

    @Override
    public void show(){
        // If the window can't be added, for example because its token is no longer valid, the
        // exception is swallowed and the dialog simply never appears.
        try {
            super.show();
        }catch (Exception e){

        }
    }
}
