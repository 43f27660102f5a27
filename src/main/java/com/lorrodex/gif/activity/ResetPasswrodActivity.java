/*
 * Lets a user reset a forgotten password by SMS and then signs them in. Three text watchers keep
 * one flag each for phone, code and password, and they enable the reset button when a non-empty
 * edit arrives while the other two flags are set. Tapping get-code sends the phone number to
 * AVUser's SMS reset request and, on success, starts a TimeCount countdown that greys out the
 * get-code view. Tapping reset sends the code and new password to AVUser, logs in with the number
 * stored at get-code time, marks the user logged in and opens the user-info screen.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.avos.avoscloud.UpdatePasswordCallback;
import com.lorrodex.gif.R;
import com.lorrodex.gif.conf.Constants;
import com.lorrodex.gif.utils.LogUtils;
import com.lorrodex.gif.utils.MyApplication;
import com.lorrodex.gif.utils.SpUtils;
import com.lorrodex.gif.utils.ToastUtils;
import com.lorrodex.gif.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

/**
 * 找回密码
 */
public class ResetPasswrodActivity extends SuperBaseActivity {

    /**
     * Bound views are package-private because the generated binder assigns them directly.
     * ButterKnife.bind in onCreate fills them, so they are null before that call.
     */
    @Bind(R.id.reset_btn)
    TextView mResetBtn;
    @Bind(R.id.reset_edit_password)
    EditText mResetEditPassword;
    @Bind(R.id.reset_code)
    EditText mResetCode;
    @Bind(R.id.reset_getCheckcode)
    TextView mResetGetCheckcode;
    @Bind(R.id.reset_edit_phone)
    EditText mResetEditPhone;
    @Bind(R.id.talk_back)
    ImageView mTalkBack;
    /**
     * Phone number captured when get-code is tapped. The login that follows a successful reset
     * uses this value, not the field's current text.
     */
    private String mPhoneNum;
    private ProgressDialog mProgressDialog;
    /**
     * One flag per input, true while that field counts as filled. The reset button is enabled only
     * from a watcher that sees the other two flags true.
     */
    private boolean pwdDone = false;
    private boolean phoneDone = false;
    private boolean codeDone = false;
    /**
     * Countdown started after a successful SMS request; the field keeps it so onDestroy can cancel
     * it.
     */
    private TimeCount mTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpassword);
        // Must run after setContentView, because the binder looks the views up in the inflated
        // layout, and init relies on the bound fields.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mResetEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // On a non-empty edit, set the flag, then enable and restyle the button only if
                // code and password are already filled. Typing more text never disables the
                // button.
                if (!TextUtils.isEmpty(s)) {
                    if (!phoneDone){
                        phoneDone = !phoneDone?true:false;
                    }
                    if (pwdDone&&codeDone) {
                        mResetBtn.setEnabled(true);
                        mResetBtn.setTextColor(Color.BLACK);
                        mResetBtn.setBackgroundResource(R.drawable.shape_loginbtn);
                    }
                } else {
                    if (TextUtils.isEmpty(s)) {
                        // On an empty field the flag is negated, which clears it when the field
                        // held text before. The button is always disabled and turned white here.
                        phoneDone = phoneDone ? false : true;
                        mResetBtn.setEnabled(false);
                        mResetBtn.setTextColor(Color.WHITE);
                        mResetBtn.setBackgroundResource(R.drawable.shape_loginbtn_normal);
                    }
                }
            }
        });
        mResetEditPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same scheme as the phone watcher, with phone and code as the other two
                // conditions.
                if (!TextUtils.isEmpty(s)) {
                    if (!pwdDone){
                        pwdDone = !pwdDone?true:false;
                    }
                    if (phoneDone && codeDone) {
                        mResetBtn.setEnabled(true);
                        mResetBtn.setTextColor(Color.BLACK);
                        mResetBtn.setBackgroundResource(R.drawable.shape_loginbtn);
                    }
                } else {
                    if (TextUtils.isEmpty(s)) {
                        pwdDone = pwdDone ? false : true;
                        mResetBtn.setEnabled(false);
                        mResetBtn.setTextColor(Color.WHITE);
                        mResetBtn.setBackgroundResource(R.drawable.shape_loginbtn_normal);
                    }
                }
            }
        });
        mResetCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same scheme again, with phone and password as the other two conditions.
                if (!TextUtils.isEmpty(s)) {
                    if (!codeDone){
                        codeDone = !codeDone?true:false;
                    }
                    if (phoneDone && pwdDone) {
                        mResetBtn.setEnabled(true);
                        mResetBtn.setTextColor(Color.BLACK);
                        mResetBtn.setBackgroundResource(R.drawable.shape_loginbtn);
                    }
                } else {
                    if (TextUtils.isEmpty(s)) {
                        codeDone = codeDone ? false : true;
                        mResetBtn.setEnabled(false);
                        mResetBtn.setTextColor(Color.WHITE);
                        mResetBtn.setBackgroundResource(R.drawable.shape_loginbtn_normal);
                    }
                }
            }
        });
        // The back arrow only closes the screen and changes no state.
        mTalkBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //找回密码
        mResetGetCheckcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneNum = mResetEditPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mPhoneNum)) {
                    ToastUtils.showToast("你还没有填写号码");
                } else {
                    // Only the length is checked: fewer than 11 characters is rejected. For
                    // example, "1380013" (7 characters) shows the format error, while any string
                    // of 11 or more characters is sent.
                    if (mPhoneNum.length() < 11) {
                        ToastUtils.showToast("电话号码格式错误");
                    } else {
                        // The callback's done reports the result; e == null means the SMS request
                        // succeeded.
                        AVUser.requestPasswordResetBySmsCodeInBackground(mPhoneNum, new RequestMobileCodeCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e == null) {
                                    ToastUtils.showToast("获取成功");
                                    // Ticks every 1000 ms for Constants.TIME_MIN milliseconds.
                                    // mTime holds the most recently started timer.
                                    mTime = new TimeCount(Constants.TIME_MIN, 1000);
                                    mTime.start();
                                } else {
                                    LogUtils.i("code e = " + e);
                                    // Error code 601 gets its own message about the SMS sending
                                    // limit. Any other code is shown with its number.
                                    if (e.getCode() == 601) {
                                        ToastUtils.showToast("发送验证类短信已经超过30分钟内两条的限制。");
                                    } else {
                                        ToastUtils.showToast("获取失败 " + e.getCode());
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
        //重置密码
        mResetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The non-cancelable loading dialog appears before validation, so each early-exit
                // branch below must dismiss it.
                mProgressDialog = new ProgressDialog(ResetPasswrodActivity.this, R.style.progress_dialog);
                mProgressDialog.show();
                // Called after show() because ProgressDialog installs its own layout when first
                // shown, which would replace a layout set earlier. The custom layout supplies the
                // id_tv_loadingmsg view found below.
                mProgressDialog.setContentView(R.layout.myprogress_dialog);
                mProgressDialog.setCancelable(false);
                mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                TextView msg = (TextView) mProgressDialog.findViewById(R.id.id_tv_loadingmsg);
                msg.setText("加载中...");
                final String password = mResetEditPassword.getText().toString().trim();
                final String code = mResetCode.getText().toString().trim();
                // The code is checked before the password, so when both are empty only the code
                // message appears.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast("验证码还没有填写哦");
                    mProgressDialog.dismiss();
                } else {
                    if (TextUtils.isEmpty(password)) {
                        ToastUtils.showToast("你还没有填写密码");
                        mProgressDialog.dismiss();
                    } else {
                        // Resets with the SMS code and new password. On success, a login follows
                        // with mPhoneNum and the same password.
                        AVUser.resetPasswordBySmsCodeInBackground(code, password, new UpdatePasswordCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e == null) {
                                    ToastUtils.showToast("密码修改成功");

                                    AVUser.logInInBackground(mPhoneNum, password, new LogInCallback<AVUser>() {
                                        @Override
                                        public void done(AVUser avUser, AVException e) {
                                            // At this point the password has already changed; a
                                            // failed login only shows a toast and dismisses the
                                            // dialog.
                                            if (e != null) {
                                                ToastUtils.showToast("登入失败，请检查网络");
                                                mProgressDialog.dismiss();
                                                return;
                                            }
                                            // Sets the IS_LOGINED flag through SpUtils, the same
                                            // flag SettingActivity reads to decide whether to show
                                            // logout.
                                            SpUtils.putBoolean(UIUtils.getContext(), Constants.IS_LOGINED, true);
                                            //跳转用户中心
                                            Intent intent = new Intent(ResetPasswrodActivity.this, UserInfoNormalActivity.class);
                                            // The dialog is dismissed before starting the next
                                            // activity and finishing this one, so it is not left
                                            // attached to a closing window.
                                            mProgressDialog.dismiss();
                                            startActivity(intent);
                                            MyApplication.instance().finishActivity();
                                            finish();
                                        }
                                    });
                                } else {
                                    // On reset failure, dismiss the dialog and print the
                                    // exception. The toast text is the same one the login-failure
                                    // branch uses.
                                    ToastUtils.showToast("登入失败，请检查网络");
                                    mProgressDialog.dismiss();
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session call paired with MobclickAgent.onPause below. ZhugeSDK is also asked
        // to flush its queued events.
        MobclickAgent.onResume(this);
        ZhugeSDK.getInstance().flush(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTime is null when no SMS was requested. Cancelling stops further onTick and onFinish
        // calls that would touch the views of a destroyed activity.
        if (mTime != null) {
            mTime.cancel();
        }
    }

    /**
     * An inner, non-static class, so its callbacks can reach mResetGetCheckcode. It holds a
     * reference to the activity while it runs.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            mResetGetCheckcode.setTextColor(Color.BLACK);
            mResetGetCheckcode.setText(" 重新验证 ");
            mResetGetCheckcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Shows whole seconds left, truncated; for example, 59500 ms displays "  59秒  ".
            mResetGetCheckcode.setText("  " + millisUntilFinished / 1000 + "秒  ");
            mResetGetCheckcode.setTextColor(Color.GRAY);
            // Each tick re-applies the grey text and non-clickable state. onFinish restores black
            // text and clickability and relabels the view for a new request.
            mResetGetCheckcode.setClickable(false);
        }
    }

}
