package com.pelridor.erban.ui.widget;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.netease.nim.uikit.NimUIKit;

/**
 * A private chat opened from the room's message list: it takes the user to the one-to-one chat
 * with that contact and closes.
 */
public class RoomPrivateChatDialog extends BaseDialogFragment {

    private static final String ACCOUNT = "account";

    public static RoomPrivateChatDialog newInstance(String account) {
        RoomPrivateChatDialog dialog = new RoomPrivateChatDialog();
        Bundle bundle = new Bundle();
        bundle.putString(ACCOUNT, account);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NimUIKit.startP2PSession(requireContext(), requireArguments().getString(ACCOUNT));
        dismiss();
    }
}
