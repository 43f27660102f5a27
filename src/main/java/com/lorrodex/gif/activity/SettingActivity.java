/*
 * Shows the settings screen: a three-row list for rating the app, clearing the cache folder and
 * checking for updates, plus a logout action for a logged-in user. initData fills the list and
 * hides logout, then initListener attaches handlers, reading the same IS_LOGINED flag so a hidden
 * logout never gets a listener. Row clicks are dispatched by position, so the handler's 0, 1 and 2
 * must follow the order the labels are added. An update check runs CheckVersionProtocol, and when
 * it reports a new version, an UpdataDialog offers to download the APK through DownloadManager.
 */
package com.lorrodex.gif.activity;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVUser;
import com.lorrodex.gif.R;
import com.lorrodex.gif.conf.Constants;
import com.lorrodex.gif.protocol.CheckVersionProtocol;
import com.lorrodex.gif.utils.SpUtils;
import com.lorrodex.gif.utils.TJUtils;
import com.lorrodex.gif.utils.ToastUtils;
import com.lorrodex.gif.utils.UIUtils;
import com.lorrodex.gif.view.UpdataDialog;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingActivity extends BaseActivity {

    @Bind(R.id.talk_back)
    ImageView mTalkBack;
    @Bind(R.id.setting_listview)
    ListView mSettingListview;
    @Bind(R.id.setting_logout)
    TextView mSettingLogout;
    /**
     * Row labels in display order; an item's index in this list is the position tested in the item
     * click handler.
     */
    private List<String> mDatas;
    /**
     * Cache directory path copied from Constants.SDCARD_CACHE; clearing the cache deletes this
     * folder's entries.
     */
    private String mSdcardCache;
    private SettingAdapter mAdapter;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    private void initData() {
        // Logout is hidden when IS_LOGINED is false, and initListener checks the same flag before
        // attaching its click handler.
        if (!SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED)) {
            mSettingLogout.setVisibility(View.GONE);
        }
        mDatas = new ArrayList<String>();
        mSdcardCache = Constants.SDCARD_CACHE;
        mDatas.add("给我打分");
        mDatas.add("清理缓存");
        mDatas.add("检查更新");
        // Result code 666 is set up front, so the caller receives it when this screen finishes,
        // unless a later call changes it.
        setResult(666);
        mAdapter = new SettingAdapter(mDatas);
        mSettingListview.setAdapter(mAdapter);
    }

    private void initListener() {
        mTalkBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED)) {
            mSettingLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both preference flags are written before finish(), so they are already set
                    // when the screen closes.
                    AVUser.logOut();
                    SpUtils.putBoolean(UIUtils.getContext(), Constants.IS_LOGINED, false);
                    SpUtils.putBoolean(UIUtils.getContext(), Constants.USERCHANGED, true);
                    TJUtils.statistics("退出登入");
                    finish();
                }
            });
        }
        mSettingListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // Opens the store page for this app's own package name through a market: URI.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                }
                if (position == 1) {
                    // listFiles returns null when the path is missing or not a directory, in which
                    // case the loop is skipped. Only the folder's direct entries are deleted, and
                    // the success toast shows either way.
                    File[] cached = new File(mSdcardCache).listFiles();
                    if (cached != null) for (File file : cached) file.delete();
                    ToastUtils.showToast("清理成功");
                    TJUtils.statistics("清除缓存");
                }
                if (position == 2) {
                    // Same non-cancelable loading dialog pattern: show first, then set the custom
                    // layout and message. Both callbacks below dismiss it.
                    mProgressDialog = new ProgressDialog(SettingActivity.this, R.style.progress_dialog);
                    mProgressDialog.show();
                    mProgressDialog.setContentView(R.layout.myprogress_dialog);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    TextView msg = (TextView) mProgressDialog.findViewById(R.id.id_tv_loadingmsg);
                    msg.setText("检查更新中...");

                    CheckVersionProtocol checkVersionProtocol = new CheckVersionProtocol();
                    checkVersionProtocol.requestNet(new CheckVersionProtocol.NetCallBack() {
                        @Override
                        public void done(final HashMap<String, Object> o) {
                            mProgressDialog.dismiss();
                            // Result map keys: hasNew is a Boolean, and info holds the text, url
                            // and version used for the dialog and the download.
                            Boolean hasNew = (Boolean) o.get("hasNew");
                            if (hasNew) {
                                final HashMap hashMap = (HashMap) o.get("info");
                                final UpdataDialog updataDialog = new UpdataDialog(SettingActivity.this, (String) hashMap.get("text"));
                                UpdataDialog builder = updataDialog.builder();
                                builder.showDialog();
                                builder.setCancel(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //取消更新
                                    }
                                });
                                builder.setConfirm(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ToastUtils.showToast("正在下载...");
                                        String url = (String) hashMap.get("url");
                                        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                                        // Android 10+ takes only a standard public folder here, so lorrodex/ goes under Download/.
                                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "lorrodex/gifkuaibo"+hashMap.get("version")+".apk");
                                        request.setDescription("更新版本");
                                        // With version "1.2", the file is saved as
                                        // lorrodex/gifkuaibo1.2.apk under Downloads and listed
                                        // with the title gifkuaibo-1.2.apk.
                                        request.setTitle("gifkuaibo-"+hashMap.get("version")+".apk");
                                        request.setVisibleInDownloadsUi(true);
                                        // The APK MIME type lets the finished file be recognised
                                        // as an installable package.
                                        request.setMimeType("application/vnd.android.package-archive");
                                        request.allowScanningByMediaScanner();
                                        request.setVisibleInDownloadsUi(true);
                                        // enqueue returns the download's id, which is stored under
                                        // DOWNLOAD_ID so the download can be identified after this
                                        // dialog is gone.
                                        long refernece = downloadManager.enqueue(request);
                                        SpUtils.putLong(UIUtils.getContext(), Constants.DOWNLOAD_ID, refernece);
                                    }
                                });
                            } else {
                                ToastUtils.showToast("当前为最新版本");
                            }
                        }

                        @Override
                        public void error() {
                            // On network failure, show a toast and dismiss the loading dialog.
                            ToastUtils.showToast("无法检测新版本，请检查你的网络");
                            mProgressDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Flushes ZhugeSDK's events and starts the Umeng page session, paired with
        // MobclickAgent.onPause below.
        ZhugeSDK.getInstance().flush(getApplicationContext());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * An inner adapter that holds a single bound TextView field; getView rebinds it to each row
     * before use.
     */
    class SettingAdapter extends BaseAdapter {
        @Bind(R.id.item_setting_text)
        TextView mItemSettingText;
        List<String> mData;

        public SettingAdapter(List<String> datas) {
            this.mData = datas;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply positions, which matches the position-based click dispatch.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled convertView keeps its inflated layout, so inflation happens only for
                // new rows.
                convertView = View.inflate(UIUtils.getContext(), R.layout.item_setting, null);
            }
            // Rebinding on every call points mItemSettingText at this row's view, whether new or
            // recycled. The field is shared, so it is valid only right after this call.
            ButterKnife.bind(this, convertView);
            mItemSettingText.setText(mData.get(position));
            return convertView;
        }
    }

}
