/*
 * Lets the user set up a new war drum round: pick an entry cost from a four-column grid, toggle
 * whether they join it themselves, then confirm. setInitData fills the cost list from a
 * WarDrumCreateInfo and restores the last cost and join flag from SharedPreferences under
 * "wardrum_gold" and "wardrum_sign". Each later change writes back to the same keys. The selected
 * cost lives in the gold field, which MoneyAdapter compares against when binding to draw the
 * selected background. On create, the listener receives the cost and join flag and the dialog
 * closes.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.result.WarDrumCreateInfo;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class WarDrumCreateDialog extends AppCompatDialog implements View.OnClickListener, TurntableRuleDialog.TurntableRuleDialogListener {
    private Context context;
    /**
     * Backing list for MoneyAdapter. It is only filled in setInitData, so the grid stays empty
     * until that is called.
     */
    private List<Integer> wardrumMoney = new ArrayList<>();

    private RecyclerView rvMoney;
    private MoneyAdapter moneyAdapter;

    private ImageView ivMySelect;
    private View ll_add_join;
    private ImageView iv_close;
    private TextView tv_create;

    /**
     * Selected cost. It stays 0 until setInitData restores a saved value or the user taps an item.
     */
    private int gold = 0;
    /**
     * Whether the creator joins. It starts true and is flipped by the select icon or the add-join
     * row.
     */
    private boolean sign = true;

    private TurntableRuleDialog turntableRuleDialog;
    private WarDrumListener warDrumListener;
    private WarDrumCreateInfo createInfo;

    public WarDrumCreateDialog(Context context) {
        super(context, R.style.roomExitDialog);
        init(context);
    }

    public WarDrumCreateDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_wardrum_add_info);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // root_layout and ll_content route to onClick but match no case, so taps on them fall to
        // the default branch and do nothing.
        findViewById(R.id.root_layout).setOnClickListener(this);
        findViewById(R.id.ll_content).setOnClickListener(this);

        rvMoney = (RecyclerView) findViewById(R.id.rv_wardrum_free);
        ivMySelect = (ImageView) findViewById(R.id.iv_my_select);
        ll_add_join = findViewById(R.id.ll_add_join);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_create = (TextView) findViewById(R.id.tv_create);

        ivMySelect.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_create.setOnClickListener(this);
        ll_add_join.setOnClickListener(this);

        moneyAdapter = new MoneyAdapter();
        // Lays the cost items out in four columns spaced 8dp apart.
        rvMoney.setLayoutManager(new GridLayoutManager(context, 4));
        int spacing = DensityUtil.dp2px(8.0F);
        rvMoney.addItemDecoration(new SpacingDecoration(spacing, 0, true));
        rvMoney.setAdapter(moneyAdapter);
    }

    /**
     * Called from an item tap. It stores the amount, persists it so the next setInitData can
     * restore it, and redraws the grid so the highlight moves.
     */
    private void updateMoney(int gold) {
        this.gold = gold;
        SharedPreferencesUtils.put(context, "wardrum_gold", gold);
        updateView();
        moneyAdapter.notifyDataSetChanged();
    }

    /**
     * Syncs the join icon with sign and rebinds the grid, so the selected cost's background
     * matches gold.
     */
    private void updateView() {
        if (sign) {
            ivMySelect.setImageResource(R.drawable.wardrum_self_join_icon);
        } else {
            ivMySelect.setImageResource(R.drawable.wardrum_self_un_join_icon);
        }

        if (gold >= 0) {
            tv_create.setAlpha(1.0f);
        }
        moneyAdapter.notifyDataSetChanged();
    }

    /**
     * Callback from TurntableRuleDialog; closing through it also dismisses this dialog.
     */
    @Override
    public void close() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

            // The rule dialog is created once and reused. It is only shown when not already
            // visible, so repeated taps do not stack copies.
            case R.id.iv_turntable_rule:
                if (turntableRuleDialog == null) {
                    turntableRuleDialog = new TurntableRuleDialog(context);
                    turntableRuleDialog.setListener(this);
                }

                if (!turntableRuleDialog.isShowing()) {
                    turntableRuleDialog.show();
                }
                break;

            case R.id.iv_my_select:
            case R.id.ll_add_join:
                // The toggled value is saved right away, so it persists even if the dialog is
                // dismissed without creating.
                sign = !sign;

                SharedPreferencesUtils.put(context, "wardrum_sign", sign);

                if (sign) {
                    ivMySelect.setImageResource(R.drawable.wardrum_self_join_icon);
                } else {
                    ivMySelect.setImageResource(R.drawable.wardrum_self_un_join_icon);
                }
                break;

            // The dialog closes whether or not a listener is set, so the choice is discarded when
            // no listener was registered.
            case R.id.tv_create:
                if (warDrumListener != null && gold >= 0) {
                    warDrumListener.addTurntable(gold, sign);
                }
                dismiss();
                break;

            default:
                break;

        }
    }

    /**
     * For example, with a list of 0, 10 and 50, a saved 50 becomes the selected cost, while a
     * saved 30 leaves gold unchanged. A null createInfo keeps the old list and only refreshes the
     * view.
     */
    public void setInitData(WarDrumCreateInfo createInfo) {
        if(createInfo != null) {
            this.createInfo = createInfo;
            wardrumMoney.clear();
            wardrumMoney.addAll(createInfo.getGoldList());

            // Restore the saved amount only if it is still offered
            int gold = (int) SharedPreferencesUtils.get(context, "wardrum_gold", 0);
            if (wardrumMoney.contains(gold)) {
                this.gold = gold;
            }

            // The stored value is cast to boolean, matching what onClick writes under the same
            // key. A saved false turns sign off, but a saved true keeps whatever value the field
            // already holds.
            boolean sign = (boolean) SharedPreferencesUtils.get(context, "wardrum_sign", Boolean.TRUE);
            if (!sign) {
                this.sign = false;
            }
        }
        updateView();
    }

    /**
     * Exceptions from super.show() are swallowed, so a failed show is silent.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception ignored) {
        }
    }

    public void setWarDrumListener(WarDrumListener warDrumListener) {
        this.warDrumListener = warDrumListener;
    }

    /**
     * Binds wardrumMoney into the grid and reports taps back through updateMoney. getItemId
     * returns the cost value itself.
     */
    private class MoneyAdapter extends RecyclerView.Adapter<MoneyHolder> {

        @Override
        public long getItemId(int position) {
            return wardrumMoney.get(position);
        }

        @Override
        public int getItemCount() {
            return wardrumMoney.size();
        }

        @Override
        public MoneyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_wardrum_money, parent, false);
            // The click handler reads the tag that onBindViewHolder writes, so a recycled view
            // always reports the amount it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateMoney((Integer) v.getTag());
                }
            });
            return new MoneyHolder(view);
        }

        @Override
        public void onBindViewHolder(MoneyHolder holder, final int position) {
            int gold = wardrumMoney.get(position);
            // Positive amounts show the coin icon and the number. An amount of 0 or below hides
            // the icon and shows the bold cost_free label.
            if (gold > 0) {
                holder.iv_gold.setVisibility(View.VISIBLE);
                holder.textView.setText("" + gold);
                holder.textView.getPaint().setFakeBoldText(false);
            } else {
                holder.iv_gold.setVisibility(View.GONE);
                holder.textView.setText(R.string.cost_free);
                holder.textView.getPaint().setFakeBoldText(true);
            }

            // Compares against the dialog's selected cost, not the local variable of the same
            // name. The matching amount gets the selected background.
            if (WarDrumCreateDialog.this.gold == gold) {
                holder.root.setBackgroundResource(R.drawable.shape_wardrum_free_item_select);
            } else {
                holder.root.setBackgroundResource(R.drawable.shape_wardrum_free_item_unselect);
            }

            holder.itemView.setTag(gold);
        }
    }

    private class MoneyHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public View root;
        public ImageView iv_gold;

        public MoneyHolder(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.tv_gold);
            iv_gold = (ImageView) itemView.findViewById(R.id.iv_gold);
            root = itemView.findViewById(R.id.ll_item_root);
        }
    }

    /**
     * Receives the chosen cost and the join flag when the create button is pressed.
     */
    public interface WarDrumListener {
        void addTurntable(int gold, boolean join);
    }

}
