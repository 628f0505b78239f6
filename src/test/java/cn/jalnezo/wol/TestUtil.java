package cn.jalnezo.wol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for Robolectric tests that drive the main looper from the test thread.
 */
final class TestUtil {
    // clicks as a user does: the handlers that the click posts run too
    static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Runs the main looper's tasks that are due now; delayed ones wait until its clock reaches
     * them.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // runs the main looper, its clock moving on with the real one, until the condition holds, at most 20 s
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // The condition is tested before any idling, so one that already holds returns at
            // once.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives work on other threads time to finish between checks.
            Thread.sleep(50);
        }
    }

    // another app installed on the phone, which holds none of this app's permissions
    static Context otherApp() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.other";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        Context app = RuntimeEnvironment.getApplication();
        // createPackageContext looks the package up, so it is installed first.
        shadowOf(app.getPackageManager()).installPackage(info);
        return app.createPackageContext(info.packageName, 0);
    }

    // what another app's receiver for the action gets
    static List<Intent> otherAppReceives(String action) throws Exception {
        List<Intent> received = new ArrayList<>();
        // The list fills only as the main looper delivers broadcasts, so idle or await before
        // reading it.
        otherApp().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
        return received;
    }

    // whether a TextView in the tree shows the text, e.g. a Snackbar's
    static boolean shows(View view, String text) {
        // The whole text must match; toString lets styled text compare by its characters.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
