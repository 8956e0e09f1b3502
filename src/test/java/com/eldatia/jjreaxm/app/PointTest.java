/*
 * Robolectric tests of a subject's point list and of the bean and adapter behind its rows, all
 * reading the shared data pool Pdu.dp. Page tests load the pool, open the point unit for a subject
 * key and idle the main looper before clicking rows and dialog buttons; bean and adapter tests
 * change single pool entries between calls. A server post made before opening shows in the first
 * drawing; one made after needs a pull-down refresh.
 */
package com.eldatia.jjreaxm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.eldatia.jjreaxm.app.model.PointItemBean;
import com.eldatia.jjreaxm.app.units.do_exercises.page.DoExercisesActivity;
import com.eldatia.jjreaxm.app.units.point.adapter.PointItemAdapter;
import com.eldatia.jjreaxm.app.units.point.page.PointActivity;
import com.eldatia.jjreaxm.app.units.user_transaction.TransactionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Unit point: the point list of one subject and what its rows lead to. */
@RunWith(RobolectricTestRunner.class)
public class PointTest extends AppTest {

    /**
     * Idling the main looper runs the work queued while the page opened, so callers see the drawn
     * list.
     */
    private PointActivity point(String subject) {
        loadPool();
        PointActivity page = open("point?subject_key=" + subject);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void aSubjectWithoutPointsShowsTheEmptyState() {
        assertTrue(texts(decor(point("none"))).contains("暂无题目信息"));
    }

    @Test
    public void anOpenPointAsksToStartAndStartsItsExercise() {
        PointActivity page = point("math");
        clickRow(decor(page), "几何");
        assertEquals(View.GONE, latestDialog().findViewById(R.id.btn_reset).getVisibility());
        latestDialog().findViewById(R.id.btn_start).performClick();
        DoExercisesActivity exercise = awaitNext();
        assertTrue(texts(decor(exercise)).contains("几何"));
    }

    @Test
    public void theExerciseButtonStartsThePointInItsSubject() {
        PointActivity page = point("math");
        row(decor(page), "几何").findViewById(R.id.btn_exercise).performClick();
        awaitNext();
        // The exercise page's submit data must carry the list's subject key as sg_key.
        assertEquals("math", JSON.parseObject(Pdu.dp.get("l.exercise.current")).getJSONObject("submit").getString("sg_key"));
    }

    @Test
    public void resettingZeroesThePointsProgress() throws Exception {
        // One answer to point m2, posted before opening, should show as 1 of its 3 questions
        // practised.
        serverPost("do_exercises/submit", "{\"type\":\"point\",\"no\":\"m2\",\"answers\":[{\"id\":\"q7\",\"answer\":\"A\"}]}");
        PointActivity page = point("math");
        // The wrong count is read back after the post, so the expected text follows whatever the
        // post recorded.
        assertTrue(texts(decor(page)).contains("已练：1/3        巩固：0/" + Pdu.dp.getJsonObject("p.user.progress.qv.m2_m2").getIntValue("wrong")));
        clickRow(decor(page), "几何");
        latestDialog().findViewById(R.id.btn_reset).performClick();
        idleUntil(() -> find(decor(page), "已练：0/3        巩固：0/0") != null);
    }

    @Test
    public void sharingUnlocksAPointThatNeedsIt() {
        PointActivity page = point("law");
        clickRow(decor(page), "刑法");
        latestDialog().findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Waited for until the share list holds just l3, the key of the point behind 刑法.
        idleUntil(() -> "[\"l3\"]".equals(Pdu.dp.get("p.user.share_unlock")));
        clickRow(decor(page), "刑法");
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("法律"));
    }

    @Test
    public void aLockedPointOffersTheSubjectForSale() {
        PointActivity page = point("law");
        // Law is sold through goods the user lacks here (see the last test), so confirming leads
        // to the transaction page.
        clickRow(decor(page), "民法");
        latestDialog().findViewById(R.id.btn_sure).performClick();
        assertTrue(next() instanceof TransactionActivity);
    }

    @Test
    public void pullingDownRedrawsFromTheReloadedPool() throws Exception {
        PointActivity page = point("math");
        // Posted after drawing, so only the pull-down refresh, which reloads the pool, can show
        // 1/3.
        serverPost("do_exercises/submit", "{\"type\":\"point\",\"no\":\"m2\",\"answers\":[{\"id\":\"q7\",\"answer\":\"A\"}]}");
        pull(page.findViewById(R.id.refreshLayout));
        idleUntil(() -> texts(decor(page)).stream().anyMatch(t -> t.startsWith("已练：1/3")));
    }

    @Test
    public void aPointsRecordComesFromTheUsersProgress() {
        loadPool();
        PointItemBean bean = JSON.parseObject("{\"key\":\"m2\",\"questiontotal\":3,\"exercise\":2}", PointItemBean.class);
        // With no progress entry yet, buildRecord replaces the parsed exercise count of 2 with 0.
        bean.buildRecord(bean);
        assertEquals(0, bean.exercise);
        // Progress for m2 lives under m2_m2; exercise 2, wrong 1 and consolidate 1 give 2/3
        // (exercise over questiontotal) and 1/1 (consolidate over wrong).
        Pdu.dp.set("p.user.progress.qv.m2_m2", JSON.parseObject("{\"exercise\":2,\"wrong\":1,\"consolidate\":1}"));
        bean.buildRecord(bean);
        assertEquals(2, bean.exercise);
        assertEquals("已练：2/3        巩固：1/1", bean.buildDesc());
    }

    @Test
    public void aSharedPointNeedsSharingOnlyUntilUnlocked() {
        loadPool();
        PointItemBean bean = JSON.parseObject("{\"key\":\"l3\",\"share\":true}", PointItemBean.class);
        assertTrue(bean.needShare());
        // A shared point stops needing a share once its key is in share_unlock; l1 has no share
        // flag.
        Pdu.dp.set("p.user.share_unlock", JSON.parseArray("[\"l3\"]"));
        assertFalse(bean.needShare());
        assertFalse(JSON.parseObject("{\"key\":\"l1\"}", PointItemBean.class).needShare());
    }

    @Test
    public void aSoldSubjectIsOpenOnlyThroughItsGoods() {
        loadPool();
        PointItemAdapter adapter = new PointItemAdapter(RuntimeEnvironment.getApplication());
        assertTrue(adapter.hasIdentity("math"));
        assertFalse(adapter.hasIdentity("law"));
        // law counts as held once a subject goods entry, here keyed S100, is in the pool.
        Pdu.dp.set("p.user.virtual_goods.subject", JSON.parseArray("[{\"key\":\"S100\"}]"));
        assertTrue(adapter.hasIdentity("law"));
    }
}
