/*
 * Registers a new account by phone number, password and SMS verification code. Three text watchers
 * record which of the three fields hold text, and the register button is enabled only when a
 * watcher finds all three filled. The get-code button asks AVOSCloud to send an SMS code and, on
 * success, starts a TimeCount that locks the button and shows the seconds left. The register
 * button first verifies the code with AVOSCloud, then signs up an AVUser, then opens
 * RegistInfoActivity. The lifecycle hooks report to the analytics SDKs and cancel any running
 * countdown.
 */
package com.lorrodex.gif.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVMobilePhoneVerifyCallback;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.avos.avoscloud.SignUpCallback;
import com.lorrodex.gif.R;
import com.lorrodex.gif.conf.Constants;
import com.lorrodex.gif.utils.LogUtils;
import com.lorrodex.gif.utils.ToastUtils;
import com.lorrodex.gif.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

/**
 * 注册界面，有密码，其余信息完善可在RegistInfoActivity中完善
 */
public class RegistActivity extends SuperBaseActivity {
    /**
     * Each flag records whether its field was last seen holding text. A watcher enables the
     * register button only when its own field is non-empty and the other two flags are already
     * true.
     */
    private boolean pwdDone = false, phoneDone = false, codeDone = false;
    private TextView mRegistBtn, mGetCode;
    private EditText mEditPsw, mEditPhone, mCode;
    private ProgressDialog mProgressDialog;
    private ImageView mBack;
    /**
     * Null until the first successful code request, and replaced by a new timer on each later one;
     * onDestroy checks it before cancelling.
     */
    private TimeCount mTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        mRegistBtn = (TextView) findViewById(R.id.regist_btn);
        mEditPsw = (EditText) findViewById(R.id.regist_edit_password);
        mEditPhone = (EditText) findViewById(R.id.regist_edit_phone);
        mGetCode = (TextView) findViewById(R.id.regist_getCheckcode);
        mBack = (ImageView) findViewById(R.id.talk_back);
        mCode = (EditText) findViewById(R.id.regist_code);
        // Runs after every findViewById above, because init attaches listeners to those views.
        init();
    }

    private void init() {

        // Phone watcher; the password and code watchers below follow the same pattern with their
        // own flag.
        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty treats null and zero length as empty, so a field holding only
                // spaces counts as filled here even though the values are trimmed later.
                if (!TextUtils.isEmpty(s)) {
                    if (phoneDone == false) {
                        phoneDone = phoneDone  ? false : true;
                    }
                    // Example: the password and code are already typed and the first digit of the
                    // phone arrives, so the button turns enabled, with black text and the active
                    // background.
                    if (pwdDone && codeDone) {
                        mRegistBtn.setEnabled(true);
                        mRegistBtn.setTextColor(Color.BLACK);
                        mRegistBtn.setBackgroundResource(R.drawable.shape_loginbtn);
                    }
                } else if (TextUtils.isEmpty(s)) {
                    phoneDone = phoneDone   ? false : true;
                    // Clearing any one field disables the button and restores the white text and
                    // the inactive background.
                    mRegistBtn.setEnabled(false);
                    mRegistBtn.setTextColor(Color.WHITE);
                    mRegistBtn.setBackgroundResource(R.drawable.shape_loginbtn_normal);
                }
            }
        });
        // Password watcher; it enables the button only when the phone and code flags are both
        // true.
        mEditPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    if (pwdDone == false) {
                        pwdDone = pwdDone  ? false : true;
                    }
                    if (phoneDone && codeDone) {
                        mRegistBtn.setEnabled(true);
                        mRegistBtn.setTextColor(Color.BLACK);
                        mRegistBtn.setBackgroundResource(R.drawable.shape_loginbtn);
                    }
                } else if (TextUtils.isEmpty(s)) {
                    pwdDone = pwdDone  ? false : true;
                    mRegistBtn.setEnabled(false);
                    mRegistBtn.setTextColor(Color.WHITE);
                    mRegistBtn.setBackgroundResource(R.drawable.shape_loginbtn_normal);
                }
            }
        });
        // Code watcher; it enables the button only when the phone and password flags are both
        // true.
        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    if (codeDone == false) {
                        codeDone = codeDone ? false : true;
                    }
                    if (phoneDone && pwdDone) {
                        mRegistBtn.setEnabled(true);
                        mRegistBtn.setTextColor(Color.BLACK);
                        mRegistBtn.setBackgroundResource(R.drawable.shape_loginbtn);
                    }
                } else if (TextUtils.isEmpty(s)) {
                    codeDone = codeDone  ? false : true;
                    mRegistBtn.setEnabled(false);
                    mRegistBtn.setTextColor(Color.WHITE);
                    mRegistBtn.setBackgroundResource(R.drawable.shape_loginbtn_normal);
                }
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed first, so an input of only spaces becomes empty, shows the
                // toast and sends no request.
                String phoneNum = mEditPhone.getText().toString().trim();
                if(TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast("你还没有填写号码");
                } else {
                    AVOSCloud.requestSMSCodeInBackground(phoneNum, new RequestMobileCodeCallback() {
                        @Override
                        public void done(AVException e) {
                            if(e == null) {
                                ToastUtils.showToast("获取成功");
                                // Counts down for Constants.TIME_MIN milliseconds and ticks every
                                // 1000 ms. While it runs, onTick keeps the button unclickable so
                                // another code cannot be requested.
                                mTime=new TimeCount(Constants.TIME_MIN,1000);
                                mTime.start();
                            } else {
                                LogUtils.i("code e = "+e);
                                // Error 601 is shown as the two-per-thirty-minutes limit; every
                                // other error is shown with its code.
                                if(e.getCode() == 601){
                                    ToastUtils.showToast("发送验证类短信已经超过30分钟内两条的限制。");//验证短信发送过于频繁
                                } else {
                                    ToastUtils.showToast("获取失败 " + e.getCode());
                                }
                            }
                        }
                    });
                }
            }
        });
        mRegistBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click. It cannot be cancelled, so it stays up
                // until a callback below dismisses it, and every success and error branch does
                // dismiss it.
                mProgressDialog = new ProgressDialog(RegistActivity.this, R.style.progress_dialog);
                mProgressDialog.show();
                mProgressDialog.setContentView(R.layout.myprogress_dialog);
                mProgressDialog.setCancelable(false);
                mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                TextView msg = (TextView) mProgressDialog.findViewById(R.id.id_tv_loadingmsg);
                msg.setText("加载中...");
                // The three values are trimmed before use, and the final copies are read inside
                // the nested async callbacks.
                final String phoneNum = mEditPhone.getText().toString().trim();
                final String pswNum = mEditPsw.getText().toString().trim();
                final String code = mCode.getText().toString().trim();
                LogUtils.i("phonenum = " + phoneNum);
                // Registration takes two network steps: the code is checked against the phone
                // number, and only if that succeeds is the account created.
                AVOSCloud.verifySMSCodeInBackground(code, phoneNum, new AVMobilePhoneVerifyCallback() {
                    @Override
                    public void done(AVException e) {
                        LogUtils.i("" + e);
                        if (e == null) {
                            // The phone number serves as both the username and the mobile number,
                            // so a number that is already registered fails at sign-up.
                            AVUser avUser = new AVUser();
                            avUser.setPassword(pswNum);
                            avUser.setUsername(phoneNum);
                            avUser.setMobilePhoneNumber(phoneNum);
                            LogUtils.i("phonenum = " + phoneNum);
                            avUser.signUpInBackground(new SignUpCallback() {
                                @Override
                                public void done(AVException e) {
                                    if (e == null) {
                                        mProgressDialog.dismiss();
                                        // After a successful sign-up the user moves on to fill in
                                        // profile details, and finish removes this screen so Back
                                        // does not return to it.
                                        startActivity(new Intent(UIUtils.getContext(), RegistInfoActivity.class));
                                        finish();
                                    } else {
                                        LogUtils.i("e!=null  e = " + e.toString());
                                        // Error 214 is shown as "this number is already
                                        // registered"; any other sign-up error only closes the
                                        // dialog, with no message.
                                        if (e.getCode() == 214) {
                                            ToastUtils.showToast("该手机号码已被注册");
                                            mProgressDialog.dismiss();
                                        } else {
                                            mProgressDialog.dismiss();
                                        }
                                    }
                                }
                            });
                        } else {
                            // Error 603 from verification is shown as an invalid code; any other
                            // code is shown after the generic failure text.
                            int eCode = e.getCode();
                            switch (eCode) {
                                case 603:
                                    ToastUtils.showToast("无效的验证码");
                                    mProgressDialog.dismiss();
                                    break;
                                default:
                                    ToastUtils.showToast("注册失败 " + eCode);
                                    mProgressDialog.dismiss();
                                    break;
                            }
                        }
                    }
                });
            }
        });
    }
    /**
     * An inner class rather than a static one, so its callbacks can reach mGetCode of the
     * enclosing activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            // The first argument is the total duration and the second the interval between ticks,
            // both in milliseconds.
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When the countdown ends, the get-code button gets its black text back, becomes
            // clickable and is relabelled for a new request.
            mGetCode.setTextColor(Color.BLACK);
            mGetCode.setText(" 重新验证 ");
            mGetCode.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished){
            // Integer division drops the remainder, so 59,500 ms left shows as 59 seconds.
            mGetCode.setText("  " + millisUntilFinished / 1000 + "秒  ");
            mGetCode.setTextColor(Color.GRAY);
            mGetCode.setClickable(false);
        }
    }

@Override
protected void onResume() {
    super.onResume();
    // Flushes queued Zhuge events each time the screen comes forward, and starts the Umeng session
    // that onPause ends.
    ZhugeSDK.getInstance().flush(getApplicationContext());
    MobclickAgent.onResume(this);
}

@Override
protected void onPause() {
    super.onPause();
    // Pairs with MobclickAgent.onResume so Umeng can measure the time spent on this page.
    MobclickAgent.onPause(this);
}

@Override
protected void onDestroy() {
    super.onDestroy();
    // A countdown still running stops with the screen.
    if (mTime != null) {
        mTime.cancel();
    }
}
}
