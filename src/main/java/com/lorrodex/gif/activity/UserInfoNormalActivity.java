/*
 * Shows a profile screen whose content depends on a stored login flag. Logged-out users see a
 * login prompt and two empty tabs; logged-in users see nickname, gender, an age derived from the
 * birth year, an avatar, and two tabs that fetch favourited and commented GIFs into grids. The
 * field whereFrom carries state from onActivityResult to onResume and the page listener, and
 * decides when refreshPager rebuilds the pager. A page-change listener is added in onResume and
 * removed in onPause, so those two calls must stay paired.
 */
package com.lorrodex.gif.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.lorrodex.gif.R;
import com.lorrodex.gif.adapter.GridAdapter;
import com.lorrodex.gif.conf.Constants;
import com.lorrodex.gif.protocol.CommentedGifProtocol;
import com.lorrodex.gif.protocol.FavourdGifsProtocol;
import com.lorrodex.gif.utils.LogUtils;
import com.lorrodex.gif.utils.MyApplication;
import com.lorrodex.gif.utils.SpUtils;
import com.lorrodex.gif.utils.TJUtils;
import com.lorrodex.gif.utils.UIUtils;
import com.lorrodex.gif.view.PagerSlidingTabStrip;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class UserInfoNormalActivity extends BaseActivity {
    /**
     * Found with a plain findViewById in initView rather than bound, so it must be assigned before
     * initListener runs.
     */
    private TextView mBtnLogin;
    @Bind(R.id.login_back)
    ImageView mLoginBack;
    @Bind(R.id.info_gender)
    TextView mInfoGender;
    @Bind(R.id.info_userName)
    TextView mInfoUserName;
    @Bind(R.id.info_userhead_logined)
    CircleImageView mInfoUserheadLogined;
    @Bind(R.id.info_userinfo)
    RelativeLayout mInfoUserinfo;
    @Bind(R.id.info_userinfo_logined)
    RelativeLayout mInfoUserinfoLogined;
    @Bind(R.id.titles)
    PagerSlidingTabStrip mTitles;
    @Bind(R.id.info_viewpager)
    ViewPager mInfoViewpager;
    /**
     * Tab titles indexed by page position; both adapters report two pages, so this array must keep
     * at least two entries.
     */
    private String[] tabText = {"收藏的动图", "评论的动图"};
    /**
     * Values for whereFrom; these four are the only ones this class assigns.
     */
    private final static int NORMAL = 0;
    private final static int FORMLIKEPHOTO = 2;
    private final static int FORMTALKPHOTOLIKED =4;
    private final static int FORMACTIVITY = 5;
    /**
     * Current calendar year, read once in initData and used to derive the age shown beside the
     * gender icon.
     */
    private int mYear;
    /**
     * Starts as FORMACTIVITY so that the first logged-in onResume builds the data pager.
     */
    private int whereFrom = FORMACTIVITY;
    private ProgressDialog mProgressDialog;
    /**
     * Grid position read from a 255 result, used to scroll the favourites grid back after it
     * reloads.
     */
    private int mPosition;
    /**
     * Replaced by each page's load callback, so it holds whichever grid finished loading last.
     */
    private GridAdapter mAdapter;
    /**
     * Kept so onPause can remove exactly the listener that the latest onResume added.
     */
    private ViewPager.OnPageChangeListener mPageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because binding looks the annotated views up in
        // it.
        setContentView(R.layout.activity_userinfo_normal);
        ButterKnife.bind(this);
        // initView must run before initListener, which dereferences mBtnLogin.
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mBtnLogin = (TextView) findViewById(R.id.info_login);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Only the year is kept, so the age shown later is computed from years alone.
        mYear = c.get(Calendar.YEAR);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        //登陆按钮
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 301 is how onActivityResult recognises a return from login,
                // whatever result that screen sends.
                Intent intent = new Intent(UIUtils.getContext(), LoginActivity.class);
                intent.putExtra("wherefrom", Constants.LOGIN2CENTER);
                intent.putExtra("objectID", "");
                startActivityForResult(intent, 301);
                //禁止重复点击
                mBtnLogin.setEnabled(false);
                //延时300ms开启点击
                MyApplication.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBtnLogin.setEnabled(true);
                    }
                }, 300);
                TJUtils.statistics("点击登入");
            }
        });
        //返回按钮
        mLoginBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mInfoUserheadLogined.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 280 is not matched in onActivityResult, so only the result code counts
                // here: 255 reloads the pager, and 256 or a cancel sets NORMAL.
                startActivityForResult(new Intent(UIUtils.getContext(), EditUserActivity.class),280);
                TJUtils.statistics("点击头像");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        TJUtils.statistics("个人中心");
        // The page-start and resume analytics calls pair with onPageEnd and onPause in onPause.
        MobclickAgent.onPageStart("个人中心"); //手动统计页面
        MobclickAgent.onResume(this);
        ZhugeSDK.getInstance().flush(getApplicationContext());
        LogUtils.i("回到了userinfo,是否登入？? = " + SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED, false));
        // Login state comes from shared preferences rather than from AVUser; the logged-in branch
        // relies on AVUser.getCurrentUser() returning a user.
        boolean isLogined = SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED, false);
        if (isLogined) {
            //代表成功登入
            mProgressDialog = new ProgressDialog(UserInfoNormalActivity.this,R.style.progress_dialog);
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.myprogress_dialog);
            // Not cancellable, so a back press cannot close it; it is closed by the dismiss call
            // at the end of this branch.
            mProgressDialog.setCancelable(false);
            mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The message view lives in myprogress_dialog, so it can only be looked up after that
            // layout is set on the dialog.
            TextView msg = (TextView) mProgressDialog.findViewById(R.id.id_tv_loadingmsg);
            msg.setText("加载中...");
            AVUser currentUser = AVUser.getCurrentUser();
            // Nickname, gender, birthday and avatar are read from the current user by key and cast
            // to the types expected for each.
            String nickname = (String) currentUser.get("nickname");

            mInfoUserinfo.setVisibility(View.GONE);
            mInfoUserinfoLogined.setVisibility(View.VISIBLE);
            mInfoUserName.setText(nickname);
            String gender = (String) currentUser.get("gender");
            // If the stored gender is neither of the two values, or missing, the male icon is
            // shown.
            if ("男".equals(gender)) {
                mInfoGender.setBackgroundResource(R.mipmap.info_male);
            } else if ("女".equals(gender)) {
                mInfoGender.setBackgroundResource(R.mipmap.info_female);
            } else {
                mInfoGender.setBackgroundResource(R.mipmap.info_male);
            }
            // A missing birthday shows no age, and a missing avatar no picture.
            Date birthday = (Date) currentUser.get("birthday");
            if (birthday == null) {
                mInfoGender.setText("");
            } else {
                // Age counts years only. If mYear is 30 above the birth year, the code shows 30
                // even when the birthday has not yet come this year. A birth year after mYear
                // shows 0 rather than a negative number.
                String year = getYear(birthday);
                int birYear = Integer.parseInt(year);
                if(mYear-birYear<0){
                    mInfoGender.setText("0");
                }else{
                    mInfoGender.setText(""+(mYear-birYear));
                }
            }
            AVFile avfile = (AVFile) currentUser.get("avatar");
            // The thumbnail is requested at 60dp converted to pixels on both sides; with no avatar
            // file the url stays null.
            String url = avfile == null ? null : avfile.getThumbnailUrl(true, UIUtils.dp2Px(60), UIUtils.dp2Px(60));
            Picasso.with(UIUtils.getContext()).load(url).into(mInfoUserheadLogined);
            // whereFrom starts as FORMACTIVITY and is set to it again after a login result
            // (request 301). So the pages load on each logged-in resume until another screen's
            // result changes it, and again after a login.
            if(whereFrom == FORMACTIVITY){
                refreshPager();
            }
            mProgressDialog.dismiss();
        } else {
            //未登入状态
            mInfoUserinfo.setVisibility(View.VISIBLE);
            mInfoUserinfoLogined.setVisibility(View.GONE);
            // Logged out, nothing is requested: both pages inflate the same grid layout and make
            // only its empty view visible.
            mInfoViewpager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return 2;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    View inflate = View.inflate(UIUtils.getContext(), R.layout.item_infogifs, null);
                    View empty = inflate.findViewById(R.id.info_empty);
                    empty.setVisibility(View.VISIBLE);
                    container.addView(inflate);
                    return inflate;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return tabText[position];
                }

            });
            // The strip is attached again after each new adapter, so it reads its tab titles from
            // that adapter.
            mTitles.setViewPager(mInfoViewpager);
        }

        // A listener is added on every resume and removed on pause, so one page selection runs the
        // refresh and statistics once.
        mInfoViewpager.addOnPageChangeListener(mPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.i("whereFrom = " + whereFrom);
                // Result 257 defers the reload until the first tab is selected. whereFrom then
                // drops to NORMAL, so later selections of that tab do not reload again.
                if (position == 0&& whereFrom == FORMTALKPHOTOLIKED) {
                    refreshPager();
                    whereFrom = NORMAL;
                }
                if(position == 0){
                    TJUtils.statistics("收藏的动图");
                }else {
                    TJUtils.statistics("评论的动图");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void refreshPager() {
        // A fresh adapter replaces the old one on every call, so each page the pager instantiates
        // afterwards starts its own network request.
        mInfoViewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(final ViewGroup container, final int position) {
                View inflate = View.inflate(UIUtils.getContext(), R.layout.item_infogifs, null);
                final GridView gridView = (GridView) inflate.findViewById(R.id.info_gridview);
                final View empty = inflate.findViewById(R.id.info_empty);
                final ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.info_progress);
                progressBar.setVisibility(View.VISIBLE);
                if (position == 0) {//收藏的动图
                    final FavourdGifsProtocol favourdGifsProtocol = new FavourdGifsProtocol();
                    favourdGifsProtocol.requestNet(new FavourdGifsProtocol.NetCallBack() {
                        @Override
                        public void done(final ArrayList<HashMap<String, Object>> list) {
                            // An empty list shows the empty view, but the grid is still made
                            // visible with an empty adapter.
                            if(list.size()==0){
                                empty.setVisibility(View.VISIBLE);
                            }
                            gridView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            mAdapter = new GridAdapter(list);
                            gridView.setAdapter(mAdapter);
                            if (whereFrom == FORMLIKEPHOTO) {
                                // The fresh list no longer holds the GIF unliked in the photo
                                // view, so the grid only scrolls back to where it was.
                                mAdapter.notifyDataSetChanged();
                                // mPosition comes from the position extra of the 255 result that
                                // set FORMLIKEPHOTO.
                                gridView.setSelection(mPosition);
                            }
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The grid is disabled for 200 ms so that a quick second tap
                                    // cannot start the photo viewer twice.
                                    gridView.setEnabled(false);
                                    Intent intent = new Intent(UserInfoNormalActivity.this, PhotoViewActivity.class);
                                    // Here position is the tapped grid index, which shadows the
                                    // page position. Favourites read the GIF url from url1m, while
                                    // the comments page reads gifUrl.
                                    String url = (String) list.get(position).get("url1m");
                                    String mp4= (String) list.get(position).get("mp4");
                                    String title = (String) list.get(position).get("title");
                                    Integer favourCount = (Integer) list.get(position).get("favourCount");
                                    String objid = (String) list.get(position).get("id");
                                    Integer commentCount = (Integer) list.get(position).get("commentCount");
                                    Integer shareCount = (Integer) list.get(position).get("shareCount");
                                    String thumbnail = (String) list.get(position).get("thumbnail");
                                    Boolean isFulu = (Boolean) list.get(position).get("fuli");
                                    intent.putExtra("url", url);
                                    intent.putExtra("title", title);
                                    intent.putExtra("objid", objid);
                                    // The whole item map goes out as the data extra, alongside the
                                    // same values sent as separate extras.
                                    intent.putExtra("data", list.get(position));
                                    intent.putExtra("mp4", mp4);
                                    intent.putExtra("thumbnail", thumbnail);
                                    intent.putExtra("favourCount", favourCount);
                                    intent.putExtra("commentCount", commentCount);
                                    intent.putExtra("shareCount", shareCount);
                                    // The tapped index is sent with the request; onActivityResult
                                    // reads a position extra from a 255 result into mPosition.
                                    intent.putExtra("position", position);
                                    // This is true here and false on the comments page, and only
                                    // favourites also send isfuli.
                                    intent.putExtra("fromLike", true);
                                    intent.putExtra("isfuli", isFulu);
                                    // Request 250 is shared with the settings screen;
                                    // onActivityResult tells these returns apart only by result
                                    // code.
                                    startActivityForResult(intent, 250);
                                    MyApplication.getMainHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            gridView.setEnabled(true);
                                        }
                                    },200);
                                }
                            });
                        }
                    });
                } else {//评论过的动图
                    CommentedGifProtocol commentedGifProtocol = new CommentedGifProtocol();
                    commentedGifProtocol.requestNet(new CommentedGifProtocol.NetCallBack() {
                        @Override
                        public void done(final ArrayList<HashMap<String, Object>> list) {
                            if(list.size()==0){
                                empty.setVisibility(View.VISIBLE);
                            }
                            gridView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            mAdapter = new GridAdapter(list);
                            gridView.setAdapter(mAdapter);

                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    gridView.setEnabled(false);
                                    Intent intent = new Intent(UserInfoNormalActivity.this, PhotoViewActivity.class);
                                    String url = (String) list.get(position).get("gifUrl");
                                    String mp4= (String) list.get(position).get("mp4");
                                    String title = (String) list.get(position).get("title");
                                    Integer favourCount = (Integer) list.get(position).get("favourCount");
                                    String objid = (String) list.get(position).get("id");
                                    Integer commentCount = (Integer) list.get(position).get("commentCount");
                                    Integer shareCount = (Integer) list.get(position).get("shareCount");
                                    String thumbnail = (String) list.get(position).get("thumbnail");
                                    intent.putExtra("url", url);
                                    intent.putExtra("title", title);
                                    intent.putExtra("objid", objid);
                                    intent.putExtra("data", list.get(position));
                                    intent.putExtra("mp4", mp4);
                                    intent.putExtra("thumbnail", thumbnail);
                                    intent.putExtra("favourCount", favourCount);
                                    intent.putExtra("commentCount", commentCount);
                                    intent.putExtra("shareCount", shareCount);
                                    intent.putExtra("position", position);
                                    intent.putExtra("fromLike", false);
                                    startActivityForResult(intent, 250);
                                    MyApplication.getMainHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            gridView.setEnabled(true);
                                        }
                                    },200);
                                }
                            });
                        }
                    });
                }
                container.addView(inflate);
                return inflate;
            }


            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }


            @Override
            public CharSequence getPageTitle(int position) {
                return tabText[position];
            }
        });
        mTitles.setViewPager(mInfoViewpager);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 255 is checked first, whatever the request code, and needs a position extra in
        // data. The pager reloads at once and whereFrom stays FORMLIKEPHOTO, so the onResume that
        // follows does not rebuild the pager a second time.
        if (resultCode == 255) {
            whereFrom = FORMLIKEPHOTO;
            mPosition = (Integer) data.getExtras().get("position");
            refreshPager();
            LogUtils.i("position = " + mPosition);
        } else if (requestCode == 301) {
            whereFrom = FORMACTIVITY;
        } else if (resultCode == 256 || resultCode == RESULT_CANCELED) {
            whereFrom = NORMAL;
        } else if (resultCode == 257) {
            whereFrom = FORMTALKPHOTOLIKED;
        }
    }

    /**
     * Opens settings with request 250, so its result goes through the same result-code checks as
     * the photo viewer's.
     */
    public void setting(View v) {

        startActivityForResult(new Intent(UIUtils.getContext(), SettingActivity.class), 250);
        TJUtils.statistics("点击设置");
    }
    private String getYear(Date date) {
        // The year is formatted as four digits in the default time zone, and the caller parses it
        // back to an int.
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(date);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the listener stored by the latest onResume; the analytics calls after it close
        // the ones opened there.
        mInfoViewpager.removeOnPageChangeListener(mPageListener);
        MobclickAgent.onPageEnd("个人中心");
        MobclickAgent.onPause(this);
    }
}
