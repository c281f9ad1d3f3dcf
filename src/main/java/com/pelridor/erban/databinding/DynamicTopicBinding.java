/*
 * Shows a DynamicTopicBean in a topic item. setTopic or setVariable stores the bean and marks it
 * dirty. executeBindings then takes a snapshot of the dirty bits, reads the title, label, look
 * count, cover URL and num field from the bean, and writes them into the five bound views.
 * invalidateAll uses a separate bit, so a full refresh and a new topic both trigger the same
 * update.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.ui.widget.DrawableTextView;

public class DynamicTopicBinding extends AbstractTopicBinding {


    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no ID map, every view is found through its binding tag, which fills slots 0 to 5.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final DrawableTextView numText;
    /**
     * Starts with every bit set so the first pass always runs the update branch.
     */
    private long mDirtyFlags = -1L;

    public DynamicTopicBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root ConstraintLayout plus five tagged children.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    /**
     * Four of the views go to AbstractTopicBinding, while the root layout (slot 0) and the num
     * text (slot 4) are kept in private fields here.
     */
    private DynamicTopicBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.pelridor.erban.ui.widget.DrawableTextView) bindings[5]
                , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
                , (com.hjq.shape.view.ShapeTextView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        this.titleView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.numText = (DrawableTextView) bindings[4];
        this.numText.setTag(null);
        this.coverImage.setTag(null);
        this.joinButton.setTag(null);
        this.countText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 19 is accepted; any other id returns false and leaves the state
        // unchanged.
        if (19 == variableId) {
            setTopic((com.pelridor.xchat_core.user.bean.DynamicTopicBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Notifies listeners with the same id 19 that setVariable accepts, then schedules a rebind so
     * the views catch up on the next pass.
     */
    @Override
    public void setTopic(@Nullable com.pelridor.xchat_core.user.bean.DynamicTopicBean Topic) {
        this.mTopic = Topic;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears mDirtyFlags under the lock, so a setTopic that arrives during the pass
        // sets fresh bits and gets its own pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String topicPlayV = null;
        java.lang.String topicTitle = null;
        java.lang.String topicCount = null;
        int topicCountV = 0;
        int topicTitleV = 0;
        com.pelridor.xchat_core.user.bean.DynamicTopicBean topic = this.mTopic;
        java.lang.String topicCover = null;

        // Bit 0x1 comes from setTopic and bit 0x2 from invalidateAll; either one makes the views
        // refresh.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null topic the strings stay null and both counts stay 0.
            if (topic != null) {
                topicTitle = topic.getTitleNew();
                // read topic.labelName()
                topicPlayV = topic.labelName();
                topicTitleV = topic.getLookNum();
                topicCover = topic.getCover();
                topicCountV = topic.num;
            }


            // A look count of 42 becomes the text "42"; with a null topic it becomes "0".
            topicCount = java.lang.String.valueOf(topicTitleV);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, topicCount);
            // num is converted the same way, so the num text shows "0" when no topic is set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numText, java.lang.String.valueOf(topicCountV));
            // The cover URL, which may be null, goes to the project's image adapter.
            com.pelridor.erban.bindadapter.ViewAdapter.setImgUrl(this.coverImage, topicCover);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.joinButton, topicPlayV);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, topicTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks only the invalidate-all bit; the executeBindings mask 0x3 still includes it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
