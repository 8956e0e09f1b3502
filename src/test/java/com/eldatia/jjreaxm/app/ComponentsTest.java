/*
 * Exercises list rows, view models and a date helper directly, without opening their pages, under
 * Robolectric on the shared AppTest base. Row tests push one bean through an adapter's
 * create-and-bind cycle with the row helper, then read the bound view's texts, visibilities and
 * click callbacks. Values the code reads from the Pdu.dp store, such as the profile icon, progress
 * or favourites, are set before the adapter or model is built or queried. The view-model tests
 * call loadPool first so that load has data to read.
 */
package com.eldatia.jjreaxm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.eldatia.jjreaxm.app.model.ProductBean;
import com.eldatia.jjreaxm.app.units.favorite.viewmodel.FavoriteViewModel;
import com.eldatia.jjreaxm.app.units.history.adapter.HistoryCouresAdapter;
import com.eldatia.jjreaxm.app.units.history.model.HistoryBean;
import com.eldatia.jjreaxm.app.units.news.viewmodel.NewsViewModel;
import com.eldatia.jjreaxm.app.units.notes.adapter.NotesAdapter;
import com.eldatia.jjreaxm.app.units.notes.model.NotesBean;
import com.eldatia.jjreaxm.app.units.task.util.Utils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Components with no page of their own: note and history rows, favourites, news, dates. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest extends AppTest {

    /**
     * Appends the item and binds a fresh holder at the last position, so repeated calls on one
     * adapter give each row its own index: the first call binds position 0 and the second binds
     * position 1. The FrameLayout only serves as the parent for inflation, and view type 0 is
     * passed for every row.
     */
    @SuppressWarnings("unchecked")
    private static <T> View row(RecyclerArrayAdapter<T> adapter, T item) {
        adapter.add(item);
        BaseViewHolder<T> holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, adapter.getCount() - 1);
        return holder.itemView;
    }

    @Test
    public void aNoteRowShowsTheNoteAndTheCircledAvatarAndReportsTaps() {
        // The avatar URL is a file URI to a drawable in the app's own resources.
        Pdu.dp.set("p.user.profile.icon", new File("src/main/res/drawable-xxhdpi/ic_back.png").toURI().toString());
        NotesBean note = JSON.parseObject("{\"content\":\"记笔记\",\"question\":\"第1题\",\"addtime\":\"2026-01-02\"}", NotesBean.class);
        NotesAdapter adapter = new NotesAdapter(RuntimeEnvironment.getApplication());
        List<String> taps = new ArrayList<>();
        adapter.setOnOperateListener(new NotesAdapter.OnOperateListener() {
            public void onDelete(int position) { taps.add("delete " + position); }
            public void onItemClick(int position) { taps.add("item " + position); }
        });
        View row = row(adapter, note);
        assertTrue(texts(row).containsAll(List.of("我发表于", "2026-01-02", "记笔记", "第1题", "删除")));
        // Delete is tapped before the row itself, and the exact two-entry list then shows that the
        // delete button reports only onDelete and does not also fire the row's click.
        row.findViewById(R.id.linear_delete).performClick();
        row.performClick();
        assertEquals(List.of("delete 0", "item 0"), taps);
        ImageView avatar = row.findViewById(R.id.iv_avatar);
        // The avatar is set asynchronously, so the test waits for it; equal width and height then
        // show the bitmap was cut to a square for the circle.
        idleUntil(() -> avatar.getDrawable() instanceof BitmapDrawable);
        BitmapDrawable circle = (BitmapDrawable) avatar.getDrawable();
        assertEquals(circle.getBitmap().getWidth(), circle.getBitmap().getHeight());
    }

    @Test
    public void aReusedNoteRowShowsOnlyItsOwnAvatar() throws Exception {
        Pdu.dp.set("p.user.profile.icon", new File("src/main/res/drawable-xxhdpi/ic_back.png").toURI().toString());
        NotesAdapter adapter = new NotesAdapter(RuntimeEnvironment.getApplication());
        adapter.add(new NotesBean());
        adapter.add(JSON.parseObject("{\"portrait\":\"\"}", NotesBean.class));
        BaseViewHolder<NotesBean> holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        ImageView avatar = holder.itemView.findViewById(R.id.iv_avatar);
        // The same holder is rebound between two notes, the way a recycled row is reused.
        adapter.onBindViewHolder(holder, 0);
        idleUntil(() -> avatar.getDrawable() != null);
        // Moving the holder to note 1 must clear the avatar that note 0 loaded.
        adapter.onBindViewHolder(holder, 1);
        assertNull(avatar.getDrawable());
        // Binding 0 and then 1 back to back starts a load for note 0 after which the holder has
        // already moved on; the 300 ms sleep and the idle give that load time to land, and the
        // avatar must still be empty.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        Thread.sleep(300);
        idleUntil(() -> true);
        assertNull(avatar.getDrawable());
    }

    @Test
    public void historyRowsShowPlayOrProgressByTheirSourceType() {
        // The key repeats the point's no (s1_s1), matching the practice row with no s1. With
        // question_number 10 the row shows exercise over the question count, 4/10, and consolidate
        // over wrong, 1/2.
        Pdu.dp.set("p.user.progress.qv.s1_s1", JSON.parseObject("{\"exercise\":4,\"wrong\":2,\"consolidate\":1}"));
        HistoryCouresAdapter adapter = new HistoryCouresAdapter(RuntimeEnvironment.getApplication());
        List<Integer> taps = new ArrayList<>();
        adapter.setOnOperationListener(new HistoryCouresAdapter.OnOperationListener() {
            public void onItemClick(int position) { taps.add(position); }
            // onClick records the negated position to keep the two callbacks apart, which works
            // only away from position 0; that is why the taps go to the practice row at position
            // 1.
            public void onClick(int position) { taps.add(-position); }
        });
        // Rows are bound in order, so vod is position 0, practice is 1 and exam is 2.
        View vod = row(adapter, item("course", "{\"type\":\"vod\",\"name\":\"第一讲\",\"time\":\"10:00\",\"progress\":\"50%\"}"));
        View practice = row(adapter, item("question_set", "{\"type\":\"practice\",\"no\":\"s1\",\"question_number\":\"10\"}"));
        View exam = row(adapter, item("other", "{\"type\":\"exam\"}"));
        assertTrue(texts(vod).containsAll(List.of("课程", "第一讲", "10:00    50%")));
        assertEquals(View.VISIBLE, vod.findViewById(R.id.btn_play).getVisibility());
        assertEquals(View.GONE, vod.findViewById(R.id.btn_exercise).getVisibility());
        assertTrue(texts(practice).containsAll(List.of("题集", "已练：4/10        巩固：1/2")));
        assertEquals(View.GONE, practice.findViewById(R.id.btn_play).getVisibility());
        assertEquals(View.VISIBLE, practice.findViewById(R.id.btn_exercise).getVisibility());
        // An exam source hides the type label and both buttons.
        assertEquals(View.GONE, exam.findViewById(R.id.tv_type).getVisibility());
        assertEquals(View.GONE, exam.findViewById(R.id.btn_play).getVisibility());
        assertEquals(View.GONE, exam.findViewById(R.id.btn_exercise).getVisibility());
        // The handle button reports through onItemClick (1) and the row tap reports through
        // onClick (-1).
        practice.findViewById(R.id.btn_handle).performClick();
        practice.performClick();
        assertEquals(List.of(1, -1), taps);
    }

    /**
     * Wraps a source JSON fragment in an item named 法律 with the given type; the source is spliced
     * in raw, so it must already be valid JSON.
     */
    private static HistoryBean.Item item(String type, String source) {
        return JSON.parseObject("{\"name\":\"法律\",\"type\":\"" + type + "\",\"source\":" + source + "}", HistoryBean.Item.class);
    }

    @Test
    public void favouritesAreTheKnownProductsWithTheirCollectTime() {
        loadPool();
        FavoriteViewModel model = new FavoriteViewModel();
        model.load();
        assertEquals("我的收藏", model.title);
        // Tabs are looked up by their title, and a title that has no tab gives null.
        assertEquals("course", model.getTab("我的课程").key);
        assertNull(model.getTab("题目"));
        // Of the two favourites, only S100 matches a product in the loaded pool and X1 is dropped.
        // That leaves one entry, whose name is joined with its addtime as collectTime.
        Pdu.dp.set("p.user.favorite.course", JSON.parseArray("[{\"no\":\"S100\",\"addtime\":\"2026-01-02\"},{\"no\":\"X1\",\"addtime\":\"x\"}]"));
        List<ProductBean> favourites = model.getFavorite("course");
        assertEquals(1, favourites.size());
        assertEquals("法律一年卡 2026-01-02", favourites.get(0).name + " " + favourites.get(0).collectTime);
        // Nothing is stored under the question key, and the result is an empty list rather than
        // null.
        assertTrue(model.getFavorite("question").isEmpty());
    }

    @Test
    public void newsLoadsItsTitleAndCategories() {
        loadPool();
        NewsViewModel model = new NewsViewModel();
        model.load();
        // After load, getInstance returns this same model, so code that reaches for the shared
        // instance sees the loaded one.
        assertSame(model, NewsViewModel.getInstance());
        assertEquals("资讯", model.title);
        assertEquals(2, model.categories.size());
    }

    @Test
    public void datesAreTodayBeforeOrAfterToday() {
        long now = System.currentTimeMillis();
        // One day is 86,400,000 ms.
        long day = 24 * 3600 * 1000L;
        assertTrue(Utils.Companion.isToday(now));
        assertFalse(Utils.Companion.isToday(now - day));
        // The before and after cases use two days so that the instant lies outside today at any
        // time of day; the one-day-back value checks that yesterday does not count as today.
        assertTrue(Utils.Companion.isBefore(now - 2 * day));
        assertFalse(Utils.Companion.isBefore(now));
        assertTrue(Utils.Companion.isAfter(now + 2 * day));
        assertFalse(Utils.Companion.isAfter(now));
    }
}
