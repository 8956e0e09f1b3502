/*
 * Runs one exercise session held in the data pool. open stores the config JSON at
 * l.exercise.current and forwards here, and initData parses it back. onConstructUnitData draws one
 * block per question across all groups, and each answer choice is written onto its TQuestion
 * object. submit posts the answers and, on success, opens the statistics page with the answered
 * config before leaving.
 */
package com.eldatia.jjreaxm.app.units.do_exercises.page

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.jjreaxm.app.R
import com.eldatia.jjreaxm.app.base.BaseActivity
import com.eldatia.jjreaxm.app.pdu.base.ApiResult
import com.eldatia.jjreaxm.app.pdu.base.BaseUnit
import com.eldatia.jjreaxm.app.pdu.widget.Alert
import com.eldatia.jjreaxm.app.units.do_exercises.Do_exercises
import com.eldatia.jjreaxm.app.units.do_exercises.model.TPConfig
import com.eldatia.jjreaxm.app.units.do_exercises.model.TQuestion
import com.eldatia.jjreaxm.app.units.do_exercises.page.statistics.ExerciseStatisticsActivity
import com.eldatia.jjreaxm.app.units.do_exercises.viewmodel.DoExerciseViewModel
import com.eldatia.jjreaxm.app.utils.DisplayUtil
import com.eldatia.jjreaxm.app.utils.JsonUtil
import com.eldatia.jjreaxm.app.utils.RouteHelper
import com.eldatia.jjreaxm.app.utils.theme.Theme

/**
 * Shows the config stored at l.exercise.current: answerable with a submit button, or read-only
 * with the answers when body.analysis is true.
 */
class DoExercisesActivity : BaseActivity() {
    override fun unitInstance(): BaseUnit = Do_exercises()

    override fun bindLayout(): Int = R.layout.activity_do_exercises

    /**
     * Assigned in initData. On a parse failure it stays unset and the page goes back, and the
     * later hooks then depend on BaseUnitActivity stopping after a finishing initData.
     */
    private lateinit var config: TPConfig
    private lateinit var viewModel: DoExerciseViewModel

    /** 0-based index (over all groups) of the question the analysis is positioned on, else -1. */
    var locatedIndex = -1

    override fun initData(bundle: Bundle?) {
        viewModel = DoExerciseViewModel(this)

        val dp = Pdu.dp.get("l.exercise.current")
        // A null, empty or "{}" slot counts as no data, as does a parse that yields null.
        val parsed = if (dp.isNullOrEmpty() || dp == "{}") null
        else JsonUtil.toJSONObject(dp, TPConfig::class.java)
        if (parsed == null) {
            Alert.open("获取题目数据错误")
            routeHelper.backward()
            return
        }
        config = parsed
        // A missing body is replaced so that title, analysis and locationQuestion can be read
        // without null checks.
        if (config.body == null) config.body = TPConfig.Body()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        titleBar.setBackgroundColor(Theme.instance().color(R.color.primary))
        titleBar.centerTextView.setTextColor(Theme.instance().color(R.color.white))
        findViewById<Button>(R.id.btn_submit).setOnClickListener { submit() }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // After load, the view model's title and submitLabel are used below when the config gives
        // none.
        viewModel.load()

        val title = config.body.title
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text =
            if (title.isNullOrEmpty()) viewModel.title else title

        val analysis = config.body.analysis
        val submitButton = findViewById<Button>(R.id.btn_submit)
        // In analysis the submit button is gone; otherwise it shows the view model's label, or 提交
        // when that label is empty.
        if (analysis) {
            submitButton.visibility = View.GONE
        } else {
            submitButton.visibility = View.VISIBLE
            submitButton.text =
                if (viewModel.submitLabel.isNullOrEmpty()) "提交" else viewModel.submitLabel
        }

        val container = findViewById<LinearLayout>(R.id.ll_questions)
        // Cleared first so a repeated unit-data callback does not add the questions twice.
        container.removeAllViews()
        // Reset together with the views, so a rebuild without a matching question leaves no stale
        // position.
        locatedIndex = -1
        var locatedBlock: View? = null
        val locationId = config.body.locationQuestion?.id
        // Indexes run across groups: with groups of 2 and 3 questions, the first question of the
        // second group has index 2 and is labelled 3.
        allQuestions().forEachIndexed { index, question ->
            val block = buildBlock(index, question, analysis)
            // Only the first question whose id equals body.locationQuestion's id is marked, and
            // only on analysis pages.
            if (analysis && locationId != null && locatedBlock == null && locationId == question.id) {
                block.tag = "located"
                locatedIndex = index
                locatedBlock = block
            }
            container.addView(block)
        }

        val target = locatedBlock
        if (target != null) {
            val scrollView = findViewById<ScrollView>(R.id.scrollView)
            // Posted so the scroll happens after layout, once the block's top has been measured;
            // before layout that top would still be 0.
            scrollView.post { scrollView.scrollTo(0, target.top) }
        }
    }

    /**
     * Null group lists and null question lists are skipped; this order is the one used for
     * numbering, locating and submitting.
     */
    private fun allQuestions(): List<TQuestion> {
        val questions = mutableListOf<TQuestion>()
        for (group in config.questionGroups ?: emptyList()) {
            questions.addAll(group.questions ?: emptyList())
        }
        return questions
    }

    private fun buildBlock(index: Int, question: TQuestion, analysis: Boolean): LinearLayout {
        val padding = DisplayUtil.dip2px(context, 12f)
        val block = LinearLayout(context)
        block.orientation = LinearLayout.VERTICAL
        block.setPadding(padding, padding, padding, padding)
        block.tag = question.id

        val content = TextView(context)
        content.text = "${index + 1}. ${question.content}"
        content.setTextColor(Theme.instance().color(R.color.black))
        block.addView(content)

        val group = RadioGroup(context)
        group.orientation = LinearLayout.VERTICAL
        group.tag = "group:${question.id}"
        // RadioGroup reports the checked button's view id, so this maps ids back to option keys.
        val keyById = HashMap<Int, String>()
        var checkedId = View.NO_ID
        for (option in question.options ?: emptyList()) {
            val button = RadioButton(context)
            button.id = View.generateViewId()
            button.text = "${option.key}. ${option.text}"
            button.tag = "${question.id}:${option.key}"
            keyById[button.id] = option.key
            // A stored answer that matches an option key preselects that option, so analysis pages
            // show the user's choice.
            if (!question.userAnswer.isNullOrEmpty() && question.userAnswer == option.key) {
                checkedId = button.id
            }
            group.addView(button)
        }
        // Checked after all buttons are in the group. The change listener is attached later, so
        // this check does not write userAnswer.
        if (checkedId != View.NO_ID) group.check(checkedId)
        block.addView(group)

        if (analysis) {
            for (i in 0 until group.childCount) group.getChildAt(i).isEnabled = false
            // An empty answer is shown as 未作答 and coloured as wrong, because isRight fails for it.
            val user = if (question.userAnswer.isNullOrEmpty()) "未作答" else question.userAnswer
            val result = TextView(context)
            result.text = "你的答案：$user  正确答案：${question.answer}"
            result.tag = "analysis:${question.id}"
            result.setTextColor(
                Theme.instance().color(if (question.isRight) R.color.primary else R.color.exercise_error)
            )
            block.addView(result)
        } else {
            // Choices are written straight onto the TQuestion inside config, so submit and
            // config.toJson carry them without a separate answer store.
            group.setOnCheckedChangeListener { _, id -> question.userAnswer = keyById[id] }
        }
        return block
    }

    private fun submit() {
        // One entry per question in allQuestions order. A missing id or answer is sent as an empty
        // string, so unanswered questions still appear.
        val answers = allQuestions().map {
            linkedMapOf<String, Any>("id" to (it.id ?: ""), "answer" to (it.userAnswer ?: ""))
        }
        val params = LinkedHashMap<String, Any?>()
        params["type"] = config.submit?.type
        params["no"] = config.submit?.no
        params["sg_key"] = config.submit?.sg_key
        params["answers"] = answers

        // This is a plain ApiResult, so a failed submit is reported by ApiClient's default toast
        // and the page stays open.
        doApi("do_exercises/submit", JSON.toJSONString(params), object : ApiResult {
            override fun onSuccess(body: String) {
                // The statistics page receives the config with the user's answers filled in; the
                // exercise page then steps back.
                ExerciseStatisticsActivity.open(routeHelper, config.toJson())
                routeHelper.backward()
            }
        })
    }

    companion object {
        @JvmStatic
        fun open(routeHelper: RouteHelper, config: String) {
            // Stored before forwarding: initData reads the config back from this slot.
            Pdu.dp.set("l.exercise.current", config)
            routeHelper.builder().setCls(DoExercisesActivity::class.java).build().forward()
        }
    }
}
