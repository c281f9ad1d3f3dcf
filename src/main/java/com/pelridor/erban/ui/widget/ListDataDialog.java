/*
 * A bottom-sheet dialog hosting an OnlineMemberFragment. The factory puts the title in the
 * arguments, the listener set on the dialog is handed to the fragment when the view is built, and
 * the fragment calls back dismiss when a member is chosen.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.pelridor.erban.R;
import com.pelridor.erban.homeparty.OnlineMemberFragment;

/**
 * The room's online members (OnlineMemberFragment) in a dialog at the bottom of the room. Tapping
 * a member closes it and opens the member's card, whose buttons go to the given listener.
 */
public class ListDataDialog extends BaseDialogFragment {

    /**
     * Arguments key of the title string shown at the top.
     */
    public static final String KEY_TITLE = "KEY_TITLE";

    private UserInfoDialog.OnUserInfoDialogBtnClickListener userInfoDialogBtnClickListener;

    /**
     * The factory to use: onCreateView reads the title from the arguments it sets.
     */
    public static ListDataDialog newOnlineUserListInstance(Context context) {
        ListDataDialog dialog = new ListDataDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, context.getString(R.string.online_user_text));
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Must be set before the view is created, because it is passed on only there.
     */
    public void setOnUserInfoDialogBtnClickListener(UserInfoDialog.OnUserInfoDialogBtnClickListener listener) {
        this.userInfoDialogBtnClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // Inflating against the window's content view gives the root real layout params while
        // leaving it unattached.
        View view = inflater.inflate(R.layout.dialog_list_data, (ViewGroup) window.findViewById(android.R.id.content), false);
        // Transparent window, full width, at the screen's foot, so only the layout's own shape
        // shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        ((TextView) view.findViewById(R.id.tv_list_data_title)).setText(getArguments().getString(KEY_TITLE));
        OnlineMemberFragment fragment = new OnlineMemberFragment();
        fragment.setOnUserInfoDialogBtnClickListener(userInfoDialogBtnClickListener);
        fragment.setDismissListener(this::dismiss);
        // Each new view builds a fresh fragment that replaces any old one in the container;
        // commitAllowingStateLoss avoids an exception if state was already saved.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_list_data_content, fragment).commitAllowingStateLoss();
        return view;
    }

    public void show(FragmentManager manager) {
        // Shows with no tag.
        show(manager, null);
    }
}
