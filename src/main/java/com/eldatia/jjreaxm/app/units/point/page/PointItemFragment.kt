/*
 * Shows the point items of one subject as a pull-to-refresh list and routes item actions to
 * buying, sharing-to-unlock, resetting progress or starting an exercise. newInstance stores the
 * subject key in the arguments, initData reads it, and onConstructUnitData then builds the adapter
 * from PointViewModel data for that key and attaches the action listener. Pull-to-refresh calls
 * dp_update/init, reloads the view model and redraws the adapter. subjectKey must be set before
 * onConstructUnitData runs, and adapter and viewModel must be set before getListData or refresh is
 * called, or the lateinit access throws.
 */
package com.eldatia.jjreaxm.app.units.point.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.eldatia.jjreaxm.app.R
import com.eldatia.jjreaxm.app.model.PointItemBean
import com.eldatia.jjreaxm.app.model.SubjectBean
import com.eldatia.jjreaxm.app.pdu.base.ApiResult
import com.eldatia.jjreaxm.app.pdu.base.BaseUnit
import com.eldatia.jjreaxm.app.pdu.base.BaseUnitFragment
import com.eldatia.jjreaxm.app.units.point.Point
import com.eldatia.jjreaxm.app.units.point.adapter.PointItemAdapter
import com.eldatia.jjreaxm.app.units.point.viewmodel.PointViewModel
import com.eldatia.jjreaxm.app.utils.ApiHelper
import com.eldatia.jjreaxm.app.widget.dialog.PointBuyDialog
import com.eldatia.jjreaxm.app.widget.dialog.ResetProgressDialog
import com.eldatia.jjreaxm.app.widget.dialog.ShareDialog
import com.eldatia.jjreaxm.app.widget.loadsir.EmptyCallback
import com.eldatia.jjreaxm.app.widget.loadsir.EmptyTransport

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray

import cn.net.liantigou.pdu.Pdu

class PointItemFragment : BaseUnitFragment() {

    /**
     * Assigned in onConstructUnitData and reused by getListData, refresh and every listener
     * callback.
     */
    lateinit var adapter: PointItemAdapter
    lateinit var viewModel: PointViewModel
    /**
     * Sent as subject_key in the reset and exercise requests, and used to pick this list's data
     * from the view model.
     */
    lateinit var subjectKey: String

    override fun unitInstance(): BaseUnit = Point()

    override fun initData() {

        // requireArguments throws if no bundle was attached, and the !! throws if the key is
        // missing. Both are avoided when the fragment is created through newInstance.
        subjectKey = requireArguments().getString("subjectKey")!!

    }

    override fun initView() {
        // Only the pull-down refresh is enabled. Load-more is switched off in every form because
        // the whole list comes from the view model at once.
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnablePureScrollMode(false)
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableAutoLoadMore(false) //是否在列表滚动到底部时自动加载更多
        refreshLayout.setEnableLoadMore(false)

        // Registers the empty-state placeholder that is shown when the adapter ends up with no
        // items.
        loadService?.setCallBack(
            EmptyCallback::class.java,
            EmptyTransport(R.drawable.ic_no_content, "暂无题目信息")
        )
    }

    override fun initListener() {

        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getListData()
            }
        })
    }

    fun getListData() {
        // Only the success path is handled here. On success the view model reloads, the adapter
        // redraws, and the page switches between the empty and content states by item count.
        doApi(false,
            "dp_update/init", "", object : ApiResult {

                override fun onSuccess(result: String) {
                    viewModel.load()
                    adapter.refresh()
                    if (adapter.count == 0) {
                        loadService.showCallback(EmptyCallback::class.java)
                    } else {
                        loadService.showSuccess()
                    }
                    // The null check on refreshLayout comes before stopping both the refresh and
                    // load-more indicators.
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                    }

                }
            })
    }

    override fun getLayout(): Int = R.layout.fragment_list

    override fun loadingTarget(): View? = recyclerView

    /**
     * Runs the whole list setup: adapter, layout manager, initial data and listeners.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel = PointViewModel.getInstance()
        adapter = PointItemAdapter(context)
        adapter.setSubject_key(subjectKey)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // Clearing first means a repeated call replaces the items instead of appending a second
        // copy.
        adapter.clear()
        adapter.addAll(viewModel.getPointData(subjectKey))
        adapter.refresh()
        if (adapter.count == 0) {
            loadService.showCallback(EmptyCallback::class.java)
        } else {
            loadService.showSuccess()
        }

        // One listener handles three actions: buy, item tap and exercise tap.
        adapter.setOnOperationListener(object : PointItemAdapter.OnOperationListener {
            override fun onPointBuy(data: SubjectBean) {
                // Only the first entry of case_list is offered. When the list is null or empty,
                // nothing happens.
                if (data.case_list != null && data.case_list!!.isNotEmpty()) {
                    val bean = data.case_list!![0]
                    // Writes the subject name onto the case bean itself, so the dialog can display
                    // it.
                    bean.name = data.name

                    XPopup.Builder(context)
                        .asCustom(
                            PointBuyDialog(
                                activity,
                                bean,
                                object : PointBuyDialog.MyClick {
                                    override fun onSure() {
                                        // Builds a one-element products array. LinkedHashMap keeps
                                        // the key order no, case, count. For example,
                                        // associated_no "A1" and case id 7 give
                                        // [{"no":"A1","case":7,"count":1}].
                                        val productsList = JSONArray()
                                        val pmap: MutableMap<String, Any> =
                                            LinkedHashMap()
                                        pmap.put("no", data.associated_no)
                                        pmap.put("case", bean.id)
                                        pmap.put("count", 1)

                                        productsList.add(JSON.toJSON(pmap))

                                        // The array's JSON text and the case's period value are
                                        // placed into an openUnit transaction route.
                                        Pdu.cmd.run(activity,
                                            "openUnit://user_transaction?action=transaction&products=" + productsList + "&periodDate=" + bean.period_value
                                        )
                                    }

                                })
                        )
                        .show()
                }
            }

            override fun onItemClick(data: PointItemBean) {

                // Items that need sharing go through the share-to-unlock flow before any exercise
                // dialog.
                if (data.needShare()) {
                    callShareToUnlock(data)
                } else {
                    // The second bindData argument is true whenever exercise is nonzero, so the
                    // dialog knows whether progress exists.
                    XPopup.Builder(context).asCustom(
                        ResetProgressDialog(context)
                            .bindData(data.name, data.exercise != 0)
                            .setOnOperateListener(object : ResetProgressDialog.OnOperateListener {
                                override fun onReset() {
                                    // Sends the type "point", the item key and the subject key to
                                    // resetSchedule. On success the adapter only redraws.
                                    val map: MutableMap<String, Any> = LinkedHashMap()
                                    map["type"] = "point"
                                    map["no"] = data.key
                                    map["subject_key"] = subjectKey
                                    doApi(
                                        "do_exercises/resetSchedule",
                                        JSON.toJSONString(map),
                                        object : ApiResult {

                                            override fun onSuccess(result: String) {
                                                adapter.refresh()

                                            }
                                        })
                                }

                                // Builds the same payload as onExrciseClick, including the title,
                                // and hands it to ApiHelper with routeHelper.
                                override fun onStart() {
                                    val map: MutableMap<String, Any> = LinkedHashMap()
                                    map["type"] = "point"
                                    map["no"] = data.key
                                    map["title"] = data.name
                                    map["subject_key"] = subjectKey

                                    ApiHelper.getInstance(this@PointItemFragment).toExercise(
                                        routeHelper, map
                                    )
                                }

                            })
                    ).show()
                }
            }

            // Same lock check as onItemClick, but it opens the exercise directly without the
            // reset/start dialog.
            override fun onExrciseClick(data: PointItemBean) {
                if (data.needShare()) {
                    callShareToUnlock(data)
                } else {
                    val map: MutableMap<String, Any> = LinkedHashMap()
                    map["type"] = "point"
                    map["no"] = data.key
                    map["title"] = data.name
                    map["subject_key"] = subjectKey

                    ApiHelper.getInstance(this@PointItemFragment).toExercise(routeHelper, map)
                }
            }
        })

    }

    /**
     * Only redraws the current adapter items. It makes no network call and does not reload the
     * view model.
     */
    fun refresh() {
        adapter.refresh()
    }

    /**
     * Opens a ShareDialog. After a successful share it posts the item key to share/point_unlock,
     * and on success it redraws the list so the unlocked state can appear.
     */
    private fun callShareToUnlock(data: PointItemBean) {
        XPopup.Builder(context).asCustom(
            ShareDialog<PointViewModel>(
                this@PointItemFragment,
                "share",
                "",
                ""
            ).setShareSuccessListener(
                object : ShareDialog.OnShareSuccessListener {
                    override fun onShareSuccess() {
                        val map: MutableMap<String, Any> = LinkedHashMap()
                        map["no"] = data.key
                        doApi(
                            "share/point_unlock",
                            JSON.toJSONString(map),
                            object : ApiResult {

                                override fun onSuccess(result: String) {
                                    refresh()
                                }
                            })
                    }
                })
        ).show()
    }

    companion object {
        /**
         * The only shown way the subjectKey argument gets set, which initData depends on.
         */
        fun newInstance(subjectKey: String): PointItemFragment {
            val args = Bundle()
            val fragment = PointItemFragment()
            args.putString("subjectKey", subjectKey)
            fragment.arguments = args
            return fragment
        }
    }
}
