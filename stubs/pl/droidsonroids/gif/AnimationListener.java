// Stand-in for android-gif-drawable (pl.droidsonroids.gif): told when a GifDrawable finishes a loop.
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted();
}
