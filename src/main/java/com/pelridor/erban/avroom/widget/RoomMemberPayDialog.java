/*
 * A full-screen dialog that lists the price options in AppConfig.memberPayOptions, with the
 * current price highlighted. Tapping a row stores that price, passes it to OnPaySelectedListener
 * and closes the dialog. Tapping the root layout hides the soft keyboard if isShow finds it open;
 * otherwise it closes the dialog. The arrow view always closes it. The adapter receives the
 * selected price once, at construction, and uses it only for highlighting.
 */
package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.BaseAdapter;
import com.pelridor.erban.bindadapter.BindingViewHolder;
import com.pelridor.erban.databinding.ItemUserInfoBaseBinding;
import com.pelridor.xchat_framework.data.AppConfig;

public class RoomMemberPayDialog extends AppCompatDialog implements View.OnClickListener {

    private Context context;
    private RecyclerView recyclerView;

    private FreeAdapter adapter;


    public RoomMemberPayDialog(Context context, int selectedPrice, OnPaySelectedListener listener) {
        super(context, R.style.BottomSelectDialogNotTransparent);
        // Set before init because init passes selectedPrice to the adapter. The field initializer
        // on the declaration runs right after super, so it does not overwrite this value.
        this.selectedPrice = selectedPrice;
        this.listener = listener;
        init(context);
    }

    public int selectedPrice = 0;

    private OnPaySelectedListener listener;

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_room_member_pay);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getRealMetrics(new DisplayMetrics());
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        // The highlighted value is copied into the adapter here. Later changes to selectedPrice do
        // not restyle the rows; the dialog is dismissed on selection anyway.
        adapter = new FreeAdapter(R.layout.list_item_member_free, 0, selectedPrice);
        adapter.setHeaderAndEmpty(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the same list that setNewData receives below, so row n
                // reports memberPayOptions.get(n). The field is updated before the listener runs
                // and before the dialog is dismissed.
                selectedPrice = AppConfig.memberPayOptions.get(position);
                if (listener != null) {
                    listener.onSelected(selectedPrice);
                }
                dismiss();
            }
        });
        adapter.setNewData(AppConfig.memberPayOptions);

        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // A keyboard that looks open is closed by moving focus to the root and hiding
                // input through the decor view's token. Only a tap with no keyboard showing closes
                // the dialog.
                if (isShow()) {
                    findViewById(R.id.root_layout).requestFocus();
                    View view = getWindow().peekDecorView();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                } else {
                    RoomMemberPayDialog.this.dismiss();
                }
            }
        });
        findViewById(R.id.iv_arrow).setOnClickListener(v -> RoomMemberPayDialog.this.dismiss());
    }

    /**
     * Returns true when the decor's visible frame ends above the root view's bottom, which is how
     * an open soft keyboard shows here. For example, root height 2000 and visible bottom 1200 give
     * h = 800, so the result is true. With no keyboard the two are equal, h = 0, and the result is
     * false.
     */
    private boolean isShow() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        int h = screenHeight - r.bottom;
        if (h > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }


    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    public interface OnPaySelectedListener {
        void onSelected(int selectedPrice);
    }

    /**
     * Binds each Integer price to an ItemUserInfoBaseBinding row. Items are unboxed in the
     * comparisons below, so the list must not hold null.
     */
    public class FreeAdapter extends BaseAdapter<Integer> {
        private int selectedValue;

        public FreeAdapter(int layoutResId, int viewType, int selectedValue) {
            super(layoutResId, viewType);
            this.selectedValue = selectedValue;
        }

        @Override
        protected void convert(BindingViewHolder helper, Integer item) {
            super.convert(helper, item);
            ItemUserInfoBaseBinding binding = (ItemUserInfoBaseBinding) helper.getBinding();
            if (item == 0) {
                binding.tvName.setText(context.getString(R.string.free));
            } else {
                binding.tvName.setText(item + "");
            }

            // A price of 0 shows the localized free string and hides ivAvatar. Any other price
            // shows its number with ivAvatar visible.
            if (item == 0) {
                binding.ivAvatar.setVisibility(View.GONE);
                binding.tvName.setText(context.getString(R.string.free));
            } else {
                binding.ivAvatar.setVisibility(View.VISIBLE);
                binding.tvName.setText(item + "");

            }


            // The row equal to the selected price gets a solid background, the ivVip badge and
            // light text. Every other row gets a thin outlined background, dark text and no badge.
            // Both states use the same 21.5 dp radius, so the shape stays the same and only the
            // fill and stroke change.
            if (selectedValue == item) {
                binding.tvName.setTextColor(0xFFFFFFFF);
                binding.ivVip.setVisibility(View.VISIBLE);
                binding.srlRoot.getShapeDrawableBuilder().setStrokeColor(0x00000000).setSolidColor(0xFF344BC8).setRadius(ScreenUtil.dip2px(21.5f)).intoBackground();
            } else {
                binding.srlRoot.getShapeDrawableBuilder().setSolidColor(0x00000000).setStrokeColor(0xFFA2A2A2).setStrokeSize(ScreenUtil.dip2px(0.5f)).setRadius(ScreenUtil.dip2px(21.5f)).intoBackground();
                binding.tvName.setTextColor(0xFF1E1E1E);
                binding.ivVip.setVisibility(View.GONE);
            }
        }
    }


}
