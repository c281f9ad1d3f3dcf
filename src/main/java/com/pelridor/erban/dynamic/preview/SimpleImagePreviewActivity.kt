/*
 * Full-screen image preview activity. It reads a string list "data" and a start "index" from the
 * intent and shows them as ViewPager2 pages through PreviewAdapter. It implements AlphaCallback so
 * a page can fade background_view or close the screen. onCreate styles the status bar, sets the
 * layout, then configures the pager. Pager setup must follow setContentView because the lazy views
 * are found by id.
 */
package com.pelridor.erban.dynamic.preview

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.pelridor.erban.R
import com.pelridor.erban.libcommon.util.StatusBarUtil

/**
 * 描述： 图片预览activity
 */
class SimpleImagePreviewActivity : AppCompatActivity(), AlphaCallback {


        /**
         * First access must come after setContentView; before it findViewById returns null and !!
         * throws.
         */
        private val viewPager by lazy { findViewById<ViewPager2>(com.lions.mobile.R.id.view_pager)!! }

        private val data by lazy {
            // Each string in this list is passed as-is to Glide's load.
            intent?.getStringArrayListExtra("data")
        }
        private val index by lazy {
            // Nullable because intent is read with ?., defaulting to 0 when the extra is absent.
            intent?.getIntExtra("index", 0)
        }
        private val pagerAdapter by lazy {
            PreviewAdapter(this, data).apply {
                setBindListener { holder, position, item ->
                    holder.image?.run {
                        setAlphaCallback(this@SimpleImagePreviewActivity)
                        // The page at the start index gets the "CONTENT" transition name and the
                        // pager gets "-1"; other pages get "index<position>", for example
                        // "index1".
                        if (position == index) {
                            ViewCompat.setTransitionName(holder.image!!, "CONTENT")
                            ViewCompat.setTransitionName(
                                viewPager,
                                "-1"
                            )
                        } else {
                            ViewCompat.setTransitionName(holder.image!!, "index$position")
                        }

                        Glide.with(this.context).load(item).into(holder.image!!)
                    }
                }
            }
        }
    /**
     * With a drawer layout, only the drawer status bar color is set and the method returns.
     * Otherwise, on API 23 and up the color is set and then the luminance-based dark mode is
     * applied. Below 23, a translucent color is used only when applyLuminanceDarkMode returns
     * false; when it returns true, the same path as API 23 runs.
     */
    fun showPreview(status_color: Int, statusBarDarkFont: Boolean = true, drawerLayout: DrawerLayout? = null) {
        drawerLayout?.let {
            StatusBarUtil.setStatusBarDarkMode(this, false)
            StatusBarUtil.setDrawerStatusBarColor(this, it, status_color)
            return
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarColor2(this, status_color, statusBarDarkFont)
            StatusBarUtil.applyLuminanceDarkMode(this, status_color)
        } else {
            if (!StatusBarUtil.applyLuminanceDarkMode(this, status_color)) {
                StatusBarUtil.setStatusBarColorTranslucent(
                    this,
                    status_color,
                    statusBarDarkFont
                )
            } else {
                StatusBarUtil.setStatusBarColor2(this, status_color, statusBarDarkFont)
                StatusBarUtil.applyLuminanceDarkMode(this, status_color)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContentView with color 0 and statusBarDarkFont false.
        showPreview(0, false)
        setContentView(R.layout.activity_image_preview)
        initViewPager()
    }

        private fun initViewPager() {
            viewPager.setCurrentItem(index ?: 0, false)
            viewPager.setAdapter(pagerAdapter)
            // Repeated after the adapter is attached, so the pager moves to index once pages
            // exist.
            viewPager.setCurrentItem(index ?: 0, false)
        }


        /**
         * Called by PreviewImage pages to fade the backdrop behind the pictures.
         */
        override fun setBackgroundAlpha(alpha: Float) {
            findViewById<View>(R.id.background_view)!!.alpha = alpha
        }

        override fun onBackPressed() {
            super.onBackPressed()
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and above, finishAfterTransition lets the shared-element return
                // animation play before the activity ends.
                finishAfterTransition()
            } else {
                finish()
            }
        }


        /**
         * Closing goes through onBackPressed, so it ends the activity the same way as the back
         * key.
         */
        override fun close() {
            onBackPressed()
        }


    override fun onDestroy() {
        super.onDestroy()
    }


}
