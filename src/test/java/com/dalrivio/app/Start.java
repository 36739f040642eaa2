/*
 * Walks through the app's first screens in one Robolectric test that asserts nothing. It starts
 * whatever activity the manifest names as launcher, turns the guide to page 3, taps sign-in,
 * follows on to MainActivity, captures an update dialog if one is showing, and then builds
 * HomeActivity and MeActivity directly. Every capture goes through show, which idles the main
 * looper for two seconds, prints the visible texts and writes a PNG into dir, so dir must be set
 * before the first show.
 */
package com.dalrivio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the backend stand-in, the launcher under Robolectric, WeChat sign-in, the main screen and its two tab
 * activities; prints each screen's visible texts and saves it as start-&lt;screen&gt;.png in the build dir.
 * Run with: mvn -q -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    /**
     * Two directory levels above where robolectric.properties is found on the test classpath; set
     * at the top of start().
     */
    private File dir;

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in: " + TestSupport.startServer());
        dir = new File(Start.class.getResource("/robolectric.properties").toURI()).getParentFile().getParentFile();
        Context app = RuntimeEnvironment.getApplication();
        // The launcher class comes from the package manager, not from a name written here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity lead = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        show("lead", lead.getWindow().getDecorView());
        ((ViewPager) lead.findViewById(R.id.vp_guide)).setCurrentItem(3, false);
        show("login", lead.getWindow().getDecorView());
        lead.findViewById(R.id.btn_login).performClick();
        // Sign-in ends by finishing the guide activity; its queued intent is then used to build
        // MainActivity.
        TestSupport.waitFor(lead::isFinishing);
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(lead).getNextStartedActivity()).setup().get();
        show("main", main.getWindow().getDecorView());
        // Only the latest dialog is looked at. It may be null or already dismissed, hence the two
        // checks.
        Dialog update = ShadowDialog.getLatestDialog();
        if (update != null && update.isShowing()) {
            show("update", update.getWindow().getDecorView());
        }
        show("home", Robolectric.buildActivity(HomeActivity.class).setup().get().getWindow().getDecorView());
        show("me", Robolectric.buildActivity(MeActivity.class).setup().get().getWindow().getDecorView());
    }

    /** Lets the screen's requests answer (2 s), then prints its shown texts and saves its picture. */
    private void show(String screen, View root) throws Exception {
        // Idles every 20 ms for two seconds of wall-clock time, because HTTP answers come in on
        // other threads and post to the main looper later. A single idle would run only what is
        // queued at that moment.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + screen);
        printTexts(root);
        // The picture takes the root's laid-out size. The qualifiers give a 360 by 640 dp screen
        // at xhdpi, which is 720 by 1280 pixels, and the NATIVE graphics mode makes draw produce
        // real pixels.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File png = new File(dir, "start-" + screen + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   -> " + png);
    }

    private static void printTexts(View v) {
        // A view is printed only if it is a TextView that is shown, lies partly inside the window
        // and has text. The walk still enters every group, because each child is checked on its
        // own.
        if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect()) && ((TextView) v).getText().length() > 0) {
            System.out.println("   " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
