/*
 * Tab icon view that prefers a server-provided icon chosen by the tab's position, and otherwise
 * shows a drawable from XML attributes. choose stores the position, and select looks it up in the
 * cached InitInfo icon list. A matching URL is loaded, and otherwise the local resource for the
 * state is used. init calls select(false) while position is still 0, so choose must come before
 * select for the tab's own icons to show.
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

public class MainImageTab extends AppCompatImageView {

    private int mTabIcon;
    /**
     * Defaults to 0 and changes only through choose.
     */
    private int position = 0;
    private int mTabIconSelect;
    private Context context;

    public MainImageTab(Context context) {
        this(context, null);
    }

    public MainImageTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainImageTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray tya = context.obtainStyledAttributes(attrs, R.styleable.MainTabImageView);
        // tab_icon is the unselected icon and tab_icon_select the selected one. Each has a
        // built-in default when the attribute is absent.
        mTabIcon = tya.getResourceId(R.styleable.MainTabImageView_tab_icon, R.mipmap.ic_overseas_main_msg_select);
        mTabIconSelect = tya.getResourceId(R.styleable.MainTabImageView_tab_icon_select, R.mipmap.ic_overseas_main_msg_selected);
        tya.recycle();
        select(false);
    }


    /**
     * Only records the position and does not redraw; the icon updates on the next select call.
     */
    public void choose(int position) {
        this.position = position;
    }

    public void select(boolean isSelect) {
        // Falls back to the local resource for the state when there is no InitInfo, the icon list
        // is empty or missing, or no entry matches.
        if (DemoCache.readInitInfo() != null) {
            InitInfo initInfo = DemoCache.readInitInfo();
            if (initInfo.getIconVOList() != null && initInfo.getIconVOList().size() > 0) {
                for (IconVoListBean iconVoListBean : initInfo.getIconVOList()) {
                    // The selected state matches position and the unselected state matches
                    // position + 4; after choose(2), these are entries 2 and 6. The first match is
                    // loaded and the method returns.
                    if (isSelect) {
                        if (iconVoListBean.getPosition() == position) {
                            ImageLoadUtils.loadCachedImage(context, iconVoListBean.getIconUrl(), this);
                            return;
                        }
                    } else {
                        if (iconVoListBean.getPosition() == position + 4) {
                            ImageLoadUtils.loadCachedImage(context, iconVoListBean.getIconUrl(), this);
                            return;
                        }
                    }
                }
                // Reached only when no entry matches the computed position.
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
