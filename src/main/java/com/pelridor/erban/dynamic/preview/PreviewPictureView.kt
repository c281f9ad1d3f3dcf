/*
 * ConstraintLayout for browsing pictures whose ViewPager2 is found through ViewPagerLookup.
 */
package com.pelridor.erban.dynamic.preview

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

/**
 * 描述： 图片浏览view
 */
internal class PreviewPictureView<E> protected constructor(context: Context) : ConstraintLayout(context) {

    /**
     * Lazy, so the lookup for view_pager_content runs on first access, after children exist.
     */
    val viewPager: ViewPager2 by lazy(ViewPagerLookup(this))

}
