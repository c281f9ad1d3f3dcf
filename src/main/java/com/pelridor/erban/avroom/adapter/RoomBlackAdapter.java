/*
 * Shows chat room members through the project's data-binding BaseAdapter and lets a host react to
 * removal. Each row is stretched to the screen width. Tapping its name view hands that row's
 * member to the registered RoomBlackItemListener.
 */
package com.pelridor.erban.avroom.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.pelridor.erban.bindadapter.BaseAdapter;
import com.pelridor.erban.bindadapter.BindingViewHolder;
import com.pelridor.erban.databinding.MemberItemBaseBinding;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;

public class RoomBlackAdapter extends BaseAdapter<ChatRoomMember> {
    private RoomBlackItemListener listener;

    public RoomBlackAdapter(int layoutID, int title) {
        super(layoutID, title);
    }

    @Override
    protected void convert(BindingViewHolder helper, ChatRoomMember item) {
        // The base convert runs first, so its binding work is done before the row is resized and
        // the click handler is attached.
        super.convert(helper, item);
        final MemberItemBaseBinding binding = (MemberItemBaseBinding) helper.getBinding();
        ViewGroup.LayoutParams layoutParams = binding.rootLayout.getLayoutParams();
        // The width is reset to the screen width on every bind, overriding whatever width the
        // layout declares.
        layoutParams.width = UIUtil.getScreenWidth(mContext);
        binding.rootLayout.setLayoutParams(layoutParams);
        binding.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a later setListener call still takes
                // effect, and a null listener makes taps do nothing.
                if (listener != null) {
                    listener.onRemove(item);
                }
            }
        });
    }

    public void setListener(RoomBlackItemListener listener) {
        this.listener = listener;
    }

    public interface RoomBlackItemListener {
        void onRemove(ChatRoomMember member);
    }
}
