/*
 * When unit data arrives, builds one HomeItemFragment per entry of the p.subject object and adds
 * them all in one transaction, with every page but the first hidden. Each subject also gets a tab
 * TextView whose click calls select. select hides the current page, shows the chosen one, recolors
 * the tabs and sets the page's userVisibleHint. onRestart repeats that hint for the current page.
 * Tab i matches pages[i] because both are appended in the same loop.
 */
package com.eldatia.jjreaxm.app.units.home.page

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.net.liantigou.pdu.Pdu
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.jjreaxm.app.R
import com.eldatia.jjreaxm.app.base.BaseActivity
import com.eldatia.jjreaxm.app.pdu.base.BaseUnit
import com.eldatia.jjreaxm.app.units.home.Home
import com.eldatia.jjreaxm.app.utils.theme.Theme

/**
 * One HomeItemFragment per subject of p.subject, chosen by a tab titled with the subject's name.
 */
class HomeActivity : BaseActivity() {
    /**
     * Same order as the tabs in ll_tabs; current indexes into this list.
     */
    private val pages = ArrayList<HomeItemFragment>()
    private var current = 0

    override fun bindLayout(): Int = R.layout.activity_home

    override fun unitInstance(): BaseUnit = Home()

    override fun initData(bundle: Bundle?) {}

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = Pdu.dp.get("u.home.topbar.title")
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        val tabs = findViewById<LinearLayout>(R.id.ll_tabs)
        // Without a p.subject object the page shows no tabs and no fragments.
        val subjects = Pdu.dp.getJsonObject("p.subject") ?: return
        val transaction = supportFragmentManager.beginTransaction()
        for ((key, subject) in subjects) {
            // Captured per pass, so each tab's click selects its own page; for example, the third
            // subject gets index 2.
            val index = pages.size
            val page = HomeItemFragment.newInstance(key)
            pages.add(page)
            transaction.add(R.id.fl_pages, page)
            if (index > 0) transaction.hide(page)
            val tab = TextView(this)
            tab.textSize = 16f
            tab.setPadding(32, 24, 32, 24)
            // Each subject value is cast to a map; a missing name shows as "null", because a
            // null's toString() gives "null".
            tab.text = (subject as Map<*, *>)["name"].toString()
            tab.setOnClickListener { select(index) }
            tabs.addView(tab)
        }
        // commitNow adds the pages at once, so select(0) can hide and show them right away.
        transaction.commitNow()
        // On the first call current and index are both 0, so the same fragment is hidden and then
        // shown, and it stays visible.
        select(0)
    }

    private fun select(index: Int) {
        // Covers the case where p.subject was missing and no page was added.
        if (pages.isEmpty()) return
        supportFragmentManager.beginTransaction().hide(pages[current]).show(pages[index]).commitNow()
        current = index
        val tabs = findViewById<LinearLayout>(R.id.ll_tabs)
        for (i in 0 until tabs.childCount) {
            (tabs.getChildAt(i) as TextView).setTextColor(Theme.instance().color(if (i == index) R.color.primary else R.color.t2))
        }
        // Set on every selection, even when the page was already current.
        pages[index].userVisibleHint = true
    }

    override fun onRestart() {
        super.onRestart()
        // Coming back to this activity signals the visible page again.
        if (pages.isNotEmpty()) pages[current].userVisibleHint = true
    }
}
