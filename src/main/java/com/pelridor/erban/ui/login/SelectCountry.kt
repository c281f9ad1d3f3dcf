/*
 * Lets the user pick a country or region from a list that the presenter loads, and hands the
 * choice back as the "selectedCountry" extra with RESULT_OK. onCreate reads the launch extras,
 * then builds the adapter before asking the presenter to load, so the adapter exists when the
 * results arrive. The extras decide three things: whether a tap is refused, confirmed first or
 * returned at once, and whether an "all" entry heads the list.
 */
package com.pelridor.erban.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.pelridor.erban.R
import com.pelridor.erban.base.BaseMvpActivity
import com.pelridor.erban.common.widget.dialog.CommonDialog
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.erban.ui.login.adapter.SelectCountryAdapter
import com.pelridor.erban.ui.login.presenter.CountryRegionPresenter
import com.pelridor.erban.ui.login.view.CountryRegionView
import com.pelridor.xchat_core.user.bean.CountryRegionInfo

@CreatePresenter(CountryRegionPresenter::class)
class SelectCountry : BaseMvpActivity<CountryRegionView, CountryRegionPresenter>(), CountryRegionView {
    private var countryAdapter: SelectCountryAdapter? = null
    private var key = 0L; private var userId = 0L; private var showAll = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_country)
        // A missing extra defaults to 0 or false. start() passes none, so a screen opened through
        // it returns a tapped item at once and never shows "all".
        key = intent.getLongExtra("key", 0L); userId = intent.getLongExtra("userId", 0L); showAll = intent.getBooleanExtra("showAll", false)
        initTitleBar(getString(R.string.please_select_country)); setupRecyclerView(); mvpPresenter.loadCountryRegions()
    }
    /**
     * key is checked before userId. With key 3, the update-failure alert is shown with 3 filled in
     * and nothing is returned. With key 0 and userId 5, the user must confirm first. With both at
     * 0, the item is returned immediately.
     */
    private fun setupRecyclerView() { countryAdapter = SelectCountryAdapter(); countryAdapter?.setOnItemClickListener { adapter, _, position -> val item = adapter.getItem(position) as CountryRegionInfo; if (key > 0) backClickListener.showAlert(String.format(getString(R.string.country_update_fail), key)) {} else if (userId > 0) backClickListener.showConfirm(getString(R.string.country_update_tip), true, object : CommonDialog.ConfirmListener { override fun onOk() { setResult(RESULT_OK, Intent().putExtra("selectedCountry", item), ); finish() } ; override fun onCancel() {} }) else { setResult(RESULT_OK, Intent().putExtra("selectedCountry", item), ); finish() } }; findViewById<RecyclerView>(R.id.recycler_view)!!.adapter = countryAdapter }
    override fun showError(msg: String?) { toast(msg) }
    // The "all" entry is shown only when the caller asked for it
    override fun showCountryRegions(list: MutableList<CountryRegionInfo>?) { if (list.isNullOrEmpty()) return; if (showAll) { if (list[0].abbreviation != "all") list.add(0, CountryRegionInfo().also { it.name = getString(R.string.all_country); it.abbreviation = "all" }) } else if (list[0].abbreviation == "all") list.removeAt(0); countryAdapter?.data?.clear(); countryAdapter?.addData(list); countryAdapter?.notifyDataSetChanged() }
    companion object { fun start(activity: Activity, requestCode: Int) { activity.startActivityForResult(Intent(activity, SelectCountry::class.java), requestCode) } }
}
