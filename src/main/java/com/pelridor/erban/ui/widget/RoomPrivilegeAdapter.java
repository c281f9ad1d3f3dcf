/*
 * Binds RoomDetailKv items using the given layout and binding variable id, adding nothing to
 * BaseAdapter.
 */
package com.pelridor.erban.ui.widget;

import com.pelridor.erban.bindadapter.BaseAdapter;
import com.pelridor.xchat_core.room.bean.RoomDetailKv;

public class RoomPrivilegeAdapter extends BaseAdapter<RoomDetailKv> {
    public RoomPrivilegeAdapter(int layoutId, int mBX) {
        super(layoutId, mBX);
    }
}
