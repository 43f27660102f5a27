// Stand-in for the CommonPullToRefresh library (com.chanven.lib.cptr): makes the load-more footer.
package com.chanven.lib.cptr.loadmore;

import android.view.View;

public interface ILoadMoreViewFactory {
    ILoadMoreView madeLoadMoreView();

    /** The footer's states; init is called once, before any show method. */
    interface ILoadMoreView {
        void init(FootViewAdder footViewHolder, View.OnClickListener onClickLoadMoreListener);

        void showNormal();

        void showNomore();

        void showLoading();

        void showFail(Exception e);

        void setFooterVisibility(boolean isVisible);
    }

    /** Adds a footer to the list. */
    interface FootViewAdder {
        /** Inflates the layout, adds it as the list's footer and returns it. */
        View addFootView(int layoutId);
    }
}
