/*
 * Shows a paged GIF list for the channel named by the "name" extra, plus a count of current
 * viewers. initData reports the visit through WatchingProtocol, fetches the viewer count, and
 * requests the first page. Only when that first page arrives does it create the HomePageAdapter
 * and set up pull-to-refresh and load-more. All three work on the single list object delivered by
 * that first callback.
 */
package com.lorrodex.gif.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorrodex.gif.R;
import com.lorrodex.gif.adapter.HomePageAdapter;
import com.lorrodex.gif.protocol.ChannelWatchProtocol;
import com.lorrodex.gif.protocol.GifProtocols;
import com.lorrodex.gif.protocol.WatchingProtocol;
import com.lorrodex.gif.utils.ToastUtils;
import com.lorrodex.gif.view.HomeFootView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelList extends BaseActivity{
    @Bind(R.id.channel_title)
    TextView mChannelTitle;
    @Bind(R.id.channel_back)
    ImageView mChannelBack;
    @Bind(R.id.channel_watchcount)
    TextView mChannelWatchcount;
    @Bind(R.id.channel_list)
    ListView mChannelList;
    @Bind(R.id.channel_loadingview)
    RelativeLayout mChannelLoadingview;
    @Bind(R.id.channel_fresh)
    PtrClassicFrameLayout mChannelFresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channl_video);
        // Must run before initData, which writes to the bound fields right away.
        ButterKnife.bind(this);
        initData();
    }



    private void initData() {
        // The intent must carry a "name" extra; the same name is used for the title and for every
        // request below.
        final String name = getIntent().getExtras().getString("name");
        mChannelTitle.setText(name);
        new WatchingProtocol().requestNet(name);
        ChannelWatchProtocol channelWatchProtocol = new ChannelWatchProtocol();
        channelWatchProtocol.requestNet(name, new ChannelWatchProtocol.NetCallBack() {
            @Override
            public void done(Integer visitCount) {
                // For example, a visitCount of 12 shows "12在观看".
                mChannelWatchcount.setText(visitCount+"在观看");
            }
        });
        final GifProtocols gifProtocols = new GifProtocols();
        // Every request passes the same name, empty array and 20. Only the fourth argument
        // changes: 0 here and on refresh, and the current list size on load-more.
        gifProtocols.requestNet(name, new String[0], 20, 0, new GifProtocols.GifNetCallBack() {
            // The adapter is kept in the callback so the refresh and load-more listeners can
            // notify it. It is assigned at the end of done(), and those listeners act only on
            // later user gestures.
            private HomePageAdapter mAdapter;
            private HomeFootView mILoadMoreView;

            @Override
            public void done(final ArrayList<HashMap<String, Object>> list) {
                mChannelLoadingview.setVisibility(View.GONE);
                mChannelFresh.setLoadMoreEnable(true);
                mILoadMoreView = new HomeFootView();
                mChannelFresh.setFooterView(mILoadMoreView);
                // Pull-to-refresh fetches from offset 0 again and turns load-more back on, in case
                // an earlier empty page turned it off.
                mChannelFresh.setPtrHandler(new PtrDefaultHandler() {
                    @Override
                    public void onRefreshBegin(final PtrFrameLayout frame) {
                        gifProtocols.requestNet(name, new String[0], 20, 0, new GifProtocols.GifNetCallBack() {
                            @Override
                            public void done(ArrayList<HashMap<String, Object>> mlist) {
                                // The contents are replaced in place rather than by a new list,
                                // because the adapter and the load-more closure both hold this
                                // same list object.
                                list.clear();
                                list.addAll(mlist);
                                mAdapter.notifyDataSetChanged();
                                frame.refreshComplete();
                                mChannelFresh.setLoadMoreEnable(true);
                            }
                        });
                    }
                });
                mChannelFresh.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void loadMore() {
                        // Asks for items starting after the ones already shown: with 20 loaded the
                        // offset is 20, and after one more full page it is 40.
                        gifProtocols.requestNet(name, new String[0], 20, list.size(), new GifProtocols.GifNetCallBack() {
                            @Override
                            public void done(ArrayList<HashMap<String, Object>> list1) {
                                // An empty page marks the end: load-more stays off until a refresh
                                // turns it back on.
                                if (list1.size() == 0) {
                                    ToastUtils.showToast("没有更多数据了");
                                    mChannelFresh.setLoadMoreEnable(false);
                                } else {
                                    list.addAll(list1);
                                    mAdapter.notifyDataSetChanged();
                                    mChannelFresh.loadMoreComplete(true);
                                }
                            }
                        });
                    }
                });
                mAdapter = new HomePageAdapter(list,ChannelList.this,R.id.channel_layout);
                mChannelList.setAdapter(mAdapter);
            }
        });
        mChannelBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
