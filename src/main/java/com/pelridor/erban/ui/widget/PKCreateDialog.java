/*
 * Sets up a PK: the user picks a gift in a PKGiftSelectDialog and a duration, then confirms, and
 * the gift id, URL and time go to a PKListener. setData loads the offered gifts and restores the
 * gift id and time saved in SharedPreferences by earlier confirms and updateTime calls. selectGift
 * (called back from the picker) and updateTime change that state, and both redraw through
 * updateView. Tapping the time row only notifies the listener through changePKTime; the shown time
 * changes only when updateTime is called.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.result.PkCreateInfo;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;

import java.util.List;

public class PKCreateDialog extends AppCompatDialog implements View.OnClickListener, PKGiftSelectDialog.PKGiftSelectListener {

    /**
     * Gifts offered to the picker, taken from setData; null until setData has run.
     */
    private List<GiftInfo> giftInfos;
    private Context context;
    private PKGiftSelectDialog pkGiftSelectDialog;
    private PKListener pkListener;
    /**
     * The chosen gift; while null the confirm row does nothing and the placeholder text is shown.
     */
    private GiftInfo select;
    private ImageView iv_select_gift;
    private TextView tv_pk_gift;
    private TextView tvPkTime;
    /**
     * Duration sent with addPK; updateView shows it followed by the minute string, and it stays 0
     * until setData or updateTime sets it.
     */
    private int time;

    public PKCreateDialog(Context context) {
        super(context, R.style.ErbanUserInfoDialog);
        init(context);
    }

    public PKCreateDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_pk_add_info);

        Window window = getWindow();
        // The window covers the screen, and root_layout catches taps outside the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Cancelable and cancel-on-outside-touch let back presses and outside taps close the
        // dialog without reaching addPK.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.root_layout).setOnClickListener(this);
        findViewById(R.id.ll_pk_time).setOnClickListener(this);
        findViewById(R.id.ll_add_pk).setOnClickListener(this);
        // ll_content has no case in onClick, so its listener just takes taps inside the content
        // and keeps them from falling through to root_layout, which dismisses.
        findViewById(R.id.ll_content).setOnClickListener(this);
        findViewById(R.id.ll_pk_gift_select).setOnClickListener(this);

        iv_select_gift = findViewById(R.id.iv_select_gift);
        tvPkTime = findViewById(R.id. tv_pk_time);
        tv_pk_gift = findViewById(R.id.tv_pk_gift);

    }

    /**
     * Closes any earlier picker before making a fresh one, so at most one picker from this dialog
     * is open; the gift list is handed over after show, each time the row is tapped.
     */
    private void showPkGiftSelectDialog() {

        if (pkGiftSelectDialog != null) {
            pkGiftSelectDialog.dismiss();
        }

        pkGiftSelectDialog = new PKGiftSelectDialog(context);
        pkGiftSelectDialog.show();
        pkGiftSelectDialog.setPkGiftSelectListener(this);
        pkGiftSelectDialog.setGiftInfos(giftInfos);
    }

    /**
     * Swaps the placeholder text for the chosen gift's image, or back when nothing is chosen; with
     * time 5 the time row reads "5" plus the minute string.
     */
    private void updateView() {
        if (select != null) {
            tv_pk_gift.setVisibility(View.GONE);
            iv_select_gift.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImageFit(context, select.getGiftUrl(), iv_select_gift);
        } else {
            tv_pk_gift.setVisibility(View.VISIBLE);
            iv_select_gift.setVisibility(View.GONE);
        }
        tvPkTime.setText(time + context.getString(R.string.minute));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pk_gift_select:
                showPkGiftSelectDialog();
                break;
            case R.id.ll_pk_time:
                if (pkListener != null) {
                    pkListener.changePKTime();
                }
                break;
            case R.id.ll_add_pk:
                // Both a listener and a chosen gift are needed; otherwise the tap is ignored and
                // the dialog stays open.
                if (pkListener != null && select != null) {
                    // Saving the id lets the next setData preselect this gift if it is offered
                    // again.
                    SharedPreferencesUtils.put(context, "PK_DEFAULT_GIFT_ID", select.getGiftId());
                    pkListener.addPK(select.getGiftId(), select.getGiftUrl(), time);
                    dismiss();
                }
                break;
            case R.id.root_layout:
                dismiss();
                break;
        }
    }

    @Override
    public void selectGift(GiftInfo giftInfo) {
        this.select = giftInfo;
        updateView();
    }

    /**
     * The first entry of info.getTime() is read as the default even when a saved time exists, so
     * that list needs at least one element. A saved id of 12 with offered ids [3, 12, 7] selects
     * index 1; the default -1 (nothing saved) skips the search. An id that is not in the list
     * leaves select as it was.
     */
    public void setData(PkCreateInfo info) {
        giftInfos = info.getGift();
        int giftId = (int) SharedPreferencesUtils.get(context, "PK_DEFAULT_GIFT_ID", -1);
        time = (int) SharedPreferencesUtils.get(context, "PK_DEFAULT_TIME", info.getTime().get(0));
        if (giftId > 0 && giftInfos != null && !giftInfos.isEmpty()) {
            for (int i = 0; i < giftInfos.size(); i++) {
                if (giftId == giftInfos.get(i).getGiftId()) {
                    select = giftInfos.get(i);
                    break;
                }
            }
        }
        updateView();
    }

    public interface PKListener {
        void addPK(int gift, String giftUrl, int time);

        void changePKTime();
    }

    public void setPkListener(PKListener pkListener) {
        this.pkListener = pkListener;
    }

    /**
     * Any exception thrown while showing is caught here, so a failed show leaves the dialog hidden
     * and does not crash the caller.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    /**
     * Saving the time under PK_DEFAULT_TIME makes the next setData use it in place of the first
     * offered time.
     */
    public void updateTime(int time) {
        SharedPreferencesUtils.put(context, "PK_DEFAULT_TIME", time);
        this.time = time;
        updateView();
    }
}
