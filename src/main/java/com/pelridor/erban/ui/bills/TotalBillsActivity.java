/*
 * Shows a menu of six bill categories and opens the matching list screen when one is tapped.
 * onCreate binds the six item views, then registers this activity as the click listener for all of
 * them. onClick maps the tapped view's id to a target activity and starts it.
 */
package com.pelridor.erban.ui.bills;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.ui.bills.widget.BillItemView;

public class TotalBillsActivity extends BaseActivity implements View.OnClickListener {
    private BillItemView incomeItem;
    private BillItemView expendItem;
    private BillItemView chatItem;
    private BillItemView chargeItem;
    private BillItemView withdrawItem;
    private BillItemView redItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_bills);
        setupTitleBar(getString(R.string.bill_title));
        // Views must be bound before setClickListeners runs; in the reverse order the listener
        // calls would hit null fields.
        bindViews();
        initData();
        setClickListeners();
    }

    private void bindViews() {
        incomeItem = findViewById(R.id.bill_item_income);
        expendItem = findViewById(R.id.bill_item_expend);
        chatItem = findViewById(R.id.bill_item_chat);
        chargeItem = findViewById(R.id.bill_item_charge);
        withdrawItem = findViewById(R.id.bill_item_withdraw);
        redItem = findViewById(R.id.bill_item_red);
    }

    private void initData() {

    }

    private void setClickListeners() {
        incomeItem.setOnClickListener(this);
        expendItem.setOnClickListener(this);
        chatItem.setOnClickListener(this);
        chargeItem.setOnClickListener(this);
        withdrawItem.setOnClickListener(this);
        redItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays null for an id not in the switch, so an unknown view starts nothing.
        Intent intent = null;
        switch (v.getId()) {
            // Each case pairs a layout id with its detail screen; adding a category needs a new
            // view field, binding, listener and case here.
            case R.id.bill_item_charge:
                intent = new Intent(this, ChargeBillsActivity.class);
                break;
            case R.id.bill_item_chat:
                intent = new Intent(this, ChatBillsActivity.class);
                break;
            case R.id.bill_item_expend:
                intent = new Intent(this, BillGiftExpendActivity.class);
                break;
            case R.id.bill_item_income:
                intent = new Intent(this, BillGiftInComeActivity.class);
                break;
            case R.id.bill_item_red:
                intent = new Intent(this, RedBagBillsActivity.class);
                break;
            case R.id.bill_item_withdraw:
                intent = new Intent(this, WithdrawBillsActivity.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
