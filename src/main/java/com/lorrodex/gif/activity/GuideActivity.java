/*
 * Shows a swipeable introduction built from three inflated layouts, with a row of indicator dots
 * and a highlighted dot that slides along the row as the user swipes. The dots are added in
 * onCreate, their spacing is measured once after the first layout pass, and the page-scroll
 * callback turns the current position and offset into the highlight's left margin. Reaching the
 * last page reveals an animated button that opens the main screen, stores a flag in shared
 * preferences and closes this screen.
 */
package com.lorrodex.gif.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorrodex.gif.R;
import com.lorrodex.gif.conf.Constants;
import com.lorrodex.gif.utils.SpUtils;
import com.lorrodex.gif.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {

    private ViewPager mVp;
    private List<View> mViews=new ArrayList<>();
    /**
     * One page and one indicator dot are created per entry, so this array's length sets both the
     * page count and the index of the last page, the one that shows the button.
     */
    private int[] layouts = {R.layout.activity_guide_1, R.layout.activity_guide_2, R.layout.activity_guide_3};
    private LinearLayout mContainer;
    private View mSelectedPoint;
    /**
     * Pixel distance between the left edges of two neighbouring dots; it stays 0 until the layout
     * listener measures it, so the highlight does not move before then.
     */
    private int mSpace;
    private ImageView mGuideBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mVp = (ViewPager) findViewById(R.id.guide_vp);
        mContainer = (LinearLayout) findViewById(R.id.guide_point_container);
        mSelectedPoint = findViewById(R.id.guide_selected_point);
        mGuideBtn = (ImageView) findViewById(R.id.guide_btn);
        for (int i = 0; i < layouts.length; i++) {
            View mRootView = View.inflate(UIUtils.getContext(), layouts[i], null);
            mViews.add(mRootView);

            View point = new View(UIUtils.getContext());
            point.setBackgroundResource(R.mipmap.guide_point_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dp2Px(8), UIUtils.dp2Px(8));
            // Every dot but the first gets a 20dp gap on its left, so neighbouring dots start 8dp
            // + 20dp = 28dp apart, which is the distance later measured into mSpace.
            if(i!=0)
                params.leftMargin = UIUtils.dp2Px(20);
            mContainer.addView(point,params);
        }
        mVp.setAdapter(new MyAdapter());
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSelectedPoint.getLayoutParams();
                // Position plus fractional offset, times the dot spacing, rounded to the nearest
                // pixel: with mSpace 56, position 1 and offset 0.5 the margin is 56 + 28 + 0.5 =
                // 84.5, cast down to 84.
                params.leftMargin=(int) (mSpace*position+mSpace*positionOffset+0.5f);
                mSelectedPoint.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
                if(position==layouts.length-1){
                    mGuideBtn.setVisibility(View.VISIBLE);
                    // Grows the button from zero to full size about its own centre over 300 ms
                    // each time the last page is selected.
                    Animation animation=new ScaleAnimation(0,1,0,1,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                    animation.setRepeatMode(Animation.REVERSE);
                    animation.setDuration(300);
                    mGuideBtn.setAnimation(animation);
                }else {
                    mGuideBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Needs at least two dots to exist; the listener removes itself straight after, so
                // the spacing is measured once, from the first completed layout.
                mSpace = mContainer.getChildAt(1).getLeft() - mContainer.getChildAt(0).getLeft();
                mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        mGuideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UIUtils.getContext(), MainActivity.class));
                SpUtils.putBoolean(UIUtils.getContext(), Constants.ISFIRST, true);
                // Finishing removes this screen, so Back from the main screen does not return
                // here.
                finish();
            }
        });

    }

    /**
     * Serves the pre-inflated page views in order; instantiateItem adds the stored view to the
     * pager and returns that same view as the page key, which is why isViewFromObject compares by
     * identity.
     */
    class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        ZhugeSDK.getInstance().flush(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
