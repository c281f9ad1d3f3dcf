/*
 * Shows a small transparent dialog fragment with the current room's description as its title and
 * the room notice as its body. Both values are read once, when the view is created, from
 * AvRoomDataManager's mCurrentRoomInfo. The close icon dismisses the dialog. show() adds a
 * transition and a back-stack entry to the transaction before committing.
 */
package com.pelridor.erban.ui.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.pelridor.erban.R;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;

public class RoomTopicDIalog extends BaseDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // The window's content view is passed only to supply layout parameters; attachToRoot is
        // false because DialogFragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.dialog_room_topic, (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tv_topic_title = view.findViewById(R.id.tv_topic_title);
        TextView tv_topic = view.findViewById(R.id.tv_topic_content);
        // If no current room is set, both text views keep the text from the layout.
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo != null) {
            // Each field is set by two blocks. A notice of "  hi " ends up as "hi". A notice that
            // is only spaces passes this isEmpty check and becomes the empty trimmed string, and
            // the null-checked, trimmed test below then skips it.
            if (!TextUtils.isEmpty(currentRoomInfo.getRoomNotice())) {
                tv_topic.setText(currentRoomInfo.getRoomNotice().trim());
            }
            if (!TextUtils.isEmpty(currentRoomInfo.getRoomDesc())) {
                tv_topic_title.setText("" + currentRoomInfo.getRoomDesc().trim());
            }
            if (currentRoomInfo.getRoomNotice() != null && !TextUtils.isEmpty(currentRoomInfo.getRoomNotice().trim())) {
                tv_topic.setText(currentRoomInfo.getRoomNotice().trim());
            }
            if (currentRoomInfo.getRoomDesc() != null && !TextUtils.isEmpty(currentRoomInfo.getRoomDesc().trim())) {
                tv_topic_title.setText("" + currentRoomInfo.getRoomDesc().trim());
            }
        }
        view.findViewById(R.id.iv_topic_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomTopicDIalog.this.dismiss();
            }
        });
    }

    /**
     * A null tag means the fragment can't be found later by tag.
     */
    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, null);
    }

    @Override
    public int show(FragmentTransaction transaction, @Nullable String tag) {
        // fragment open transition
        transaction.setTransition(4097);
        // The back-stack entry makes a back press pop this transaction and remove the dialog.
        transaction.addToBackStack(null);
        // Returns the identifier of the committed back-stack entry.
        return super.show(transaction, tag);
    }

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Hands view models created in this fragment empty creation extras instead of the default
        // ones.
        return CreationExtras.Empty.INSTANCE;
    }
}
