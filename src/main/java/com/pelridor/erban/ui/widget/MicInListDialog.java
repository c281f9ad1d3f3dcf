/*
 * Bottom dialog listing the mic queue held in AvRoomDataManager.mMicInListMap. It registers with
 * CoreManager between onStart and onStop, so queue-change events refresh it, and a dismiss event
 * closes it, only while it is shown. refresh reads the live map for the title count, the join or
 * leave label and the list. The adapter reads the same map, so the dialog keeps no copy of the
 * queue.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * The queue of users waiting for a mic seat. The button joins the queue, or leaves it when the
 * user is already in it; what it does is the host's ISubmitAction.
 */
public class MicInListDialog extends AppCompatDialog {

    public boolean isAdmin;
    public boolean isRoomOwner;
    /**
     * Set by the host; the submit button calls it and then closes the dialog.
     */
    public ISubmitAction iSubmitAction;

    TextView tvMicInListDialogTitle;
    SwipeMenuRecyclerView rvMicInListDialog;
    Button buMicInListDialogSubmit;

    public interface ISubmitAction {
        void onSubmitClick();
    }

    public MicInListDialog(Context context) {
        super(context, R.style.BottomSelectDialog2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mic_in_list);
        // a sheet across the screen's foot, as the room's other bottom dialogs
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // Binds the view fields; it must come before any of them is used below.
        new MicInListDialog_ViewBinding(this);
        rvMicInListDialog.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMicInListDialog.setAdapter(new QueueAdapter());
        buMicInListDialogSubmit.setOnClickListener(v -> {
            if (iSubmitAction != null) {
                iSubmitAction.onSubmitClick();
            }
            // Closes whether or not an action was set.
            dismiss();
        });
        // Fills the title, the button and the list the first time.
        refresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with removeClient in onStop, so events stop once the dialog is hidden.
        CoreManager.addClient(this);
    }

    @Override
    protected void onStop() {
        CoreManager.removeClient(this);
        super.onStop();
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onMicInListChange() {
        refresh();
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void micInListDismiss(String reason) {
        // reason is not used; any such event closes the dialog.
        dismiss();
    }

    private void refresh() {
        // The title gets the queue size; an empty queue shows 0.
        int count = AvRoomDataManager.get().mMicInListMap.size();
        tvMicInListDialogTitle.setText(getContext().getString(R.string.mic_in_list_title, count));
        // The label shows leave when the current user is already queued, join otherwise.
        buMicInListDialogSubmit.setText(AvRoomDataManager.get().checkInMicInlist() ? R.string.mic_in_list_leave : R.string.mic_in_list_join);
        // The adapter holds no data of its own, so this call is what brings the rows in line with
        // the map.
        rvMicInListDialog.getAdapter().notifyDataSetChanged();
    }

    private static class QueueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Rows follow the map's index order and are numbered from 1: index 0 shows "1. "
            // followed by that member's nick.
            JsonWrapper member = AvRoomDataManager.get().mMicInListMap.valueAt(position);
            ((TextView) holder.itemView).setText((position + 1) + ". " + member.getString("nick"));
        }

        @Override
        public int getItemCount() {
            // Read live from the map, so the row count matches the map at the moment of layout.
            return AvRoomDataManager.get().mMicInListMap.size();
        }
    }
}
