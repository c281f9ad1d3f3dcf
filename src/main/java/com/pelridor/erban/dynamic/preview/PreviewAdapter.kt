/*
 * RecyclerView adapter for the picture preview that inflates item_pager_layout pages and leaves
 * all binding to a callback set by the caller. A caller registers either a BindCallback or a
 * lambda; the lambda is wrapped so both paths end in the same single field. onBindViewHolder hands
 * that callback the holder, the position and the matching list item. A null list gives zero pages.
 */
package com.pelridor.erban.dynamic.preview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelridor.erban.R

internal class PreviewAdapter<E>(private val context: Context,private val data: ArrayList<E>?) :
    RecyclerView.Adapter<PreviewAdapter.ImageViewHolder>() {

    interface BindCallback<E> {
        fun onBind(holder: ImageViewHolder, position: Int, item: E?)
    }

    /**
     * Adapts a plain function to BindCallback so setBindListener and setBindCallback share one
     * stored callback.
     */
    private class LambdaBindCallback<E>(private val callback: (holder: ImageViewHolder, position: Int, item: E?) -> Unit) :
        BindCallback<E> {

        override fun onBind(holder: ImageViewHolder, position: Int, item: E?) =
            callback.invoke(holder, position, item)
    }

    /**
     * Only one callback is held; setting another replaces it, and with none set pages are inflated
     * but left unbound.
     */
    private var bindCallback: BindCallback<E>? = null

    fun setBindListener(l: (holder: ImageViewHolder, position: Int, item: E?) -> Unit) {
        this.setBindCallback(LambdaBindCallback<E>(l)
        )
    }

    fun setBindCallback(ifOnBind: BindCallback<E>) {
        this.bindCallback = ifOnBind
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // The item comes straight from the list at the adapter position; the callback decides how
        // to display it.
        bindCallback?.onBind(holder, position, data?.get(position))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_pager_layout, parent, false)
        )
    }

    /**
     * A null list counts as zero items, so onBindViewHolder is never asked for a position in it.
     */
    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Nullable because findViewById returns null if image_content is not in the inflated page.
         */
        val image: PreviewImage? = itemView.findViewById(R.id.image_content)
    }


}
