/*
 * Both touch methods return false, so the pager neither takes swipes from its children nor handles
 * them itself. Pages change only through setCurrentItem.
 */
package com.lorrodex.gif.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不能左右滑动的 ViewPager，只由底部的按钮切换页面
 */
public class NoScollViewpager extends ViewPager {

    public NoScollViewpager(Context context) {
        super(context);
    }

    public NoScollViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
