// Stand-in for the MagicViewPager transformers (com.zhy.magicviewpager.transformer): pages away from the
// centre are drawn smaller, down to MIN_SCALE one page away.
package com.zhy.magicviewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScaleInTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    public ScaleInTransformer() {
    }

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setPivotY(page.getHeight() / 2f);
        page.setPivotX(position < 0 ? page.getWidth() : position > 0 ? 0f : page.getWidth() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
