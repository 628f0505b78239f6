/*
 * Launches one screen chosen by the screen system property, or EmailSettingActivity when the
 * property is unset, and prints the visible text on it. start builds the activity from an explicit
 * intent and idles the main looper so posted work finishes. print then walks the view tree depth
 * first.
 */
package cn.jalnezo.wol;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动应用（不属于测试）：mvn -q test -Dtest=Start -Dscreen=DonateActivity
 * Robolectric 按清单创建 MyApplication，像 Android 处理显式 Intent 一样打开 gui 中的界面，并打印界面上的文字。
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // The property holds a simple class name and the package is prefixed here, so
        // -Dscreen=DonateActivity opens cn.jalnezo.wol.gui.DonateActivity.
        String screen = "cn.jalnezo.wol.gui." + System.getProperty("screen", "EmailSettingActivity");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), screen);
        // Class.forName throws if the class does not exist, and asSubclass throws
        // ClassCastException if it is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), intent).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        System.out.println("== " + screen);
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty TextView falls back to its hint, so empty input fields still show their
            // prompt.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
