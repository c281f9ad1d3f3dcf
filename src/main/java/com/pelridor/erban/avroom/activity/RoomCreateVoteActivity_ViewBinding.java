/*
 * Binds RoomCreateVoteActivity's annotated view fields to the views in a given root, and clears
 * them again. The constructor keeps the activity and looks up each id. Utils' findRequired calls
 * fail when a view is missing or has the wrong type, and the description string names the field in
 * that error. unbind nulls every field and then the activity reference itself.
 */
package com.pelridor.erban.avroom.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.widget.DrawableTextView;

public class RoomCreateVoteActivity_ViewBinding implements Unbinder {
    private RoomCreateVoteActivity activity;

    public RoomCreateVoteActivity_ViewBinding(RoomCreateVoteActivity roomCreateVoteActivity, View view) {
        this.activity = roomCreateVoteActivity;
        // title is bound as a plain View, since the activity only calls findViewById on it.
        roomCreateVoteActivity.title = Utils.findRequiredView(view, R.id.layout_title, "field 'title'");
        roomCreateVoteActivity.rv_content = Utils.findRequiredViewAsType(view, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
        roomCreateVoteActivity.sll_vote_gift = Utils.findRequiredViewAsType(view, R.id.sll_vote_gift, "field 'sll_vote_gift'", ShapeLinearLayout.class);
        roomCreateVoteActivity.iv_gift_photo = Utils.findRequiredViewAsType(view, R.id.iv_gift_photo, "field 'iv_gift_photo'", ImageView.class);
        roomCreateVoteActivity.sll_vote_num = Utils.findRequiredViewAsType(view, R.id.sll_vote_num, "field 'sll_vote_num'", ShapeRelativeLayout.class);
        roomCreateVoteActivity.sll_vote_time = Utils.findRequiredViewAsType(view, R.id.sll_vote_time, "field 'sll_vote_time'", ShapeRelativeLayout.class);
        roomCreateVoteActivity.dtv_vote_time = Utils.findRequiredViewAsType(view, R.id.dtv_vote_time, "field 'dtv_vote_time'", DrawableTextView.class);
        roomCreateVoteActivity.dtv_vote_num = Utils.findRequiredViewAsType(view, R.id.dtv_vote_num, "field 'dtv_vote_num'", DrawableTextView.class);
        roomCreateVoteActivity.stv_create = Utils.findRequiredViewAsType(view, R.id.stv_create, "field 'stv_create'", ShapeTextView.class);
    }

    @Override
    public void unbind() {
        // The field is copied to a local so that the views can still be nulled after this.activity
        // is cleared.
        RoomCreateVoteActivity roomCreateVoteActivity = this.activity;
        if (roomCreateVoteActivity != null) {
            this.activity = null;
            roomCreateVoteActivity.title = null;
            roomCreateVoteActivity.rv_content = null;
            roomCreateVoteActivity.sll_vote_gift = null;
            roomCreateVoteActivity.iv_gift_photo = null;
            roomCreateVoteActivity.sll_vote_num = null;
            roomCreateVoteActivity.sll_vote_time = null;
            roomCreateVoteActivity.dtv_vote_time = null;
            roomCreateVoteActivity.dtv_vote_num = null;
            roomCreateVoteActivity.stv_create = null;
        } else {
            // Reached on a second unbind, because the first call set activity to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
