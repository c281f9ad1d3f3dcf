/*
 * Dialog filling the window that lists one selectable label per tab and reports the label that is
 * tapped. init wires the views and, when tabs is non-null, calls loadLabels. loadLabels builds
 * each label text from its tab's room tag and preselects the label that matches the room's current
 * tag. A label tap maps its position back to the tab list, hands the tab and text to the listener,
 * and dismisses. Background taps hide the soft keyboard if it is up, or dismiss otherwise.
 */
package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.widget.LabelsView;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.bean.RoomTag;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class RoomLabelDialog extends AppCompatDialog implements View.OnClickListener, LabelsView.OnLabelClickListener {
    private Context context;
    private LabelsView labelsView;
    private RoomInfo roomInfo = null;
    private OnLabelSelectListener listener;
    /**
     * Label texts in the same order as tabs, one per tab, so a label position is also a tab index.
     */
    private List<String> labels;
    private boolean labelSelected = false;
    private List<TabInfo> tabs;
    /**
     * Keeps its previous value, null at first, when a click arrives while tabs is empty.
     */
    private TabInfo selectedTab;
    private String selectedLabel;

    public RoomLabelDialog(Context context, RoomInfo roomInfo, List<TabInfo> tabs, OnLabelSelectListener listener) {
        super(context, R.style.mateDialogStyle);
        this.roomInfo = roomInfo;
        this.tabs = tabs;
        this.listener = listener;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_room_label);
        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        labelsView = this.findViewById(R.id.labels_view);
        this.findViewById(R.id.root_layout).setOnClickListener(this);
        // onClick has no case for this view. Setting a listener makes the content area clickable,
        // so taps inside it are consumed and never reach root_layout, which would dismiss the
        // dialog.
        this.findViewById(R.id.ll_content).setOnClickListener(this);
        labelsView.setOnLabelClickListener(this);
        if (tabs != null) {
            loadLabels();
        }
    }

    private boolean isShow() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        int heightDifference = screenHeight - r.bottom;
        return heightDifference > 0;
    }

    public void loadLabels() {
        labels = new ArrayList<>();
        // This local variable shadows the field. It starts as the room's stored tag text and is
        // replaced below by the label of the matching tab.
        String selectedLabel = roomInfo.getRoomTag();
        for (TabInfo tab : tabs) {
            RoomTag roomTag = CoreManager.getCore(VersionsCore.class).getRoomTagColor(tab.getId());
            String label = roomTag.getName();
            // In the alternate locale the second name is shown instead. Either way, an empty name
            // falls back to the tab's own name.
            if (ConfigUtil.LocaleHelper.isAltLocale()) {
                label = roomTag.getName_a();
            }
            // The tab whose id equals the room's tagId decides which text is preselected, even
            // when the room's stored tag text differs from that tab's label.
            if (roomInfo.tagId == tab.getId()) {
                selectedLabel = TextUtils.isEmpty(label) ? tab.getName() : label;
            }
            labels.add(TextUtils.isEmpty(label) ? tab.getName() : label);
        }

        // The cast holds because labels is always created as an ArrayList at the top of this
        // method.
        labelsView.setLabels((ArrayList<String>) labels);

        // indexOf returns the first match, so when two label texts are identical the earlier one
        // is selected. Nothing is selected when the room has no tag text or no label matches.
        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getRoomTag()) && labels.contains(selectedLabel)) {
            labelsView.setSelects(labels.indexOf(selectedLabel));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root_layout:
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (isShow()) {
                    labelsView.requestFocus();
                    View v = getWindow().peekDecorView();
                    if (null != v) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                } else {
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onLabelClick(View label, String labelText, int position) {
        // position indexes tabs directly because loadLabels added exactly one label per tab, in
        // list order.
        if (!ListUtil.isEmpty(tabs)) {
            selectedTab = tabs.get(position);
        }
        labelSelected = true;
        selectedLabel = labelText;
        if (listener != null) {
            // isSelected is always true here. The text is the label as displayed, which may be the
            // alternate-locale name or the tab-name fallback.
            listener.onLabelSelected(selectedTab, true, labelText);
        }
        dismiss();
    }


    public interface OnLabelSelectListener {
        void onLabelSelected(TabInfo tabInfo, boolean isSelected, String label);
    }
}
