/*
 * A bottom-anchored dialog that lists chat room gift messages through GiftRecordAdapter and shows
 * an empty-state view when there are none. Its views and adapter are created in onCreate, which
 * runs on the first show, so loadData must follow show to have any effect. Tapping a record's user
 * opens a UserInfoDialog for that numeric user id and then closes this dialog.
 */
package com.pelridor.erban.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.adapter.GiftRecordAdapter;
import com.pelridor.xchat_framework.util.util.NumberUtils;
import com.pelridor.xchat_framework.util.util.StringUtils2;

import java.util.List;

public class GiftRecordDialog extends Dialog implements GiftRecordAdapter.GiftRecordItemListener {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private GiftRecordAdapter mGiftRecordAdapter;
    private View mEmptyView;

    public GiftRecordDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void OnGiftRecordItemListener(String userId) {
        // Only a numeric id opens the user dialog, and it is parsed to a long first. This dialog
        // is dismissed in either case, and any exception from dismissing is printed and dropped.
        if (mContext != null && StringUtils2.isNumeric(userId)) {
            new UserInfoDialog(mContext, NumberUtils.parseLong(userId)).show();
        }
        try {
            if (this.isShowing()) {
                this.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<ChatRoomMessage> datas;

    /**
     * Does nothing until onCreate has built the adapter, which happens on the first show(). Null
     * or empty data hides the list and makes the empty view visible.
     */
    public void loadData(List<ChatRoomMessage> data) {
        if (mGiftRecordAdapter != null) {
            if (data != null && !data.isEmpty()) {
                mGiftRecordAdapter.setItems(data);
                mRecyclerView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift_record_list);
        Window window = getWindow();
        // A transparent background, full width, wrapped height and bottom gravity together place
        // the content as a sheet along the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        mRecyclerView = (RecyclerView) findViewById(com.lions.mobile.R.id.recycler_view);
        mEmptyView = findViewById(R.id.tv_gift_history_empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mGiftRecordAdapter = new GiftRecordAdapter(mContext);
        mRecyclerView.setAdapter(mGiftRecordAdapter);
        // Registers this dialog as the listener, so record taps arrive in
        // OnGiftRecordItemListener.
        mGiftRecordAdapter.setItemListener(this);

        findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isShowing check keeps a dismiss from running on a dialog that is already
                // hidden.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }


    @Override
    public void show() {
        // Any exception thrown while showing is printed instead of propagated, and the dialog then
        // stays hidden.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
