// Stand-in for SmartRefreshLayout (v1 API): a pull-down-to-refresh container around one content view.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshInitializer defaultInitializer;
    private static DefaultRefreshHeaderCreator defaultHeaderCreator;
    private static DefaultRefreshFooterCreator defaultFooterCreator;

    private int reboundDuration = 300;
    private float headerHeightDp = 60f;
    private float footerHeightDp = 60f;
    private float dragRate = 0.5f;
    private boolean headerTranslationContent = true;
    private boolean enableRefresh = true;
    private boolean pureScrollMode = false;
    private boolean loadMoreWhenContentNotFull = true;
    private boolean autoLoadMore = true;
    private boolean enableLoadMore = true;
    private OnRefreshListener refreshListener;

    private final RefreshHeader header;
    private final RefreshFooter footer;
    private final int touchSlop;
    private float downY;
    private boolean dragging;
    private boolean refreshing;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setChildrenDrawingOrderEnabled(true);
        if (defaultInitializer != null) {
            defaultInitializer.initialize(context, this);
        }
        RefreshHeader createdHeader = defaultHeaderCreator == null ? null
                : defaultHeaderCreator.createRefreshHeader(context, this);
        header = createdHeader != null ? createdHeader : new TextIndicator(context, "下拉刷新", "正在刷新...");
        RefreshFooter createdFooter = defaultFooterCreator == null ? null
                : defaultFooterCreator.createRefreshFooter(context, this);
        footer = createdFooter != null ? createdFooter : new TextIndicator(context, "上拉加载更多", "正在加载...");

        View headerView = header.getView();
        headerView.setVisibility(GONE);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        View footerView = footer.getView();
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, dp2px(footerHeightDp), Gravity.BOTTOM));
    }

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        defaultInitializer = initializer;
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        defaultHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        defaultFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Keeps the order header, content, footer once the XML content child is in.
        View footerView = footer.getView();
        removeView(footerView);
        addView(footerView);
    }

    // The header is drawn last so it shows over the content when the content does not move.
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        int headerIndex = indexOfChild(header.getView());
        if (headerIndex < 0) {
            return drawingPosition;
        }
        if (drawingPosition == childCount - 1) {
            return headerIndex;
        }
        return drawingPosition < headerIndex ? drawingPosition : drawingPosition + 1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float distance = ev.getY() - downY;
                if (!dragging && canPull() && distance > touchSlop && !canContentScrollUp()) {
                    dragging = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    setOffset(Math.round(Math.max(0f, distance) * dragRate));
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float pulled = Math.max(0f, ev.getY() - downY) * dragRate;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && !pureScrollMode
                            && pulled >= dp2px(headerHeightDp)) {
                        startRefresh();
                    } else {
                        setOffset(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canPull() {
        return !refreshing && (enableRefresh || pureScrollMode);
    }

    private void startRefresh() {
        refreshing = true;
        setOffset(dp2px(headerHeightDp));
        header.onStateChanged(true);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void setOffset(int offset) {
        View headerView = header.getView();
        boolean showHeader = offset > 0 && !pureScrollMode;
        headerView.getLayoutParams().height = showHeader ? offset : 0;
        headerView.setVisibility(showHeader ? VISIBLE : GONE);
        headerView.requestLayout();
        View content = getContent();
        if (content != null) {
            content.setTranslationY(headerTranslationContent || pureScrollMode ? offset : 0);
        }
    }

    // The content is looked up each time: another library may have put a wrapper in its place.
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header.getView() && child != footer.getView()) {
                return child;
            }
        }
        return null;
    }

    private boolean canContentScrollUp() {
        View content = getContent();
        return content != null && canScrollUp(content);
    }

    // Looks through plain wrappers (e.g. a load-state container) for a scrolled list inside.
    private static boolean canScrollUp(View view) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)
                && !(view instanceof AbsListView) && !(view instanceof ScrollView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private int dp2px(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public RefreshLayout setReboundDuration(int duration) {
        reboundDuration = duration;
        return this;
    }

    @Override
    public RefreshLayout setHeaderHeight(float dp) {
        headerHeightDp = dp;
        return this;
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

    @Override
    public RefreshLayout setDragRate(float rate) {
        dragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        headerTranslationContent = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnablePureScrollMode(boolean enabled) {
        pureScrollMode = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        loadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        autoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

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

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    private static class TextIndicator extends TextView implements RefreshHeader, RefreshFooter {
        private final String idleText;
        private final String busyText;

        TextIndicator(Context context, String idleText, String busyText) {
            super(context);
            this.idleText = idleText;
            this.busyText = busyText;
            setGravity(Gravity.CENTER);
            setText(idleText);
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void onStateChanged(boolean busy) {
            setText(busy ? busyText : idleText);
        }
    }
}
