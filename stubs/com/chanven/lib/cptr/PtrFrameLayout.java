// Stand-in for the CommonPullToRefresh library (com.chanven.lib.cptr): pull-to-refresh and load-more
// around a list. Its one child (from XML) is the content, laid out to fill it. A touch drag down
// while the handler allows it (by default: the content is at its top) moves the content with the
// finger; released after at least 40dp of travel, it calls the handler's onRefreshBegin(this), and
// no new pull starts until refreshComplete(). When the content is a ListView and load-more is
// enabled, reaching the list's end calls the OnLoadMoreListener once, until loadMoreComplete(). The
// footer comes from the ILoadMoreViewFactory and is added to the ListView as a footer view.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

/**
 * No header view is made or shown here, unlike the library, where a header sits above the content
 * and follows the pull.
 */
public class PtrFrameLayout extends ViewGroup {
    /**
     * A fixed threshold; the library takes it from the header's height times a settable ratio
     * instead.
     */
    private static final int REFRESH_DISTANCE_DP = 40;
    /**
     * A fixed factor with no setter, unlike the library's settable resistance; a 100px drag moves
     * the content 50px.
     */
    private static final float RESISTANCE = 0.5f;
    private static final long SETTLE_MS = 200;

    private final int mTouchSlop;
    private final int mRefreshDistance;

    private PtrHandler mPtrHandler;
    private boolean mRefreshing;
    private float mDownX;
    private float mDownY;
    private boolean mGestureDecided;
    private boolean mPulling;

    private boolean mLoadMoreEnable;
    private boolean mLoadingMore;
    private boolean mHasMore = true;
    /** Item count of the list when loadMore was last called; the same count at the end does not call it again. */
    private int mLastLoadCount = -1;
    private OnLoadMoreListener mOnLoadMoreListener;
    private ILoadMoreViewFactory.ILoadMoreView mLoadMoreView;
    private View mFooter;
    private AbsListView mScrollWatched;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (REFRESH_DISTANCE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        watchList();
    }

    // ---- layout: the content fills this layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxW = 0;
        int maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                maxW = Math.max(maxW, child.getMeasuredWidth());
                maxH = Math.max(maxH, child.getMeasuredHeight());
            }
        }
        int w = resolveSize(Math.max(maxW + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec);
        int h = resolveSize(Math.max(maxH + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(w, h);
        int cw = Math.max(0, w - getPaddingLeft() - getPaddingRight());
        int ch = Math.max(0, h - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(getPaddingLeft(), getPaddingTop(),
                        getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            }
        }
    }

    // ---- pull to refresh ----

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    /** Ends the refresh: a new pull may start, and the list may load more again at its end. */
    public void refreshComplete() {
        mRefreshing = false;
        mLastLoadCount = -1;
        settle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (!isEnabled() || content == null || mPtrHandler == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mGestureDecided = false;
                mPulling = false;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (!mGestureDecided && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
                    mGestureDecided = true;
                    if (!mRefreshing && dy > mTouchSlop && dy > Math.abs(dx)
                            && mPtrHandler.checkCanDoRefresh(this, content)) {
                        mPulling = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mPulling) {
                    content.setTranslationY(Math.max(0f, dy) * RESISTANCE);
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    settle();
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && ev.getY() - mDownY >= mRefreshDistance && !mRefreshing) {
                        mRefreshing = true;
                        mPtrHandler.onRefreshBegin(this);
                    }
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                return mPulling || super.dispatchTouchEvent(ev);
        }
    }

    private void settle() {
        View content = getContent();
        if (content != null && content.getTranslationY() != 0f) {
            content.animate().translationY(0f).setDuration(SETTLE_MS).start();
        }
    }

    // ---- load more ----

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        mLoadingMore = false;
        mHasMore = true;
        if (mLoadMoreView != null) {
            mLoadMoreView.setFooterVisibility(enable);
            if (enable) {
                mLoadMoreView.showNormal();
            }
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
        watchList();
    }

    /** Makes the footer from the factory and adds it to the list (replacing an earlier one). */
    public void setFooterView(ILoadMoreViewFactory factory) {
        final View content = getContent();
        if (!(content instanceof ListView)) {
            return;
        }
        final ListView list = (ListView) content;
        if (mFooter != null) {
            list.removeFooterView(mFooter);
            mFooter = null;
        }
        mLoadMoreView = factory.madeLoadMoreView();
        mLoadMoreView.init(new ILoadMoreViewFactory.FootViewAdder() {
            @Override
            public View addFootView(int layoutId) {
                View footer = LayoutInflater.from(getContext()).inflate(layoutId, list, false);
                list.addFooterView(footer, null, false);
                mFooter = footer;
                return footer;
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLastLoadCount = -1;
                loadMore();
            }
        });
        mLoadMoreView.setFooterVisibility(mLoadMoreEnable);
        if (mLoadMoreEnable) {
            mLoadMoreView.showNormal();
        }
        watchList();
    }

    /** Ends loading more: the footer shows normal, or "no more" and no further loads. */
    public void loadMoreComplete(boolean hasMore) {
        mLoadingMore = false;
        mHasMore = hasMore;
        if (mLoadMoreView != null) {
            if (hasMore) {
                mLoadMoreView.showNormal();
            } else {
                mLoadMoreView.showNomore();
            }
        }
    }

    private void watchList() {
        View content = getContent();
        if (!(content instanceof AbsListView) || content == mScrollWatched) {
            return;
        }
        mScrollWatched = (AbsListView) content;
        mScrollWatched.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A scroll the user ends at the bottom asks again even when the count is unchanged.
                if (scrollState == SCROLL_STATE_IDLE && atEnd(view, view.getFirstVisiblePosition(),
                        view.getChildCount(), view.getCount())) {
                    mLastLoadCount = -1;
                    postLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (atEnd(view, firstVisibleItem, visibleItemCount, totalItemCount)
                        && totalItemCount != mLastLoadCount) {
                    postLoadMore();
                }
            }
        });
    }

    /** The last item is visible and the list is scrolled (a list that fits on screen has no end to reach). */
    private static boolean atEnd(AbsListView view, int first, int visible, int total) {
        return total > 0 && visible > 0 && first + visible >= total
                && (first > 0 || view.canScrollVertically(-1));
    }

    private void postLoadMore() {
        post(new Runnable() {
            @Override
            public void run() {
                loadMore();
            }
        });
    }

    private void loadMore() {
        if (!mLoadMoreEnable || !mHasMore || mLoadingMore || mOnLoadMoreListener == null
                || mScrollWatched == null) {
            return;
        }
        int count = mScrollWatched.getCount();
        if (count == mLastLoadCount) {
            return;
        }
        mLoadingMore = true;
        mLastLoadCount = count;
        if (mLoadMoreView != null) {
            mLoadMoreView.showLoading();
        }
        mOnLoadMoreListener.loadMore();
    }
}
