/*
 * Binding adapter for Medal items. All of its behavior comes from BaseAdapter, using the given
 * layout and binding variable id.
 */
package com.pelridor.erban.ui.widget;

import com.pelridor.erban.bindadapter.BaseAdapter;
import com.pelridor.xchat_core.user.bean.Medal;

public class RoomInfoMedalAdapter extends BaseAdapter<Medal> {
    public RoomInfoMedalAdapter(int layoutResId, int brId) {
        super(layoutResId, brId);
    }
}
