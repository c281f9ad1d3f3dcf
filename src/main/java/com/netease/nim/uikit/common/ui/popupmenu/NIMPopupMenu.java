package com.netease.nim.uikit.common.ui.popupmenu;

/**
 * The kit's menu of chat actions; its items are PopupMenuItems.
 */
public class NIMPopupMenu {

    public interface MenuItemClickListener {
        void onItemClick(PopupMenuItem item);
    }
}
