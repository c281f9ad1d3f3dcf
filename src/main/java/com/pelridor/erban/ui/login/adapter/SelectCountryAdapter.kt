/*
 * Binds each country row to its name and flag. The "all" entry gets a bundled globe icon in place
 * of a flag.
 */
package com.pelridor.erban.ui.login.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.uikit.glide.GlideApp
import com.pelridor.erban.R
import com.pelridor.xchat_core.user.bean.CountryRegionInfo

class SelectCountryAdapter : BaseQuickAdapter<CountryRegionInfo, BaseViewHolder>(R.layout.adapter_selected_country) {
    override fun convert(helper: BaseViewHolder, item: CountryRegionInfo?) {
        val img = helper.getView<ImageView>(R.id.iv_national_flag)
        // Every other row loads its flag from picUrl through Glide, with a placeholder shown until
        // it arrives. A null item throws at item!!.
        if ("all" == item!!.abbreviation) { helper.setText(R.id.tv_country_area, item.name); img.setImageResource(R.drawable.ic_global) } else { helper.setText(R.id.tv_country_area, item.name); GlideApp.with(mContext).load(item.picUrl).placeholder(R.drawable.ic_default_data).into(img) }
    }
}
