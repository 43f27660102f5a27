package com.lorrodex.gif;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the device would: the launcher activity from the manifest, the app's own
 * timers, then each activity the app starts; a first run goes through the guide to the main
 * screen and its four tabs. Each screen is saved as a PNG under target/screens/.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final File mDir = new File("target/screens");
    private int mShot;

    @Test
    public void start() throws Exception {
        mDir.mkdirs();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = open(launch);
        // Follows the activities the app starts by itself (splash, then guide or main).
        Intent next;
        // Each open idles the looper for 4 seconds, so timers such as a splash delay have fired
        // and the activity they start is queued.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = open(next);
        }
        // The guide appears only on a first run; later runs go straight to the main screen.
        if (activity.findViewById(R.id.guide_vp) != null) {
            ((ViewPager) activity.findViewById(R.id.guide_vp)).setCurrentItem(2);
            shot(activity, "guide-last");
            activity.findViewById(R.id.guide_btn).performClick();
            activity = open(shadowOf(activity).getNextStartedActivity());
        }
        // The main screen's opening tab is already shot by open; these are the other tabs.
        for (int tab : new int[]{R.id.rb_find, R.id.rb_fuli, R.id.rb_personal}) {
            activity.findViewById(tab).performClick();
            shot(activity, getName(tab));
        }
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shot(activity, cls.getSimpleName());
        return activity;
    }

    private void shot(Activity activity, String name) throws Exception {
        // Lets posted work and delayed steps of up to 4 seconds run before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a width or height of 0, which a view that was never laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The counter prefix keeps files in the order taken, e.g. "3-guide-last.png".
        File file = new File(mDir, (++mShot) + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }

    private String getName(int id) {
        // Uses the resource entry name in file names, e.g. "rb_find".
        return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
    }
}
