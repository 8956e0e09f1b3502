/*
 * Checks the order details page against orders served by the test's server: full details, an order
 * without logistics, an unknown order's timeout page, and price formatting. The order helper loads
 * the pool, opens the page for an id and waits until the load service leaves its loading state, so
 * each test sees either the filled page or an error state. The price test calls
 * DataStructureHelper directly without a page.
 */
package com.eldatia.jjreaxm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eldatia.jjreaxm.app.units.user_order.page.OrderDetailsActivity;
import com.eldatia.jjreaxm.app.utils.DataStructureHelper;
import com.kingja.loadsir.core.LoadService;
import com.eldatia.jjreaxm.app.widget.loadsir.TimeoutCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Unit user_order: the details of one order. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppTest {

    private OrderDetailsActivity order(String id) {
        loadPool();
        OrderDetailsActivity page = open("user_order?id=" + id);
        idleUntil(() -> page.loadService.getCurrentCallback() != com.eldatia.jjreaxm.app.widget.loadsir.LoadingCallback.class);
        return page;
    }

    @Test
    public void anOrderShowsItsStatusAddressLogisticsAndProducts() {
        OrderDetailsActivity page = order("1001");
        assertTrue(texts(decor(page)).containsAll(java.util.List.of("已发货", "张三", "SF1234567890", "D202601050001",
                "¥498.00", "法律一年卡", "全科会员", "有效期30天", "虚拟商品购买后不支持退款")));
        // The copy button puts the logistics number on the clipboard and confirms with a toast.
        page.findViewById(R.id.btn_copy_no).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1234567890", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("订单号已复制到粘贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderWithoutAddressAndLogisticsHidesThem() {
        OrderDetailsActivity page = order("1002");
        // Order 1002 hides the logistics block and shows its validity end date, 2027-01-01.
        assertEquals(View.GONE, page.findViewById(R.id.linear_logistics).getVisibility());
        assertEquals("有效期至2027-01-01", ((TextView) page.findViewById(R.id.tv_period_time)).getText().toString());
    }

    @Test
    public void anUnknownOrderShowsTheTimeoutPageWhichReloads() {
        OrderDetailsActivity page = order("9");
        LoadService load = page.loadService;
        // Id 9 matches no order, and the load ends on the timeout page.
        assertEquals(TimeoutCallback.class, load.getCurrentCallback());
        // The server is stopped before the retry tap, so the reload shows the loading state at
        // once and then falls back to the timeout page.
        server.stop();
        ((View) find(decor(page), "加载失败，点击重试").getParent()).performClick();
        assertEquals(com.eldatia.jjreaxm.app.widget.loadsir.LoadingCallback.class, load.getCurrentCallback());
        idleUntil(() -> load.getCurrentCallback() == TimeoutCallback.class);
    }

    @Test
    public void pricesHaveTwoDecimals() {
        DataStructureHelper helper = DataStructureHelper.getInstance(RuntimeEnvironment.getApplication());
        // Prices get a yuan sign and two decimals, so 8.5 becomes 8.50; input that does not parse
        // as a number, such as abc or a blank, gives 0.00.
        assertEquals("¥199.00", helper.buildStoresPrice("199"));
        assertEquals("¥8.50", helper.buildStoresPrice("8.5"));
        assertEquals("¥0.00", helper.buildStoresPrice(""));
        assertEquals("¥0.00", helper.buildStoresPrice("abc"));
    }
}
