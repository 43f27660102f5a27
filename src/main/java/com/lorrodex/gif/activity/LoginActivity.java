/*
 * Drives the login screen. onCreate inflates the layout, binds the views and reads the wherefrom
 * extra, then points every clickable view and the tile layout's finish callback at this class.
 * onClick dispatches by view id. Phone login calls AVUser.logInInBackground directly. WeChat, QQ
 * and Weibo each chain four steps before routing: a Umeng OAuth, an authData login on the AVOS
 * cloud user API, a Umeng profile fetch and a user save. All these callback chains share one
 * progress dialog field, which each attempt replaces. Every successful route starts the tile
 * animation, and its completion finishes the activity. onActivityResult forwards to UMShareAPI so
 * the OAuth listeners receive their results.
 */
package com.lorrodex.gif.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.SaveCallback;
import com.lorrodex.gif.R;
import com.lorrodex.gif.bean.WeiboBean;
import com.lorrodex.gif.conf.Constants;
import com.lorrodex.gif.utils.LogUtils;
import com.lorrodex.gif.utils.MyApplication;
import com.lorrodex.gif.utils.SpUtils;
import com.lorrodex.gif.utils.ToastUtils;
import com.lorrodex.gif.utils.UIUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.litesuits.common.assist.Network;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yalantis.starwars.TilesFrameLayout;
import com.yalantis.starwars.interfaces.TilesFrameLayoutListener;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

/**
 * Login screen offering phone/password login and Weibo, QQ and WeChat third-party login. Every
 * successful path sets "is_logined?" in SpUtils, then routes by mWherefrom: 110 opens TalkActivity
 * with the GIF map its opener passed as "data", 111 opens FuliCollectionActivity, and any other
 * value returns result code 288
 * and closes this screen after the tile animation.
 */
public class LoginActivity extends SuperBaseActivity implements View.OnClickListener, TilesFrameLayoutListener {
    /**
     * These fields are assigned by LoginActivity$$ViewBinder during ButterKnife.bind in onCreate
     * and are null before that. They are package-visible rather than private so the generated
     * binder, which sits in the same package, can write them.
     */
    @Bind(R.id.login_back)
    ImageView mLoginBack;
    @Bind(R.id.login_weibo)
    ImageView mLoginWeibo;
    @Bind(R.id.login_qq)
    ImageView mLoginQq;
    @Bind(R.id.login_wechat)
    ImageView mLoginWechat;
    @Bind(R.id.loginin_edit_phone)
    EditText mLogininEditPhone;
    @Bind(R.id.loginin_edit_password)
    EditText mLogininEditPassword;
    @Bind(R.id.loginin_btn_login)
    TextView mLogininBtnLogin;
    @Bind(R.id.login_regist)
    TextView mLoginRegist;
    @Bind(R.id.login_forget)
    TextView mLoginForget;
    /**
     * Calling startAnimation on this layout plays the exit effect. Its end is reported to
     * onAnimationFinished, which calls finish(), so starting the animation is what actually closes
     * this screen.
     */
    @Bind(R.id.boom_layout)
    TilesFrameLayout mBoomLayout;
    /**
     * Every exit path sets this root layout's background to transparent just before the tile
     * animation starts.
     */
    @Bind(R.id.login_layout)
    RelativeLayout mLoginLayout;
    private int mRequset=0;
    //是从哪里过来的，因为这里还得根据这个来跳转
    private int mWherefrom = -1;
    //授权
    private UMShareAPI mShareAPI;
    /**
     * Shared by the phone flow and all three third-party flows. Each attempt assigns a fresh
     * dialog here, so later callbacks dismiss whichever dialog was created most recently.
     */
    private ProgressDialog mProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind below, because the binder looks up each
        // required id in the inflated views.
        setContentView(R.layout.activity_login);
        //把这个activity加入到MyApplication中
        MyApplication.instance().addActivity(this);
        //绑定注解框架
        ButterKnife.bind(this);
        // initListener has to follow ButterKnife.bind because it calls methods on the bound
        // fields. initData has to run before any click because every third-party branch of onClick
        // uses mShareAPI.
        initData();
        initListener();
    }
    /**
     * With no "wherefrom" extra, mWherefrom becomes -1. That matches neither LOGIN2TALK nor
     * LOGIN2FULI, so a successful login then takes the else branch that sets result 288 and closes
     * the screen.
     */
    private void initData() {
        // This single UMShareAPI instance handles OAuth, profile requests and the forwarding in
        // onActivityResult.
        mShareAPI = UMShareAPI.get(UIUtils.getContext());
        mWherefrom = getIntent().getIntExtra("wherefrom", -1);
    }
    /**
     * All seven clickable views share onClick, which tells them apart by view id. The tile
     * listener is what turns a finished animation into finish().
     */
    private void initListener() {
        //设置点击监听
        mLoginBack.setOnClickListener(this);
        mLoginWeibo.setOnClickListener(this);
        mLoginQq.setOnClickListener(this);
        mLoginWechat.setOnClickListener(this);
        mLogininBtnLogin.setOnClickListener(this);
        mLoginRegist.setOnClickListener(this);
        mLoginForget.setOnClickListener(this);
        //消失回调
        mBoomLayout.setOnAnimationFinishedListener(this);
    }
    /**
     * A single handler serves every button. Login work runs in asynchronous callbacks, so this
     * method returns right after starting a request or an animation.
     */
    @Override
    public void onClick(View v) {
        // A new dialog is built on every click, including back, register and forget, and is handed
        // to the Umeng social Config. The login progress UI itself uses mProgressDialog, not this
        // dialog.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载中...请稍候");
        Config.dialog = dialog;
        switch (v.getId()) {
            // Back does not call finish() directly. It clears the background and starts the tiles,
            // and onAnimationFinished then closes the screen.
            case R.id.login_back:
                mLoginLayout.setBackgroundColor(Color.TRANSPARENT);
                mBoomLayout.startAnimation();
                break;
            case R.id.loginin_btn_login:
                // Being offline only shows a toast. No dialog appears and no request is made.
                if (!Network.isConnected(UIUtils.getContext())) {
                    ToastUtils.showToast("网络连接失败，请检查你的网络");
                } else {
                    String loginPhone = mLogininEditPhone.getText().toString();
                    String loginPsw = mLogininEditPassword.getText().toString();

                    // Both fields must be non-empty, and the phone must have at least 11
                    // characters. For example, a 10-character entry shows the format-error toast,
                    // while 11 or more characters pass with no upper limit. An empty field shows
                    // the enter-account-and-password toast instead.
                    if (loginPhone.length() != 0 && loginPsw.length() != 0) {
                        if (loginPhone.length() < 11) {
                            ToastUtils.showToast("电话号码格式错误");
                        } else {
                    //弹出对话框
                    mProgressDialog = new ProgressDialog(this, R.style.progress_dialog);
                    // show() comes before setContentView so the custom layout replaces the
                    // dialog's own content once its window exists. findViewById can then reach the
                    // loading text in myprogress_dialog.
                    mProgressDialog.show();
                    mProgressDialog.setContentView(R.layout.myprogress_dialog);
                    // Because the dialog is not cancelable, the back key cannot close it. Only the
                    // login callbacks dismiss it.
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    TextView textView = (TextView) mProgressDialog.findViewById(R.id.id_tv_loadingmsg);
                    textView.setText("登入中...");

                    // The phone string is sent as the username. The result arrives in done()
                    // rather than being returned here.
                    AVUser.logInInBackground(loginPhone,loginPsw , new LogInCallback<AVUser>() {
                        @Override
                        public void done(AVUser avUser, AVException e) {
                            // Success is judged by a non-null user. On failure, e carries the
                            // error code used below.
                            if (avUser != null) {
                                // The logged-in flag is stored before any route is chosen, so each
                                // of the three branches below runs with it already set.
                                SpUtils.putBoolean(UIUtils.getContext(), Constants.IS_LOGINED, true);
                                ToastUtils.showToast("登入成功");

                                // The "!= 0" test is redundant, since LOGIN2TALK (110) already differs from 0.
                                // The same holds for LOGIN2FULI below.
                                if (mWherefrom != 0 && mWherefrom == Constants.LOGIN2TALK) {
                                    // The opener's serialized "data" extra is copied unchanged
                                    // into the TalkActivity intent.
                                    Intent intent = new Intent(UIUtils.getContext(), TalkActivity.class);
                                    intent.putExtra("data", getIntent().getSerializableExtra("data"));
                                    mLoginLayout.setBackgroundColor(Color.TRANSPARENT);
                                    mBoomLayout.startAnimation();
                                    // TalkActivity starts 900 ms later, giving the tile animation
                                    // time to play first. The animation's end callback separately
                                    // finishes this activity.
                                    MyApplication.getMainHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startActivity(intent);
                                        }
                                    },900);
                                    ToastUtils.showToast("登入成功");
                                    mProgressDialog.dismiss();
                                    MyApplication.instance().finishActivity();
                                }else if(mWherefrom != 0 && mWherefrom ==Constants.LOGIN2FULI){
                                    // This route forwards no extras, unlike the TalkActivity
                                    // route.
                                    Intent intent = new Intent(UIUtils.getContext(), FuliCollectionActivity.class);
                                    mLoginLayout.setBackgroundColor(Color.TRANSPARENT);
                                    mBoomLayout.startAnimation();
                                    MyApplication.getMainHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startActivity(intent);
                                        }
                                    },900);
                                    ToastUtils.showToast("登入成功");

                                }else{
                                    // In this default branch the dialog is dismissed before the
                                    // animation starts. The result code 288 is set before the
                                    // activity can finish, so the opener receives it.
                                    mProgressDialog.dismiss();

                                    mLoginLayout.setBackgroundColor(Color.TRANSPARENT);
                                    setResult(288);
                                    // Only the default branch also stores Constants.LOGIN. The two
                                    // routed branches store only IS_LOGINED.
                                    SpUtils.putBoolean(UIUtils.getContext(), Constants.LOGIN, true);

                                    mBoomLayout.startAnimation();
                                    // Here the close is scheduled through MyApplication after 900
                                    // ms, on top of the finish() that the animation callback
                                    // triggers.
                                    MyApplication.getMainHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            MyApplication.instance().finishActivity();
                                        }
                                    },900);
                                }
                            }else {
                                // The dialog is dismissed before the error is inspected, so every
                                // failure leaves the form usable again.
                                mProgressDialog.dismiss();
                                int err_code = e.getCode();
                                // Code 210 shows a wrong username-or-password message, and 211
                                // shows an account-does-not-exist message. Any other code shows no
                                // toast and is only logged below.
                                switch (err_code){
                                    case 210:
                                        ToastUtils.showToast("用户名或者密码错误。");
                                        break;
                                    case 211:
                                        ToastUtils.showToast("该账户不存在，请检查后再登录。");
                                        break;
                                }
                                // The message is logged for every failure code, including those
                                // that showed a toast.
                                LogUtils.e("登录失败",e.getMessage());
                            }
                        }
                    });


                        }
                    } else {
                        ToastUtils.showToast("请输入帐号密码");
                    }

                }
                break;
            // The register and reset screens open on top of this one, which stays in place.
            case R.id.login_regist:
                startActivity(new Intent(UIUtils.getContext(), RegistActivity.class));
                break;
            case R.id.login_forget:
                startActivity(new Intent(UIUtils.getContext(), ResetPasswrodActivity.class));
                break;
            // The WeChat flow runs as nested callbacks: OAuth, then authData login, then a profile
            // fetch, then an avatar download, then an avatar upload, then the user save, and only
            // then routing. Each step starts only inside the success callback of the step before
            // it.
            case R.id.login_wechat:

                SHARE_MEDIA wechat = SHARE_MEDIA.WEIXIN;
                mShareAPI.doOauthVerify(LoginActivity.this, wechat, new UMAuthListener() {
                    @Override
                    public void onComplete(final SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        // The OAuth result map supplies the expiry, the access token and the
                        // openid. These three values become the authData for the cloud login.
                        String exprires = map.get("expires_in");
                        final String access = map.get("access_token");
                        final String openid = map.get("openid");
                        //弹出对话框
                        mProgressDialog = new ProgressDialog(LoginActivity.this, R.style.progress_dialog);
                        // The progress dialog appears only after WeChat authorization completes,
                        // not when the button is tapped.
                        mProgressDialog.show();
                        mProgressDialog.setContentView(R.layout.myprogress_dialog);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        TextView textView = (TextView) mProgressDialog.findViewById(R.id.id_tv_loadingmsg);
                        textView.setText("加载中...");
                        // The arguments are the access token, the expiry, the platform name
                        // "wechat" and the openid as the user id on that platform.
                        AVUser.AVThirdPartyUserAuth userAuth = new AVUser.AVThirdPartyUserAuth(access, exprires, "wechat", openid);
                        // This signs in the cloud user tied to this WeChat identity. Passing
                        // AVUser.class makes the callback receive a plain AVUser.
                        AVUser.loginWithAuthData(AVUser.class, userAuth, new LogInCallback<AVUser>() {
                            @Override
                            public void done(final AVUser avUser, AVException e) {
                                // A login failure is only logged. No profile fetch or save
                                // follows.
                                if (e == null) {//成功
                                    LogUtils.i("" + avUser);
                                    //获取用户信息
                                    mShareAPI.getPlatformInfo(LoginActivity.this, wechat, new UMAuthListener() {
                                        @Override
                                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                            String nickName = map.get("nickname");
                                            avUser.put("nickname",nickName);
                                            //判断性别
                                            if (map.get("sex").equals("1")) {
                                                avUser.put("gender", "男");
                                            }else{
                                                avUser.put("gender", "女");
                                            }
                                            //利用网络请求获取头像ImageView
                                            String url = map.get("headimgurl");
                                            // The avatar is downloaded to local storage first,
                                            // because the upload below reads it from a file path.
                                            HttpUtils httpUtils = new HttpUtils();
                                            // The path is the cache directory plus "/123.png".
                                            // Every WeChat and QQ login writes to this same file,
                                            // replacing the previous download.
                                            final String path = Constants.SDCARD_CACHE + "/" + 123 + ".png";
                                            httpUtils.download(url, path, new RequestCallBack<File>() {
                                                @Override
                                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                                    try {
                                                        // 上传图片
                                                        final AVFile file = AVFile.withAbsoluteLocalPath("123.png", path);
                                                        // The downloaded file is uploaded as "123.png". It
                                                        // is attached to the user only after the upload
                                                        // succeeds, so the avatar field always refers to an
                                                        // uploaded file.
                                                        file.saveInBackground(new SaveCallback() {
                                                            @Override
                                                            public void done(AVException e) {
                                                                if (e == null) {//上传成功
                                                                    // 存储用户的头像字段
                                                                    avUser.put("avatar", file);
                                                                    // This single save stores the nickname, gender and
                                                                    // avatar together. Routing waits for it to succeed.
                                                                    avUser.saveInBackground(new SaveCallback() {
                                                                        @Override
                                                                        public void done(AVException e) {
                                                                            if (e == null) {
                                                                                // On the third-party paths, the logged-in flag is
                                                                                // written only after the profile save succeeds.
                                                                                SpUtils.putBoolean(UIUtils.getContext(), Constants.IS_LOGINED, true);
                                                                                mProgressDialog.dismiss();
                                                                                if (mWherefrom != 0 && mWherefrom == Constants.LOGIN2TALK) {
                                                                                    Intent intent = new Intent(UIUtils.getContext(), TalkActivity.class);
                                                                                    intent.putExtra("data", getIntent().getSerializableExtra("data"));
                                                                                    mLoginLayout.setBackgroundColor(Color.TRANSPARENT);
                                                                                    mBoomLayout.startAnimation();
                                                                                    MyApplication.getMainHandler().postDelayed(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            startActivity(intent);
                                                                                        }
                                                                                    },900);
                                                                                    ToastUtils.showToast("登入成功");
                                                                                }else if(mWherefrom != 0 && mWherefrom ==Constants.LOGIN2FULI){
                                                                                    Intent intent = new Intent(UIUtils.getContext(), FuliCollectionActivity.class);
                                                                                    mLoginLayout.setBackgroundColor(Color.TRANSPARENT);
                                                                                    mBoomLayout.startAnimation();
                                                                                    MyApplication.getMainHandler().postDelayed(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            startActivity(intent);
                                                                                        }
                                                                                    },900);
                                                                                    ToastUtils.showToast("登入成功");
                                                                                }else{
                                                                                    // This default branch closes with finish() directly
                                                                                    // after 900 ms, where the phone path uses
                                                                                    // MyApplication.instance().finishActivity().
                                                                                    mLoginLayout.setBackgroundColor(Color.TRANSPARENT);

                                                                                    mBoomLayout.startAnimation();
                                                                                    setResult(288);
                                                                                    SpUtils.putBoolean(UIUtils.getContext(), Constants.LOGIN, true);

                                                                                    MyApplication.getMainHandler().postDelayed(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            finish();
                                                                                        }
                                                                                    },900);
                                                                                    ToastUtils.showToast("登入成功");
                                                                                }
                                                                            } else {
                                                                                // A failed user save dismisses the dialog and shows
                                                                                // the cloud error code in the toast.
                                                                                LogUtils.i("e ====" + e);
                                                                                mProgressDialog.dismiss();
                                                                                ToastUtils.showToast("登入失败 " +e.getCode());
                                                                            }
                                                                        }
                                                                    });
                                                                } else {
                                                                    // A failed avatar upload ends the flow here: the
                                                                    // user is never saved, and the code is shown.
                                                                    LogUtils.i("上传失败" + e);
                                                                    mProgressDialog.dismiss();
                                                                    ToastUtils.showToast("登入失败 " +e.getCode());
                                                                }
                                                            }
                                                        });
                                                    } catch (FileNotFoundException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(HttpException e, String s) {

                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media, int i) {

                                        }
                                    });
                                } else {
                                    LogUtils.i("e = " + e);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {

                    }
                });
                break;
            // The Weibo flow differs from WeChat and QQ in two ways. It reads the uid instead of
            // an openid, and it stores the avatar by URL instead of downloading and re-uploading
            // it.
            case R.id.login_weibo:
                final SHARE_MEDIA weibo = SHARE_MEDIA.SINA;
                //使用第三方授权登录
                mShareAPI.doOauthVerify(LoginActivity.this, weibo, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        // The token map keys are expires_in, access_token and uid. The uid becomes
                        // the platform user id in the authData.
                        String exprires = map.get("expires_in");
                        String access = map.get("access_token");
                        String uid = map.get("uid");

                        //弹出对话框
                        mProgressDialog = new ProgressDialog(LoginActivity.this, R.style.progress_dialog);
                        mProgressDialog.show();
                        mProgressDialog.setContentView(R.layout.myprogress_dialog);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        TextView textView = (TextView) mProgressDialog.findViewById(R.id.id_tv_loadingmsg);
                        textView.setText("加载中...");
                        //使用value登录 AVUser
                        AVUser.AVThirdPartyUserAuth authData = new AVUser.AVThirdPartyUserAuth(access, exprires, "weibo", uid);
                        // This overload omits the user class argument that the WeChat and QQ calls
                        // pass.
                        AVUser.loginWithAuthData(authData, new LogInCallback<AVUser>() {
                            @Override
                            public void done(final AVUser avUser, AVException e) {
                                if (e == null) {//登入成功
                                    //获取用户信息
                                    mShareAPI.getPlatformInfo(LoginActivity.this, weibo, new UMAuthListener() {
                                        @Override
                                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                            LogUtils.i("信息获取成功"+map);
                                            // Each key and value of the profile map is logged
                                            // individually before parsing.
                                            for (String key : map.keySet()) {
                                                LogUtils.i("hahakey= " + key + " and value= " + map.get(key));
                                            }
                                            // The Weibo profile arrives as a single JSON string
                                            // under "result". Gson decodes it into WeiboBean,
                                            // whose name, profile_image_url and gender fields are
                                            // used.
                                            String json = map.get("result");
                                            Gson gson = new Gson();
                                            WeiboBean weiboBean = gson.fromJson(json, WeiboBean.class);
                                            String name = weiboBean.name;
                                            String url = weiboBean.profile_image_url;
                                            avUser.put("nickname", name);
                                            // A gender of "m" stores 男 (male). Any other value
                                            // stores 女 (female).
                                            if (weiboBean.gender.equals("m")){
                                                avUser.put("gender", "男");
                                            }else{
                                                avUser.put("gender", "女");
                                            }
                                            // 存储头像字段
                                            AVFile avFile = new AVFile("hehe", url, null);
                                            // The avatar is an AVFile built from the remote image
                                            // URL under the name "hehe". There is no download or
                                            // upload step, so the user save below is the only
                                            // network call left.
                                            avUser.put("avatar", avFile);
                                            avUser.saveInBackground(new SaveCallback() {
                                                @Override
                                                public void done(AVException e) {
                                                    if (e == null) {
                                                        // As with WeChat, the flag is set only once the user
                                                        // save has succeeded.
                                                        SpUtils.putBoolean(UIUtils.getContext(), Constants.IS_LOGINED, true);
                                                        mProgressDialog.dismiss();
                                                        if (mWherefrom != 0 && mWherefrom == Constants.LOGIN2TALK) {
                                                            Intent intent = new Intent(UIUtils.getContext(), TalkActivity.class);
                                                            intent.putExtra("data", getIntent().getSerializableExtra("data"));
                                                            mLoginLayout.setBackgroundColor(Color.TRANSPARENT);
                                                            mBoomLayout.startAnimation();
                                                            MyApplication.getMainHandler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    startActivity(intent);
                                                                }
                                                            },900);
                                                            ToastUtils.showToast("登入成功");
                                                        }else if(mWherefrom != 0 && mWherefrom ==Constants.LOGIN2FULI){
                                                            Intent intent = new Intent(UIUtils.getContext(), FuliCollectionActivity.class);

                                                            mLoginLayout.setBackgroundColor(Color.TRANSPARENT);
                                                            mBoomLayout.startAnimation();
                                                            MyApplication.getMainHandler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    startActivity(intent);
                                                                }
                                                            },900);
                                                            ToastUtils.showToast("登入成功");
                                                        }else{

                                                            mLoginLayout.setBackgroundColor(Color.TRANSPARENT);
                                                            mBoomLayout.startAnimation();
                                                            // Here the result code and the scheduled finish come
                                                            // after the animation starts. Constants.LOGIN is
                                                            // stored after the finish is scheduled but before
                                                            // the delay runs out.
                                                            setResult(288);
                                                            MyApplication.getMainHandler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    finish();
                                                                }
                                                            },900);
                                                            SpUtils.putBoolean(UIUtils.getContext(), Constants.LOGIN, true);
                                                            ToastUtils.showToast("登入成功");

                                                        }
                                                    } else {
                                                        // A failed save dismisses the dialog and shows the
                                                        // error code, the same way as the WeChat path.
                                                        LogUtils.i("e ==" + e);
                                                        mProgressDialog.dismiss();
                                                        ToastUtils.showToast("登入失败 " +e.getCode());
                                                    }
                                                }
                                            });

                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                            // A failed Weibo profile fetch is only logged. The
                                            // dialog opened earlier stays up.
                                            LogUtils.i("信息获取失败"+throwable);
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media, int i) {

                                        }
                                    });
                                } else {
                                    LogUtils.i("e == " + e);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        // An authorization error is only logged. No dialog has been shown at this
                        // point.
                        LogUtils.i("授权失败"+throwable);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {

                    }
                });
                break;
            // The QQ flow follows the WeChat chain step by step, down to the same fixed download
            // path and the same upload name.
            case R.id.login_qq:
                SHARE_MEDIA qq = SHARE_MEDIA.QQ;

                //使用第三方授权登录
                mShareAPI.doOauthVerify(LoginActivity.this, qq, new UMAuthListener() {
                    @Override
                    public void onComplete(final SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        // The whole OAuth result map is logged before the values are extracted.
                        LogUtils.i(""+map);
                        String exprires = map.get("expires_in");
                        final String access = map.get("access_token");
                        final String openid = map.get("openid");

                        //弹出对话框
                        mProgressDialog = new ProgressDialog(LoginActivity.this, R.style.progress_dialog);
                        mProgressDialog.show();
                        mProgressDialog.setContentView(R.layout.myprogress_dialog);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        TextView textView = (TextView) mProgressDialog.findViewById(R.id.id_tv_loadingmsg);
                        textView.setText("加载中...");
                        //使用value登录 AVUser
                        AVUser.AVThirdPartyUserAuth authData = new AVUser.AVThirdPartyUserAuth(access, exprires, "qq", openid);
                        AVUser.loginWithAuthData(AVUser.class, authData, new LogInCallback<AVUser>() {
                            @Override
                            public void done(final AVUser avUser, AVException e) {
                                if (e == null) {//登入成功
                                    //获取用户信息
                                    mShareAPI.getPlatformInfo(LoginActivity.this, qq, new UMAuthListener() {
                                        @Override
                                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                            LogUtils.i("" + map);
                                            // QQ profile keys differ from the WeChat ones:
                                            // screen_name, profile_image_url and gender.
                                            String nickname = map.get("screen_name");//昵称
                                            String userHead = map.get("profile_image_url");
                                            String gender = map.get("gender");//性别

                                            avUser.put("nickname", nickname);
                                            // The gender is stored exactly as QQ returns it,
                                            // without the male/female mapping used for WeChat and
                                            // Weibo.
                                            avUser.put("gender", gender);
                                            HttpUtils httpUtils = new HttpUtils();
                                            // This resolves to the same cache-directory "123.png"
                                            // path the WeChat flow uses.
                                            final String path = Constants.SDCARD_CACHE + "/" + 123 + ".png";
                                            //下载文件
                                            httpUtils.download(userHead, path, new RequestCallBack<File>() {
                                                @Override
                                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                                    try {
                                                        // 上传图片
                                                        final AVFile file = AVFile.withAbsoluteLocalPath("123.png", path);
                                                        file.saveInBackground(new SaveCallback() {
                                                            @Override
                                                            public void done(AVException e) {
                                                                if (e == null) {//上传成功
                                                                    // 存储用户的头像字段
                                                                    avUser.put("avatar", file);
                                                                    avUser.saveInBackground(new SaveCallback() {
                                                                        @Override
                                                                        public void done(AVException e) {
                                                                            if (e == null) {//登入成功
                                                                                //用户已经登陆过了
                                                                                SpUtils.putBoolean(UIUtils.getContext(), Constants.IS_LOGINED, true);
                                                                                mProgressDialog.dismiss();
                                                                                if (mWherefrom != 0 && mWherefrom == Constants.LOGIN2TALK) {
                                                                                    Intent intent = new Intent(UIUtils.getContext(), TalkActivity.class);
                                                                                    intent.putExtra("data", getIntent().getSerializableExtra("data"));
                                                                                    mLoginLayout.setBackgroundColor(Color.TRANSPARENT);
                                                                                    mBoomLayout.startAnimation();
                                                                                    MyApplication.getMainHandler().postDelayed(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            startActivity(intent);
                                                                                        }
                                                                                    },900);
                                                                                    ToastUtils.showToast("登入成功");
                                                                                }else if(mWherefrom != 0 && mWherefrom ==Constants.LOGIN2FULI){
                                                                                    Intent intent = new Intent(UIUtils.getContext(), FuliCollectionActivity.class);

                                                                                    mLoginLayout.setBackgroundColor(Color.TRANSPARENT);
                                                                                    mBoomLayout.startAnimation();
                                                                                    MyApplication.getMainHandler().postDelayed(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            startActivity(intent);
                                                                                        }
                                                                                    },900);
                                                                                    ToastUtils.showToast("登入成功");
                                                                                }else{
                                                                                    // This branch sets the result and schedules the
                                                                                    // finish before clearing the background and starting
                                                                                    // the tiles. The 900 ms delay still lets the
                                                                                    // animation begin first.
                                                                                    setResult(288);
                                                                                    SpUtils.putBoolean(UIUtils.getContext(), Constants.LOGIN, true);
                                                                                    MyApplication.getMainHandler().postDelayed(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            finish();
                                                                                        }
                                                                                    },900);
                                                                                    mLoginLayout.setBackgroundColor(Color.TRANSPARENT);
                                                                                    mBoomLayout.startAnimation();
                                                                                    ToastUtils.showToast("登入成功");

                                                                                }
                                                                            } else {
                                                                                // A failed save dismisses the dialog and shows the
                                                                                // cloud error code.
                                                                                LogUtils.i("e ====" + e);
                                                                                mProgressDialog.dismiss();
                                                                                ToastUtils.showToast("登入失败 " +e.getCode());
                                                                            }
                                                                        }
                                                                    });
                                                                } else {
                                                                    // A failed upload stops the flow before the user
                                                                    // save, and its code is shown in the toast.
                                                                    LogUtils.i("上传失败" + e);
                                                                    mProgressDialog.dismiss();
                                                                    ToastUtils.showToast("登入失败 " +e.getCode());
                                                                }
                                                            }
                                                        });
                                                    } catch (FileNotFoundException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(HttpException e, String s) {

                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media, int i) {

                                        }
                                    });
                                } else {
                                    LogUtils.i("" + e);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        // An authorization error is only logged, and no dialog is open at this
                        // point.
                        LogUtils.i(""+throwable);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {

                    }
                });
                break;
        }
    }
    /**
     * Third-party authorization screens report back through this method. Passing the result to
     * mShareAPI is what delivers onComplete, onError or onCancel to the listeners given to
     * doOauthVerify. Without it, none of the three third-party flows gets past authorization.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** attention to this below ,must add this**/
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The tile layout gets the activity's resume so it can restart the rendering it pauses in
        // onPause.
        mBoomLayout.onResume();
        // Umeng analytics session tracking: this resume is paired with the MobclickAgent.onPause
        // call in onPause.
        MobclickAgent.onResume(this);
        // Every resume flushes the buffered analytics events from the Zhuge SDK.
        ZhugeSDK.getInstance().flush(getApplicationContext());

    }
    @Override
    protected void onPause() {
        super.onPause();
        // These pause calls mirror the onResume calls, keeping the tile layout and the analytics
        // session balanced.
        mBoomLayout.onPause();
        MobclickAgent.onPause(this);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing 0 for both animation resources turns off the activity transition animation.
        overridePendingTransition(0, 0);
    }
    /**
     * The tile layout calls this when its animation ends. Every exit path in onClick relies on it
     * to close the screen.
     */
    @Override
    public void onAnimationFinished() {
        finish();
    }
}
