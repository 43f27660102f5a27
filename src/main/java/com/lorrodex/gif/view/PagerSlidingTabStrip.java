/*
 * Builds one equal-width TextView per page of a ViewPager's adapter inside a scrollable row,
 * colours the current tab's text and draws an indicator under it. Strip and pager stay in step
 * both ways. A tab click calls setCurrentItem, and the pager's page-selected event, through
 * mPageListener, recolours the tabs and redraws. onDraw reads the pager's current item each time,
 * so no selected index is stored here.
 */
package com.lorrodex.gif.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 的标签栏：标签文字取自适配器的 getPageTitle，点击标签切换页面，当前页标签下画指示线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int COLOR_SELECTED = 0xFFFF5E7E;
    private static final int COLOR_NORMAL = 0xFF555555;

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint();
    private ViewPager mPager;
    private int mTabBackground;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to the strip's width so the weight-1 tabs share it evenly.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Needed for onDraw to run, since this view paints the indicator itself.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(COLOR_SELECTED);
    }

    /**
     * 标签的背景，传 0 表示没有背景；之后建的标签使用它
     */
    public void setTabBackground(int resId) {
        // Read only while tabs are built, so it must be set before setViewPager; 0 passed to
        // setBackgroundResource leaves a tab with no background.
        mTabBackground = resId;
    }

    /**
     * 按 pager 当前的适配器重建标签；pager 上已有的其他监听不受影响
     */
    public void setViewPager(ViewPager pager) {
        if (mPager != null) {
            // Detaches from the previous pager so its page changes stop recolouring these tabs.
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        pager.addOnPageChangeListener(mPageListener);
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // The pager must already have its adapter; pages added to the adapter later get tabs only
        // after another setViewPager call.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setBackgroundResource(mTabBackground);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing before a pager is set, or when the pager's current item has no tab.
        if (mPager == null || mPager.getCurrentItem() >= mTabsContainer.getChildCount()) {
            return;
        }
        View tab = mTabsContainer.getChildAt(mPager.getCurrentItem());
        int height = getHeight();
        // The bar is 3 dp high along the bottom edge: at density 2 it covers the last 6 pixels,
        // from the tab's left edge to its right.
        canvas.drawRect(tab.getLeft(), height - 3 * getResources().getDisplayMetrics().density, tab.getRight(), height, mIndicatorPaint);
    }
}
