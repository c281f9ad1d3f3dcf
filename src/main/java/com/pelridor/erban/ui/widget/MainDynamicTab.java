/*
 * Tab icon view that prefers server-provided icons from the cached InitInfo, falling back to
 * drawable resources from XML attributes. select chooses the image for the selected or unselected
 * state. It loads the URL of the first icon entry at a fixed position, and otherwise uses the
 * matching resource id. init reads the fallback ids and calls select(false), so each new view
 * starts with its unselected icon.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.DemoCache;
import com.pelridor.xchat_core.initial.IconVoListBean;
import com.pelridor.xchat_core.initial.InitInfo;

public class MainDynamicTab extends AppCompatImageView {

    private int mTabIcon;
    private int mTabIconSelect;
    private Context context;

    public MainDynamicTab(Context context) {
        this(context, null);
    }

    public MainDynamicTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainDynamicTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attribute index 0 supplies the unselected icon and index 1 the selected one, each with a
        // built-in default when the attribute is absent.
        TypedArray tya = context.obtainStyledAttributes(attrs, R.styleable.MainTabImageView);
        mTabIcon = tya.getResourceId(0, R.mipmap.ic_overseas_main_dynamic_select);
        mTabIconSelect = tya.getResourceId(1, R.mipmap.ic_overseas_main_dynamic_selected);
        tya.recycle();
        select(false);
    }


    public void select(boolean isSelect) {
        // Fallback cascade: with no InitInfo, no icon list, or no matching entry, the local
        // resource for the state is used.
        if (DemoCache.readInitInfo() != null) {
            InitInfo initInfo = DemoCache.readInitInfo();
            if (initInfo.getIconVOList() != null && initInfo.getIconVOList().size() > 0) {
                for (IconVoListBean iconVoListBean : initInfo.getIconVOList()) {
                    // The selected state looks for an entry at position 8 and the unselected state
                    // for one at position 9. It returns after the first match, so later duplicates
                    // are ignored.
                    if (isSelect) {
                        if (iconVoListBean.getPosition() == 8) {
                            ImageLoadUtils.loadCachedImage(context, iconVoListBean.getIconUrl(), this);
                            return;
                        }
                    } else {
                        if (iconVoListBean.getPosition() == 9) {
                            ImageLoadUtils.loadCachedImage(context, iconVoListBean.getIconUrl(), this);
                            return;
                        }
                    }
                }
                // Reached only when the list has no entry at the wanted position.
                setIcon((isSelect ? mTabIconSelect : mTabIcon));
            } else {
                setIcon((isSelect ? mTabIconSelect : mTabIcon));
            }
        } else {
            setIcon((isSelect ? mTabIconSelect : mTabIcon));
        }
    }

    public void setIcon(int icon) {
        this.setImageResource(icon);
    }

}
