/*
 * Shows the outcome of opening a lucky box as a full-screen dialog: nothing won, one prize, or two
 * prizes, each with pictures and formatted text. The constructors only inflate and bind the views.
 * Content appears once setSignGift passes in the result list, which it stores before redrawing
 * through updateView, and calling setSignGift again replaces the result. Tapping the root layout
 * runs onClick, which dismisses the dialog, and touching outside also cancels it.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.home.SignGift;

import java.util.List;

public class LotteryEggDialog extends AppCompatDialog implements View.OnClickListener {
    private Context context;
    private TextView tv_reward;
    private View ll_no_reward;
    private View ll_reward;
    private View ll_reward_two;
    private ImageView luck_gift;
    private ImageView iv_reward_first;
    private ImageView iv_reward_second;
    private List<SignGift> signGifts;
    private TextView tv_reward_two;

    public LotteryEggDialog(Context context) {
        super(context, R.style.mateDialogStyle);
        init(context);
    }

    public LotteryEggDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_lotter_egg_info);
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        tv_reward = (TextView) findViewById(R.id.tv_reward);
        ll_no_reward = findViewById(R.id.ll_no_reward);
        ll_reward = findViewById(R.id.ll_reward);
        ll_reward_two = findViewById(R.id.ll_reward_two);
        tv_reward_two = findViewById(R.id.tv_reward_two);
        luck_gift = (ImageView) findViewById(R.id.luck_gift);
        iv_reward_first = (ImageView) findViewById(R.id.iv_reward_first);
        iv_reward_second = (ImageView) findViewById(R.id.iv_reward_second);
        findViewById(R.id.root_layout).setOnClickListener(this);
    }


    /**
     * Hides all four result groups first, so a repeated call leaves visible only the branch picked
     * for the current list.
     */
    private void updateView() {
        ll_reward.setVisibility(View.GONE);
        ll_reward_two.setVisibility(View.GONE);
        ll_no_reward.setVisibility(View.GONE);
        tv_reward_two.setVisibility(View.GONE);
        // A null or empty list shows the no-reward group, and a single entry of type -1 does too.
        // Any other single entry shows one prize, while two or more entries show only the first
        // two and ignore the rest.
        if (signGifts != null && signGifts.size()>0) {
            if (signGifts.size() == 1) {
                SignGift signGift = signGifts.get(0);
                if (signGift.getType() == -1) {
                    ll_no_reward.setVisibility(View.VISIBLE);
                } else {
                    ll_reward.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadImageFit(context, signGift.getUrl(), luck_gift);
                    // The gift name is inserted into a string resource and the result is parsed
                    // with Html.fromHtml, so the resource text can carry markup.
                    tv_reward.setText(Html.fromHtml(context.getString(R.string.open_luck_box_one, signGift.getName()+"")));
                }
            }else {
                ll_reward_two.setVisibility(View.VISIBLE);
                tv_reward_two.setVisibility(View.VISIBLE);
                tv_reward_two.setText(Html.fromHtml(context.getString(R.string.open_luck_box_two, signGifts.get(0).getName(), signGifts.get(1).getName())));
                ImageLoadUtils.loadImageFit(context, signGifts.get(0).getUrl(), iv_reward_first);
                ImageLoadUtils.loadImageFit(context, signGifts.get(1).getUrl(), iv_reward_second);
            }
        }else {
            ll_no_reward.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Call this after construction to fill the dialog; passing null shows the no-reward view.
     */
    public void setSignGift(List<SignGift> signGifts) {
        this.signGifts = signGifts;
        updateView();
    }
}
