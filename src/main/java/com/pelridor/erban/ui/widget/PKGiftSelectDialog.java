/*
 * Full-screen dialog with a four-column grid of GiftInfo entries. setGiftInfos hands one list to
 * both the adapter and the click handler, which looks up the clicked position in that list.
 * Picking a cell dismisses the dialog and passes the gift at that position to
 * PKGiftSelectListener. A tap on root_layout dismisses with no selection.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.BaseAdapter;
import com.pelridor.xchat_core.gift.GiftInfo;

import java.util.ArrayList;
import java.util.List;

public class PKGiftSelectDialog extends AppCompatDialog {

    private Context context;
    private RecyclerView rv_pk_gift;
    private BaseAdapter baseAdapter;

    /**
     * Holds the caller's list itself, not a copy, so adapter positions index straight into it when
     * an item is clicked.
     */
    private List<GiftInfo> giftInfos = new ArrayList<>();
    private PKGiftSelectListener pkGiftSelectListener;

    public PKGiftSelectDialog(Context context) {
        super(context, R.style.ErbanUserInfoDialog);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_pk_gift_list);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        rv_pk_gift = findViewById(R.id.rv_pk_gift);

        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Four columns: with 10 gifts the grid shows rows of 4, 4 and 2.
        rv_pk_gift.setLayoutManager(new GridLayoutManager(context, 4));
        baseAdapter = new BaseAdapter(R.layout.pk_gift_list_item, 12);
        baseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialog closes before the listener runs. With no listener set, a click only
                // closes the dialog.
                dismiss();
                if (pkGiftSelectListener != null) {
                    pkGiftSelectListener.selectGift(giftInfos.get(position));
                }
            }
        });
        rv_pk_gift.setAdapter(baseAdapter);
    }

    @Override
    public void show() {
        // Any exception from showing the window is swallowed, so a failed show leaves the dialog
        // hidden without an error.
        try{
            super.show();
        }catch (Exception e){

        }
    }

    public PKGiftSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * Must be called before an item can be clicked, because the click handler reads this field at
     * the clicked position; the same reference also becomes the adapter's data.
     */
    public void setGiftInfos(List<GiftInfo> giftInfos) {
        this.giftInfos = giftInfos;
        baseAdapter.setNewData(this.giftInfos);
    }

    public void setPkGiftSelectListener(PKGiftSelectListener pkGiftSelectListener) {
        this.pkGiftSelectListener = pkGiftSelectListener;
    }

    public interface PKGiftSelectListener {
        public void selectGift(GiftInfo giftInfo);
    }
}
