/*
 * Stacks a pull-down header, the refreshable view in a wrapping FrameLayout, and a pull-up footer
 * in a vertical LinearLayout, then turns vertical drags into refreshes. onInterceptTouchEvent
 * records where the finger went down. On each move it asks checkStartDrag whether a drag has
 * begun, which depends on the Mode and on the subclass's isReadyForPullStart / isReadyForPullEnd.
 * Once it intercepts, onTouchEvent switches the header or footer between pull and release states,
 * and on release either calls startRefresh or collapses everything. mRefreshing stays true from
 * startRefresh until onRefreshComplete, and new drags are refused while it is set, so every
 * refresh must be ended with onRefreshComplete.
 */
package com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 下拉刷新 / 上拉加载容器：顶部是下拉刷新的 LoadingLayout，中间是可刷新的 View（放在一个 FrameLayout 中），
 * 底部是上拉加载的 LoadingLayout。头部和底部不在可刷新的 View 内部，不会影响列表的 position。
 * 在可刷新的 View 已到顶（或到底）时继续下拉（或上拉）超过一定距离后松开，即开始刷新并回调监听；
 * 刷新结束后调用 onRefreshComplete()。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /** 手指移动距离与拉出距离之比 */
    private static final float FRICTION = 2.0f;
    /** 触发刷新需要拉出的距离（dp） */
    private static final int REFRESH_DISTANCE_DP = 40;

    /**
     * 可拉动的方向
     */
    public enum Mode {
        /** 不可拉动 */
        DISABLED,
        /** 只能在底部上拉 */
        PULL_FROM_END,
        /** 顶部下拉和底部上拉都可以 */
        BOTH;

        /**
         * Only BOTH allows pulling down from the top; under PULL_FROM_END the header never
         * appears, and setRefreshing() does nothing.
         */
        boolean permitsPullFromStart() {
            return this == BOTH;
        }

        /**
         * Both BOTH and PULL_FROM_END allow pulling up from the bottom.
         */
        boolean permitsPullFromEnd() {
            return this == BOTH || this == PULL_FROM_END;
        }
    }

    /**
     * 刷新监听：下拉和上拉都回调 onRefresh
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * 刷新监听：下拉回调 onPullDownToRefresh，上拉回调 onPullUpToRefresh
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private Mode mMode = Mode.BOTH;
    private T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;

    /**
     * At most one of the two listeners is set: each setter clears the other, and startRefresh
     * calls mOnRefreshListener first when it is present.
     */
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    /**
     * Set by startRefresh and cleared only by onRefreshComplete; while true, checkStartDrag
     * refuses to start a drag and onTouchEvent ignores all events.
     */
    private boolean mRefreshing = false;
    private boolean mIsBeingDragged = false;
    /** 当前拉动的方向：true 为顶部下拉 */
    private boolean mPullFromStart;
    /**
     * Y of the last ACTION_DOWN in this view's coordinates; drag distances are measured from here,
     * not from the point where the touch slop was crossed.
     */
    private float mInitialY;
    private int mTouchSlop;
    /**
     * Refresh threshold in pixels; at density 2 it is 40 * 2 = 80 px, and with FRICTION 2 the
     * finger must travel 160 px.
     */
    private int mRefreshDistance;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * createRefreshableView is called from here, inside the base constructor, so it runs before a
     * subclass's field initializers and constructor body; an override must not rely on subclass
     * state.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (REFRESH_DISTANCE_DP * context.getResources().getDisplayMetrics().density);

        // The header, wrapper and footer are added in that order, which gives the vertical top /
        // middle / bottom arrangement.
        mHeaderLayout = new LoadingLayout(context, false);
        mHeaderLayout.setVisibility(View.GONE);
        addView(mHeaderLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // A height of 0 with weight 1 makes the wrapper take whatever height is left, so showing
        // the header or footer shrinks the list area instead of pushing content off-screen.
        addView(mRefreshableViewWrapper, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

        mFooterLayout = new LoadingLayout(context, true);
        mFooterLayout.setVisibility(View.GONE);
        addView(mFooterLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** 创建可刷新的 View */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新的 View 是否已在顶部（可以下拉） */
    protected abstract boolean isReadyForPullStart();

    /** 可刷新的 View 是否已在底部（可以上拉） */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** 包住可刷新 View 的 FrameLayout，子类可在其中加入其它 View（如空记录视图） */
    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * 以顶部下拉的方式开始刷新（Mode 允许下拉且当前不在刷新中时），并回调监听。
     */
    public void setRefreshing() {
        // Always refreshes as a top pull-down, so it only has an effect when the Mode allows
        // pulling from the start.
        if (!mRefreshing && mMode.permitsPullFromStart()) {
            startRefresh(true);
        }
    }

    /**
     * 刷新结束：收起头部和底部。
     */
    public void onRefreshComplete() {
        // Also used when a drag is released short of the threshold, so it resets and hides both
        // layouts whichever one was shown.
        mRefreshing = false;
        mIsBeingDragged = false;
        mHeaderLayout.reset();
        mHeaderLayout.setVisibility(View.GONE);
        mFooterLayout.reset();
        mFooterLayout.setVisibility(View.GONE);
    }

    /**
     * 开始刷新：显示刷新中的头部（或底部），再回调监听。监听中可以直接调用 onRefreshComplete()。
     */
    protected void startRefresh(boolean fromStart) {
        // Re-entry is rejected here, so a second pull or a setRefreshing() during a refresh does
        // not fire the listener again.
        if (mRefreshing || mMode == Mode.DISABLED) {
            return;
        }
        // Set before the listener runs, so a listener that calls onRefreshComplete() synchronously
        // leaves the view in the idle state.
        mRefreshing = true;
        // The opposite layout is hidden so only one loading indicator shows. If no listener is
        // set, the layout stays in its refreshing state until onRefreshComplete().
        LoadingLayout layout = fromStart ? mHeaderLayout : mFooterLayout;
        (fromStart ? mFooterLayout : mHeaderLayout).setVisibility(View.GONE);
        layout.refreshing();
        layout.setVisibility(View.VISIBLE);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * 手指竖直移动 dy 后，判断是否开始拉动。
     */
    private void checkStartDrag(float dy) {
        // A positive dy means the finger moved down. For example, dy = +20 with a slop of 16
        // starts a top drag if the view is at its top. If neither branch matches, nothing changes
        // and the next move is checked again.
        if (mRefreshing || Math.abs(dy) <= mTouchSlop) {
            return;
        }
        if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
            mIsBeingDragged = true;
            mPullFromStart = true;
        } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
            mIsBeingDragged = true;
            mPullFromStart = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When DISABLED, returning false here lets children receive every event.
        if (mMode == Mode.DISABLED) {
            return false;
        }
        int action = event.getActionMasked();
        // The gesture ends, so the flag is cleared and the event is left to the child.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            // DOWN itself is never intercepted, so the child still sees the start of the gesture
            // and can scroll normally until a pull is recognised.
            mInitialY = event.getY();
            mIsBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !mIsBeingDragged) {
            // Once this returns true, the rest of the gesture goes to onTouchEvent, which never
            // sees the DOWN; it works from the mInitialY recorded here.
            checkStartDrag(event.getY() - mInitialY);
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false during a refresh lets the touch go unclaimed, so a pull cannot start
        // until onRefreshComplete().
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mInitialY = event.getY();
            mIsBeingDragged = false;
            // A DOWN reaching here was not consumed by a child; returning true is what keeps the
            // following MOVE events coming to this view.
            return true;
        case MotionEvent.ACTION_MOVE:
            float dy = event.getY() - mInitialY;
            if (!mIsBeingDragged) {
                // This check covers gestures that no child consumed, where onInterceptTouchEvent
                // would not have detected the drag.
                checkStartDrag(dy);
            }
            if (mIsBeingDragged) {
                LoadingLayout layout = mPullFromStart ? mHeaderLayout : mFooterLayout;
                layout.setVisibility(View.VISIBLE);
                // Re-evaluated on every move, so pulling back under the threshold switches the
                // layout back to its pull state.
                if (pulledEnough(dy)) {
                    layout.releaseToRefresh();
                } else {
                    layout.pullToRefresh();
                }
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mIsBeingDragged) {
                mIsBeingDragged = false;
                // Only an UP past the threshold refreshes; a CANCEL, or an UP short of it,
                // collapses the layouts through onRefreshComplete().
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && pulledEnough(event.getY() - mInitialY)) {
                    startRefresh(mPullFromStart);
                } else {
                    onRefreshComplete();
                }
            }
            return true;
        default:
            return false;
        }
    }

    /** 按当前拉动方向，手指移动 dy 后拉出的距离是否足够刷新 */
    private boolean pulledEnough(float dy) {
        // The sign is flipped for a bottom pull so the distance is positive in both directions;
        // for example, dy = -200 gives 200 / 2 = 100 px, which reaches the 80 px threshold at
        // density 2.
        float pulled = (mPullFromStart ? dy : -dy) / FRICTION;
        return pulled >= mRefreshDistance;
    }
}
