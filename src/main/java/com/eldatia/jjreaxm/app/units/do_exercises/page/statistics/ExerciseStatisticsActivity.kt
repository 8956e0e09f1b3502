/*
 * Shows the result page of a finished exercise session. It reads the session config that the
 * companion open stored in Pdu.dp under l.answer.current. From all question groups it counts the
 * right answers and fills the score texts, the circular progress and a per-group answer sheet. The
 * buttons and sheet items write the config back to JSON and open DoExercisesActivity in analysis
 * mode, for the wrong answers, for all questions, or starting at a chosen question. For
 * knowledge-point practice it also looks up the current point, marks the practice as complete once
 * every question is done, and may offer a purchase dialog. onDestroy clears the stored config, so
 * open must run before each launch.
 */
package com.eldatia.jjreaxm.app.units.do_exercises.page.statistics

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.allen.library.SuperButton
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.jjreaxm.app.R
import com.eldatia.jjreaxm.app.base.BaseActivity
import com.eldatia.jjreaxm.app.model.PointItemBean
import com.eldatia.jjreaxm.app.model.SubjectBean
import com.eldatia.jjreaxm.app.pdu.base.BaseUnit
import com.eldatia.jjreaxm.app.pdu.widget.Alert
import com.eldatia.jjreaxm.app.units.do_exercises.Do_exercises
import com.eldatia.jjreaxm.app.units.do_exercises.adapter.other.StatisticsSheetAdapter
import com.eldatia.jjreaxm.app.units.do_exercises.model.AnalysisPageBuildHelper
import com.eldatia.jjreaxm.app.units.do_exercises.model.TPConfig
import com.eldatia.jjreaxm.app.units.do_exercises.model.TQuestion
import com.eldatia.jjreaxm.app.units.do_exercises.page.DoExercisesActivity
import com.eldatia.jjreaxm.app.units.do_exercises.viewmodel.DoExerciseViewModel
import com.eldatia.jjreaxm.app.utils.ApiHelper
import com.eldatia.jjreaxm.app.utils.JsonUtil
import com.eldatia.jjreaxm.app.utils.RouteHelper
import com.eldatia.jjreaxm.app.utils.StatusBarHelper
import com.eldatia.jjreaxm.app.utils.theme.Theme
import com.eldatia.jjreaxm.app.utils.theme.ThemeShapeUtils
import com.eldatia.jjreaxm.app.widget.dialog.SubjectBuyDialog
import com.eldatia.jjreaxm.app.widget.player.CardCustomProgress

/**
 * config is lateinit, so onConstructUnitData and every click handler rely on initData having
 * parsed it.
 */
class ExerciseStatisticsActivity : BaseActivity() {
    override fun unitInstance(): BaseUnit = Do_exercises()

    override fun bindLayout(): Int {
        return R.layout.activity_statistics_exercise
    }

    private lateinit var config: TPConfig
    private lateinit var viewModel: DoExerciseViewModel
    private lateinit var sheetAdapter: StatisticsSheetAdapter
    /**
     * Only subjectBuy sets this, to true, when the matched point has exercise >= questiontotal. It
     * makes the next button go back instead of requesting another practice round.
     */
    var exerciseSuccess = false

    override fun initData(bundle: Bundle?) {
        viewModel = DoExerciseViewModel(this)
        sheetAdapter = StatisticsSheetAdapter(this)

        // The companion open fills this key and onDestroy empties it. An empty value or "{}" means
        // there is no session config, so the page alerts and goes back without setting config.
        val dp = Pdu.dp.get("l.answer.current")
        if (dp.isNullOrEmpty() || dp == "{}") {
            Alert.open("获取题目数据错误")
            routeHelper.backward()
            return
        }

        // Parsed once. Later clicks change config.body.locationQuestion on this same object before
        // serializing it again.
        config = JsonUtil.toJSONObject(dp, TPConfig::class.java)
    }

    /**
     * Only styles the views with theme colors and number fonts and binds the adapter. No result
     * data is shown until onConstructUnitData.
     */
    override fun initView(savedInstanceState: Bundle?, view: View?) {
        //沉浸式
        StatusBarHelper.setStatusBar(this, Theme.instance().color(R.color.primary))
        findViewById<View>(R.id.view_status_bar)
            .setBackgroundColor(Theme.instance().color(R.color.primary))
        findViewById<CommonTitleBar>(R.id.titleBar)
            .setBackgroundColor(Theme.instance().color(R.color.primary))
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setBackgroundColor(Theme.instance().color(R.color.primary))
        findViewById<ImageView>(R.id.iv_nav_back)
            .setColorFilter(Theme.instance().color(R.color.white))

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        // The adapter starts empty and is filled with the question groups in onConstructUnitData.
        findViewById<RecyclerView>(R.id.recyclerView).adapter = sheetAdapter

        //背景色改变
        findViewById<View>(R.id.view_background)
            .setBackgroundColor(Theme.instance().color(R.color.primary))
        //设置字体颜色
        findViewById<TextView>(R.id.tv_right_number).setTextColor(Theme.instance().color(R.color.white))
        findViewById<TextView>(R.id.tv_right_rate).setTextColor(Theme.instance().color(R.color.white))
        //分析错题和全部题目的样式
        findViewById<SuperButton>(R.id.btn_analyze_error).setTextColor(Theme.instance().color(R.color.white))
        findViewById<SuperButton>(R.id.btn_analyze_error).setShapeSolidColor(
            Theme.instance().color(R.color.exercise_error)
        )
            .setUseShape()
        findViewById<SuperButton>(R.id.btn_analyze_all).setTextColor(Theme.instance().color(R.color.white))
        findViewById<SuperButton>(R.id.btn_analyze_all).setShapeSolidColor(
            Theme.instance().color(R.color.primary)
        )
            .setUseShape()
        //返回超级按钮
        findViewById<SuperButton>(R.id.btn_next).setShapeSelectorNormalColor(
            Theme.instance().color(
                R.color.primary
            )
        )
            .setShapeSelectorPressedColor(
                ThemeShapeUtils.getTranColor(
                    R.color.primary,
                    0.9f
                )
            )
            .setUseShape()
        //设置数字字体
        findViewById<TextView>(R.id.tv_right_number).typeface = Theme.instance().numberFont()
        findViewById<TextView>(R.id.tv_all_number).typeface = Theme.instance().numberFont()
        findViewById<TextView>(R.id.tv_right_rate).typeface = Theme.instance().numberFont()
        findViewById<TextView>(R.id.tv_use_time).typeface = Theme.instance().numberFont()
        //设置饼状图颜色
        findViewById<CardCustomProgress>(R.id.circleProgress).setProgressColor(
            Theme.instance().color(
                R.color.report_progress
            )
        )
        findViewById<CardCustomProgress>(R.id.circleProgress).setMaxColor(
            ThemeShapeUtils.getTranColor(
                R.color.white,
                0.3f
            )
        )
    }

    /**
     * Runs the view model load, then derives every score and button state from
     * config.questionGroups.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()

        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text =
            Pdu.dp.get("u.do_exercises.result.topbar.title")

        // Only the "point" submit type offers continued practice; every other type labels the
        // button as a plain return.
        if (config.submit.type != "point") {
            findViewById<SuperButton>(R.id.btn_next).text = "返回"
        } else {
            findViewById<SuperButton>(R.id.btn_next).text = "继续练习"
        }

        //知识点练习：查找当前知识点，判断是否需要弹出购买提示
        if ("point" == config.submit.type) {
            // Point trees are stored per subject key under p.point.<sg_key>. The loop searches at
            // most three levels (item, child, grandchild) for a key equal to submit.no and hands a
            // match to subjectBuy.
            if (!TextUtils.isEmpty(config.submit.sg_key)) {
                val jsonArray = JsonUtil.toJSONArray(
                    Pdu.dp.get("p.point." + config.submit.sg_key),
                    PointItemBean::class.java
                )
                for (item in jsonArray!!) {
                    if (item.key == config.submit.no) {
                        subjectBuy(item, config.submit.sg_key)
                        break
                    }
                    // A null child list means a leaf point, so the search moves on to the next
                    // sibling instead of failing.
                    if (item.child == null)
                        continue
                    for (item1 in item.child) {
                        if (item1.key == config.submit.no) {
                            subjectBuy(item1, config.submit.sg_key)
                            break
                        }
                        if (item1.child == null)
                            continue
                        for (item2 in item1.child) {
                            if (item2.key == config.submit.no) {
                                subjectBuy(item2, config.submit.sg_key)
                                break
                            }
                        }
                    }
                }
            }
        }

        // Flattens every group so the totals cover the whole session, not one group.
        val answer: MutableList<TQuestion> = mutableListOf()
        for (item in config.questionGroups) {
            answer.addAll(item.questions)
        }


        //问题总数
        val totalQuestion = answer.size
        //答案正确的数量
        val rightQuestion = answer.filter { it.isRight }.size
        //正确率
        val rightRate: Int = ((rightQuestion.toDouble() / totalQuestion.toDouble()) * 100).toInt()

        // The rate is truncated, not rounded. For example, 2 right of 3 gives 66.66… and shows 66.
        // With zero questions, 0.0 / 0.0 is NaN, and NaN.toInt() gives 0.
        findViewById<TextView>(R.id.tv_right_number).text = rightQuestion.toString()
        findViewById<TextView>(R.id.tv_all_number).text = "/" + totalQuestion.toString()
        findViewById<TextView>(R.id.tv_right_rate).text = "$rightRate"

        val circleProgress = findViewById<CardCustomProgress>(R.id.circleProgress)
        circleProgress.setProgress(rightRate)

        // Only a perfect score disables error analysis, since there are no wrong answers to
        // review. The stroke color switches between divider and primary to match.
        if (rightRate == 100) {
            findViewById<SuperButton>(R.id.btn_analyze_error).isEnabled = false
            findViewById<SuperButton>(R.id.btn_analyze_error).setTextColor(Theme.instance().color(R.color.white))
            findViewById<SuperButton>(R.id.btn_analyze_error).setShapeStrokeColor(
                Theme.instance().color(
                    R.color.divider
                )
            )
                .setUseShape()
        } else {
            findViewById<SuperButton>(R.id.btn_analyze_error).isEnabled = true
            findViewById<SuperButton>(R.id.btn_analyze_error).setTextColor(Theme.instance().color(R.color.white))
            findViewById<SuperButton>(R.id.btn_analyze_error).setShapeStrokeColor(
                Theme.instance().color(
                    R.color.primary
                )
            )
                .setUseShape()
        }

        // Clearing first keeps the sheet from showing groups twice if this method runs again.
        sheetAdapter.clear()
        sheetAdapter.addAll(config.questionGroups)


        //分析错题跳转到做题页
        findViewById<SuperButton>(R.id.btn_analyze_error).setOnClickListener {
            // The start location is reset so analysis does not jump to a question left over from
            // an earlier sheet-item tap. It must be set before toJson, because the serialized
            // string is what AnalysisPageBuildHelper receives.
            config.body.locationQuestion = null
            val current = config.toJson()
            DoExercisesActivity.open(
                routeHelper,
                AnalysisPageBuildHelper.analysis(current).buildError()
            )
        }

        //分析全部
        findViewById<SuperButton>(R.id.btn_analyze_all).setOnClickListener {
            // Same reset as the error button, but buildAll covers every question instead of only
            // the wrong ones.
            config.body.locationQuestion = null
            val current = config.toJson()
            DoExercisesActivity.open(routeHelper, AnalysisPageBuildHelper.analysis(current).buildAll())
        }

        //设置点击事件
        sheetAdapter.setOnOperateListener(object : StatisticsSheetAdapter.OnOperateListener {
            // Stores the tapped question as the start location, then opens the full analysis. A
            // null question ends up like the analyze-all button.
            override fun onItemClick(locationQuestion: TQuestion?) {
                config.body.locationQuestion = locationQuestion
                val current = config.toJson()
                DoExercisesActivity.open(routeHelper, AnalysisPageBuildHelper.analysis(current).buildAll())
            }
        })
        //继续练习
        findViewById<SuperButton>(R.id.btn_next).setOnClickListener {

            // exerciseSuccess was settled earlier in onConstructUnitData, through subjectBuy,
            // before any click can happen.
            if (exerciseSuccess) {
                //已完成全部练习
                routeHelper.backward()
            } else {
                if (config.submit.type != "point") {
                    routeHelper.backward()
                } else {
                    // Builds the request for another round of the same point: type, point number
                    // and title, plus subject_key only when sg_key is not empty.
                    val map = mutableMapOf<String, Any>()
                    map["type"] = config.submit.type
                    map["no"] = config.submit.no
                    map["title"] = config.body.title
                    if (!TextUtils.isEmpty(config.submit.sg_key)) {
                        map["subject_key"] = config.submit.sg_key
                    }

                    ApiHelper.getInstance(activity)
                        .toExercise(routeHelper, map, true)
                }
            }
        }
    }

    /**
     * Receives the point that matched submit.no. buildRecord is given the bean itself, then
     * exercise and questiontotal are compared. Nothing else happens unless exercise >=
     * questiontotal, for example 20 done of 20.
     */
    private fun subjectBuy(pointItemBean: PointItemBean, sg_key: String) {
        pointItemBean.buildRecord(pointItemBean)
        if (pointItemBean.exercise >= pointItemBean.questiontotal) {
            exerciseSuccess = true
            Log.e("ok", "sg_key = $sg_key")
            // The subject's record is read from p.subject.<sg_key>. The purchase flow applies only
            // when its usability is "product" and it has an associated_no.
            val subjectBean =
                Pdu.dp.getJsonObject("p.subject." + sg_key).toJavaObject(SubjectBean::class.java)
            //判断是否需要购买权限，购买权限的相关处理
            if ("product" == subjectBean.usability && !TextUtils.isEmpty(subjectBean.associated_no)) {
                //查询
                val jsonArray = Pdu.dp.getJsonArray("p.user.virtual_goods.subject")
                // If the user's goods list contains an entry whose key equals associated_no, the
                // subject is owned and the method returns without a dialog. A null list counts as
                // not owned.
                if (jsonArray != null) {
                    for (i in 0 until jsonArray.size) {
                        if (TextUtils.equals(
                                jsonArray.getJSONObject(i).getString("key"),
                                subjectBean.associated_no
                            )
                        ) {
                            return
                        }
                    }
                }
                //弹窗提示购买
                if (subjectBean.case_list != null && subjectBean.case_list.size > 0) {
                    // Only the first case in case_list is offered, and it is renamed with the
                    // subject name for display.
                    val pointCaseBean = subjectBean.case_list[0]
                    pointCaseBean.name = subjectBean.name
                    XPopup.Builder(context).asCustom(
                        SubjectBuyDialog(
                            activity, pointCaseBean
                        )
                        { //确定去购买
                            // On confirm, products becomes a one-element JSON array of {no, case,
                            // count = 1}. It is embedded as text in the openUnit command, together
                            // with the case's period_value.
                            val array = JSONArray()
                            val map: MutableMap<String, Any> =
                                mutableMapOf()
                            map["no"] = subjectBean.associated_no
                            map["case"] = pointCaseBean.id
                            map["count"] = 1
                            array.add(JSON.toJSON(map))
                            Pdu.cmd.run(
                                activity,
                                "openUnit://user_transaction?action=transaction&products=$array&periodDate=${pointCaseBean.period_value}"
                            )
                        }).show()
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared config so any later launch that skips open fails the empty-config
        // check in initData.
        Pdu.dp.set("l.answer.current", "")
    }

    companion object {
        fun open(routeHelper: RouteHelper, config: String) {
            // Stored before navigating because this page reads the config back from Pdu.dp in
            // initData.
            Pdu.dp.set("l.answer.current", config)
            val submit = JsonUtil.toJSONObject(config, TPConfig::class.java).submit.type

            // Special and exam types get ExamStatisticsActivity; every other type opens this page.
            if (submit == "special" || submit == "exam") {
                //专项跟模拟考试
                routeHelper.builder().setCls(ExamStatisticsActivity::class.java).build().forward()

            } else {
                routeHelper.builder().setCls(ExerciseStatisticsActivity::class.java).build()
                    .forward()
            }
        }
    }
}
