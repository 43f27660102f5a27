/*
 * Shows one collection. It reads an id, title, date and param from the launching intent, shows the
 * title and date at once and asks CollectionDetilProtocol for the entries. When they arrive it
 * hides the loading view and fills the list through FuliShowAdapter. The back button just finishes
 * the activity.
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
import com.lorrodex.gif.adapter.FuliShowAdapter;
import com.lorrodex.gif.protocol.CollectionDetilProtocol;

import java.util.ArrayList;
import java.util.HashMap;

public class FuliShowActivity extends BaseActivity {

    @Bind(R.id.fulishow_title)
    TextView mFulishowTitle;
    @Bind(R.id.fulishow_back)
    ImageView mFulishowBack;
    @Bind(R.id.fulishow_list)
    ListView mFulishowList;
    @Bind(R.id.channel_loadingview)
    RelativeLayout mChannelLoadingview;
    @Bind(R.id.fulishow_date)
    TextView mFulishowDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fulishow);
        // Must follow setContentView so the bound fields point at this layout's views before
        // initData uses them.
        ButterKnife.bind(this);
        initData();
    }

    /**
     * 1，接受数据
     * 2，显示数据
     * 3，请求服务器
     * 4，设置点击事件
     */
    private void initData() {
        //1，接受数据
        String id = (String) getIntent().getExtras().get("id");
        // All four extras are read as Strings; a missing key comes back as null.
        String title = (String) getIntent().getExtras().get("title");
        String date = (String) getIntent().getExtras().get("date");
        String param = (String) getIntent().getExtras().get("param");
        //2，显示数据
        mFulishowTitle.setText(title);
        mFulishowDate.setText(date);
        //3，请求服务器
        CollectionDetilProtocol collectionDetilProtocol = new CollectionDetilProtocol();
        // id and param are passed through unchanged, and the loading view stays visible until
        // success runs.
        collectionDetilProtocol.requestNet(id, param, new CollectionDetilProtocol.NetCallBack() {
            @Override
            public void success(ArrayList<HashMap<String, Object>> list) {
                mChannelLoadingview.setVisibility(View.GONE);
                // Each success sets a new adapter, built over the list the callback handed in.
                mFulishowList.setAdapter(new FuliShowAdapter(list, FuliShowActivity.this));
            }
        });
        //4，设置点击事件
        mFulishowBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
