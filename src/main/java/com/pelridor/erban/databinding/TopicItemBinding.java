/*
 * Binds a DynamicTopicBean to a topic item: title, count and label text plus a cover image loaded
 * by URL. setTopic stores the bean in the base field mTopic, sets dirty bit 0x1 and requests a
 * rebind; invalidateAll sets bit 0x2 instead. executeBindings takes and clears the flags under the
 * lock, reads the four values from the bean when either bit is set, and then writes all four
 * views. A null topic leaves every value null, so null is passed for the texts and the image URL.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.xchat_core.user.bean.DynamicTopicBean;

public class TopicItemBinding extends TopicItemBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only ll_item1 is found by id, at slot 5; slots 1 to 4 hold bound views that mapBindings
        // fills from their binding tags, which the constructor then clears with setTag(null).
        sViewsWithIds.put(R.id.ll_item1, 5);
    }

    private final ShapeRelativeLayout mRootLayout;
    /**
     * Title and count views stay private because the base class exposes only the cover image and
     * label among the bound views.
     */
    private final TextView mTitleView;
    private final TextView mCountView;

    private long mDirtyFlags = -1L;

    public TopicItemBinding(final DataBindingComponent bindingComponent,
                            final View root) {
        // Six slots: the root, four tagged views and ll_item1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private TopicItemBinding(final DataBindingComponent bindingComponent,
                             final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[5], (RoundedImageView) bindings[1], (ShapeTextView) bindings[2]);
        this.mRootLayout = (ShapeRelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mTitleView = (TextView) bindings[3];
        this.mTitleView.setTag(null);
        this.mCountView = (TextView) bindings[4];
        this.mCountView.setTag(null);
        this.coverImage.setTag(null);
        this.labelView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 stands for a full rebind, kept apart from bit 0x1, which marks a new topic.
            mDirtyFlags = 0x2L;
        }
        this.requestRebind();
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
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // Only variable id 19 is handled; the value is cast to DynamicTopicBean, so a value of
        // another type throws ClassCastException, and any other id returns false.
        if (19 == variableId) {
            this.setTopic((DynamicTopicBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTopic(final DynamicTopicBean topic) {
        this.mTopic = topic;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 19 before scheduling the rebind.
        this.notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing under the lock lets a setTopic that arrives during the pass set its
        // bit again for the next pass. Example: the constructor leaves 0x2, setTopic ORs in 0x1
        // for 0x3, the copy is 0x3 and the field becomes 0.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String countViewAndroidTextNumString = null;
        DynamicTopicBean topic = mTopic;
        String titleViewAndroidTextTitleNew = null;
        String labelViewAndroidTextLabelName = null;
        String coverImageUrlCover = null;

        // Mask 0x3 covers both bits, so either a new topic or invalidateAll recomputes all four
        // values.
        if ((dirtyFlags & 0x3L) != 0) {

            if (topic != null) {
                countViewAndroidTextNumString = topic.numString();
                titleViewAndroidTextTitleNew = topic.getTitleNew();
                labelViewAndroidTextLabelName = topic.labelName();
                coverImageUrlCover = topic.getCover();
            }
        }
        // The same mask guards the writes, so values computed above are always applied in the same
        // pass.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mTitleView, titleViewAndroidTextTitleNew);
            TextViewBindingAdapter.setText(this.mCountView, countViewAndroidTextNumString);
            ViewAdapter.setImgUrl(this.coverImage, coverImageUrlCover);
            TextViewBindingAdapter.setText(this.labelView, labelViewAndroidTextLabelName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
