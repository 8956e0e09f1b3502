// Stand-in for SmartRefreshLayout (v1 API): a pull-down-to-refresh container around one content view.
package com.scwang.smartrefresh.layout;

import static android.view.MotionEvent.*;

import android.content.Context;
import android.util.AttributeSet;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.*;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshInitializer defaultInitializer;
    private static DefaultRefreshHeaderCreator defaultHeaderCreator;
    private static DefaultRefreshFooterCreator defaultFooterCreator;

    private float headerHeightDp = 60f, footerHeightDp = 60f, dragRate = 0.5f, downY;
    private boolean translateContent = true, enableRefresh = true, pureScrollMode, dragging, refreshing;
    private OnRefreshListener refreshListener;
    private final RefreshHeader header;
    private final RefreshFooter footer;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * This stub reads none of SmartRefreshLayout's own XML attributes and needs both default
     * creators set beforehand, where the library falls back to its built-in header and footer.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (defaultInitializer != null) defaultInitializer.initialize(context, this);
        header = defaultHeaderCreator.createRefreshHeader(context, this);
        footer = defaultFooterCreator.createRefreshFooter(context, this);
        header.getView().setVisibility(GONE);
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        footer.getView().setVisibility(GONE);
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, dp2px(footerHeightDp), Gravity.BOTTOM));
    }

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer i) { defaultInitializer = i; }
    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator c) { defaultHeaderCreator = c; }
    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator c) { defaultFooterCreator = c; }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        float distance = ev.getY() - downY;
        if (action == ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (action == ACTION_MOVE) {
            if (!dragging && !refreshing && (enableRefresh || pureScrollMode) && distance > touchSlop
                    && !canScrollUp(getContent())) {
                dragging = true;
                MotionEvent cancel = obtain(ev);
                cancel.setAction(ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            if (dragging) {
                // Only a downward drag moves anything here; SmartRefreshLayout in pure scroll mode
                // also overscrolls when pulled up at the end of the content.
                setOffset(Math.round(Math.max(0f, distance) * dragRate));
                return true;
            }
        } else if ((action == ACTION_UP || action == ACTION_CANCEL) && dragging) {
            dragging = false;
            if (action == ACTION_UP && !pureScrollMode && Math.max(0f, distance) * dragRate >= dp2px(headerHeightDp)) {
                refreshing = true;
                setOffset(dp2px(headerHeightDp));
                header.onStateChanged(true);
                if (refreshListener != null) refreshListener.onRefresh(this);
            } else {
                setOffset(0);
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setOffset(int offset) {
        View v = header.getView(), content = getContent();
        boolean show = offset > 0 && !pureScrollMode;
        v.getLayoutParams().height = show ? offset : 0;
        v.setVisibility(show ? VISIBLE : GONE);
        v.requestLayout();
        if (content != null) content.setTranslationY(translateContent || pureScrollMode ? offset : 0);
    }

    // Looked up each time: another library may have put a wrapper in the content's place.
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header.getView() && child != footer.getView()) return child;
        }
        return null;
    }

    // Looks through plain wrappers (e.g. a load-state container) for a scrolled list inside.
    private static boolean canScrollUp(View v) {
        if (v == null || v.getVisibility() != VISIBLE) return false;
        if (v.canScrollVertically(-1)) return true;
        if (!(v instanceof ViewGroup) || v instanceof RecyclerView || v instanceof AbsListView
                || v instanceof ScrollView) return false;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (canScrollUp(g.getChildAt(i))) return true;
        }
        return false;
    }

    private int dp2px(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public RefreshLayout setFooterHeight(float dp) {
        footerHeightDp = dp;
        if (footer != null && footer.getView().getLayoutParams() != null) {
            footer.getView().getLayoutParams().height = dp2px(dp);
            footer.getView().requestLayout();
        }
        return this;
    }

    @Override public RefreshLayout setHeaderHeight(float dp) { headerHeightDp = dp; return this; }
    @Override public RefreshLayout setDragRate(float rate) { dragRate = rate; return this; }
    @Override public RefreshLayout setEnableRefresh(boolean b) { enableRefresh = b; return this; }
    @Override public RefreshLayout setEnablePureScrollMode(boolean b) { pureScrollMode = b; return this; }
    @Override public RefreshLayout setOnRefreshListener(OnRefreshListener l) { refreshListener = l; return this; }
    @Override public RefreshLayout setEnableHeaderTranslationContent(boolean b) { translateContent = b; return this; }
    // Settings this stand-in has no use for (no rebound animation, no load-more gesture).
    @Override public RefreshLayout setReboundDuration(int duration) { return this; }
    @Override public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean b) { return this; }
    @Override public RefreshLayout setEnableAutoLoadMore(boolean b) { return this; }
    @Override public RefreshLayout setEnableLoadMore(boolean b) { return this; }

    /**
     * Closes the header at once; SmartRefreshLayout's finishRefresh() waits a short minimum time
     * and animates the header back.
     */
    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        setOffset(0);
        header.onStateChanged(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        footer.getView().setVisibility(GONE);
        footer.onStateChanged(false);
        return this;
    }
}
