/*
 * Adds a pull-down refresh header and a load-more footer to a ListView, both built in code in the
 * constructor. onTouchEvent turns vertical finger movement into header height or footer bottom
 * margin. On release it either starts a refresh or load, through startRefresh or startLoadMore, or
 * animates the header or footer back. onScroll also starts a load when the footer scrolls into
 * view. The pullRefreshing and pullLoading flags stay set until the owner calls stopRefresh or
 * stopLoadMore, and while a flag is set the matching pull or load cannot start again.
 */
package com.belvetor.tfshop.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 带下拉刷新头和加载更多脚的 ListView。
 * 下拉超过头部高度松手 -> onRefresh()；打开加载更多（setPullLoadEnable(true)）时，
 * 滚到列表末尾、在末尾上拉松手或点击脚部 -> onLoadMore()。数据回来后调用 stopRefresh() / stopLoadMore()。
 */
public class ListViewWidget extends ListView implements AbsListView.OnScrollListener {

    public interface ListViewWidgetListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger travel is divided by this before it changes header height or footer margin, so a 90
     * px drag moves the header 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * The three display states share one set of numbers for header and footer; setHeaderState and
     * setFooterState map them to hint text and spinner visibility.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    private ListViewWidgetListener listViewWidgetListener;
    /**
     * -1 means no touch position is recorded yet; onTouchEvent resets it to -1 whenever a gesture
     * ends.
     */
    private float lastY = -1;
    /**
     * Kept up to date by onScrollStateChanged so onScroll can tell a user-driven scroll from a
     * layout change.
     */
    private int scrollState = SCROLL_STATE_IDLE;
    private int lastFirstVisibleItem = 0;

    // 下拉刷新头
    private final LinearLayout lltHeaderContainer;
    /**
     * A row of fixed height headerHeight inside the container; the container grows from 0, and
     * because its gravity is bottom the row is revealed from its lower edge first.
     */
    private final LinearLayout lltHeaderContent;
    private final TextView txtHeaderHint;
    private final TextView txtHeaderTime;
    private final ProgressBar barHeader;
    /**
     * 60 dp, for example 120 px at density 2. It is both the pull distance that arms a refresh and
     * the height the header rests at while refreshing.
     */
    private final int headerHeight;
    private ValueAnimator headerAnimator;
    private boolean pullRefreshEnable = true;
    private boolean pullRefreshing = false;

    // 加载更多脚
    private final LinearLayout lltFooter;
    /**
     * The footer's pull distance is stored as this view's bottom margin instead of a separate
     * field.
     */
    private final LinearLayout lltFooterContent;
    private final TextView txtFooterHint;
    private final ProgressBar barFooter;
    /**
     * 50 dp of footer margin; releasing beyond it starts a load.
     */
    private final int pullLoadDelta;
    private ValueAnimator footerAnimator;
    private boolean footerAdded = false;
    private boolean pullLoadEnable = false;
    private boolean pullLoading = false;

    public ListViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Both sizes scale with density, so at density 3 the header is 180 px and the load
        // threshold 150 px.
        headerHeight = (int) (60 * density);
        pullLoadDelta = (int) (50 * density);

        LinearLayout lltHeader = new LinearLayout(context);
        lltHeader.setOrientation(LinearLayout.VERTICAL);
        lltHeaderContainer = new LinearLayout(context);
        lltHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        lltHeaderContainer.setGravity(Gravity.BOTTOM);
        // The container starts at height 0, so the header takes no space until it is pulled.
        lltHeader.addView(lltHeaderContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        lltHeaderContent = new LinearLayout(context);
        lltHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
        lltHeaderContent.setGravity(Gravity.CENTER);
        lltHeaderContainer.addView(lltHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
        barHeader = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        barHeader.setVisibility(GONE);
        lltHeaderContent.addView(barHeader);
        LinearLayout lltHeaderText = new LinearLayout(context);
        lltHeaderText.setOrientation(LinearLayout.VERTICAL);
        lltHeaderText.setGravity(Gravity.CENTER_HORIZONTAL);
        lltHeaderText.setPadding((int) (10 * density), 0, 0, 0);
        txtHeaderHint = new TextView(context);
        txtHeaderHint.setTextColor(Color.GRAY);
        txtHeaderHint.setText("下拉刷新");
        lltHeaderText.addView(txtHeaderHint);
        txtHeaderTime = new TextView(context);
        txtHeaderTime.setTextColor(Color.GRAY);
        txtHeaderTime.setTextSize(12);
        txtHeaderTime.setVisibility(GONE);
        lltHeaderText.addView(txtHeaderTime);
        lltHeaderContent.addView(lltHeaderText);
        // Added as a non-selectable header, so it is position 0 and getFirstVisiblePosition() == 0
        // means the header row is on screen.
        addHeaderView(lltHeader, null, false);

        lltFooter = new LinearLayout(context);
        lltFooter.setOrientation(LinearLayout.VERTICAL);
        lltFooterContent = new LinearLayout(context);
        lltFooterContent.setOrientation(LinearLayout.HORIZONTAL);
        lltFooterContent.setGravity(Gravity.CENTER);
        lltFooter.addView(lltFooterContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        barFooter = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        barFooter.setVisibility(GONE);
        lltFooterContent.addView(barFooter);
        txtFooterHint = new TextView(context);
        txtFooterHint.setTextColor(Color.GRAY);
        txtFooterHint.setPadding((int) (10 * density), 0, 0, 0);
        lltFooterContent.addView(txtFooterHint);
        // The footer content stays GONE, giving the footer no height, until
        // setPullLoadEnable(true).
        lltFooterContent.setVisibility(GONE);

        // The widget listens to its own scroll; a later setOnScrollListener call would replace
        // this listener and stop the automatic load in onScroll.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 脚部只加一次，放在设置 adapter 之前
        if (!footerAdded) {
            footerAdded = true;
            // As the last list position, the footer is what the getLastVisiblePosition() ==
            // getCount() - 1 checks in onTouchEvent detect.
            addFooterView(lltFooter, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setListViewWidgetListener(ListViewWidgetListener listener) {
        this.listViewWidgetListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // INVISIBLE keeps the header row's height, so only the hint and spinner disappear; the
        // pullRefreshEnable flag is what blocks the pull.
        lltHeaderContent.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            // Turning loading on clears any in-flight load flag, so a load that was never stopped
            // does not block the next one.
            pullLoading = false;
            setFooterState(STATE_NORMAL);
            lltFooterContent.setVisibility(VISIBLE);
            // A footer tap goes through the same guard as pulls and scrolling, so tapping during a
            // load does nothing.
            lltFooterContent.setOnClickListener(v -> startLoadMore());
        } else {
            lltFooterContent.setVisibility(GONE);
            lltFooterContent.setOnClickListener(null);
        }
    }

    /**
     * 刷新结束，收起头部并记下刷新时间
     */
    public void stopRefresh() {
        // Does nothing unless a refresh is running, so calling it twice or without a refresh is
        // harmless.
        if (pullRefreshing) {
            pullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            txtHeaderTime.setText("最后更新：" + new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date()));
            txtHeaderTime.setVisibility(VISIBLE);
            // Runs after pullRefreshing is cleared, so resetHeaderHeight animates the header all
            // the way to 0 instead of to headerHeight.
            resetHeaderHeight();
        }
    }

    /**
     * 加载更多结束，脚部回到"查看更多"
     */
    public void stopLoadMore() {
        // The footer stays visible; only its text and spinner return to the normal state.
        if (pullLoading) {
            pullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    private void startRefresh() {
        // Has no re-entry guard of its own; onTouchEvent checks !pullRefreshing before calling it.
        pullRefreshing = true;
        setHeaderState(STATE_LOADING);
        if (listViewWidgetListener != null) {
            listViewWidgetListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // The single gate for all three load triggers, so repeated triggers are ignored until
        // stopLoadMore clears pullLoading.
        if (!pullLoadEnable || pullLoading) {
            return;
        }
        pullLoading = true;
        setFooterState(STATE_LOADING);
        if (listViewWidgetListener != null) {
            listViewWidgetListener.onLoadMore();
        }
    }

    private void setHeaderState(int state) {
        barHeader.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        switch (state) {
            case STATE_READY:
                txtHeaderHint.setText("松开刷新数据");
                break;
            case STATE_LOADING:
                txtHeaderHint.setText("正在加载...");
                break;
            default:
                txtHeaderHint.setText("下拉刷新");
                break;
        }
    }

    private void setFooterState(int state) {
        barFooter.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        switch (state) {
            case STATE_READY:
                txtFooterHint.setText("松开载入更多");
                break;
            case STATE_LOADING:
                txtFooterHint.setText("正在加载...");
                break;
            default:
                txtFooterHint.setText("查看更多");
                break;
        }
    }

    private int getHeaderVisibleHeight() {
        // Reads the layout-params height rather than the measured height, so a value written by
        // setHeaderVisibleHeight is visible at once, before the next layout pass.
        return lltHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lltHeaderContainer.getLayoutParams();
        // Clamps at 0, so pushing the header up past fully closed cannot make the height negative.
        params.height = Math.max(0, height);
        lltHeaderContainer.setLayoutParams(params);
    }

    private void updateHeaderHeight(float delta) {
        // A negative delta shrinks the header: for example, height 100 with delta -30 becomes 70.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (!pullRefreshing) {
            // While a refresh runs, the hint stays on "loading" however far the header is pulled.
            setHeaderState(getHeaderVisibleHeight() > headerHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the header pinned to the top, so the list does not scroll its rows while the
        // header is growing.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        // While refreshing, a header at or below its resting height is left alone. For example,
        // with headerHeight 120, a height of 100 stays put and a height of 150 animates down to
        // 120.
        if (height == 0 || (pullRefreshing && height <= headerHeight)) {
            return;
        }
        int finalHeight = pullRefreshing ? headerHeight : 0;
        if (headerAnimator != null) {
            // Cancels a running animation first, so two animators never write the height at the
            // same time.
            headerAnimator.cancel();
        }
        headerAnimator = ValueAnimator.ofInt(height, finalHeight);
        headerAnimator.setDuration(300);
        headerAnimator.addUpdateListener(animation -> setHeaderVisibleHeight((Integer) animation.getAnimatedValue()));
        headerAnimator.start();
    }

    private int getFooterPull() {
        return ((LinearLayout.LayoutParams) lltFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterPull(int margin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lltFooterContent.getLayoutParams();
        params.bottomMargin = Math.max(0, margin);
        lltFooterContent.setLayoutParams(params);
    }

    private void updateFooterHeight(float delta) {
        // A positive delta raises the margin: with margin 40 and delta 20 it becomes 60, and it is
        // clamped at 0 from below.
        setFooterPull(getFooterPull() + (int) delta);
        if (!pullLoading) {
            setFooterState(getFooterPull() > pullLoadDelta ? STATE_READY : STATE_NORMAL);
        }
    }

    private void resetFooterHeight() {
        int margin = getFooterPull();
        if (margin == 0) {
            return;
        }
        if (footerAnimator != null) {
            footerAnimator.cancel();
        }
        // The footer always springs back to no margin; the load state is shown by text and
        // spinner, not by keeping it raised.
        footerAnimator = ValueAnimator.ofInt(margin, 0);
        footerAnimator.setDuration(300);
        footerAnimator.addUpdateListener(animation -> setFooterPull((Integer) animation.getAnimatedValue()));
        footerAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no ACTION_DOWN was seen since the last reset, the first event seeds lastY, so its
        // delta is 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because setSelection and the header height
                // change move the list under the finger. A positive delta means the finger moved
                // down.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header branch wins when both apply. It also runs while the header is partly
                // open and the finger moves up, so the header can be pushed back closed. For
                // example, deltaY 36 grows it by 20.
                if (pullRefreshEnable && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // 顶部下拉：头部随手指拉出
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (pullLoadEnable && getLastVisiblePosition() == getCount() - 1
                        && (getFooterPull() > 0 || deltaY < 0)) {
                    // 底部上拉：脚部随手指拉高
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Every action other than DOWN and MOVE, including UP, CANCEL and pointer changes,
                // ends the pull.
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // The refresh starts before resetHeaderHeight, so the reset sees
                    // pullRefreshing and settles the header at headerHeight instead of 0.
                    if (pullRefreshEnable && !pullRefreshing && getHeaderVisibleHeight() > headerHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    // startLoadMore applies its own enabled and in-progress checks before loading.
                    if (getFooterPull() > pullLoadDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The list's own handling always runs too, so normal scrolling and item clicks keep
        // working during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 向下滚到了末尾（脚部露出）就加载下一页
        boolean scrolledDown = firstVisibleItem > lastFirstVisibleItem || scrollState != SCROLL_STATE_IDLE;
        lastFirstVisibleItem = firstVisibleItem;
        // The footer is inside totalItemCount. For example, first 5 plus visible 6 reaching total
        // 11 means the footer row is showing.
        if (pullLoadEnable && !pullLoading && scrolledDown && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }
}
