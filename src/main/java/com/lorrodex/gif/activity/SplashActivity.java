/*
 * Shows a full-screen splash with an asset GIF and a channel logo, then after three seconds opens
 * either the guide or the main screen. The logo is chosen by the UMENG_CHANNEL meta-data, and the
 * GIF is played through GifDrawable. The delayed Runnable is kept in mJump and posted on the
 * application's main handler so that onDestroy can cancel it. onResume and onPause report the
 * session to the Umeng and Zhuge analytics SDKs.
 */
package com.lorrodex.gif.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorrodex.gif.R;
import com.lorrodex.gif.conf.Constants;
import com.lorrodex.gif.utils.MyApplication;
import com.lorrodex.gif.utils.SpUtils;
import com.lorrodex.gif.utils.StringUtils;
import com.lorrodex.gif.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SplashActivity extends AppCompatActivity {

    private ImageView mSplashIcon;
    /**
     * Held as a field so the same Runnable instance can be passed to removeCallbacks in onDestroy.
     */
    private Runnable mJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.avtivity_splash);

        GifImageView gifImageView = (GifImageView) findViewById(R.id.sp_gif);
        mSplashIcon = (ImageView) findViewById(R.id.splash_icon);
        // The channels "pp" and "_360" each get their own logo; any other channel hides the icon
        // with INVISIBLE, so it still keeps its layout space.
        if (StringUtils.getAppMetaData(this,"UMENG_CHANNEL").equals("pp")){
            mSplashIcon.setImageResource(R.mipmap.splash_pp);
        }else if (StringUtils.getAppMetaData(this,"UMENG_CHANNEL").equals("_360")){
            mSplashIcon.setImageResource(R.mipmap.s360logo);
        }else{
            mSplashIcon.setVisibility(View.INVISIBLE);
        }
        AssetManager assetManager = getAssets();

        try {
            InputStream mGifInput = assetManager.open("splash_gif.gif");
            final GifDrawable gifDrawable = new GifDrawable(mGifInput);
            gifImageView.setImageDrawable(gifDrawable);
            // Stopping the drawable when the animation completes leaves the GIF's last frame on
            // screen.
            gifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted() {
                    gifDrawable.stop();
                }
            });

        } catch (IOException e) {
            // If the asset cannot be opened or decoded, the stack trace is printed and the splash
            // goes on without the GIF; the timed jump below is still posted.
            e.printStackTrace();
        }

        // Navigation waits a fixed 3000 ms regardless of GIF length. The screen width is saved to
        // prefs here, before either activity starts, so that activity can read it. Leaving the
        // splash earlier removes this pending jump (onDestroy).
        MyApplication.getMainHandler().postDelayed(mJump = new Runnable() {
            @Override
            public void run() {
                WindowManager wm = (WindowManager) UIUtils.getContext()
                        .getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();

                SpUtils.putInt(UIUtils.getContext(), Constants.SCREEN_WIDTH, width);

                // While the ISFIRST preference is not true, the user is sent to GuideActivity;
                // once it is true, the user goes straight to the main screen.
                if(!SpUtils.getBoolean(UIUtils.getContext(), Constants.ISFIRST)){
                    Intent intent = new Intent(UIUtils.getContext(), GuideActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    jump2Main();
                }
            }
        }, 3000);



    }

    /**
     * finish removes the splash from the back stack, so pressing back on the main screen does not
     * return here.
     */
    private void jump2Main() {
        startActivity(new Intent(UIUtils.getContext(), MainActivity.class));
        finish();
    }



    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        ZhugeSDK.getInstance().flush(getApplicationContext());   //增加诸葛打点
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getMainHandler().removeCallbacks(mJump);
    }



    /**
     * Passes every touch on unchanged, so touching the splash neither skips nor delays the timed
     * jump.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        return super.dispatchTouchEvent(event);
    }
}
