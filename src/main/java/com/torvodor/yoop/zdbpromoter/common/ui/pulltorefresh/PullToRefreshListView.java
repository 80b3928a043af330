/*
 * Supplies a ListView to the pull-to-refresh base and adds an empty-record container on top of it
 * inside the same wrapper. emptyRecord and displayGrid switch which of the two is visible. The
 * readiness checks inspect the first and last child positions, so a pull only starts when the list
 * is really scrolled to an end. A scroll listener also starts a bottom refresh on its own the
 * first time the last item comes into view on a list longer than one screen.
 */
package com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView。ListView 本身不加 header/footer，onItemClick 的 position 即数据下标。
 * displayGrid() 显示列表，emptyRecord(View) 改为显示空记录视图。
 * 列表滚动到最后一项时（列表超过一屏）也会开始上拉加载，回调 onPullUpToRefresh。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    /** 空记录视图的容器 */
    private FrameLayout mEmptyContainer;
    /**
     * Whether the last item was visible at the previous onScroll; comparing against it makes the
     * automatic load fire only when the last item first appears, not on every scroll event.
     */
    private boolean mLastItemVisible = false;

    public PullToRefreshListView(Context context) {
        super(context);
        // Called after super(), because the wrapper only exists once the base constructor has run;
        // the container is added after the list, so it draws above it.
        initEmptyContainer(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEmptyContainer(context);
    }

    private void initEmptyContainer(Context context) {
        mEmptyContainer = new FrameLayout(context);
        mEmptyContainer.setVisibility(View.GONE);
        getRefreshableViewWrapper().addView(mEmptyContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // InternalListView routes setEmptyView into emptyRecord, so the ListView's own empty-view
        // handling is not used.
        ListView listView = new InternalListView(context, attrs);
        listView.setId(android.R.id.list);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 只在最后一项刚出现时触发一次；列表不满一屏（firstVisibleItem 为 0）时不触发
                boolean visible = totalItemCount > 0 && firstVisibleItem > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount;
                // Worked case: totalItemCount 20, firstVisibleItem 12, visibleItemCount 8 gives 12
                // + 8 >= 20, so visible is true; when all 20 items fit on screen, firstVisibleItem
                // is 0 and no load starts.
                if (visible && !mLastItemVisible) {
                    // Posted so startRefresh runs outside the scroll callback; the Mode is checked
                    // again when it runs, and startRefresh itself skips the call if a refresh is
                    // already in progress.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (getMode().permitsPullFromEnd()) {
                                startRefresh(false);
                            }
                        }
                    });
                }
                mLastItemVisible = visible;
            }
        });
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        // Cleared so the last item appearing with the new data counts as a fresh arrival and can
        // trigger a load.
        mLastItemVisible = false;
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * 显示列表，隐藏空记录视图
     */
    public void displayGrid() {
        mEmptyContainer.setVisibility(View.GONE);
        getRefreshableView().setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏列表，显示给定的空记录视图（null 时同 displayGrid）
     */
    public void emptyRecord(View emptyView) {
        if (emptyView == null) {
            displayGrid();
            return;
        }
        // Any earlier empty view is dropped first. The new view is detached from a former parent
        // because a View can have only one parent, and addView would throw otherwise.
        mEmptyContainer.removeAllViews();
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        mEmptyContainer.addView(emptyView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        getRefreshableView().setVisibility(View.GONE);
        mEmptyContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        // A hidden, empty or not-yet-laid-out list counts as being at its top, so pull-down still
        // works while the empty-record view is shown.
        if (listView.getVisibility() != View.VISIBLE || listView.getCount() == 0 || listView.getChildCount() == 0) {
            return true;
        }
        if (listView.getFirstVisiblePosition() > 0) {
            return false;
        }
        // With position 0 as the first child, the list is at its top only when that child's top
        // has not scrolled above the top padding.
        return listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        // An empty or hidden list never allows a bottom pull, so a list showing its empty-record
        // view can only be pulled down.
        if (listView.getVisibility() != View.VISIBLE || listView.getCount() == 0) {
            return false;
        }
        // Items exist but no children have been laid out yet, which is treated as being at the
        // bottom.
        if (listView.getChildCount() == 0) {
            return true;
        }
        int last = listView.getLastVisiblePosition();
        if (last < listView.getCount() - 1) {
            return false;
        }
        // Child indexes start at the first visible position; for example, with first visible 10
        // and last visible 17, the last item is child 7. The list is at its bottom only when that
        // child's bottom is inside the bottom padding.
        View lastChild = listView.getChildAt(last - listView.getFirstVisiblePosition());
        return lastChild != null && lastChild.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    /**
     * 内部 ListView：setEmptyView 交给外层的 emptyRecord
     */
    private class InternalListView extends ListView implements EmptyViewMethodAccessor {
        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            // Calls ListView's own setEmptyView, bypassing the override below.
            super.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Any empty view set on the list, including through the EmptyViewMethodAccessor
            // interface, is shown by the outer container in place of the list.
            emptyRecord(emptyView);
        }
    }
}
