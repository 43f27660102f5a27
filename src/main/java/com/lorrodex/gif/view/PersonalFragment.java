/*
 * Personal centre tab: shows the logged-in user's name, gender icon, age and avatar, and below
 * them a two-page pager of favoured and commented GIFs. onActivityResult turns each returned
 * result code into a wherefrom state. onResume reads that state and the login flags from SpUtils,
 * then decides whether to call getUserInfo, getUserGifs, both or neither. When no user is logged
 * in, onResume shows the login block and two empty placeholder pages instead. Clicks on login,
 * settings, avatar, feedback and sign-in all go through onClick, which starts the matching
 * activity for a result.
 */
package com.lorrodex.gif.view;

import android.app.ProgressDialog;
import android.content.Intent;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.lorrodex.gif.R;
import com.lorrodex.gif.activity.DetilsActivity;
import com.lorrodex.gif.activity.EditUserActivity;
import com.lorrodex.gif.activity.FeedActivity;
import com.lorrodex.gif.activity.FuliDetilsActivity;
import com.lorrodex.gif.activity.LoginActivity;
import com.lorrodex.gif.activity.SettingActivity;
import com.lorrodex.gif.activity.SigninActivity;
import com.lorrodex.gif.adapter.GridAdapter;
import com.lorrodex.gif.conf.Constants;
import com.lorrodex.gif.protocol.CommentedGifProtocol;
import com.lorrodex.gif.protocol.FavourdGifsProtocol;
import com.lorrodex.gif.utils.LogUtils;
import com.lorrodex.gif.utils.MyApplication;
import com.lorrodex.gif.utils.SpUtils;
import com.lorrodex.gif.utils.UIUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * PersonalFragment 个人中心
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener{

    /**
     * The FROM constants are the values of wherefrom. onActivityResult sets them and onResume
     * reads them to choose what to reload.
     */
    private static final int FROMNORMAL = 0;

    private static final int FROMSETTING = 1;

    private static final int FROMUSEREDIT = 2;

    private static final int FROMLOGIN = 3;

    private static final int FROMFEED = 4;

    private static final int FROMSIGNIN = 5;

    private static final int FROMDETIL = 6;

    private static final int FROMDETILNORMAL = 7;

    /**
     * Current year, set in initData and subtracted from the birth year to get the shown age.
     */
    private int mYear;


    private TextView mLogin;

    private ImageView mImageView;

    private View mInfoUserinfo;

    private View mInfoUserinfoLogined;

    private CircleImageView mInfoUserheadLogined;

    private ProgressDialog mProgressDialog;

    private TextView mInfoUserName;

    private TextView mInfoGender;

    private TextView mFeedback;

    private View mSlgninbtn;

    /**
     * 自定义tablayout
     */
    private PagerSlidingTabStrip mPagerSlidingTabStrip;

    private ViewPager mViewPager;

    /**
     * The length of tabText sets the page count in both pager adapters. Index 0 is the favoured
     * tab and index 1 the commented tab.
     */
    private String[] tabText ={"收藏的动图","评论的动图"};

    /**
     * Both tabs assign this field, so it ends up holding the adapter of whichever request finished
     * last.
     */
    private GridAdapter mAdapter;

    /**
     * Only written to the log in onResume; the decisions there use wherefrom.
     */
    private int mResultCode;

    /**
     * 记录从哪一页面跳转而来
     */
    private int wherefrom  = FROMNORMAL;

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.personal_fragment,null);
        mLogin = (TextView) view.findViewById(R.id.info_login);
        mSlgninbtn = view.findViewById(R.id.slgnin_btn);
        mInfoUserinfo = view.findViewById(R.id.info_userinfo);
        mInfoUserinfoLogined = view.findViewById(R.id.info_userinfo_logined);
        mInfoUserName = (TextView) view.findViewById(R.id.info_userName);
        mInfoGender = (TextView) view.findViewById(R.id.info_gender);
        mInfoUserheadLogined = (CircleImageView)view.findViewById(R.id.info_userhead_logined);
        mViewPager = (ViewPager)view.findViewById(R.id.info_viewpager);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.titles);
        mImageView = (ImageView)view.findViewById(R.id.user_setting);
        // main_fankui is looked up in the host activity, not in this fragment's layout. The
        // activity's content must therefore be set before initView runs, otherwise initListener
        // gets a null here and throws.
        mFeedback = (TextView) getActivity().findViewById(R.id.main_fankui);
        initListener();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // The year is read once per initData call, so ages are computed against the year at that
        // moment.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        mYear = calendar.get(Calendar.YEAR);
    }

    /**
     * All five views share this fragment's onClick, which switches on the view id.
     */
    private void initListener() {
        mLogin.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        mInfoUserheadLogined.setOnClickListener(this);
        mFeedback.setOnClickListener(this);
        mSlgninbtn.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            LogUtils.i("fragment 个人中心");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("result code = "+resultCode);
        mResultCode = resultCode;
        switch (resultCode) {
            case 666:
                wherefrom = FROMSETTING;
                break;
            case 525:
            case 258:
                wherefrom = FROMUSEREDIT;
                break;
            case 288:
                // Result 288 also records the USERCHANGED flag in preferences before the state
                // becomes FROMLOGIN.
                SpUtils.putBoolean(UIUtils.getContext(),Constants.USERCHANGED,true);
                wherefrom = FROMLOGIN;
                break;
            case 888:
                wherefrom = FROMFEED;
                break;
            case 299:
                wherefrom = FROMSIGNIN;
                break;
            case 998:
                wherefrom = FROMDETIL;
                break;
            case 999:
                wherefrom = FROMDETILNORMAL;
                break;
            default:
                break;
        }
    }


    /**
     * Each call replaces the pager adapter with a new one. Its pages start their own network
     * request whenever a page is instantiated, so the lists are fetched again each time a page is
     * built.
     */
    private void getUserGifs() {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return tabText.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final View inflate = View.inflate(UIUtils.getContext(), R.layout.item_infogifs, null);
                final GridView gridView = (GridView) inflate.findViewById(R.id.info_gridview);
                final View empty = inflate.findViewById(R.id.info_empty);
                final ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.info_progress);
                // The progress bar stays visible until the request's callback hides it and shows
                // the grid.
                progressBar.setVisibility(View.VISIBLE);
                // Position 0 loads favoured GIFs; any other position loads commented ones.
                if (position == 0) {
                    final FavourdGifsProtocol favourdGifsProtocol = new FavourdGifsProtocol();
                    favourdGifsProtocol.requestNet(new FavourdGifsProtocol.NetCallBack() {
                        @Override
                        public void done(final ArrayList<HashMap<String, Object>> list) {
                            // An empty list shows the empty view, but the grid is still made
                            // visible with an empty adapter.
                            if (list.size() == 0) {
                                empty.setVisibility(View.VISIBLE);
                            }
                            gridView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            mAdapter = new GridAdapter(list);
                            gridView.setAdapter(mAdapter);
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The grid is disabled for 200 ms after a tap, so a quick
                                    // second tap cannot start a second detail activity. The main
                                    // handler re-enables it.
                                    gridView.setEnabled(false);
                                    Intent intent;
                                    // Each item needs a Boolean under "fuli", because a missing
                                    // value throws on unboxing. true opens FuliDetilsActivity,
                                    // otherwise DetilsActivity, and both receive the whole map as
                                    // "data".
                                    if ((Boolean) list.get(position).get("fuli")){
                                        intent = new Intent(getActivity(), FuliDetilsActivity.class);
                                        intent.putExtra("data",list.get(position));
                                    }else {
                                        intent = new Intent(getActivity(), DetilsActivity.class);
                                        intent.putExtra("data",list.get(position));
                                    }
                                    startActivityForResult(intent, 250);
                                    MyApplication.getMainHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            gridView.setEnabled(true);
                                        }
                                    }, 200);
                                }
                            });
                        }
                    });
                }else{
                    // The commented tab repeats the favoured tab's flow: hide progress, fill the
                    // grid, and use the same debounced click routing.
                    final CommentedGifProtocol commentedGifProtocol = new CommentedGifProtocol();
                    commentedGifProtocol.requestNet(new CommentedGifProtocol.NetCallBack() {
                        @Override
                        public void done(final ArrayList<HashMap<String, Object>> list) {
                            if (list.size() == 0) {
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
                                    Intent intent;
                                    if ((Boolean) list.get(position).get("fuli")){
                                        intent = new Intent(getActivity(), FuliDetilsActivity.class);
                                        intent.putExtra("data",list.get(position));
                                    }else {
                                        intent = new Intent(getActivity(), DetilsActivity.class);
                                        intent.putExtra("data",list.get(position));
                                    }
                                    startActivityForResult(intent, 250);
                                    MyApplication.getMainHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            gridView.setEnabled(true);
                                        }
                                    }, 200);
                                }
                            });
                        }
                    });
                }


                // The page view itself is the key object, which fits isViewFromObject's identity
                // check and the cast in destroyItem.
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

        // The tab strip is rebound after each new adapter, so its titles come from getPageTitle.
        mPagerSlidingTabStrip.setViewPager(mViewPager);
    }

    /**
     * 获取AVUser 信息
     */
    private void getUserInfo() {
        // setContentView comes after show so that the custom layout replaces the content the
        // dialog sets up when first shown. The dialog is dismissed at the end of this same method.
        mProgressDialog = new ProgressDialog(getActivity(), R.style.progress_dialog);
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.myprogress_dialog);
        mProgressDialog.setCancelable(false);
        mProgressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) mProgressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        msg.setText("加载中...");

        // Assumes a logged-in user; a null current user throws. A missing gender shows the male
        // icon, a missing birthday no age, a missing avatar no picture.
        AVUser currentUser = AVUser.getCurrentUser();
        String nickname = (String) currentUser.get("nickname");
        // Swaps the logged-out block for the logged-in block.
        mInfoUserinfo.setVisibility(View.INVISIBLE);
        mInfoUserinfoLogined.setVisibility(View.VISIBLE);
        mInfoUserName.setText(nickname);

        String gender = (String) currentUser.get("gender");
        // "男" shows the male icon and "女" the female icon.
        if ("男".equals(gender)) {
            mInfoGender.setBackgroundResource(R.mipmap.info_male);
        } else if ("女".equals(gender)) {
            mInfoGender.setBackgroundResource(R.mipmap.info_female);
        }else {
            mInfoGender.setBackgroundResource(R.mipmap.info_male);
        }

        Date birthday =(Date) currentUser.get("birthday");
        if (birthday == null) {
            // The gender view also carries the age as its text, so a missing birthday clears that
            // text.
            mInfoGender.setText("");
        } else {
            // Age is mYear minus the birth year from getYear. A birthday three years before mYear
            // shows 3, and a birth year after mYear would be negative, so it shows 0.
            String time = getYear(birthday);
            int year = Integer.parseInt(time);
            if (mYear - year < 0) {
                mInfoGender.setText("0");
            } else {
                mInfoGender.setText("" + (mYear - year));
            }
        }

        AVFile avfile = (AVFile) currentUser.get("avatar");
        // A null url loads nothing and clears the picture.
        String avatarUrl = avfile == null ? null : avfile.getThumbnailUrl(true, UIUtils.dp2Px(60), UIUtils.dp2Px(60));
        Picasso.with(UIUtils.getContext()).load(avatarUrl).into(mInfoUserheadLogined);
        mProgressDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Each target gets its own request code, but onActivityResult ignores request codes and
        // reacts only to the result code returned.
        switch (v.getId()) {
            case R.id.info_login:
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, 288);
                break;
            case R.id.user_setting:
                startActivityForResult(new Intent(getActivity(), SettingActivity.class), 281);
                break;
            case R.id.info_userhead_logined:
                startActivityForResult(new Intent(UIUtils.getContext(), EditUserActivity.class), 280);
                break;
            case R.id.main_fankui:
                startActivityForResult(new Intent(UIUtils.getContext(), FeedActivity.class), 333);
                break;
            case R.id.slgnin_btn:
                startActivityForResult(new Intent(UIUtils.getContext(), SigninActivity.class), 668);
                break;
        }


    }

    private String getYear(Date date) {
        // Gives the four-digit year as text, which getUserInfo parses back to an int. It uses the
        // default time zone and locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(date);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Without the IS_LOGINED flag, none of the wherefrom rules apply and the logged-out view
        // is shown.
        boolean isLogined = SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED, false);
        if (isLogined){
            LogUtils.i("wherefrom = "+wherefrom+"  code = "+mResultCode);
            // The LOGIN flag forces a full reload once and is then cleared, so the next resume
            // falls through to the wherefrom rules.
            if (SpUtils.getBoolean(UIUtils.getContext(),Constants.LOGIN)) {
                getUserInfo();
                getUserGifs();
                SpUtils.putBoolean(UIUtils.getContext(),Constants.LOGIN,false);
            }else if(wherefrom == FROMSIGNIN) {
                wherefrom = FROMLOGIN;
            }else {
                // FROMUSEREDIT reloads info only. FROMNORMAL and FROMLOGIN reload info and GIFs.
                // FROMDETIL reloads GIFs only. FROMSETTING, FROMFEED and FROMDETILNORMAL reload
                // nothing.
                if (wherefrom == FROMUSEREDIT || wherefrom == FROMNORMAL || wherefrom ==FROMLOGIN) {
                    getUserInfo();
                }
                if (wherefrom==FROMNORMAL||wherefrom==FROMLOGIN){
                    getUserGifs();
                }else if (wherefrom == FROMDETIL) {
                    getUserGifs();
                    // Only the detail states reset to FROMNORMAL. FROMLOGIN and FROMUSEREDIT stay
                    // set, so later resumes repeat their loads until a new result changes
                    // wherefrom.
                    wherefrom = FROMNORMAL;
                }else if (wherefrom == FROMDETILNORMAL) {
                    wherefrom = FROMNORMAL;
                }
            }
        }else {
            // Logged out: the login block shows, and the pager gets two pages that only show the
            // empty view and start no requests.
            mInfoUserinfo.setVisibility(View.VISIBLE);
            mInfoUserinfoLogined.setVisibility(View.INVISIBLE);
            mViewPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return tabText.length;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, final int position) {
                    final View inflate = View.inflate(UIUtils.getContext(), R.layout.item_infogifs, null);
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

            mPagerSlidingTabStrip.setViewPager(mViewPager);
        }
    }
}
