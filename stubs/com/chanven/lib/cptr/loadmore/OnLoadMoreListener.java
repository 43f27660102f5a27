// Stand-in for the CommonPullToRefresh library (com.chanven.lib.cptr): told when the list reaches its end.
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
