/*
 * Dialog that shows a PK winner: a nickname inside a formatted string resource, an avatar, a gift
 * image with its count, and up to three ranking rows. setData posts a five-second auto-dismiss and
 * then fills the views through updateView. A tap on root_layout dismisses earlier. show and the
 * delayed dismiss both swallow exceptions.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.im.custom.bean.RoomPkResultAttachment;

public class PKWinDialog extends AppCompatDialog implements View.OnClickListener {

    private Context context;
    private TextView tvWinNick;
    private TextView tvFirstNick;
    private TextView tvSecondNick;
    private TextView tvThirdNick;
    private TextView tvGiftNum;

    private ImageView ivWinAvatar;
    private ImageView pkFirstAvatar;
    private ImageView pkSecondAvatar;
    private ImageView pkThirdAvatar;

    private ImageView ivPkGift;

    private View llFirst;
    private View llSecond;
    private View llThird;

    public PKWinDialog(Context context) {
        super(context, R.style.ErbanUserInfoDialog);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_pk_win);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.root_layout).setOnClickListener(this);
        tvWinNick = findViewById(R.id.tv_win_nick);
        tvFirstNick = findViewById(R.id.tv_first_nick);
        tvSecondNick = findViewById(R.id.tv_second_nick);
        tvThirdNick = findViewById(R.id.tv_third_nick);

        tvGiftNum = findViewById(R.id.tv_gift_num);

        ivWinAvatar = findViewById(R.id.iv_win_avatar);
        pkFirstAvatar = findViewById(R.id.pk_first_avatar);
        pkSecondAvatar = findViewById(R.id.pk_second_avatar);
        pkThirdAvatar = findViewById(R.id.pk_third_avatar);

        ivPkGift = findViewById(R.id.iv_pk_gift);

        llFirst = findViewById(R.id.ll_first);
        llSecond = findViewById(R.id.ll_second);
        llThird = findViewById(R.id.ll_third);


    }


    private void updateView(RoomPkResultAttachment roomPkResultAttachment) {

        // All three ranking rows are hidden first, so a shorter ranking in a later call doesn't
        // leave rows from earlier data visible.
        llFirst.setVisibility(View.GONE);
        llSecond.setVisibility(View.GONE);
        llThird.setVisibility(View.GONE);

        // The string resource is formatted with the nick and the result is parsed as HTML, so any
        // markup in the resource styles the displayed text.
        tvWinNick.setText(Html.fromHtml(context.getString(R.string.pk_win_nick, roomPkResultAttachment.getNick())));

        // A win count of 5 shows as "x5".
        tvGiftNum.setText("x" + roomPkResultAttachment.getWinNum());

        ImageLoadUtils.loadImageFit(context, roomPkResultAttachment.getAvatar(), ivWinAvatar);

        ImageLoadUtils.loadImageFit(context, roomPkResultAttachment.getGiftUrl(), ivPkGift);

        // show up to the top three of the ranking
        if (!ListUtil.isEmpty(roomPkResultAttachment.getRank())) {

            // Each rank entry is a map read with the keys "nick" and "avatar", and entry i fills
            // row i. With 2 entries the first and second rows show and the third stays hidden.
            if (roomPkResultAttachment.getRank().size() > 0) {
                llFirst.setVisibility(View.VISIBLE);
                tvFirstNick.setText(roomPkResultAttachment.getRank().get(0).get("nick"));
                ImageLoadUtils.loadImageFit(context, roomPkResultAttachment.getRank().get(0).get("avatar"), pkFirstAvatar);
            }


            if (roomPkResultAttachment.getRank().size() > 1) {
                llSecond.setVisibility(View.VISIBLE);
                tvSecondNick.setText(roomPkResultAttachment.getRank().get(1).get("nick"));
                ImageLoadUtils.loadImageFit(context, roomPkResultAttachment.getRank().get(1).get("avatar"), pkSecondAvatar);
            }

            if (roomPkResultAttachment.getRank().size() > 2) {
                llThird.setVisibility(View.VISIBLE);
                tvThirdNick.setText(roomPkResultAttachment.getRank().get(2).get("nick"));
                ImageLoadUtils.loadImageFit(context, roomPkResultAttachment.getRank().get(2).get("avatar"), pkThirdAvatar);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_layout:
                dismiss();
                break;
        }
    }

    public PKWinDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * Each call posts another timer on tvWinNick; the views are filled after it is posted, so the
     * five seconds run from this call.
     */
    public void setData(RoomPkResultAttachment roomPkResultAttachment) {

        // dismiss automatically after five seconds
        tvWinNick.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from dismiss is dropped, so a timer that fires after the
                    // dialog's host is gone doesn't crash.
                    dismiss();
                } catch (Exception e) {

                }

            }
        }, 5000);
        updateView(roomPkResultAttachment);
    }

    @Override
    public void show() {
        try {
            // Any exception from adding the window is swallowed, and the dialog then doesn't
            // appear.
            super.show();
        } catch (Exception e) {

        }
    }
}
