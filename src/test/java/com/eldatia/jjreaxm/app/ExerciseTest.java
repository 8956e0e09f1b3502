/*
 * Runs the exercise flow from the point page through answering, the statistics report, the
 * analysis pages and the follow-up button, and also checks the analysis builder and TQuestion on
 * their own. practise drives the full path (row, start dialog, answers by tag, submit) and returns
 * the report. openStatistics skips answering and hands a formatted SHEET straight to the
 * statistics page through a RouteHelper built on the point page. Progress and owned goods are read
 * from Pdu.dp, so tests set those keys before the report opens, and loadPool runs first wherever
 * products or points are needed.
 */
package com.eldatia.jjreaxm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.eldatia.jjreaxm.app.units.do_exercises.Do_exercises;
import com.eldatia.jjreaxm.app.units.do_exercises.model.AnalysisPageBuildHelper;
import com.eldatia.jjreaxm.app.units.do_exercises.model.TPConfig;
import com.eldatia.jjreaxm.app.units.do_exercises.model.TQuestion;
import com.eldatia.jjreaxm.app.units.do_exercises.page.DoExercisesActivity;
import com.eldatia.jjreaxm.app.units.do_exercises.page.statistics.ExamStatisticsActivity;
import com.eldatia.jjreaxm.app.units.do_exercises.page.statistics.ExerciseStatisticsActivity;
import com.eldatia.jjreaxm.app.units.user_transaction.TransactionActivity;
import com.eldatia.jjreaxm.app.utils.RouteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Unit do_exercises: answering, the statistics page, analysis and what follows. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseTest extends AppTest {

    /**
     * The four slots fill the submit type, the point no, sg_key and q2's user answer. q1 is always
     * right (B against B), so A scores 2/2, while B or C leave q2 wrong and score 1/2.
     */
    private static final String SHEET = "{\"submit\":{\"type\":\"%s\",\"no\":\"%s\",\"sg_key\":\"%s\"},\"body\":{\"title\":\"t\"},"
            + "\"questionGroups\":[{\"questions\":[{\"id\":\"q1\",\"answer\":\"B\",\"userAnswer\":\"B\"},{\"id\":\"q2\",\"answer\":\"A\",\"userAnswer\":\"%s\"}]}]}";

    /** Starts point m2 from the point page and answers it: q7 right, q8 wrong, q9 right. */
    private ExerciseStatisticsActivity answerGeometry() {
        loadPool();
        return practise(open("point?subject_key=math"), "几何", "q7:B", "q8:A", "q9:A");
    }

    /** Starts the point of this row from the point page, picks the answers and submits. */
    private ExerciseStatisticsActivity practise(Activity page, String row, String... picks) {
        // Answer buttons carry tags made of the question id, a colon and the choice, so q7:B taps
        // choice B of q7.
        clickRow(decor(page), row);
        latestDialog().findViewById(R.id.btn_start).performClick();
        DoExercisesActivity exercise = awaitNext();
        for (String pick : picks) decor(exercise).findViewWithTag(pick).performClick();
        exercise.findViewById(R.id.btn_submit).performClick();
        ExerciseStatisticsActivity statistics = awaitNext();
        // By the time the report is open, the exercise page must already be finishing.
        assertTrue(exercise.isFinishing());
        return statistics;
    }

    private <T extends Activity> T openStatistics(String type, String no, String subject, String secondAnswer) {
        // The point page is opened only to give RouteHelper an activity to start from.
        RouteHelper route = new RouteHelper(open("point?subject_key=math"), new Do_exercises());
        ExerciseStatisticsActivity.Companion.open(route, String.format(SHEET, type, no, subject, secondAnswer));
        // The return type is generic so callers can take an ExerciseStatisticsActivity or an
        // ExamStatisticsActivity, depending on the submit type.
        return next();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void answersAreRecordedAndCounted() {
        ExerciseStatisticsActivity statistics = answerGeometry();
        // Three questions answered, one wrong and none consolidated, stored as JSON under the
        // m2_m2 progress key.
        assertEquals("{\"exercise\":3,\"wrong\":1,\"consolidate\":0}", Pdu.dp.get("p.user.progress.qv.m2_m2"));
        assertEquals("2", text(statistics, R.id.tv_right_number));
        assertEquals("/3", text(statistics, R.id.tv_all_number));
        // Two right out of three is 66.67%, shown as 66, so the rate is truncated rather than
        // rounded.
        assertEquals("66", text(statistics, R.id.tv_right_rate));
        assertTrue(texts(decor(statistics)).contains("练习报告"));
        assertTrue(statistics.findViewById(R.id.btn_analyze_error).isEnabled());
    }

    /** Back from the report (its arrow) to the point page, which shows these rows. */
    private void backTo(Activity page, ExerciseStatisticsActivity statistics, String... rows) {
        statistics.findViewById(R.id.iv_nav_back).performClick();
        assertTrue(statistics.isFinishing());
        // The point page is restarted by hand so that its restart handling redraws the rows; the
        // loop then waits for each expected row text.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnRestart(page);
        for (String row : rows) idleUntil(() -> find(decor(page), row) != null);
    }

    @Test
    public void thePointListCountsQuestionsAndWhatWasConsolidatedUpAndDownTheTree() {
        loadPool();
        Activity page = open("point?subject_key=math");
        // The first pass answers q7 wrong, giving 1/3 practised and 0/1 consolidated. The second
        // pass answers it right: practised stays 1/3 because the same question counts once, and
        // consolidated becomes 1/1.
        backTo(page, practise(page, "几何", "q7:A"), "已练：1/3        巩固：0/1");
        backTo(page, practise(page, "几何", "q7:B"), "已练：1/3        巩固：1/1");
        // The 代数 row sums the points below it, showing 1/6 after one question and 2/6 after a
        // second one under 不等式, while 不等式 shows its own 1/3 and 0/0.
        backTo(page, practise(page, "代数", "q1:A"), "已练：1/6        巩固：0/1", "已练：1/3        巩固：0/1");
        backTo(page, practise(page, "不等式", "q4:A"), "已练：2/6        巩固：0/1", "已练：1/3        巩固：0/0");
    }

    @Test
    public void analysisShowsTheWrongOnesAllOrTheTappedOne() {
        ExerciseStatisticsActivity statistics = answerGeometry();
        // The error analysis holds only q8, and its tagged text shows the user's answer A and the
        // right answer B.
        statistics.findViewById(R.id.btn_analyze_error).performClick();
        DoExercisesActivity wrong = next();
        assertEquals("你的答案：A  正确答案：B", ((TextView) decor(wrong).findViewWithTag("analysis:q8")).getText().toString());
        assertNull(decor(wrong).findViewWithTag("analysis:q7"));
        statistics.findViewById(R.id.btn_analyze_all).performClick();
        DoExercisesActivity all = next();
        assertTrue(decor(all).findViewWithTag("analysis:q7") != null && decor(all).findViewWithTag("analysis:q9") != null);
        // Tapping question number 3 on the report opens the exercise located at index 2, because
        // the index counts from zero.
        find(decor(statistics), "3").performClick();
        DoExercisesActivity located = next();
        assertEquals(2, located.getLocatedIndex());
    }

    @Test
    public void continuingAnUnfinishedPointStartsItAgain() {
        // No progress is stored for m1, so the point is unfinished; the next button offers to
        // continue, reopens the exercise and closes the report.
        ExerciseStatisticsActivity statistics = openStatistics("point", "m1", "math", "A");
        assertEquals("继续练习", text(statistics, R.id.btn_next));
        statistics.findViewById(R.id.btn_next).performClick();
        assertTrue(awaitNext() instanceof DoExercisesActivity);
        assertTrue(statistics.isFinishing());
    }

    @Test
    public void aFinishedPointOfAnUnboughtSubjectOffersItAndGoesBack() {
        loadPool();
        // Storing exercise 3 for l1 marks the point finished. Because law is not owned, an offer
        // dialog appears whose confirm opens the transaction page, and the next button then only
        // closes the report, opening nothing.
        Pdu.dp.set("p.user.progress.qv.l1_l1", JSON.parseObject("{\"exercise\":3}"));
        ExerciseStatisticsActivity statistics = openStatistics("point", "l1", "law", "A");
        latestDialog().findViewById(R.id.btn_sure).performClick();
        assertTrue(next() instanceof TransactionActivity);
        statistics.findViewById(R.id.btn_next).performClick();
        assertTrue(statistics.isFinishing());
        assertNull(next());
    }

    @Test
    public void anOwnedSubjectShowsNoOffer() {
        loadPool();
        Pdu.dp.set("p.user.progress.qv.l1_l1", JSON.parseObject("{\"exercise\":3}"));
        Pdu.dp.set("p.user.virtual_goods.subject", JSON.parseArray("[{\"key\":\"S100\"}]"));
        // Comparing the dialog count before and after shows that no offer appears once S100 is
        // among the owned subjects.
        int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        openStatistics("point", "l1", "law", "A");
        assertEquals(dialogs, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void allRightDisablesErrorAnalysisAndOtherTypesGoBack() {
        loadPool();
        // Answer A makes both questions right, so the rate is 100 and error analysis is disabled;
        // for the special_point type the next button only goes back.
        ExerciseStatisticsActivity statistics = openStatistics("special_point", "m1", "", "A");
        assertEquals("100", text(statistics, R.id.tv_right_rate));
        assertFalse(statistics.findViewById(R.id.btn_analyze_error).isEnabled());
        assertEquals("返回", text(statistics, R.id.btn_next));
    }

    @Test
    public void examAndSpecialSubmissionsGetTheScorePage() {
        loadPool();
        for (String type : new String[]{"exam", "special"}) {
            // Answer B leaves q2 wrong, so the score page shows 1/2 and 50%.
            ExamStatisticsActivity exam = openStatistics(type, "e1", "", "B");
            assertTrue(texts(decor(exam)).containsAll(java.util.List.of("1/2", "50%")));
        }
    }

    @Test
    public void anEmptyConfigAlertsAndLeaves() {
        loadPool();
        // No sheet is passed on the route and the current answer is an empty object, so the report
        // shows an error toast and finishes itself.
        Pdu.dp.set("l.answer.current", "{}");
        new RouteHelper(open("point?subject_key=math"), new Do_exercises()).builder().setCls(ExerciseStatisticsActivity.class).build().forward();
        assertTrue(((Activity) next()).isFinishing());
        assertEquals("获取题目数据错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorAnalysisKeepsOnlyWrongQuestions() {
        String config = String.format(SHEET, "point", "m1", "math", "C");
        // Each build comes from a fresh analysis helper on the same config; answer C leaves only
        // q2 wrong.
        TPConfig error = JSON.parseObject(AnalysisPageBuildHelper.analysis(config).buildError(), TPConfig.class);
        TPConfig all = JSON.parseObject(AnalysisPageBuildHelper.analysis(config).buildAll(), TPConfig.class);
        assertEquals("q2", error.questionGroups.get(0).questions.get(0).id);
        assertEquals(1, error.questionGroups.get(0).questions.size());
        assertEquals(2, all.questionGroups.get(0).questions.size());
        assertTrue(error.body.analysis && all.body.analysis);
    }

    @Test
    public void aQuestionIsRightOnlyWithTheRightAnswer() {
        TQuestion question = JSON.parseObject("{\"answer\":\"B\"}", TQuestion.class);
        // With no user answer, or with a different one, the question is not right; only an exact
        // match with B is.
        assertFalse(question.isRight());
        question.userAnswer = "A";
        assertFalse(question.isRight());
        question.userAnswer = "B";
        assertTrue(question.isRight());
    }
}
