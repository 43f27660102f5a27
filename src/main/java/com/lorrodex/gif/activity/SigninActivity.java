/*
 * Shows a weekly sign-in screen with a back button, a sign-in button, a daily-welfare unlock
 * button and seven day cells. onCreate binds the views, dims the cells from today through Sunday
 * and wires the back and unlock buttons. onResume fetches this week's state from
 * WeeklySignProtocol, paints signed days, updates both buttons and only then attaches the sign-in
 * handler. A sign-in tap calls SigninProtocol and, on status 1, marks the shared map and fetches
 * the weekly state again before updating the screen. The map o from the weekly response is the
 * state shared between that first response and every later tap.
 */
package com.lorrodex.gif.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorrodex.gif.R;
import com.lorrodex.gif.protocol.SigninProtocol;
import com.lorrodex.gif.protocol.WeeklySignProtocol;
import com.lorrodex.gif.utils.MyApplication;
import com.lorrodex.gif.utils.TJUtils;
import com.lorrodex.gif.utils.ToastUtils;
import com.lorrodex.gif.utils.UIUtils;

import java.util.Calendar;
import java.util.HashMap;

public class SigninActivity extends BaseActivity {

    /**
     * The fields are package-visible, not private, because SigninActivity$$ViewBinder assigns them
     * directly.
     */
    @Bind(R.id.signin_back)
    ImageView mSigninBack;
    @Bind(R.id.signin_signinbtn)
    TextView mSigninSigninbtn;
    @Bind(R.id.signin_unlockbtn)
    TextView mSigninUnlockbtn;
    /**
     * mDay1 through mDay7 are Monday through Sunday: both weekday switches map Calendar.MONDAY to
     * mDay1 and Calendar.SUNDAY to mDay7, and onResume reads the keys mon to sun in the same
     * order.
     */
    @Bind(R.id.day1)
    TextView mDay1;
    @Bind(R.id.day2)
    TextView mDay2;
    @Bind(R.id.day3)
    TextView mDay3;
    @Bind(R.id.day4)
    TextView mDay4;
    @Bind(R.id.day5)
    TextView mDay5;
    @Bind(R.id.day6)
    TextView mDay6;
    @Bind(R.id.day7)
    TextView mDay7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        // Binding has to follow setContentView, because the binder finds the ids in the inflated
        // layout; every field use below depends on it.
        ButterKnife.bind(this);

        // The result code 299 is set at once, so the caller receives it however this screen
        // closes: the back button, the unlock button or the system back key.
        setResult(299);

        mSigninBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TJUtils.statistics("130_签到拿福利");

        // Unlocking sends message 1 to the application's handler and closes, so the handler's
        // receiver does the unlock work after this screen is gone. With the main screen destroyed
        // there is no handler; the main screen opens on the home tab when it is made again.
        mSigninUnlockbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication application = (MyApplication)getApplication();
                if (application.getMyHandler() != null) {
                    application.getMyHandler().sendEmptyMessage(1);
                }
                finish();
            }
        });

        // DAY_OF_WEEK comes from the device's current time in the default time zone.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        // Dims today's cell and every later cell of the week with #404040, while earlier days keep
        // their layout background. For example, on Thursday mDay4 to mDay7 are dimmed and mDay1 to
        // mDay3 are not; on Sunday only mDay7 is. Although Calendar counts Sunday as day 1, Sunday
        // is the last cell here, so the week runs Monday to Sunday.
        switch (day){
            case Calendar.MONDAY:
                mDay1.setBackgroundColor(Color.parseColor("#404040"));
                mDay2.setBackgroundColor(Color.parseColor("#404040"));
                mDay3.setBackgroundColor(Color.parseColor("#404040"));
                mDay4.setBackgroundColor(Color.parseColor("#404040"));
                mDay5.setBackgroundColor(Color.parseColor("#404040"));
                mDay6.setBackgroundColor(Color.parseColor("#404040"));
                mDay7.setBackgroundColor(Color.parseColor("#404040"));
                break;
            case Calendar.TUESDAY:
                mDay2.setBackgroundColor(Color.parseColor("#404040"));
                mDay3.setBackgroundColor(Color.parseColor("#404040"));
                mDay4.setBackgroundColor(Color.parseColor("#404040"));
                mDay5.setBackgroundColor(Color.parseColor("#404040"));
                mDay6.setBackgroundColor(Color.parseColor("#404040"));
                mDay7.setBackgroundColor(Color.parseColor("#404040"));
                break;
            case Calendar.WEDNESDAY:
                mDay3.setBackgroundColor(Color.parseColor("#404040"));
                mDay4.setBackgroundColor(Color.parseColor("#404040"));
                mDay5.setBackgroundColor(Color.parseColor("#404040"));
                mDay6.setBackgroundColor(Color.parseColor("#404040"));
                mDay7.setBackgroundColor(Color.parseColor("#404040"));
                break;
            case Calendar.THURSDAY:
                mDay4.setBackgroundColor(Color.parseColor("#404040"));
                mDay5.setBackgroundColor(Color.parseColor("#404040"));
                mDay6.setBackgroundColor(Color.parseColor("#404040"));
                mDay7.setBackgroundColor(Color.parseColor("#404040"));
                break;
            case Calendar.FRIDAY:
                mDay5.setBackgroundColor(Color.parseColor("#404040"));
                mDay6.setBackgroundColor(Color.parseColor("#404040"));
                mDay7.setBackgroundColor(Color.parseColor("#404040"));
                break;
            case Calendar.SATURDAY:
                mDay6.setBackgroundColor(Color.parseColor("#404040"));
                mDay7.setBackgroundColor(Color.parseColor("#404040"));
                break;
            case Calendar.SUNDAY:
                mDay7.setBackgroundColor(Color.parseColor("#404040"));
                break;

        }


    }

    /**
     * This runs on every return to the screen, so the weekly state is fetched again each time. The
     * sign-in listener is then replaced with one tied to the newest map.
     */
    @Override
    protected void onResume() {
        super.onResume();
        final WeeklySignProtocol weeklySignProtocol=new WeeklySignProtocol();
        // The response map is read as Boolean for todayWelfare, todaySign and the seven day keys.
        // Green #00fea4 marks a signed day and paints over the dimming from onCreate.
        weeklySignProtocol.requestNet(new WeeklySignProtocol.NetCallBack() {
            @Override
            public void done(final HashMap o) {
                // Once welfare is unlocked, the button is greyed and made unclickable, so its
                // click listener no longer fires.
                if ((Boolean)o.get("todayWelfare")){
                    mSigninUnlockbtn.setText("每日福利已解锁");
                    mSigninUnlockbtn.setTextColor(Color.parseColor("#979797"));
                    mSigninUnlockbtn.setBackground(UIUtils.getResources().getDrawable(R.drawable.shape_signinunlockbtned));
                    mSigninUnlockbtn.setClickable(false);
                }
                // The sign-in button is only restyled, not disabled; a later tap is answered by
                // the check inside the listener.
                if ((Boolean)o.get("todaySign")){
                    mSigninSigninbtn.setText("已签到");
                    mSigninSigninbtn.setTextColor(Color.parseColor("#979797"));
                    mSigninSigninbtn.setBackground(UIUtils.getResources().getDrawable(R.drawable.shape_signinbtned));
                }
                if ((Boolean)o.get("mon"))mDay1.setBackgroundColor(Color.parseColor("#00fea4"));
                if ((Boolean)o.get("tues"))mDay2.setBackgroundColor(Color.parseColor("#00fea4"));
                if ((Boolean)o.get("wed"))mDay3.setBackgroundColor(Color.parseColor("#00fea4"));
                if ((Boolean)o.get("thur"))mDay4.setBackgroundColor(Color.parseColor("#00fea4"));
                if ((Boolean)o.get("fri"))mDay5.setBackgroundColor(Color.parseColor("#00fea4"));
                if ((Boolean)o.get("sat"))mDay6.setBackgroundColor(Color.parseColor("#00fea4"));
                if ((Boolean)o.get("sun"))mDay7.setBackgroundColor(Color.parseColor("#00fea4"));
                // The sign-in listener is attached only after the first response, so taps before
                // then do nothing. The listener keeps reading the captured map o, which a
                // successful sign-in marks as signed today.
                mSigninSigninbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // o is marked after a successful sign-in, so a second tap says 你已签到
                        // instead of sending another sign-in request.
                        if ((Boolean)o.get("todaySign")){
                            ToastUtils.showToast("你已签到");
                        }else {
                            SigninProtocol signinProtocol=new SigninProtocol();
                            // Only status 1 counts as success; any other status leaves the map and
                            // the screen unchanged and shows no message.
                            signinProtocol.requestNet(new SigninProtocol.NetCallBack() {
                                @Override
                                public void done(HashMap signResult) {
                                    if ((Integer)signResult.get("status") == 1){
                                        // Because o is marked before the follow-up request, a tap
                                        // that arrives while that request is pending already gets
                                        // the 你已签到 toast.
                                        o.put("todaySign", true);
                                        // The weekly protocol object from onResume is reused to
                                        // fetch the state again, since only the fresh response
                                        // tells whether this sign-in unlocked today's welfare.
                                        weeklySignProtocol.requestNet(new WeeklySignProtocol.NetCallBack() {
                                            @Override
                                            public void done(HashMap weeklyState) {
                                                // The success toast and the button restyling wait
                                                // for this second response, not for the sign-in
                                                // response itself.
                                                ToastUtils.showToast("签到成功");
                                                mSigninSigninbtn.setText("已签到");
                                                mSigninSigninbtn.setTextColor(Color.parseColor("#979797"));
                                                mSigninSigninbtn.setBackground(UIUtils.getResources().getDrawable(R.drawable.shape_signinbtned));
                                                TJUtils.statistics("130_签到中心_立即签到");
                                                // Welfare is checked in the fresh weeklyState, not
                                                // in o, which still holds the value from before the
                                                // sign-in.
                                                if ((Boolean)weeklyState.get("todayWelfare")){
                                                    TJUtils.statistics("130_签到中心_解锁每日福利");
                                                    mSigninUnlockbtn.setText("每日福利已解锁");
                                                    mSigninUnlockbtn.setTextColor(Color.parseColor("#979797"));
                                                    mSigninUnlockbtn.setBackground(UIUtils.getResources().getDrawable(R.drawable.shape_signinunlockbtned));
                                                    mSigninUnlockbtn.setClickable(false);
                                                }
                                                    // Colors only today's cell green, for example mDay5
                                                    // on Friday; the other cells keep whatever the first
                                                    // response painted.
                                                    int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                                                    switch (day) {
                                                        case Calendar.MONDAY:
                                                            mDay1.setBackgroundColor(Color.parseColor("#00fea4"));
                                                            break;
                                                        case Calendar.TUESDAY:
                                                            mDay2.setBackgroundColor(Color.parseColor("#00fea4"));
                                                            break;
                                                        case Calendar.WEDNESDAY:
                                                            mDay3.setBackgroundColor(Color.parseColor("#00fea4"));
                                                            break;
                                                        case Calendar.THURSDAY:
                                                            mDay4.setBackgroundColor(Color.parseColor("#00fea4"));
                                                            break;
                                                        case Calendar.FRIDAY:
                                                            mDay5.setBackgroundColor(Color.parseColor("#00fea4"));
                                                            break;
                                                        case Calendar.SATURDAY:
                                                            mDay6.setBackgroundColor(Color.parseColor("#00fea4"));
                                                            break;
                                                        case Calendar.SUNDAY:
                                                            mDay7.setBackgroundColor(Color.parseColor("#00fea4"));
                                                            break;

                                                    }

                                            }
                                        });

                                    }

                                }
                            });
                        }

                    }
                });
            }
        });

    }

}
