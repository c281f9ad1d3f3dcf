/*
 * Lets the user pick a turntable's entry cost, player count and a self-inclusion flag, then hands
 * the three values to a TurntalbeListener. setInitData fills two option lists from a
 * TurntableCreateInfo and restores earlier choices saved in SharedPreferences, falling back to the
 * first option. Tapping the cost or count row opens that row's drop-down RecyclerView. Picking an
 * item stores the value, saves it, hides the list and refreshes the labels through updateView. The
 * fields gold, people and sign are shared state: the adapters read them to highlight rows, onClick
 * and the update methods write them, and the create button passes them out.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.result.TurntableCreateInfo;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class TurntableCreateDialog extends AppCompatDialog implements android.view.View.OnClickListener, TurntableRuleDialog.TurntableRuleDialogListener {

    private Context context;
    private TextView tvMoney, tvPe;
    private TurntableCreateInfo createInfo;
    TurntableRuleDialog turntableRuleDialog;
    private RecyclerView rvMoney, rvPe;
    MoneyAdapter moneyAdapter;
    PeopleAdapter peopleAdapter;
    private ImageView ivMySelect;
    /**
     * Starts true; the ll_my and iv_my_select taps toggle it, and setInitData sets it false only
     * when the saved value is false.
     */
    private boolean sign = true;
    /**
     * May be null; the create button then only dismisses the dialog.
     */
    private TurntalbeListener turntalbeListener;

    public TurntableCreateDialog(Context context) {
        super(context, R.style.ErbanUserInfoDialog);
        init(context);
    }

    public TurntableCreateDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context mContext) {
        this.context = mContext;
        setContentView(R.layout.dialog_turantable_add_info);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Because the window fills the screen, a tap outside the content lands on root_layout and
        // dismisses the dialog.
        findViewById(R.id.root_layout).setOnClickListener(this);
        // A tap inside the content only collapses any open drop-down and does not dismiss.
        findViewById(R.id.ll_content).setOnClickListener(this);

        findViewById(R.id.iv_turntable_rule).setOnClickListener(this);
        findViewById(R.id.iv_turntable_close).setOnClickListener(this);
        findViewById(R.id.ll_money).setOnClickListener(this);
        findViewById(R.id.ll_pe).setOnClickListener(this);
        findViewById(R.id.tv_create).setOnClickListener(this);
        findViewById(R.id.ll_my).setOnClickListener(this);
        rvMoney = findViewById(R.id.rv_money);
        rvPe = findViewById(R.id.rv_pe);
        tvMoney = findViewById(R.id.tv_def_gold);
        tvPe = findViewById(R.id.tv_def_p);
        ivMySelect = findViewById(R.id.iv_my_select);
        ivMySelect.setOnClickListener(this);

        moneyAdapter = new MoneyAdapter();
        rvMoney.setLayoutManager(new LinearLayoutManager(context));
        // Each drop-down list gets its own decoration instance, bound to that list, with a 6 dp
        // radius.
        RecyclerViewCornerRadius recyclerViewCornerRadius = new RecyclerViewCornerRadius(rvMoney);
        recyclerViewCornerRadius.setCornerRadius(DensityUtil.dp2px(6f));
        rvMoney.addItemDecoration(recyclerViewCornerRadius);
        rvMoney.setAdapter(moneyAdapter);

        rvPe.setLayoutManager(new LinearLayoutManager(context));
        peopleAdapter = new PeopleAdapter();
        RecyclerViewCornerRadius recyclerViewCornerRadiuspe = new RecyclerViewCornerRadius(rvPe);
        recyclerViewCornerRadiuspe.setCornerRadius(DensityUtil.dp2px(6f));
        rvPe.addItemDecoration(recyclerViewCornerRadiuspe);
        rvPe.setAdapter(peopleAdapter);
    }

    @Override
    public void show() {
        // Any exception thrown while showing is caught and ignored, so the dialog simply stays
        // hidden.
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    /**
     * Both values stay 0 until setInitData or a row tap sets them; a cost of 0 or less is
     * displayed as the free label.
     */
    private int gold;//动态金币值
    private int people;//动态人数

    /**
     * Lists the cost options from turnTableMoney and highlights the row whose value equals gold.
     */
    private class MoneyAdapter extends RecyclerView.Adapter<MoneyHolder> {
        @Override
        public long getItemId(int position) {
            return turnTableMoney.get(position);
        }

        @Override
        public int getItemCount() {
            return turnTableMoney.size();
        }

        @Override
        public void onBindViewHolder(MoneyHolder holder, int position) {
            int moneyValue = turnTableMoney.get(position);
            if (moneyValue > 0) {
                holder.textView.setText(moneyValue + "");
            } else {
                holder.textView.setText(R.string.cost_free);
            }
            if (gold == moneyValue) {
                holder.root.setBackgroundColor(ContextCompat.getColor(context, R.color.color_340070));
            } else {
                holder.root.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FF510C8F));
            }
            // The click listener is made once per view, but the tag is reset on every bind, so a
            // recycled row reports the value it currently shows.
            holder.itemView.setTag(moneyValue);
        }

        @Override
        public MoneyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_turan_money, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateMoney((int) v.getTag());
                }
            });
            return new MoneyHolder(view);
        }
    }

    /**
     * Reuses MoneyHolder with its own item layout, so that layout must contain the same two view
     * ids.
     */
    private class PeopleAdapter extends RecyclerView.Adapter<MoneyHolder> {
        @Override
        public long getItemId(int position) {
            return turnTablePeople.get(position);
        }

        @Override
        public int getItemCount() {
            return turnTablePeople.size();
        }

        @Override
        public void onBindViewHolder(MoneyHolder holder, int position) {
            int peopleValue = turnTablePeople.get(position);
            holder.textView.setText(peopleValue + "");
            if (people == peopleValue) {
                holder.root.setBackgroundColor(ContextCompat.getColor(context, R.color.color_340070));
            } else {
                holder.root.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FF510C8F));
            }
            holder.itemView.setTag(peopleValue);
        }

        @Override
        public MoneyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_turan_pe, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updatePeople((int) v.getTag());
                }
            });
            return new MoneyHolder(view);
        }
    }

    private class MoneyHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public View root;

        public MoneyHolder(View itemView) {
            super(itemView);
            // If an item layout lacks either id, the field is null and binding throws.
            textView = itemView.findViewById(com.lions.mobile.R.id.tv_num);
            root = itemView.findViewById(R.id.ll_item_root);
        }
    }

    /**
     * Example: tapping the "100" row sets gold to 100, saves it under turantable_gold, hides the
     * list, shows "100" in the label and moves the highlight to that row.
     */
    private void updateMoney(int gold) {
        rvMoney.setVisibility(View.GONE);
        this.gold = gold;
        SharedPreferencesUtils.put(context, "turantable_gold", gold);
        updateView();
        moneyAdapter.notifyDataSetChanged();
    }

    private void updatePeople(int people) {
        rvPe.setVisibility(View.GONE);
        this.people = people;
        SharedPreferencesUtils.put(context, "turantable_people", people);
        updateView();
        peopleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_layout:
                rvMoney.setVisibility(View.GONE);
                rvPe.setVisibility(View.GONE);
                dismiss();
                break;
            case R.id.ll_my:
            case R.id.iv_my_select:
                // The flag is saved at once, so a later setInitData in a new dialog restores it.
                sign = !sign;
                SharedPreferencesUtils.put(context, "turantable_sign", sign);
                if (sign) {
                    ivMySelect.setImageResource(R.drawable.turntable_btn_chose);
                } else {
                    ivMySelect.setImageResource(R.drawable.turntable_btn_nochoice);
                }
                break;
            case R.id.ll_content:
                rvMoney.setVisibility(View.GONE);
                rvPe.setVisibility(View.GONE);
                break;
            case R.id.ll_money:
                rvMoney.setVisibility(View.VISIBLE);
                rvPe.setVisibility(View.GONE);
                break;
            case R.id.ll_pe:
                rvMoney.setVisibility(View.GONE);
                rvPe.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_turntable_close:
                dismiss();
                break;
            // The current values are passed even if no options were loaded, in which case gold and
            // people are 0.
            case R.id.tv_create:
                if (turntalbeListener != null) {
                    turntalbeListener.addTurntable(gold, people, sign);
                }
                dismiss();
                break;
            case R.id.iv_turntable_rule:
                // The rule dialog is created once and reused. The isShowing check stops a second
                // show while it is already open.
                if (turntableRuleDialog == null) {
                    turntableRuleDialog = new TurntableRuleDialog(context);
                    turntableRuleDialog.setListener(this);
                }
                if (!turntableRuleDialog.isShowing()) {
                    turntableRuleDialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Instance initializers run before the constructor body calls init, so these lists exist when
     * the adapters are attached. They stay empty until setInitData.
     */
    private List<Integer> turnTableMoney = new ArrayList<>();
    private List<Integer> turnTablePeople = new ArrayList<>();

    /**
     * A null argument leaves every value unchanged but still refreshes the view. Each list is
     * cleared and refilled in place, so the adapters keep pointing at the same lists.
     */
    public void setInitData(TurntableCreateInfo turntableCreateInfo) {
        if (turntableCreateInfo != null) {
            createInfo = turntableCreateInfo;
            turnTableMoney.clear();
            turnTablePeople.clear();
            turnTableMoney.addAll(turntableCreateInfo.getGolds());
            turnTablePeople.addAll(turntableCreateInfo.getPeople());
            // The cast relies on this key always being stored as an int, as updateMoney does.
            int goldHis = (int) SharedPreferencesUtils.get(context, "turantable_gold", 0);
            // A saved value is used only if it is positive and still offered. Example: with saved
            // 50 and golds [0, 20, 100], 50 is absent, so gold becomes 0 and shows as free. A
            // saved 0 is never restored either and falls back to the first option.
            if (goldHis > 0 && turnTableMoney.contains(goldHis)) {
                gold = goldHis;
            } else if (turntableCreateInfo.getGolds().size() > 0) {
                gold = turntableCreateInfo.getGolds().get(0);
            }
            int pHis = (int) SharedPreferencesUtils.get(context, "turantable_people", 0);
            if (pHis > 0 && turnTablePeople.contains(pHis)) {
                people = pHis;
            } else if (turntableCreateInfo.getPeople().size() > 0) {
                people = turntableCreateInfo.getPeople().get(0);
            }
            // Only a stored false changes sign; a stored true leaves the current value as it is.
            boolean hissign = (boolean) SharedPreferencesUtils.get(context, "turantable_sign", true);
            if (!hissign) {
                sign = false;
            }
        }
        updateView();
    }

    /**
     * Syncs the checkbox icon, the cost label (free when 0 or less), the count label and both
     * lists' highlights with the shared fields.
     */
    private void updateView() {
        if (sign) {
            ivMySelect.setImageResource(R.drawable.turntable_btn_chose);
        } else {
            ivMySelect.setImageResource(R.drawable.turntable_btn_nochoice);
        }
        if (gold > 0) {
            tvMoney.setText(gold + "");
        } else {
            tvMoney.setText(R.string.cost_free);
        }
        tvPe.setText(people + "");
        moneyAdapter.notifyDataSetChanged();
        peopleAdapter.notifyDataSetChanged();
    }


    /**
     * The callback given to the rule dialog through setListener; it dismisses this dialog.
     */
    @Override
    public void close() {
        dismiss();
    }

    public void setTurntalbeListener(TurntalbeListener listener) {
        this.turntalbeListener = listener;
    }

    /**
     * Receives the chosen cost, player count and self-inclusion flag when the create button is
     * tapped.
     */
    public interface TurntalbeListener {
        void addTurntable(int gold, int pe, boolean my);
    }
}
