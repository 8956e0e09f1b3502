/*
 * Drives the coupon-claiming page and the user's coupon list against the test's server, reading
 * the screen through the AppTest helpers. Each page test enters through getCoupon, which loads the
 * pool, opens the claim page with a no list and waits until the fetch has settled as either rows
 * or the empty state. A claim is made by tapping the parent view of the claim label. Its effect is
 * checked by the claimed label appearing or, for my coupons, by that second page's texts. The last
 * test checks the CouponBean display getters without any page.
 */
package com.eldatia.jjreaxm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.eldatia.jjreaxm.app.model.CouponBean;
import com.eldatia.jjreaxm.app.units.coupon.page.CouponActivity;
import com.eldatia.jjreaxm.app.units.get_coupon.page.GetCouponActivity;
import com.eldatia.jjreaxm.app.widget.loadsir.EmptyCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Units get_coupon and coupon: claiming coupons and the user's claimed ones. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest extends AppTest {

    private GetCouponActivity getCoupon(String param) {
        loadPool();
        GetCouponActivity page = open("get_coupon" + param);
        // Waiting for either condition lets one helper serve a list with coupons and a list with
        // none, since a row count alone is never met in the empty case.
        idleUntil(() -> page.adapter.getCount() > 0 || page.loadService.getCurrentCallback() == EmptyCallback.class);
        return page;
    }

    @Test
    public void theAskedCouponsAreListedWithTheirDetails() {
        GetCouponActivity page = getCoupon("?no=C1,C2");
        assertTrue(texts(decor(page)).containsAll(List.of("领取优惠券", "满100减10元", "满减券", "满100元可用", "2026-01-01 至 2026-12-31",
                "10", "元", "8.5折券", "折扣券", "全场通用", "8.5", "折")));
        assertEquals(2, page.adapter.getCount());
    }

    @Test
    public void claimingMarksTheRow() {
        GetCouponActivity page = getCoupon("?no=C1");
        ((android.view.View) find(decor(page), "领取").getParent()).performClick();
        // The claim's success shows as the claimed label appearing on the row.
        idleUntil(() -> find(decor(page), "已领取") != null);
    }

    @Test
    public void aRefusedClaimSaysSo() throws Exception {
        GetCouponActivity page = getCoupon("?no=C2");
        // Claims C2 on the server before the page does, so the page's claim is refused with the
        // coupon_claimed reason and the row stays unclaimed.
        serverPost("coupon/getCoupon", "{\"no\":\"C2\"}");
        ((android.view.View) find(decor(page), "领取").getParent()).performClick();
        idleUntil(() -> "领取失败 coupon_claimed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(find(decor(page), "已领取"));
    }

    @Test
    public void myCouponsShowsTheClaimedOnes() {
        // Only one claim label is tapped, so the coupon list shows the one claimed coupon and not
        // the unclaimed one.
        GetCouponActivity page = getCoupon("?no=C1,C3");
        ((android.view.View) find(decor(page), "领取").getParent()).performClick();
        idleUntil(() -> find(decor(page), "已领取") != null);
        page.findViewById(R.id.linear_my_coupon).performClick();
        CouponActivity mine = next();
        // Idles the main looper so the coupon list has drawn before its texts are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(decor(mine)).containsAll(List.of("我的优惠券", "满100减10元", "已领取")));
        assertNull(find(decor(mine), "5元无门槛券"));
        mine.findViewById(R.id.iv_nav_back).performClick();
        page.findViewById(R.id.iv_nav_back).performClick();
        // Both pages close through their own back arrows.
        assertTrue(mine.isFinishing() && page.isFinishing());
    }

    @Test
    public void reloadingReplacesTheList() {
        GetCouponActivity page = getCoupon("?no=C1,C2");
        // Two reloads in a row must still leave two rows, so each reload replaces the list rather
        // than appending to it.
        page.reload(null);
        page.reload(null);
        idleUntil(() -> true);
        assertEquals(2, page.adapter.getCount());
    }

    @Test
    public void noCouponsShowTheEmptyStateWhoseTapFetchesAgain() {
        // An empty param yields no coupon numbers, and tapping the empty view fetches again and
        // returns to the empty state.
        GetCouponActivity page = getCoupon("");
        assertEquals(EmptyCallback.class, page.loadService.getCurrentCallback());
        assertTrue(page.getCoupons().isEmpty());
        ((android.view.View) find(decor(page), "暂无内容").getParent()).performClick();
        idleUntil(() -> true);
        assertEquals(EmptyCallback.class, page.loadService.getCurrentCallback());
    }

    @Test
    public void theNoParamIsSplitAtCommas() {
        assertEquals(List.of("C1"), getCoupon("?no=C1").getCoupons());
        // The comma-separated no value keeps its order, so C1,C2,C3 gives three entries in that
        // order.
        assertEquals(List.of("C1", "C2", "C3"), getCoupon("?no=C1,C2,C3").getCoupons());
    }

    @Test
    public void couponsShowTheirTypeUnitAndLimit() {
        CouponBean cash = JSON.parseObject("{\"type\":\"cash\",\"limit\":100,\"start\":\"a\",\"end\":\"b\"}", CouponBean.class);
        CouponBean discount = JSON.parseObject("{\"type\":\"discount\",\"limit\":0}", CouponBean.class);
        // Cash with limit 100 yields its type, the yuan unit, the limit phrase and a period built
        // from start and end as a 至 b. Discount with limit 0 adds no limit text, so its joined
        // string is only its type and unit.
        assertEquals("满减券元满100元可用a 至 b", cash.getShowType() + cash.getShowUnit() + cash.getShowLimit() + cash.getShowPeriod());
        assertEquals("折扣券折", discount.getShowType() + discount.getShowUnit() + discount.getShowLimit());
    }
}
