/*
 * Shows the coupons the user can claim, starting from a comma-separated "no" value in the unit
 * parameters. initData splits that value into the coupons list. Once the unit data is constructed,
 * the activity loads the view model and sends the list to "coupon/canGetCoupon". It then fills the
 * adapter from the reply and switches the LoadSir wrapper between an empty view and the list.
 * Tapping an item's operation button posts that coupon's realNo to "coupon/getCoupon", and
 * reload() or the empty view's reload repeats the query.
 */
package com.eldatia.jjreaxm.app.units.get_coupon.page

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.liantigou.pdu.Pdu
import com.alibaba.fastjson.JSON
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadSir
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.jjreaxm.app.R
import com.eldatia.jjreaxm.app.base.BaseActivity
import com.eldatia.jjreaxm.app.model.CouponBean
import com.eldatia.jjreaxm.app.pdu.base.ApiErrorResult
import com.eldatia.jjreaxm.app.pdu.base.ApiResult
import com.eldatia.jjreaxm.app.pdu.base.BaseUnit
import com.eldatia.jjreaxm.app.pdu.widget.Alert
import com.eldatia.jjreaxm.app.units.coupon.Coupon
import com.eldatia.jjreaxm.app.units.get_coupon.adapter.GetCouponAdapter
import com.eldatia.jjreaxm.app.units.get_coupon.viewmodel.GetCouponViewModel
import com.eldatia.jjreaxm.app.utils.JsonUtil
import com.eldatia.jjreaxm.app.utils.StatusBarHelper
import com.eldatia.jjreaxm.app.utils.theme.Theme
import com.eldatia.jjreaxm.app.widget.loadsir.EmptyCallback

class GetCouponActivity : BaseActivity() {

    lateinit var viewModel: GetCouponViewModel
    lateinit var adapter: GetCouponAdapter
    /**
     * Coupon numbers sent to canGetCoupon; it stays empty when "no" is empty, so the request then
     * carries an empty array.
     */
    lateinit var coupons: ArrayList<String>

    override fun bindLayout(): Int {
        return R.layout.activity_coupon_list
    }

    override fun initData(bundle: Bundle?) {
        viewModel = GetCouponViewModel()
        adapter = GetCouponAdapter(activity)
        coupons = ArrayList()
        val couponNo = JsonUtil.getJsonData(baseUnit.param, "no")
        if (!TextUtils.isEmpty(couponNo)) {
            // For example, "A,B" becomes ["A","B"] and "A" becomes ["A"]; split keeps empty
            // pieces, so "A,,B" also adds an empty string.
            if (couponNo.contains(",")) {
                coupons.addAll(couponNo.split(",").toList())
            } else
                coupons.add(couponNo)
        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {

        findViewById<ImageView>(R.id.iv_nav_back).setColorFilter(Theme.instance().color(R.color.white))
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.setTextColor(Theme.instance().color(R.color.white))
        findViewById<CommonTitleBar>(R.id.titleBar).setBackgroundColor(Theme.instance().color(R.color.active))

        StatusBarHelper.setStatusBar(activity, Theme.instance().color(R.color.active))
        StatusBarHelper.setDarkStatusIcon(activity, false)

        findViewById<RecyclerView>(R.id.recyclerView).setBackgroundColor(Theme.instance().color(R.color.active))

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Registering wraps the RecyclerView so loadService can swap it for the empty view, and a
        // tap there reruns getData.
        loadService = LoadSir.getDefault().register(findViewById<RecyclerView>(R.id.recyclerView), object : Callback.OnReloadListener {
            override fun onReload(v: View?) {
                getData()
            }
        })

        adapter.setOnItemOperationListener(object : GetCouponAdapter.OnItemOperationListener {
            override fun onOperationClick(position: Int) {

                val map = HashMap<String, String>()
                // The claim body is built as {"no": realNo} from the tapped row's bean.
                map["no"] = adapter.getItem(position).realNo()

                activity.doApi("coupon/getCoupon", JSON.toJSONString(map), object : ApiErrorResult {
                    override fun onSuccess(s: String) {
                        Log.e("ok", "getCoupon = $s")
                        // After a successful claim the current rows are only redrawn; no new
                        // canGetCoupon query is made.
                        adapter.notifyDataSetChanged()
                    }

                    override fun onError(code: String) {
                        Log.e("ok", "error = $code")
                        // The error code is appended to the failure text so the user sees why the
                        // claim failed.
                        Alert.open("领取失败 $code")
                    }
                })
            }

            override fun onItemClick(position: Int) {

            }
        })

        findViewById<LinearLayout>(R.id.linear_my_coupon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the coupon unit through a Pdu command string.
                Pdu.cmd.run(activity, "openUnit://coupon")
            }
        })
    }

    override fun unitInstance(): BaseUnit {
        return Coupon()
    }

    override fun reload(options: String?) {
        getData()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // load() runs before the title is read, so the title bar shows the value set by loading.
        viewModel.load()
        getData()
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title
    }

    private fun getData() {

        val map = LinkedHashMap<String, Any>()
        // Serialized by fastjson as {"coupons":["A","B"]} for the two-coupon example.
        map["coupons"] = coupons

        doApi("coupon/canGetCoupon", JSON.toJSONString(map), object : ApiResult {
            override fun onSuccess(s: String) {
                Log.e("ok", "canGetCoupon = $s")
                // The layout may lack a refresh view, so both refresh and load-more are finished
                // only when it exists.
                if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }

                // The claimable coupons are read from the "rt.d.data" path of the reply.
                val jArr = JsonUtil.getJsonData(s, "rt.d.data")
                val beanList = JsonUtil.toJSONArray(jArr, CouponBean::class.java)

                // Clearing first makes each query replace the list instead of appending
                // duplicates.
                adapter.clear()
                adapter.addAll(beanList)

                // An empty reply shows EmptyCallback, whose reload listener calls getData again.
                if (adapter.count == 0) {
                    loadService.showCallback(EmptyCallback::class.java)
                } else {
                    loadService.showSuccess()
                }
            }
        })
    }
}
