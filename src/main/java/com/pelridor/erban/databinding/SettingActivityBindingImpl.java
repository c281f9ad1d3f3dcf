/*
 * Wires one click listener into the settings screen. The constructor maps thirty-four view slots.
 * Slots 0 to 23 come from binding tags and 24 to 33 from the id table. setClickListener stores the
 * listener, marks bit 0 dirty and schedules a rebind. executeBindings then sets that listener on
 * twenty-two views: labelText, bottomLayout, all twelve rows and eight row texts. The scroll view,
 * contentLayout and the id-mapped views get no listener.
 */
package com.pelridor.erban.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.R;

public class SettingActivityBindingImpl extends SettingActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 24 to 33 hold two language texts, the version text and seven icons; none of them
        // receives the listener.
        sViewsWithIds.put(R.id.tv_language, 24);
        sViewsWithIds.put(R.id.tv_now_language, 25);
        sViewsWithIds.put(R.id.binder_right, 26);
        sViewsWithIds.put(R.id.setting_clear, 27);
        sViewsWithIds.put(R.id.check_network, 28);
        sViewsWithIds.put(R.id.safe_center_right, 29);
        sViewsWithIds.put(R.id.setting_right, 30);
        sViewsWithIds.put(R.id.setting_blacklist, 31);
        sViewsWithIds.put(R.id.versions, 32);
        sViewsWithIds.put(R.id.lab_right, 33);
    }
    // views
    @NonNull
    private final android.widget.ScrollView scrollView;

    public SettingActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirty-four slots: 0 to 23 found by tag, 24 to 33 by the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private SettingActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument names its slot directly, e.g. rowLanguage is slot 10, rowLab slot 13 and
        // versionText slot 32; reordering the layout's tagged views shifts these indices.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[26]
            , (android.widget.TextView) bindings[23]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[32]
        );

        // views
        this.labelText.setTag(null);
        this.contentLayout.setTag(null);
        this.bottomLayout.setTag(null);
        // Slot 0 is the root ScrollView, held privately because the abstract class has no field
        // for it; like contentLayout, it is cleared but never given a listener.
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.rowLanguage.setTag(null);
        this.rowSafeCenter.setTag(null);
        this.rowBlacklist.setTag(null);
        this.rowSettingClear.setTag(null);
        this.rowSettingRight.setTag(null);
        this.rowCheckNetwork.setTag(null);
        this.rowVersions.setTag(null);
        this.rowLab.setTag(null);
        this.rowBinder.setTag(null);
        this.rowDetail.setTag(null);
        this.rowTop.setTag(null);
        this.rowMiddle.setTag(null);
        this.appTitleText.setTag(null);
        this.binderText.setTag(null);
        this.checkNetworkText.setTag(null);
        this.safeCenterText.setTag(null);
        this.settingClearText.setTag(null);
        this.settingText.setTag(null);
        this.labText.setTag(null);
        // The clearing covers only tag-mapped views; id-mapped slots 24 to 33 keep their tags.
        this.blacklistText.setTag(null);

        setRootTag(root);
        // Sets bit 1 so the first pass runs and sets the current listener, null if none was given
        // yet, on every wired view.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 matches the id that setClickListener passes to notifyPropertyChanged; other ids return
        // false.
        if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        // One call re-marks bit 0, so the next pass reapplies the new listener to all twenty-two
        // views at once.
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
            // Clearing under the lock lets a setter that runs after this point re-mark its bit and
            // schedule another pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;

        // Runs when either low bit is set, after invalidateAll (0x2) or setClickListener (0x1);
        // the same listener object, or null, goes to each view below.
        if ((dirtyFlags & 0x3L) != 0) {
            this.labelText.setOnClickListener(clickListener);
            this.bottomLayout.setOnClickListener(clickListener);
            this.rowLanguage.setOnClickListener(clickListener);
            this.rowSafeCenter.setOnClickListener(clickListener);
            this.rowBlacklist.setOnClickListener(clickListener);
            this.rowSettingClear.setOnClickListener(clickListener);
            this.rowSettingRight.setOnClickListener(clickListener);
            this.rowCheckNetwork.setOnClickListener(clickListener);
            this.rowVersions.setOnClickListener(clickListener);
            this.rowLab.setOnClickListener(clickListener);
            this.rowBinder.setOnClickListener(clickListener);
            this.rowDetail.setOnClickListener(clickListener);
            this.rowTop.setOnClickListener(clickListener);
            this.rowMiddle.setOnClickListener(clickListener);
            this.appTitleText.setOnClickListener(clickListener);
            this.binderText.setOnClickListener(clickListener);
            this.checkNetworkText.setOnClickListener(clickListener);
            this.safeCenterText.setOnClickListener(clickListener);
            this.settingClearText.setOnClickListener(clickListener);
            this.settingText.setOnClickListener(clickListener);
            this.labText.setOnClickListener(clickListener);
            this.blacklistText.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
