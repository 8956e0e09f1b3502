/*
 * Reads the current answer sheet from the Pdu.dp key l.answer.current in initData, then counts the
 * right questions across all groups once unit data is constructed and shows the score and rate.
 * initData must assign config before onConstructUnitData reads it. onDestroy empties the key.
 */
package com.eldatia.jjreaxm.app.units.do_exercises.page.statistics

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import cn.net.liantigou.pdu.Pdu

import com.eldatia.jjreaxm.app.R
import com.eldatia.jjreaxm.app.base.BaseActivity
import com.eldatia.jjreaxm.app.pdu.base.BaseUnit
import com.eldatia.jjreaxm.app.pdu.widget.Alert
import com.eldatia.jjreaxm.app.units.do_exercises.Do_exercises
import com.eldatia.jjreaxm.app.units.do_exercises.model.TPConfig
import com.eldatia.jjreaxm.app.units.do_exercises.model.TQuestion
import com.eldatia.jjreaxm.app.utils.JsonUtil

/**
 * Result of a special or exam submission: score and truncated right rate.
 */
class ExamStatisticsActivity : BaseActivity() {
    override fun unitInstance(): BaseUnit = Do_exercises()

    override fun bindLayout(): Int = R.layout.activity_statistics_exam

    /**
     * Assigned only by initData; reading it before that assignment throws.
     */
    private lateinit var config: TPConfig

    override fun initData(bundle: Bundle?) {
        val dp = Pdu.dp.get("l.answer.current")
        // A null, empty or "{}" value counts as no data, and so does a null parse result; both
        // show an alert and leave the page.
        val parsed = if (dp.isNullOrEmpty() || dp == "{}") null
        else JsonUtil.toJSONObject(dp, TPConfig::class.java)
        if (parsed == null) {
            Alert.open("获取题目数据错误")
            routeHelper.backward()
            return
        }
        config = parsed
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<Button>(R.id.btn_back).setOnClickListener { routeHelper.backward() }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        val answer: MutableList<TQuestion> = mutableListOf()
        // A null group list or a null question list counts as empty.
        for (item in config.questionGroups ?: emptyList()) {
            answer.addAll(item.questions ?: emptyList())
        }
        val totalQuestion = answer.size
        val rightQuestion = answer.filter { it.isRight }.size
        // The rate is truncated, not rounded: 2 right of 3 gives 66.66… and so 66. With zero
        // questions 0.0/0.0 is NaN, and toInt() turns NaN into 0.
        val rightRate: Int = ((rightQuestion.toDouble() / totalQuestion.toDouble()) * 100).toInt()

        findViewById<TextView>(R.id.tv_score).text = "$rightQuestion/$totalQuestion"
        findViewById<TextView>(R.id.tv_rate).text = "$rightRate%"
    }

    override fun onDestroy() {
        super.onDestroy()
        // initData treats "" as missing, so a later open of this page with nothing newly stored
        // goes straight back.
        Pdu.dp.set("l.answer.current", "")
    }
}
