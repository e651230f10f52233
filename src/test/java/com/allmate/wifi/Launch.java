/*
 * Builds the manifest's launcher activity under Robolectric with native graphics. If the screen
 * property names a fragment class, it switches the activity to that fragment. It then prints the
 * visible texts and renders the window into a PNG. The speed-test server is started and its start
 * result is stored in AppSettings before the activity is built, after TestSupport.freshApp has
 * reset the process state. start does each step in order, and printTexts walks the view tree for
 * it.
 */
package com.allmate.wifi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.fragment.AppSettings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allmate.wifi.speedtest.SpeedTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

/**
 * Starts the app as Android does: the manifest's MAIN/LAUNCHER activity. With -Dscreen=<fragment class>
 * it then opens that fragment inside the activity through its switchFragment, as the app's own buttons do.
 * Prints the texts on the screen and writes target/screen.png. The speed test measures against the
 * stand-in speed-test server (stubs/), started on loopback before the app.
 *
 *   mvn -q test -Dtest=Launch [-Dscreen=com.lorriren.master.mvp.view.fragment.VideoCleanFragment]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // a fresh process with a device's clock (see TestSupport.freshApp)
        TestSupport.freshApp();
        SpeedTestServer speedTestServer = new SpeedTestServer(1000);
        AppSettings.setSpeedTestServer(speedTestServer.start());
        ActivityController<? extends Activity> controller = TestSupport.launcher();
        // A null controller means no MAIN/LAUNCHER activity was found for this package, so the run
        // ends without printing or drawing anything.
        if (controller == null) {
            System.out.println("the manifest names no launcher activity yet");
            return;
        }
        Activity activity = controller.get();
        // Without -Dscreen the value is empty, so only the launcher's own screen is printed and
        // drawn.
        String screen = System.getProperty("screen", "");
        Fragment fragment = null;
        if (!screen.isEmpty()) {
            // opened over the page on show, as the app's own buttons do
            Fragment shown = null;
            // If several fragments are visible, the last one in the manager's list wins. If none
            // is visible, shown stays null and switchFragment receives null as the page to leave.
            for (Fragment page : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (page.isVisible()) {
                    shown = page;
                }
            }
            // The named class must be a Fragment with an accessible no-argument constructor, or
            // the reflective call throws and the run fails.
            fragment = (Fragment) Class.forName(screen).getDeclaredConstructor().newInstance();
            // getMethod finds only a public switchFragment(Fragment, Fragment), declared or
            // inherited, on the activity's class.
            Method switchFragment = activity.getClass().getMethod("switchFragment", Fragment.class, Fragment.class);
            switchFragment.invoke(activity, shown, fragment);
        }
        TestSupport.idle(3000);
        // A fragment that has a view but is no longer visible has been covered by a screen it
        // opened itself. Its texts are printed here because printTexts stops at any subtree that
        // is not VISIBLE.
        if (fragment != null && fragment.getView() instanceof ViewGroup && !fragment.isVisible()) {
            // the named screen opened the one on top: its texts as it was left
            System.out.println("screen " + screen + ", under the one on top:");
            ViewGroup left = (ViewGroup) fragment.getView();
            // Walking the children one by one skips the visibility check that printTexts would
            // make on the fragment's root view.
            for (int i = 0; i < left.getChildCount(); i++) {
                printTexts(left.getChildAt(i));
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("screen of " + activity.getClass().getName() + ":");
        printTexts(root);
        // Measuring and laying out at exactly 1080 x 1920 gives the decor view the same size as
        // the bitmap, so the drawing fills it edge to edge.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
        speedTestServer.stop();
    }

    /**
     * Prints each TextView (subclasses included) with non-empty text, two spaces in, depth first
     * in child order. A view that is not VISIBLE hides its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
