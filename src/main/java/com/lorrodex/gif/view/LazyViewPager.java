/*
 * A plain ViewPager subclass that adds no behaviour; its two constructors let it be built in code
 * or inflated from a layout.
 */
package com.lorrodex.gif.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 福利图集的 ViewPager；页面切换通过 setOnPageChangeListener(LazyViewPager.OnPageChangeListener) 通知
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
