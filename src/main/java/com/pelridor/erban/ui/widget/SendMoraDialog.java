/*
 * Shows a full-screen picker for fist, scissors or cloth, paired with a choice of three gifts, and
 * hands the chosen hand code and gift to a MoraListener when the confirm button is tapped. The
 * constructors inflate the layout and bind the views. setFingerGuess then fills in the gifts'
 * images, counts and gold prices, and preselects the fist and the first gift. Each tap goes
 * through onClick to updateMoraView or updateGiftSelect. Those reset all three tiles, highlight
 * one, and store the choice in moraType or in giftId, giftNum and giftUrl. The confirm button
 * reads those fields, so setFingerGuess must succeed before anything is sent, and the dialog stays
 * open after sending.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.result.FingerGuess;

public class SendMoraDialog extends AppCompatDialog implements View.OnClickListener {
    private Context context;
    private TextView tvFirstNum;
    private TextView tvSecondNum;
    private TextView tvThirdNum;
    /**
     * 礼物价格
     */
    private TextView ivGiftGoldFirst;
    private TextView ivGiftGoldSecond;
    private TextView ivGiftGoldThird;

    /**
     * Selection markers for the three hand tiles; updateMoraView hides all of them and then shows
     * at most one.
     */
    private ImageView ivFistSelect;
    private ImageView ivScissorsSelect;
    private ImageView ivClothSelect;
    private View rlFist, rlScissors, rlCloth;
    /**
     * 猜拳类型
     */
    private int moraType = 1;

    /**
     * Gift tiles switch between the normal and the selected background drawables, and their
     * ...GiftS images are shown only on the selected tile.
     */
    private View rlGiftFirst;
    private View rlGiftSecond;
    private View rlGiftThird;
    private ImageView ivFirstGiftS;
    private ImageView ivSecondGiftS;
    private ImageView ivThirdGiftS;

    /**
     * Gift images, filled by initView from each gift's URL.
     */
    private ImageView ivFirstGift;
    private ImageView ivSecondGift;
    private ImageView ivThirdGift;
    //礼物id
    private long giftId;
    //赠送礼物数量
    private int giftNum;
    //礼物图片url
    private String giftUrl;

    /**
     * Assigned only in setFingerGuess, and only when all three gifts are non-null, so code that
     * has checked this field for null can call getGift1 to getGift3 directly.
     */
    private FingerGuess fingerGuess;

    private MoraListener moraListener;


    /**
     * Uses R.style.mateDialogStyle when no theme is given.
     */
    public SendMoraDialog(Context context) {
        super(context, R.style.mateDialogStyle);
        init(context);
    }

    public SendMoraDialog(Context context, int themeId) {
        super(context, themeId);
        init(context);
    }

    /**
     * Both constructors run this, so the views exist as soon as the dialog is built and
     * setFingerGuess can be called before show(). The window is stretched to the full screen, so
     * root_layout covers the area around the content.
     */
    private void init(Context context) {
        this.context = context;

        setContentView(R.layout.dialog_mora);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ivFistSelect = findViewById(R.id.iv_fist_select);
        ivScissorsSelect = findViewById(R.id.iv_scissors_select);
        ivClothSelect = findViewById(R.id.iv_cloth_select);
        rlFist = findViewById(R.id.rl_fist);
        rlScissors = findViewById(R.id.rl_scissors);
        rlCloth = findViewById(R.id.rl_cloth);

        rlGiftFirst = findViewById(R.id.rl_gift_first);
        rlGiftSecond = findViewById(R.id.rl_gift_second);
        rlGiftThird = findViewById(R.id.rl_gift_third);
        ivFirstGiftS = findViewById(R.id.iv_first_gift_s);
        ivSecondGiftS = findViewById(R.id.iv_second_gift_s);
        ivThirdGiftS = findViewById(R.id.iv_third_gift_s);
        ivFirstGift = findViewById(R.id.iv_first_gift);
        ivSecondGift = findViewById(R.id.iv_second_gift);
        ivThirdGift = findViewById(R.id.iv_third_gift);

        tvFirstNum = findViewById(R.id.tv_first_num);
        tvSecondNum = findViewById(R.id.tv_second_num);
        tvThirdNum = findViewById(R.id.tv_third_num);
        ivGiftGoldFirst = findViewById(R.id.iv_gift_gold_first);
        ivGiftGoldSecond = findViewById(R.id.iv_gift_gold_second);
        ivGiftGoldThird = findViewById(R.id.iv_gift_gold_third);

        // ll_content gets a listener with no matching case in onClick, so taps inside the content
        // are consumed there and never reach root_layout, which would dismiss the dialog.
        findViewById(R.id.ll_content).setOnClickListener(this);
        findViewById(R.id.root_layout).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.rl_fist).setOnClickListener(this);
        findViewById(R.id.rl_scissors).setOnClickListener(this);
        findViewById(R.id.rl_cloth).setOnClickListener(this);
        findViewById(R.id.rl_gift_first).setOnClickListener(this);
        findViewById(R.id.rl_gift_second).setOnClickListener(this);
        findViewById(R.id.rl_gift_third).setOnClickListener(this);
    }

    private void initData() {

    }

    /**
     * Called only from setFingerGuess after its null checks, so all three gifts are present.
     * Counts are shown with an x prefix (a count of 5 becomes x5) and prices as plain numbers.
     */
    private void initView() {
        ImageLoadUtils.loadImageFit(context.getApplicationContext(), fingerGuess.getGift1().getGiftUrl(), ivFirstGift);
        ImageLoadUtils.loadImageFit(context.getApplicationContext(), fingerGuess.getGift2().getGiftUrl(), ivSecondGift);
        ImageLoadUtils.loadImageFit(context.getApplicationContext(), fingerGuess.getGift3().getGiftUrl(), ivThirdGift);

        tvFirstNum.setText("x" + fingerGuess.getGift1().getGiftNum());
        tvSecondNum.setText("x" + fingerGuess.getGift2().getGiftNum());
        tvThirdNum.setText("x" + fingerGuess.getGift3().getGiftNum());

        ivGiftGoldFirst.setText(fingerGuess.getGift1().getGoldPrice() + "");
        ivGiftGoldSecond.setText(fingerGuess.getGift2().getGoldPrice() + "");
        ivGiftGoldThird.setText(fingerGuess.getGift3().getGoldPrice() + "");
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_layout:
                dismiss();
                break;
            // Nothing is sent until setFingerGuess has succeeded. moraType goes out as a string,
            // for example "2" after tapping the fist.
            case R.id.tv_ok:
                if (moraListener != null && fingerGuess != null) {
                    moraListener.sendMora(String.valueOf(moraType), giftUrl, giftId, giftNum);
                }
                break;
            // The tile index passed here is not the code that gets sent: updateMoraView turns 1
            // into 2 and 2 into 1.
            case R.id.rl_fist:
                updateMoraView(1);
                break;
            case R.id.rl_scissors:
                updateMoraView(2);
                break;
            case R.id.rl_cloth:
                updateMoraView(3);
                break;
            case R.id.rl_gift_first:
                updateGiftSelect(1);
                break;
            case R.id.rl_gift_second:
                updateGiftSelect(2);
                break;
            case R.id.rl_gift_third:
                updateGiftSelect(3);
                break;
        }
    }

    /**
     * If any gift is null, the call is ignored silently and the earlier state is kept. On success
     * it renders the gifts and resets the selection to the fist (code 2) and the first gift, so
     * calling it again discards an earlier choice.
     */
    public void setFingerGuess(FingerGuess fingerGuess) {
        if (fingerGuess != null && fingerGuess.getGift1() != null && fingerGuess.getGift2() != null && fingerGuess.getGift3() != null) {
            this.fingerGuess = fingerGuess;
            initView();
            updateMoraView(1);
            updateGiftSelect(1);
        }
    }

    /**
     * Clears every tile first so that only one ends up highlighted, then maps the tile index to
     * the code that is sent: fist 1 gives 2, scissors 2 gives 1, cloth 3 gives 3. Any other index
     * leaves all tiles cleared and moraType unchanged.
     */
    private void updateMoraView(int type) {
        rlFist.setBackgroundResource(R.drawable.shape_mora_icon_bg);
        rlScissors.setBackgroundResource(R.drawable.shape_mora_icon_bg);
        rlCloth.setBackgroundResource(R.drawable.shape_mora_icon_bg);
        ivFistSelect.setVisibility(View.GONE);
        ivScissorsSelect.setVisibility(View.GONE);
        ivClothSelect.setVisibility(View.GONE);

        switch (type) {
            case 1:
                moraType = 2;
                ivFistSelect.setVisibility(View.VISIBLE);
                rlFist.setBackgroundResource(R.drawable.shape_mora_icon_bg_s);
                break;
            case 2:
                moraType = 1;
                ivScissorsSelect.setVisibility(View.VISIBLE);
                rlScissors.setBackgroundResource(R.drawable.shape_mora_icon_bg_s);
                break;
            case 3:
                moraType = 3;
                ivClothSelect.setVisibility(View.VISIBLE);
                rlCloth.setBackgroundResource(R.drawable.shape_mora_icon_bg_s);
                break;
        }
    }


    /**
     * Returns before touching any view when no FingerGuess is set, so gift taps before
     * setFingerGuess do nothing. Otherwise it copies the tapped gift's id, count and URL into the
     * fields the confirm button reads. An index outside 1 to 3 clears all highlights but keeps the
     * previous gift fields.
     */
    private void updateGiftSelect(int type) {
        if (fingerGuess == null) return;
        rlGiftFirst.setBackgroundResource(R.drawable.shape_mora_gfit_bg);
        rlGiftSecond.setBackgroundResource(R.drawable.shape_mora_gfit_bg);
        rlGiftThird.setBackgroundResource(R.drawable.shape_mora_gfit_bg);
        ivFirstGiftS.setVisibility(View.GONE);
        ivSecondGiftS.setVisibility(View.GONE);
        ivThirdGiftS.setVisibility(View.GONE);

        switch (type) {
            case 1:
                giftId = fingerGuess.getGift1().getGiftId();
                giftNum = fingerGuess.getGift1().getGiftNum();
                giftUrl = fingerGuess.getGift1().getGiftUrl();
                rlGiftFirst.setBackgroundResource(R.drawable.shape_mora_gfit_bg_s);
                ivFirstGiftS.setVisibility(View.VISIBLE);
                break;
            case 2:
                giftId = fingerGuess.getGift2().getGiftId();
                giftNum = fingerGuess.getGift2().getGiftNum();
                giftUrl = fingerGuess.getGift2().getGiftUrl();
                rlGiftSecond.setBackgroundResource(R.drawable.shape_mora_gfit_bg_s);
                ivSecondGiftS.setVisibility(View.VISIBLE);
                break;
            case 3:
                giftId = fingerGuess.getGift3().getGiftId();
                giftNum = fingerGuess.getGift3().getGiftNum();
                giftUrl = fingerGuess.getGift3().getGiftUrl();
                rlGiftThird.setBackgroundResource(R.drawable.shape_mora_gfit_bg_s);
                ivThirdGiftS.setVisibility(View.VISIBLE);
                break;
        }
    }


    public void setMoraListener(MoraListener moraListener) {
        this.moraListener = moraListener;
    }

    /**
     * Receives the hand code and the selected gift's image URL, id and count; the dialog does not
     * dismiss itself after calling it.
     */
    public interface MoraListener {
        void sendMora(String moraType, String giftImgUrl, long giftId, int num);
    }
}
