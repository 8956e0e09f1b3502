/*
 * Shows one user order's details, fetched from the user_order/detail API, and fills the layout's
 * views from the response. initData must run first, because it builds the view model, reads the
 * order id from the unit's param JSON and creates the product adapter. initView then attaches that
 * adapter to the product list. onConstructUnitData loads the view model and then fetches, while
 * reload only fetches again. Each fetch shows the loading callback, then either fills the status,
 * address, logistics, amount, explanation, product and validity views and shows success, or shows
 * the timeout callback.
 */
package com.eldatia.jjreaxm.app.units.user_order.page

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.eldatia.jjreaxm.app.R
import com.eldatia.jjreaxm.app.base.BaseActivity
import com.eldatia.jjreaxm.app.pdu.base.ApiErrorResult
import com.eldatia.jjreaxm.app.pdu.base.BaseUnit
import com.eldatia.jjreaxm.app.pdu.widget.Alert
import com.eldatia.jjreaxm.app.units.user_order.User_order
import com.eldatia.jjreaxm.app.units.user_order.adapter.OrderDetailsProductItemAdapter
import com.eldatia.jjreaxm.app.units.user_order.model.OrderDetailsBean
import com.eldatia.jjreaxm.app.units.user_order.viewmodel.OrderDetailsViewModel
import com.eldatia.jjreaxm.app.utils.DataStructureHelper
import com.eldatia.jjreaxm.app.utils.HUtil
import com.eldatia.jjreaxm.app.utils.JsonUtil
import com.eldatia.jjreaxm.app.utils.KeyboardUtil
import com.eldatia.jjreaxm.app.utils.StatusBarHelper
import com.eldatia.jjreaxm.app.utils.theme.Theme
import com.eldatia.jjreaxm.app.widget.loadsir.LoadingCallback
import com.eldatia.jjreaxm.app.widget.loadsir.TimeoutCallback

class OrderDetailsActivity : BaseActivity()  {
    override fun bindLayout(): Int = R.layout.activity_order_details
    override fun unitInstance(): BaseUnit = User_order()

    private lateinit var viewmodel : OrderDetailsViewModel
    /**
     * Kept as a field so that each successful fetch can clear and refill the product list.
     */
    lateinit var adapter: OrderDetailsProductItemAdapter
    /**
     * Read once in initData and sent as the only field of every detail request.
     */
    private lateinit var id: String

    override fun initData(bundle: Bundle?) {
        viewmodel = OrderDetailsViewModel()
        id = JsonUtil.getJsonData(baseUnit.param,"id")
        adapter = OrderDetailsProductItemAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // The loading area starts white; the success handler makes it transparent once content is
        // shown.
        findViewById<SmartRefreshLayout>(R.id.loading_target).setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.white
            )
        )
        StatusBarHelper.setStatusBar(this, -0x65)
        StatusBarHelper.setStatusBarViewHeight(findViewById(R.id.view_status_bar))
        findViewById<RecyclerView>(R.id.recycler_product).layoutManager =
            LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recycler_product).adapter = adapter
        findViewById<ImageView>(R.id.btn_back).setOnClickListener({ routeHelper.backward() })
        // Mutating before tinting keeps the white tint on this drawable instance instead of the
        // state it shares with other uses of the same resource.
        val backImage: Drawable = findViewById<ImageView>(R.id.btn_back).drawable.mutate()
        val wrappedBackImage: Drawable = DrawableCompat.wrap(backImage)
        DrawableCompat.setTint(wrappedBackImage, ContextCompat.getColor(this, android.R.color.white))
        findViewById<ImageView>(R.id.btn_back).setImageDrawable(wrappedBackImage)
        findViewById<ImageView>(R.id.iv_address_ico).setImageBitmap(
            Theme.instance().icon(
                R.drawable.ic_location_19x24
            )
        )
        findViewById<ImageView>(R.id.iv_order_logistics).setImageBitmap(
            Theme.instance().icon(
                R.drawable.ic_order_logistics
            )
        )
        findViewById<TextView>(R.id.tv_order_amount).setTextColor(Theme.instance().color(R.color.secondary))
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // The view model is loaded before the first fetch because the success handler reads its
        // ex_lable and exContent.
        viewmodel.load()
        loadDataFormApi()
    }

    override fun reload(options: String?) {
        // Only fetches again and skips viewmodel.load(), so the explanation values from
        // construction are reused.
        loadDataFormApi()
    }

    override fun loadingTarget(): View {
        return findViewById<SmartRefreshLayout>(R.id.loading_target)
    }

    private fun loadDataFormApi(){
        // loadService is nullable. When it is null, no loading or result state is shown, but the
        // request is still sent.
        loadService?.showCallback(LoadingCallback::class.java)
        val jo = hashMapOf<String, String>()
        jo["id"] = id
        // The request body is a JSON object holding only the id, for example {"id":"42"}.
        doApi("user_order/detail", JSON.toJSONString(jo), object: ApiErrorResult {
            override fun onSuccess(result: String?) {
                Log.e("ok", "result = ${result}")
                val job = JSON.parseObject(result)
                // The order sits at path rt.d.data in the response. It is pulled out as a string
                // and parsed again into OrderDetailsBean.
                val data = JsonUtil.getJsonData(job,"rt.d.data")
                val vo = JSON.parseObject(data, OrderDetailsBean::class.java)
                findViewById<TextView>(R.id.tv_order_status).text = vo.status_name
                findViewById<ImageView>(R.id.iv_order_status).visibility = View.VISIBLE
                // Status 1 and status 2 each get their own icon. Any other value, including
                // unexpected codes, falls to the third icon.
                when(vo.status){
                    1->{findViewById<ImageView>(R.id.iv_order_status).setImageBitmap(Theme.instance().icon(R.drawable.ic_order_s_ywc))}
                    2->{findViewById<ImageView>(R.id.iv_order_status).setImageBitmap(Theme.instance().icon(R.drawable.ic_order_s_yfh))}
                    else ->{findViewById<ImageView>(R.id.iv_order_status).setImageBitmap(Theme.instance().icon(R.drawable.ic_order_s_dfh))}
                }
                // The outer section is hidden only when both address and logistics are missing;
                // either one alone keeps it visible.
                findViewById<LinearLayout>(R.id.linear_logistics).visibility = if(vo.address == null && vo.logistics == null){View.GONE}else{View.VISIBLE}
                if(vo.address == null){
                    findViewById<LinearLayout>(R.id.linear_address).visibility = View.GONE
                }else{
                    findViewById<LinearLayout>(R.id.linear_address).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_address_user).text = vo.address.consignee
                    findViewById<TextView>(R.id.tv_address_mobile).text = vo.address.mobile
                    findViewById<TextView>(R.id.tv_address_area).text = vo.address.text
                }
                if(vo.logistics == null){
                    // The divider belongs with the logistics block, so without logistics the
                    // address stands alone.
                    findViewById<View>(R.id.line_address).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linear_log).visibility = View.GONE
                }else{
                    findViewById<View>(R.id.line_address).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.linear_log).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_logistics_company).text = vo.logistics.logistics
                    findViewById<TextView>(R.id.tv_logistics_no).text = vo.logistics.logistics_order
                    // The listener is set again on each successful fetch. It copies the tracking
                    // number text currently in the view, not a value captured here.
                    findViewById<SuperButton>(R.id.btn_copy_no).setOnClickListener {
                        KeyboardUtil.clip(context,HUtil.ValueOf(findViewById<TextView>(R.id.tv_logistics_no)))
                        Alert.open("订单号已复制到粘贴板")
                    }
                }
                findViewById<TextView>(R.id.tv_order_no).text = vo.no
                findViewById<TextView>(R.id.tv_order_time).text = vo.created
                findViewById<TextView>(R.id.tv_order_amount).text = DataStructureHelper.getInstance(context).buildStoresPrice(vo.amount)
                // The explanation label and text come from the view model, not from the API
                // response.
                findViewById<TextView>(R.id.tv_explan_label).text = viewmodel.ex_lable
                findViewById<TextView>(R.id.tv_explan).text = viewmodel.exContent
                // Clearing before addAll means a reload replaces the rows instead of appending a
                // second copy.
                adapter.clear()
                adapter.addAll(vo.products)
                // Only the first product's period is shown. Type "period" treats value as a day
                // count, so value 30 gives 有效期30天; any other type treats value as an end date
                // shown after 有效期至.
                if(vo.products != null && vo.products.size > 0){
                    val product = vo.products[0]
                    if(product.period != null){
                        val time = if("period" == product.period.type){"有效期${product.period.value}天"}else{"有效期至${product.period.value}"}
                        findViewById<LinearLayout>(R.id.ll_period_time).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_period_time).text = time
                    }
                }
                loadService?.showSuccess()
                // Replaces the white background set in initView now that the content is visible.
                findViewById<SmartRefreshLayout>(R.id.loading_target).setBackgroundColor(Color.TRANSPARENT)
            }
            override fun onError(error: String?) {
                // Every API error, whatever its cause, shows the same timeout callback.
                loadService?.showCallback(TimeoutCallback::class.java)
            }
        })
    }

}
