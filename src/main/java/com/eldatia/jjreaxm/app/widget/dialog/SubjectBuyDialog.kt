package com.eldatia.jjreaxm.app.widget.dialog

import android.content.Context
import com.eldatia.jjreaxm.app.model.SubjectBean

/** Shown once a point of a sold subject is finished: offers the subject's first case to buy. */
class SubjectBuyDialog(context: Context, bean: SubjectBean.CaseBean, onSure: () -> Unit) :
    PointBuyDialog(context, bean, PointBuyDialog.MyClick { onSure() })
