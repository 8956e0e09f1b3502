/*
 * Tests the home page built from the loaded pool: starting an open point, the purchase offer
 * behind a locked point, unlocking a share point and pull-to-refresh, plus BlockPointItemAdapter's
 * ownership check on its own. A subject is switched by tapping its name and waiting for one of its
 * point rows to appear. Ownership lives in Pdu.dp under the virtual_goods and share_unlock keys,
 * which the tests set or read to decide what the page must allow.
 */
package com.eldatia.jjreaxm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.eldatia.jjreaxm.app.units.do_exercises.page.DoExercisesActivity;
import com.eldatia.jjreaxm.app.units.home.adapter.BlockPointItemAdapter;
import com.eldatia.jjreaxm.app.units.home.page.HomeActivity;
import com.eldatia.jjreaxm.app.units.user_transaction.TransactionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Unit home: a page per subject, its points, exercises, buying through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    private HomeActivity home() {
        loadPool();
        return open("home");
    }

    @Test
    public void tappingAnOpenPointStartsItsExercise() {
        HomeActivity home = home();
        clickRow(decor(home), "几何");
        DoExercisesActivity exercise = awaitNext();
        assertTrue(texts(decor(exercise)).containsAll(java.util.List.of("几何", "交卷")));
    }

    @Test
    public void aLockedPointOffersTheSubjectAndTheBillingStandInAnswersUnpaid() {
        HomeActivity home = home();
        // The law subject's points appear only after its name is tapped, so the test waits for the
        // 民法 row before clicking it.
        find(decor(home), "法律").performClick();
        idleUntil(() -> find(decor(home), "民法") != null);
        clickRow(decor(home), "民法");
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("法律"));
        latestDialog().findViewById(R.id.btn_sure).performClick();
        TransactionActivity pay = next();
        assertTrue(((TextView) pay.findViewById(R.id.tv_products)).getText().toString().contains("法律一年卡"));
        // Paying ends unpaid here: the toast and the status field both say so, and the
        // owned-subject list stays an empty array.
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals("未支付", ((TextView) pay.findViewById(R.id.tv_pay_status)).getText().toString());
        assertEquals("[]", Pdu.dp.get("p.user.virtual_goods.subject"));
    }

    @Test
    public void aSharePointOpensOnlyOnceShared() {
        HomeActivity home = home();
        // Owning S100 removes the purchase lock, so 刑法 now asks only for a share.
        Pdu.dp.set("p.user.virtual_goods.subject", JSON.parseArray("[{\"key\":\"S100\"}]"));
        find(decor(home), "法律").performClick();
        idleUntil(() -> find(decor(home), "刑法") != null);
        clickRow(decor(home), "刑法");
        latestDialog().findViewById(R.id.btn_share).performClick();
        assertEquals(android.content.Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
        // The share starts a chooser intent, and the unlock is then recorded in share_unlock as
        // the point key l3; a second tap on the row opens the exercise.
        idleUntil(() -> "[\"l3\"]".equals(Pdu.dp.get("p.user.share_unlock")));
        clickRow(decor(home), "刑法");
        assertTrue(awaitNext() instanceof DoExercisesActivity);
    }

    @Test
    public void pullingDownReloadsThePoolAndRedrawsProgress() throws Exception {
        HomeActivity home = home();
        // Submits an answer for m2 straight to the server, outside the page, so the shown progress
        // stays stale until a pull reloads the pool.
        serverPost("do_exercises/submit", "{\"type\":\"point\",\"no\":\"m2\",\"sg_key\":\"math\",\"answers\":[{\"id\":\"q7\",\"answer\":\"A\"}]}");
        assertNull(find(decor(home), "1/3"));
        pull(home.findViewById(R.id.refreshLayout));
        idleUntil(() -> find(decor(home), "1/3") != null);
    }

    @Test
    public void aSoldSubjectIsOpenThroughItsGoodsOrAnIdentityHoldingIt() {
        loadPool();
        BlockPointItemAdapter adapter = new BlockPointItemAdapter(RuntimeEnvironment.getApplication());
        // Math is open with no goods. Law opens through identity I1, and, after the identities are
        // emptied again, through subject S100 alone.
        assertTrue(adapter.hasIdentity("math"));
        assertFalse(adapter.hasIdentity("law"));
        Pdu.dp.set("p.user.virtual_goods.identity", JSON.parseArray("[{\"key\":\"I1\"}]"));
        assertTrue(adapter.hasIdentity("law"));
        Pdu.dp.set("p.user.virtual_goods.identity", JSON.parseArray("[]"));
        Pdu.dp.set("p.user.virtual_goods.subject", JSON.parseArray("[{\"key\":\"S100\"}]"));
        assertTrue(adapter.hasIdentity("law"));
    }
}
