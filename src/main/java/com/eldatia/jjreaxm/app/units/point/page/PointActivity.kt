/*
 * Once unit data is constructed, adds one PointItemFragment for the subject_key read from the
 * unit's param JSON. Whenever the activity restarts, it finds that fragment again through its
 * container fl_content and asks it to refresh.
 */
package com.eldatia.jjreaxm.app.units.point.page

import android.os.Bundle
import android.view.View
import cn.net.liantigou.pdu.Pdu
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.jjreaxm.app.R
import com.eldatia.jjreaxm.app.base.BaseActivity
import com.eldatia.jjreaxm.app.pdu.base.BaseUnit
import com.eldatia.jjreaxm.app.units.point.Point
import com.eldatia.jjreaxm.app.utils.JsonUtil

/**
 * Shows the points of the subject named by the unit's subject_key param.
 */
class PointActivity : BaseActivity() {
    override fun bindLayout(): Int = R.layout.activity_point

    override fun unitInstance(): BaseUnit = Point()

    override fun initData(bundle: Bundle?) {}

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = Pdu.dp.get("u.point.topbar.title")
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Gives "" when param is empty or has no subject_key, and the fragment is created with
        // that "".
        val subjectKey = JsonUtil.getJsonData(baseUnit.param, "subject_key")
        // commitNow attaches the fragment at once, so findFragmentById in onRestart can find it.
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_content, PointItemFragment.newInstance(subjectKey))
            .commitNow()
    }

    /** Back from practice: the rows show the progress that the submit stored. */
    override fun onRestart() {
        // If fl_content holds no PointItemFragment, nothing is refreshed.
        super.onRestart()
        (supportFragmentManager.findFragmentById(R.id.fl_content) as? PointItemFragment)?.refresh()
    }
}
