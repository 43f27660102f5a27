/*
 * Robolectric tests of app start: the launch intent's splash screen and its timed hand-off, the
 * guide pager's last page, and the main screen's four tabs and double-back exit. Time is advanced
 * by idling the main looper for set durations, never by waiting. The boolean stored through
 * SpUtils under "isfirst" decides whether the splash hands off to the guide or to the main screen.
 */
package com.lorrodex.gif.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorrodex.gif.R;
import com.lorrodex.gif.utils.SpUtils;
import com.lorrodex.gif.view.FragmentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 3: splash, guide, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent splashAfterTimer() {
        // Resolves the launcher intent from the package manager, so the check below proves the
        // manifest makes the splash screen the entry point.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lorrodex.gif");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // At 2900 ms nothing has started yet, and 200 ms later the splash is finishing, so the
        // hand-off falls between 2.9 and 3.1 seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        // getNextStartedActivity hands back and consumes the intent the splash started.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsGuide_laterRunShowsMain() {
        assertEquals(GuideActivity.class.getName(), splashAfterTimer().getComponent().getClassName());
        // Storing true for "isfirst", as the guide's last page does, makes the next splash go
        // straight to MainActivity.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "isfirst", true);
        assertEquals(MainActivity.class.getName(), splashAfterTimer().getComponent().getClassName());
    }

    @Test
    public void backOnSplashBeforeTimer_opensNothingLater() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed and the activity is destroyed well before the timer's 3 seconds. Four
        // seconds of looper time then show the pending hand-off never starts anything.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void guideLastPageLeadsToMainAndKeepsFlag() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        View button = guide.findViewById(R.id.guide_btn);
        ((ViewPager) guide.findViewById(R.id.guide_vp)).setCurrentItem(2);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SpUtils.getBoolean(RuntimeEnvironment.getApplication(), "isfirst"));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void tabsSwitchPageTitleBarAndFeedback_twoBacksExit() {
        // Clears the statically cached tab fragments so MainActivity builds its own instead of
        // reusing ones tied to an earlier test's activity.
        FragmentFactory.mCacheFragments.clear();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.main_content);
        TextView title = main.findViewById(R.id.main_title);
        View bar = main.findViewById(R.id.main_bar);
        View feedback = main.findViewById(R.id.main_fankui);
        int[] tabs = {R.id.rb_homepage, R.id.rb_find, R.id.rb_fuli, R.id.rb_personal};
        String[] titles = {"", "发现", "福利专辑", "我"};
        // Walks from the last tab to the first so every click changes the page. The title is empty
        // only on the home tab, the bar turns 0xFFD400FF only on the welfare tab (index 2), and
        // feedback shows only on the personal tab (index 3).
        for (int i = 3; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(titles[i], title.getText().toString());
            assertEquals(i == 2 ? 0xFFD400FF : 0xFF00FEA7, ((ColorDrawable) bar.getBackground()).getColor());
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, feedback.getVisibility());
        }
        // Runs queued looper work for five seconds so the back presses below start from an idle
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only arms the exit and leaves the screen open; the second, sent
        // right after, finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
