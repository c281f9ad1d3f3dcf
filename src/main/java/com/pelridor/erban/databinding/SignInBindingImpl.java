/*
 * Binds a sign-in panel that embeds six item_sign_in layouts, each with its own
 * BaseSignInGiftBinding: four sit in the container at slot 1 and two in the container at slot 2.
 * The parent forwards each lifecycle step to the children. executeBindings runs theirs,
 * hasPendingBindings is true if the parent or any child is dirty, and invalidateAll invalidates
 * all six before requesting its own rebind. The panel has no variables of its own, so setVariable
 * returns true for any id without storing anything.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.pelridor.erban.R;

public class SignInBindingImpl extends AbstractGiftPanelBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 17 is the slot count, the same size that is given to mapBindings.
        sIncludes = new IncludedLayouts(17);
        // Includes under slot 1 fill slots 3 to 6 and those under slot 2 fill slots 7 and 8. The
        // constructor casts exactly these slots to BaseSignInGiftBinding.
        sIncludes.setIncludes(1,
                new String[] {"item_sign_in", "item_sign_in", "item_sign_in", "item_sign_in"},
                new int[] {3, 4, 5, 6},
                new int[] {R.layout.item_sign_in, R.layout.item_sign_in, R.layout.item_sign_in,
                        R.layout.item_sign_in});
        sIncludes.setIncludes(2, new String[] {"item_sign_in", "item_sign_in"}, new int[] {7, 8},
                new int[] {R.layout.item_sign_in, R.layout.item_sign_in});
        sViewsWithIds = new SparseIntArray();
        // Views found by id take slots 9 to 16, after the eight slots used by the root, the two
        // containers and the six includes.
        sViewsWithIds.put(R.id.tv_big_title, 9);
        sViewsWithIds.put(com.lions.mobile.R.id.tv_tip, 10);
        sViewsWithIds.put(R.id.sll_sign_all, 11);
        sViewsWithIds.put(R.id.sign_day, 12);
        sViewsWithIds.put(R.id.iv_big_box, 13);
        sViewsWithIds.put(R.id.sll_sign_in_7, 14);
        sViewsWithIds.put(R.id.sll_task_go, 15);
        sViewsWithIds.put(R.id.sign_b, 16);
    }

    @NonNull
    private final LinearLayout signLayoutLeft;
    @NonNull
    private final LinearLayout signLayoutRight;

    /**
     * -1 makes the panel report pending bindings before its first executeBindings; each child
     * tracks its own flags.
     */
    private long mDirtyFlags = -1L;

    public SignInBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        // The children are bound after the parent mask is cleared, in order from one to six.
        ViewDataBinding.executeBindingsOn(optionOne);
        ViewDataBinding.executeBindingsOn(optionTwo);
        ViewDataBinding.executeBindingsOn(optionThree);
        ViewDataBinding.executeBindingsOn(optionFour);
        ViewDataBinding.executeBindingsOn(optionFive);
        ViewDataBinding.executeBindingsOn(optionSix);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Children are checked only when the parent mask is 0, and the first dirty child ends the
        // search.
        if (optionOne.hasPendingBindings()) {
            return true;
        }
        if (optionTwo.hasPendingBindings()) {
            return true;
        }
        if (optionThree.hasPendingBindings()) {
            return true;
        }
        if (optionFour.hasPendingBindings()) {
            return true;
        }
        if (optionFive.hasPendingBindings()) {
            return true;
        }
        if (optionSix.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 64 is the bit this class uses to mark a full invalidation.
            mDirtyFlags = 64L;
        }
        optionOne.invalidateAll();
        optionTwo.invalidateAll();
        optionThree.invalidateAll();
        optionFour.invalidateAll();
        optionFive.invalidateAll();
        optionSix.invalidateAll();
        // requestRebind runs after the children are invalidated, so the scheduled pass finds all
        // of them dirty.
        requestRebind();
    }

    private SignInBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The third argument, 6, is the local field count given to ViewDataBinding. The includes
        // from slots 3 to 8 are passed in order among the views.
        super(bindingComponent, root, 6, (FrameLayout) bindings[0], (ImageView) bindings[13],
                (ShapeTextView) bindings[16], (TextView) bindings[12],
                (BaseSignInGiftBinding) bindings[3], (BaseSignInGiftBinding) bindings[4],
                (BaseSignInGiftBinding) bindings[5], (BaseSignInGiftBinding) bindings[6],
                (BaseSignInGiftBinding) bindings[7], (BaseSignInGiftBinding) bindings[8],
                (ShapeLinearLayout) bindings[11], (ShapeLinearLayout) bindings[14],
                (ShapeLinearLayout) bindings[15], (TextView) bindings[9], (TextView) bindings[10]);
        this.flContainer.setTag(null);
        this.signLayoutLeft = (LinearLayout) bindings[1];
        this.signLayoutLeft.setTag(null);
        this.signLayoutRight = (LinearLayout) bindings[2];
        this.signLayoutRight.setTag(null);
        // Registering each child makes it route its rebind requests through this binding.
        setContainedBinding(optionOne);
        setContainedBinding(optionTwo);
        setContainedBinding(optionThree);
        setContainedBinding(optionFour);
        setContainedBinding(optionFive);
        setContainedBinding(optionSix);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
