/*
 * Fades a view and an image view in or out together over 300 ms. show makes both visible as the
 * image's fade starts, and hide sets both to GONE once the image's fade ends. The first view's
 * animator has no listener, so the visibility of both follows the image's timing.
 */
package com.lorrodex.gif.animator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

public class CleanMode {
    public static void show(final View cleanview,final  ImageView imageView){
        // Starts from fully transparent whatever the current alpha, so a view already shown blinks
        // out and fades in again.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(cleanview, "alpha", 0f, 1);
        alphaAnimator.setDuration(300);
        alphaAnimator.start();

        ObjectAnimator alphaAnimatorImage = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1);
        alphaAnimatorImage.setDuration(300);
        alphaAnimatorImage.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is set at the start so the fade from 0 can be seen; a GONE view would
                // not be drawn.
                imageView.setVisibility(View.VISIBLE);
                cleanview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaAnimatorImage.start();
    }
    public static void hide(final View cleanview, final ImageView imageView){
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(cleanview, "alpha", 1f, 0);
        alphaAnimator.setDuration(300);
        alphaAnimator.start();

        ObjectAnimator alphaAnimatorImage = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0);
        alphaAnimatorImage.setDuration(300);
        alphaAnimatorImage.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE after the fade frees the layout space; an animator that is cancelled also
                // reaches onAnimationEnd, so both views are hidden then too.
                imageView.setVisibility(View.GONE);
                cleanview.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaAnimatorImage.start();
    }
}
