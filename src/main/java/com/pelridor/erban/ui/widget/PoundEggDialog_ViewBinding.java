/*
 * Connects a PoundEggDialog to its inflated layout: the constructor looks up each required view by
 * id, casts it to the field's type and stores it in the matching field. unbind clears every one of
 * those fields, and it may be called only once per binding.
 */
package com.pelridor.erban.ui.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.erban.R;

/**
 * 砸蛋ViewBinding
 */
public class PoundEggDialog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which marks this binding as used up.
     */
    private PoundEggDialog target;

    /**
     * Utils.findRequiredViewAsType fails with an exception naming the field if an id is absent
     * from source or the view has the wrong type, so the layout must contain every view listed
     * here.
     */
    public PoundEggDialog_ViewBinding(PoundEggDialog target, View source) {
        this.target = target;

        target.buLotteryBoxOne = Utils.findRequiredViewAsType(source, R.id.bu_lottery_box_one, "field 'buLotteryBoxOne'", Button.class);
        target.buLotteryBoxTen = Utils.findRequiredViewAsType(source, R.id.bu_lottery_box_ten, "field 'buLotteryBoxTen'", Button.class);
        target.ivHammer = Utils.findRequiredViewAsType(source, R.id.iv_hammer, "field 'ivHammer'", ImageView.class);
        target.ivCloss = Utils.findRequiredViewAsType(source, R.id.iv_pound_egg_closs, "field 'ivCloss'", ImageView.class);
        target.ivLotteryBoxBox = Utils.findRequiredViewAsType(source, R.id.iv_lottery_box_box, "field 'ivLotteryBoxBox'", ImageView.class);
        target.ivLotteryBoxGift = Utils.findRequiredViewAsType(source, R.id.iv_lottery_box_gift, "field 'ivLotteryBoxGift'", ImageView.class);
        target.tvLotteryBoxTitle = Utils.findRequiredViewAsType(source, R.id.tv_lottery_box_title, "field 'tvLotteryBoxTitle'", TextView.class);
        target.llLotteryButton = Utils.findRequiredViewAsType(source, R.id.ll_lottery_button, "field 'llLotteryButton'", LinearLayout.class);
        target.tvGoldCount = Utils.findRequiredViewAsType(source, R.id.tv_gold_count, "field 'tvGoldCount'", TextView.class);
        target.tvLotteryBoxRecharge = Utils.findRequiredViewAsType(source, R.id.tv_lottery_box_recharge, "field 'tvLotteryBoxRecharge'", TextView.class);
        target.tvLotteryDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_lottery_dialog_title, "field 'tvLotteryDialogTitle'", TextView.class);
        target.rvLotteryDialog = Utils.findRequiredViewAsType(source, R.id.rv_lottery_dialog, "field 'rvLotteryDialog'", RecyclerView.class);
        target.buLotteryDialogOk = Utils.findRequiredViewAsType(source, R.id.bu_lottery_dialog_ok, "field 'buLotteryDialogOk'", Button.class);
        target.rlLotteryTenTimeDialog = Utils.findRequiredViewAsType(source, R.id.rl_lottery_ten_time_dialog, "field 'rlLotteryTenTimeDialog'", RelativeLayout.class);
        target.ivLotteryRule = Utils.findRequiredViewAsType(source, R.id.iv_lottery_rule, "field 'ivLotteryRule'", ImageView.class);
        target.ivLotteryRank = Utils.findRequiredViewAsType(source, R.id.iv_lottery_rank, "field 'ivLotteryRank'", ImageView.class);
        target.tvLotteryRule = Utils.findRequiredViewAsType(source, R.id.tv_lottery_rule, "field 'tvLotteryRule'", TextView.class);
    }

    /**
     * A second call throws IllegalStateException because target is already null. Nulling the
     * fields after the first call keeps the dialog from holding views of a destroyed layout.
     */
    @Override
    public void unbind() {
        PoundEggDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.buLotteryBoxOne = null;
        target.buLotteryBoxTen = null;
        target.ivHammer = null;
        target.ivCloss = null;
        target.ivLotteryBoxBox = null;
        target.ivLotteryBoxGift = null;
        target.tvLotteryBoxTitle = null;
        target.llLotteryButton = null;
        target.tvGoldCount = null;
        target.tvLotteryBoxRecharge = null;
        target.tvLotteryDialogTitle = null;
        target.rvLotteryDialog = null;
        target.buLotteryDialogOk = null;
        target.rlLotteryTenTimeDialog = null;
        target.ivLotteryRule = null;
        target.ivLotteryRank = null;
        target.tvLotteryRule = null;
    }
}
