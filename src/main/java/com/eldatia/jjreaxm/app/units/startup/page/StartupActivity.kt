/*
 * When unit data arrives, calls dp_update/init with empty params. Only onSuccess is overridden, so
 * the rest of the result handling comes from ApiResult and doApi.
 */
package com.eldatia.jjreaxm.app.units.startup.page

import android.os.Bundle
import android.view.View
import cn.net.liantigou.pdu.Pdu
import com.eldatia.jjreaxm.app.R
import com.eldatia.jjreaxm.app.base.BaseActivity
import com.eldatia.jjreaxm.app.pdu.base.ApiResult
import com.eldatia.jjreaxm.app.pdu.base.BaseUnit
import com.eldatia.jjreaxm.app.units.startup.Startup

/**
 * Loads the data pool, then opens the home unit; a failed load alerts its code.
 */
class StartupActivity : BaseActivity() {
    override fun bindLayout(): Int = R.layout.activity_start_up

    override fun unitInstance(): BaseUnit = Startup()

    override fun initData(bundle: Bundle?) {}

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {}

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        doApi("dp_update/init", "", object : ApiResult {
            override fun onSuccess(body: String) {
                // Home is opened first, and then this page finishes, so pressing back from home
                // does not return here.
                Pdu.cmd.run(activity, "openUnit://home")
                routeHelper.backward()
            }
        })
    }
}
