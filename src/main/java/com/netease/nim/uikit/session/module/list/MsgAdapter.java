/*
 * Rows are typed by view holder class. getItemViewType asks the factory for a message's class and
 * maps it to a small integer. onCreateViewHolder turns that integer back into a class and makes
 * one holder per row view, stored as the view's tag. onBindViewHolder then hands the row's message
 * to that holder.
 */
package com.netease.nim.uikit.session.module.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderFactory;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a chat, oldest first; each row is shown by the view holder the factory chooses
 * for its message.
 */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage> {

    /**
     * A class's index in this list is its view type. Classes are only appended, so a type number
     * keeps meaning the same class for the adapter's life.
     */
    private final List<Class<? extends MsgViewHolderBase>> holderTypes = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        Class<? extends MsgViewHolderBase> type = MsgViewHolderFactory.getViewHolderByType(getData().get(position));
        // A text message first gets type 0, a picture then gets 1, and a later text message gets 0
        // again.
        int index = holderTypes.indexOf(type);
        if (index < 0) {
            holderTypes.add(type);
            index = holderTypes.size() - 1;
        }
        return index;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_message_item, parent, false));
        try {
            // Each holder class needs a public constructor taking BaseMultiItemFetchLoadAdapter. A
            // reflection failure becomes an IllegalStateException naming the class.
            holder.itemView.setTag(holderTypes.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no view holder " + holderTypes.get(viewType), e);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((MsgViewHolderBase) holder.itemView.getTag()).convert(holder, getData().get(position));
    }

    /**
     * The index of the message with this uuid, -1 if the list has none.
     */
    public int indexOf(String uuid) {
        // Scans from the oldest message, and the first uuid match wins.
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }
}
