/*
 * Binds a KeepAliveVO.MsgList entry to a message row. The constructor maps six view slots.
 * setMsgList stores the entry, marks bit 0 dirty and schedules a rebind. executeBindings then
 * reads elementPre into the avatar and elementMiddle, elementMiddleSub and elementBehind into
 * three text views. Flag handling matches the other bindings here: invalidateAll sets bit 1,
 * setters OR in bit 0, and the pass reads and clears the mask under synchronized(this).
 */
package com.pelridor.erban.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.xchat_core.im.custom.bean.KeepAliveVO;

public class MessageItemBindingImpl extends MessageItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // tv_content is located by id rather than by a binding tag and lands in slot 5, after
        // slots 0 to 4.
        sViewsWithIds.put(R.id.tv_content, 5);
    }

    public MessageItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 root, 1 avatar, 2 middle text, 3 middle sub text, 4 behind text, 5 content
        // text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MessageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is not argument order: contentText is the third argument but slot 5, and
        // elementBehindText is the fourth argument but slot 4.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (cn.forward.androids.views.ShapeImageView) bindings[1]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );

        // views
        this.rootLayout.setTag(null);
        // Only the views that came from binding tags are cleared; contentText, which came from
        // sViewsWithIds, is left untouched.
        this.avatarImage.setTag(null);
        this.elementBehindText.setTag(null);
        this.elementMiddleText.setTag(null);
        this.elementMiddleSubText.setTag(null);

        setRootTag(root);
        // Marks bit 1 so the first pass runs even while msgList is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 18 matches the id that setMsgList passes to notifyPropertyChanged; other ids return
        // false.
        if (18 == variableId) {
            setMsgList((KeepAliveVO.MsgList) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMsgList(@Nullable com.pelridor.xchat_core.im.custom.bean.KeepAliveVO.MsgList msgList) {
        this.msgList = msgList;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a setMsgList call after this point re-marks bit 0 and
            // schedules another pass.
            mDirtyFlags = 0;
        }
        java.lang.String elementPre = null;
        java.lang.String elementMiddle = null;
        java.lang.String elementMiddleSub = null;
        java.lang.String elementBehind = null;
        com.pelridor.xchat_core.im.custom.bean.KeepAliveVO.MsgList msgList = this.msgList;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null msgList all four strings stay null, and the lines below still run,
            // passing null to the avatar adapter and to each text view.
            if (msgList != null) {
                // read msgList.elementPre
                elementPre = msgList.getElementPre();
                // read msgList.elementMiddle
                elementMiddle = msgList.getElementMiddle();
                // read msgList.elementMiddleSub
                elementMiddleSub = msgList.getElementMiddleSub();
                // read msgList.elementBehind
                elementBehind = msgList.getElementBehind();
            }

            // elementPre feeds the avatar image as a URL, not a text view.
            ViewAdapter.setImgUnifiedUrl(avatarImage, elementPre);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.elementBehindText, elementBehind);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.elementMiddleText, elementMiddle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.elementMiddleSubText, elementMiddleSub);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): msgList
        flag 1 (0x2L): null
        flag mapping end*/
}
