/*
 * Dialog that lists the PK durations from PkCreateInfo, one row per value, labelled with the value
 * plus the minute string and marked with a check image on the current choice. setData seeds the
 * choice from the shared preference PK_DEFAULT_TIME, falling back to the first listed value, and
 * then fills the adapter. Tapping a row records it, redraws the list, reports it to PKTimeListener
 * and dismisses. The back button and root_layout report the unchanged choice before dismissing.
 * The adapter reads the dialog's time field while binding, so that field is the one state both
 * sides share.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.result.PkCreateInfo;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;

public class PKTimeDialog extends AppCompatDialog implements View.OnClickListener {
    private Context context;
    private PkTimeAdapter pkTimeAdapter;
    private PKTimeListener pkTimeListener;
    private RecyclerView recyclerView;
    /**
     * The selected duration in the list's units; it stays 0 until setData runs.
     */
    private int time;

    public PKTimeDialog(Context context) {
        super(context, R.style.ErbanUserInfoDialog);
        init(context);

    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_pk_time_info);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.root_layout).setOnClickListener(this);
        findViewById(R.id.iv_select_back).setOnClickListener(this);
        // ll_content has no case in onClick, so its listener only consumes taps on the content,
        // which keeps them from reaching root_layout and closing the dialog.
        findViewById(R.id.ll_content).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(com.lions.mobile.R.id.recycler_view);
        this.pkTimeAdapter = new PkTimeAdapter(R.layout.layout_pk_time_item_view);
        this.pkTimeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // time is set before notifyDataSetChanged because convert compares each row
                // against this field to pick its check image.
                PKTimeDialog.this.time = PKTimeDialog.this.pkTimeAdapter.getData().get(position);
                PKTimeDialog.this.pkTimeAdapter.notifyDataSetChanged();
                if (PKTimeDialog.this.pkTimeListener != null) {
                    PKTimeDialog.this.pkTimeListener.selectPkTime(PKTimeDialog.this.time);
                }
                PKTimeDialog.this.dismiss();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(this.pkTimeAdapter);
    }

    public PKTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Both ids report the current time before closing, so leaving without picking a row still
        // delivers a value: the stored or first default.
        switch (v.getId()) {
            case R.id.iv_select_back:
            case R.id.root_layout:
                if (this.pkTimeListener != null) {
                    this.pkTimeListener.selectPkTime(this.time);
                }
                dismiss();
                return;
            default:
                return;
        }
    }

    public void setData(PkCreateInfo pkCreateInfo) {
        // The stored preference must be an Integer for this cast to work, and an empty time list
        // makes get(0) throw. For [5, 10, 15] with no stored value, time becomes 5 and the first
        // row shows as chosen. Nothing here writes the preference.
        this.time = ((Integer) SharedPreferencesUtils.get(this.context, "PK_DEFAULT_TIME", pkCreateInfo.getTime().get(0))).intValue();
        this.pkTimeAdapter.setNewData(pkCreateInfo.getTime());
    }

    public void setPkTimeListener(PKTimeListener pkTimeListener) {
        this.pkTimeListener = pkTimeListener;
    }

    public interface PKTimeListener {
        void selectPkTime(int time);
    }

    /**
     * An inner, non-static class so that convert can read the dialog's time and context.
     */
    public class PkTimeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
        public PkTimeAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            // An item of 10 is shown as "10" followed by the minute string.
            helper.setText(R.id.tv_time, item + PKTimeDialog.this.context.getString(R.string.minute));
            // Each row whose value equals time gets the chosen image, so duplicate values in the
            // list would all show as chosen.
            if (item.intValue() == PKTimeDialog.this.time) {
                helper.setImageResource(R.id.iv_select, R.drawable.pk_btn_choose);
            } else {
                helper.setImageResource(R.id.iv_select, R.drawable.pk_btn_nochoose);
            }
        }
    }
}
