/*
 * Data binding for a profile-edit form whose only variable is a click listener. setClickListener
 * stores the listener, sets dirty bit 1 and requests a rebind, and invalidateAll sets bit 2.
 * executeBindings reads and clears the bits under the lock and attaches the same listener to seven
 * views, so one handler must tell the clicks apart by view. mapBindings yields sixteen slots:
 * slots 0 to 7 are tagged views, and slots 8 to 15 are id-only views such as the nickname and code
 * inputs.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.R;

public class ProfileEditBinding extends InputFormBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    public ProfileEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 16, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int i, @Nullable Object object) {
        boolean b = true;
        // 5 is the generated id of the clickListener variable; any other id returns false.
        if (5 == i) {
            this.setClickListener((View.OnClickListener) object);
        } else {
            b = false;
        }

        return b;
    }

    /**
     * This overrides the base setter so that assigning the listener also schedules a rebind that
     * attaches it again.
     */
    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    private ProfileEditBinding(DataBindingComponent bindingComponent, View view, Object[] objects) {
        // Arguments go to the base class by position, not by slot number: the avatar in slot 8
        // comes first and the code input in slot 15 second, so this order must match the base
        // constructor's parameter order.
        super(bindingComponent, view, 0, (ImageView) objects[8], (EditText) objects[15], (EditText) objects[10], (ImageView) objects[1],
                (LinearLayout) objects[4], (TextView) objects[7], (RadioButton) objects[6], (RadioButton) objects[5],
                (RelativeLayout) objects[3], (RelativeLayout) objects[2], (LinearLayout) objects[14], (LinearLayout) objects[9],
                (TextView) objects[12], (TextView) objects[13], (TextView) objects[11]);
        this.imageView2.setTag(null);
        this.linearLayout.setTag(null);
        // The root in slot 0 is not a base-class field, so it is kept here.
        this.rootLayout = (LinearLayout) objects[0];
        this.rootLayout.setTag(null);
        this.textView1.setTag(null);
        this.radioButton1.setTag(null);
        this.radioButton2.setTag(null);
        this.relativeLayout1.setTag(null);
        this.relativeLayout2.setTag(null);
        setRootTag(view);
        this.invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.civ_avatar, 8);
        sViewsWithIds.put(R.id.rl_nick, 9);
        sViewsWithIds.put(R.id.et_nick, 10);
        sViewsWithIds.put(R.id.tv_name_birth, 11);
        sViewsWithIds.put(R.id.tv_birth, 12);
        // This one id comes from another package's R class; the others come from this app's R.
        sViewsWithIds.put(com.lions.mobile.R.id.tv_country, 13);
        sViewsWithIds.put(R.id.rl_code, 14);
        sViewsWithIds.put(R.id.et_code, 15);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        View.OnClickListener onClickListener = this.mClickListener;
        if ((dirtyFlags & 3) != 0) {
            // A null listener is passed through as well, which removes the listener from all seven
            // views.
            this.imageView2.setOnClickListener(onClickListener);
            this.linearLayout.setOnClickListener(onClickListener);
            this.textView1.setOnClickListener(onClickListener);
            this.radioButton1.setOnClickListener(onClickListener);
            this.radioButton2.setOnClickListener(onClickListener);
            this.relativeLayout1.setOnClickListener(onClickListener);
            this.relativeLayout2.setOnClickListener(onClickListener);
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
