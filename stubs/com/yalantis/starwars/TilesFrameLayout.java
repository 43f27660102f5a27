// Stand-in for the StarWars tiles animation (com.yalantis.starwars): a FrameLayout whose startAnimation()
// fades and shrinks its content away over ANIMATION_MS and then, on the main thread, calls the
// listener's onAnimationFinished() (once per startAnimation(); a new call restarts the animation).
package com.yalantis.starwars;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yalantis.starwars.interfaces.TilesFrameLayoutListener;

public class TilesFrameLayout extends FrameLayout {
    private static final long ANIMATION_MS = 300;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private TilesFrameLayoutListener mListener;
    private ValueAnimator mAnimator;
    private final Runnable mFinished = new Runnable() {
        @Override
        public void run() {
            mAnimator = null;
            if (mListener != null) {
                mListener.onAnimationFinished();
            }
        }
    };

    public TilesFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAnimationFinishedListener(TilesFrameLayoutListener listener) {
        mListener = listener;
    }

    public void startAnimation() {
        mMainHandler.removeCallbacks(mFinished);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(1f, 0f);
        mAnimator.setDuration(ANIMATION_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                setAlpha(f);
                setScaleX(0.8f + 0.2f * f);
                setScaleY(0.8f + 0.2f * f);
            }
        });
        mAnimator.start();
        mMainHandler.postDelayed(mFinished, ANIMATION_MS);
    }

    /** Shows the content again if an earlier animation left it faded away. */
    public void onResume() {
        if (mAnimator == null) {
            setAlpha(1f);
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    /** Nothing to pause: a running animation still ends and tells the listener. */
    public void onPause() {
    }
}
