/*
 * Supplies PreviewPictureView's lazy pager by finding view_pager_content inside that view.
 */
package com.pelridor.erban.dynamic.preview

import androidx.viewpager2.widget.ViewPager2
import com.pelridor.erban.R

internal class ViewPagerLookup(private val view: PreviewPictureView<*>) : () -> ViewPager2 {
    override fun invoke(): ViewPager2 {
        // !! throws if the layout has no view_pager_content.
        return view.findViewById<ViewPager2>(R.id.view_pager_content)!!
    }

}
