/*
 * Lists the user's claimed coupons from the data pool, reusing the claim page's adapter with the
 * linear_my_coupon section hidden. initData creates the adapter and initView attaches it to the
 * list. onConstructUnitData refills the adapter and picks the load state.
 */
package com.eldatia.jjreaxm.app.units.coupon.page

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.liantigou.pdu.Pdu
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.jjreaxm.app.R
import com.eldatia.jjreaxm.app.base.BaseActivity
import com.eldatia.jjreaxm.app.model.CouponBean
import com.eldatia.jjreaxm.app.pdu.base.BaseUnit
import com.eldatia.jjreaxm.app.units.coupon.Coupon
import com.eldatia.jjreaxm.app.units.get_coupon.adapter.GetCouponAdapter
import com.eldatia.jjreaxm.app.utils.JsonUtil
import com.eldatia.jjreaxm.app.widget.loadsir.EmptyCallback

/**
 * The coupons the user has claimed (p.user.coupon), in the claim list's rows.
 */
class CouponActivity : BaseActivity() {
    private lateinit var adapter: GetCouponAdapter

    override fun bindLayout(): Int = R.layout.activity_coupon_list

    override fun unitInstance(): BaseUnit = Coupon()

    override fun initData(bundle: Bundle?) {
        adapter = GetCouponAdapter(activity)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = Pdu.dp.get("u.coupon.topbar.title")
        findViewById<LinearLayout>(R.id.linear_my_coupon).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * Returning the list here makes BaseUnitActivity register loadService, which
     * onConstructUnitData depends on.
     */
    override fun loadingTarget(): View = findViewById<RecyclerView>(R.id.recyclerView)

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Cleared first so that repeated calls replace the list rather than append to it.
        adapter.clear()
        adapter.addAll(JsonUtil.toJSONArray(Pdu.dp.get("p.user.coupon"), CouponBean::class.java))
        // When there are no coupons, EmptyCallback is shown instead of an empty list; one or more
        // coupons show the list.
        if (adapter.count == 0) loadService.showCallback(EmptyCallback::class.java) else loadService.showSuccess()
    }
}
