/*
 * A list page for one subject key that shows its items through a HomeAdapter. The key arrives via
 * newInstance's arguments and is read in initData, so any later use of subjectKey depends on that
 * step. A pull-to-refresh calls the "dp_update/init" API, and a success rebuilds the adapter.
 * pointBuy offers the subject's first case in a purchase dialog and, on confirm, opens the
 * transaction unit with a JSON product list.
 */
package com.eldatia.jjreaxm.app.units.home.page

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.liantigou.pdu.Pdu
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.eldatia.jjreaxm.app.R
import com.eldatia.jjreaxm.app.model.SubjectBean
import com.eldatia.jjreaxm.app.pdu.base.ApiResult
import com.eldatia.jjreaxm.app.pdu.base.BaseUnit
import com.eldatia.jjreaxm.app.pdu.base.BaseUnitFragment
import com.eldatia.jjreaxm.app.units.home.Home
import com.eldatia.jjreaxm.app.units.home.adapter.HomeAdapter
import com.eldatia.jjreaxm.app.widget.dialog.PointBuyDialog
import com.eldatia.jjreaxm.app.widget.loadsir.EmptyCallback
import com.eldatia.jjreaxm.app.widget.loadsir.EmptyTransport

class HomeItemFragment : BaseUnitFragment() {

  /**
   * lateinit, so reading it before initData has run throws.
   */
  lateinit var subjectKey: String
  var adapter: HomeAdapter? = null

  override fun unitInstance(): BaseUnit {
    return Home()
  }

  override fun getLayout(): Int {
    return R.layout.fragment_home_pager
  }

  override fun initData() {
    // The !! throws when the fragment was not created through newInstance or the key is missing.
    subjectKey = requireArguments().getString("subjectKey")!!
  }

  override fun initView() {
    requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)

    // Registers the empty-state image and text for the loadService, if one exists.
    loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无课程"))
  }

  override fun initListener() {
    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
      override fun onRefresh(refreshLayout: RefreshLayout) {
        getListData()
      }
    })
  }

  fun getListData() {
    // Each successful call replaces the adapter with a new one for the same subjectKey, then stops
    // both the refresh and load-more indicators.
    doApi(false, "dp_update/init", "", object : ApiResult {
      override fun onSuccess(msg: String) {

        adapter = HomeAdapter(this@HomeItemFragment, subjectKey)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
          requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
          requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
      }
    })
  }

  fun pointBuy(data: SubjectBean) {
    // A null or empty case_list does nothing, and only the first case is ever offered.
    if (data.case_list != null && data.case_list.size > 0) {
      val pointCaseBean = data.case_list.get(0)
      // Copies the subject name onto that case object before the dialog shows it.
      pointCaseBean.name = data.name

      XPopup.Builder(context).asCustom(PointBuyDialog(activity, pointCaseBean, object : PointBuyDialog.MyClick {
        override fun onSure() {
          // For associated_no "A1" and case id 7, products becomes
          // [{"no":"A1","case":7,"count":1}], which is written as text into the command string
          // below.
          val products = JSONArray()
          val product = LinkedHashMap<String, Any>()
          product["no"] = data.associated_no
          product["case"] = pointCaseBean.id
          product["count"] = 1
          products.add(JSON.toJSON(product))

          Pdu.cmd.run(activity, "openUnit://user_transaction?action=transaction&products=${products}&periodDate=${pointCaseBean.period_value}")
        }
      })).show()
    }
  }

  override fun loadingTarget(): View? {
    return requireView().findViewById<LinearLayout>(R.id.loading_target)
  }

  override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
    // Builds the adapter without reading isServer or unitData.
    adapter = HomeAdapter(this, subjectKey)
    requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
  }

  fun refresh() {
    // Does nothing until an adapter exists, either from onConstructUnitData or from a successful
    // fetch.
    if (adapter != null) {
      adapter!!.refreshPoint()
    }
  }

  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    // Each time the page becomes visible to the user, the adapter's points are refreshed once its view exists.
    if (isVisibleToUser) {
      if (view?.findViewById<RecyclerView>(R.id.recyclerView) != null) {
        refresh()
      }
    }
  }

  companion object {
    fun newInstance(subjectKey: String): HomeItemFragment {
      // Stores the key under "subjectKey", the name initData reads back.
      val args = Bundle()
      val fragment = HomeItemFragment()
      args.putString("subjectKey", subjectKey)
      fragment.arguments = args
      return fragment
    }
  }

}
