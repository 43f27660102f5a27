// Stand-in for the StarWars tiles animation (com.yalantis.starwars): told when TilesFrameLayout's
// animation has finished.
package com.yalantis.starwars.interfaces;

public interface TilesFrameLayoutListener {
    void onAnimationFinished();
}
