/*
 * Binds one country per row of a selectable country list, setting the country name text and
 * fitting the flag image from its URL into the row's flag view.
 */
package com.pelridor.erban.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelridor.erban.R
import com.pelridor.erban.ui.utils.ImageLoadUtils
import com.pelridor.xchat_core.home.CountryInfo

class HotCountryAdapter : BaseQuickAdapter<CountryInfo, BaseViewHolder>(R.layout.adapter_selected_country) {
    override fun convert(helper: BaseViewHolder, info: CountryInfo?) {
        // The non-null assertion means a null item throws here, before the flag image is loaded.
        helper.setText(R.id.tv_country_area, info!!.countryName)
        val ivNationalFlag = helper.getView<ImageView>(R.id.iv_national_flag)
        ImageLoadUtils.loadImageFit(mContext,info.countryUrl,ivNationalFlag)
    }
}
