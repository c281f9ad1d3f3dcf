/*
 * Shows a full-screen dialog listing relationship users, each row with their avatar, nick and the
 * same day count. Tapping a row's operation icon opens a small popup anchored to that icon with a
 * top action and a delete action. Either action passes the chosen user's uid to the listener, then
 * closes both the popup and the dialog. The user list is copied once at construction and handed to
 * the adapter when the view is built. Tapping the backdrop outside the content area dismisses the
 * dialog.
 */
package com.pelridor.erban.ui.user;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.BaseAdapter;
import com.pelridor.erban.bindadapter.BindingViewHolder;
import com.pelridor.erban.databinding.BaseUserItemBinding;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.BaseDialogFragment;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.user.bean.RelationshipUser;

import java.util.ArrayList;
import java.util.List;

public class CpUserSelectDialog extends BaseDialogFragment {


    private RecyclerView recyclerView;
    private CpUserAdapter adapter;
    /**
     * One value for the whole dialog; every row shows this same number, not a per-user value.
     */
    private int days;
    /**
     * The dialog's own copy of the users; it becomes the adapter's data and is indexed by adapter
     * position in the popup actions.
     */
    List<RelationshipUser> users;
    /**
     * Replaced each time a menu opens; the action handlers dismiss whichever popup is current when
     * they run.
     */
    private PopupWindow popupWindow;
    private CpActionListener listener;


    /**
     * The listener may be null, in which case the menu actions only close the popup and the
     * dialog.
     */
    public CpUserSelectDialog(List<RelationshipUser> relationshipUserList, int days, CpActionListener listener) {
        init(relationshipUserList, days, listener);
    }

    /**
     * Used when the system recreates the dialog; it then shows no users and has no listener.
     */
    public CpUserSelectDialog() {
        init(null, 0, null);
    }

    /**
     * Copies into a fresh list so later changes to the caller's list do not reach this dialog; a
     * null list yields an empty dialog.
     */
    private void init(List<RelationshipUser> relationshipUserList, int days, CpActionListener listener) {
        this.users = new ArrayList<RelationshipUser>();
        users.clear();
        if (relationshipUserList != null) {
            users.addAll(relationshipUserList);
        }
        this.days = days;
        this.listener = listener;
    }

    /**
     * The position is captured by both click handlers and looked up in users only when an action
     * is tapped.
     */
    private void showPopupMenu(View parent, int position) {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_select_user_cp_menu, null);
        contentView.findViewById(R.id.tv_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTop(users.get(position).getUid());
                }
                popupWindow.dismiss();
                dismiss();
            }
        });
        contentView.findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDelete(users.get(position).getUid());
                }
                popupWindow.dismiss();
                dismiss();
            }
        });
        // The width of 96dp is converted to pixels; focusable=true together with outside touch
        // lets a tap elsewhere close the popup.
        popupWindow = new PopupWindow(contentView, UIUtil.dip2px(getContext(),96), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.setOutsideTouchable(true);
        // 以parent为锚点显示PopupWindow
        popupWindow.showAsDropDown(parent);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is made transparent and full-screen so the inflated layout, not the dialog
        // frame, fills the display and can catch backdrop taps.
        Window window = getDialog().getWindow();
        ViewGroup contentView = window.findViewById(android.R.id.content);
        // The content view only supplies layout params; attachToRoot is false because the returned
        // view is attached by the DialogFragment.
        View layout = inflater.inflate(R.layout.dialog_select_user_cp_data, contentView, false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setCancelable(true);
        // 29: data binding variable id of the item layout
        adapter = new CpUserAdapter(R.layout.list_item_cp, 29);
        // Fires for the iv_cp_op child, which convert registers on every row.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                showPopupMenu(view, position);
            }
        });

        // A tap on the full-screen root counts as a tap outside the content and closes the dialog.
        layout.findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // The empty listener makes the content area consume its own taps, so they do not fall
        // through to ll_root and close the dialog.
        layout.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        adapter.setNewData(users);
        recyclerView = layout.findViewById(R.id.rv_users);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Both callbacks receive the uid of the user at the tapped row.
     */
    interface CpActionListener {
        void onDelete(long uid);

        void onTop(long uid);
    }

    class CpUserAdapter extends BaseAdapter<RelationshipUser> {

        public CpUserAdapter(int layoutID, int brID) {
            super(layoutID, brID);
        }

        @Override
        protected void convert(BindingViewHolder holder, RelationshipUser item) {
            super.convert(holder, item);
            BaseUserItemBinding binding = (BaseUserItemBinding) holder.getBinding();
            holder.addOnClickListener(R.id.iv_cp_op);
            ImageLoadUtils.loadImageFit(mContext,item.getAvatar(),binding.avatarImage);
            binding.signText.setText(item.getNick());
            binding.nickText.setText(mContext.getString(R.string.cp_day,""+days));

        }
    }
}
