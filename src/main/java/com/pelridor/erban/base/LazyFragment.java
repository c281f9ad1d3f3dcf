/*
 * Calls lazyLoad when the fragment's activity has been created and the fragment is visible to the
 * user, whichever of the two happens last. Both paths share the needsLoad flag, onDestroyView sets
 * it again, and becoming invisible clears dataLoaded.
 */
package com.pelridor.erban.base;

import android.os.Bundle;
import android.view.View;

/**
 * 懒加载fragment
 */

public abstract class LazyFragment extends BaseFragment {
    //fragment的view是否已创建
    private boolean activityCreated;
    //fragment的数据是否已加载过
    private boolean dataLoaded;
    //是否需要加载数据
    private boolean needsLoad = true ;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        // Covers the case where the visibility hint arrived before the activity was created.
        if(getUserVisibleHint() && !dataLoaded && needsLoad){
            needsLoad = false;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Allows a recreated view to load again once it becomes visible.
        needsLoad = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 实现lazyload
     */
    protected abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            if(activityCreated && !dataLoaded && needsLoad){
                needsLoad = false;
                dataLoaded = true;
                lazyLoad();
            }
        }else {
            // A later show still needs needsLoad, which only onDestroyView restores, so hiding
            // alone does not trigger a reload.
            dataLoaded = false;
        }
    }
}
