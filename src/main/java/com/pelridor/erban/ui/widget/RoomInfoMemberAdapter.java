/*
 * Binding adapter for RoomMemberBase items. It relies entirely on BaseAdapter, using the layout
 * and binding variable id passed in.
 */
package com.pelridor.erban.ui.widget;

import com.pelridor.erban.bindadapter.BaseAdapter;
import com.pelridor.xchat_core.room.bean.RoomMemberBase;

public class RoomInfoMemberAdapter extends BaseAdapter<RoomMemberBase> {
    public RoomInfoMemberAdapter(int layoutResId, int brId) {
        super(layoutResId, brId);
    }


}
