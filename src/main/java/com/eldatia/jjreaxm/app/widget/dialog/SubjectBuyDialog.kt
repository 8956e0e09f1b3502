package com.eldatia.jjreaxm.app.widget.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.eldatia.jjreaxm.app.R
import com.eldatia.jjreaxm.app.model.SubjectBean
import com.lxj.xpopup.core.CenterPopupView

/** Shown after the free part of a subject is done: offers to buy the subject's first case. */
class SubjectBuyDialog(
    context: Context,
    private val bean: SubjectBean.CaseBean,
    private val onSure: () -> Unit
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_subject_buy

    override fun onCreate() {
        findViewById<TextView>(R.id.tv_name).text = bean.name
        findViewById<TextView>(R.id.tv_period).text = "有效期${bean.period_value}天"
        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btn_sure).setOnClickListener {
            dismiss()
            onSure()
        }
    }
}
