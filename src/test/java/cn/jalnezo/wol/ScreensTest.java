/*
 * Exercises four screens: the donation, log viewer, debug and whitelist setting screens. Each test
 * builds its activity with Robolectric, drives it through clicks, and checks toasts, stored
 * preferences, started intents, the clipboard or broadcasts.
 */
package cn.jalnezo.wol;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalnezo.wol.gui.DebugActivity;
import cn.jalnezo.wol.gui.DonateActivity;
import cn.jalnezo.wol.gui.LogCatActivity;
import cn.jalnezo.wol.gui.SuperOpenPCSettingActivity;

import com.orhanobut.logger.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static cn.jalnezo.wol.TestUtil.await;
import static cn.jalnezo.wol.TestUtil.click;
import static cn.jalnezo.wol.TestUtil.idle;
import static cn.jalnezo.wol.TestUtil.otherAppReceives;
import static cn.jalnezo.wol.TestUtil.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void donateSwitchesImageOpensAlipayAndSavesTheImage() throws Exception {
        DonateActivity activity = Robolectric.buildActivity(DonateActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        ImageView image = activity.findViewById(R.id.donate_img);
        click(activity.findViewById(R.id.donate_rd_wx));
        // Choosing the second option swaps the image to another drawable resource.
        assertEquals(R.drawable.ic_img_wechat, shadowOf(image.getDrawable()).getCreatedFromResId());

        click(activity.findViewById(R.id.fab));
        // The fab starts a VIEW intent, and only the start of its data is compared, so whatever
        // follows _t= is left unchecked.
        Intent alipay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, alipay.getAction());
        assertTrue(alipay.getDataString().startsWith("alipayqr://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718"
                + "&qrcode=HTTPS%3A%2F%2FQR.ALIPAY.COM%2FPAYMENT_CODE_PLACEHOLDER%3F_s%3Dweb-other&_t="));
        await(() -> shows(screen, "跳转成功，感谢您的支持！"));

        // A long click must save exactly one nonempty file into the Pictures subfolder.
        image.performLongClick();
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "远程开机棒").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        List<Intent> broadcasts = shadowOf(activity).getBroadcastIntents();
        // The last broadcast is taken as the scan request, because the save writes the file first
        // and broadcasts afterwards.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        await(() -> shows(screen, "已经成功保存图片"));
    }

    @Test
    public void logScreenShowsLoggedLinesAndCopiesThem() throws Exception {
        // overheard watches the logcat action from another app's side, and it must stay empty.
        List<Intent> overheard = otherAppReceives("cn.jalnezo.reciver.logcat");
        LogCatActivity activity = Robolectric.buildActivity(LogCatActivity.class).setup().get();
        // A line logged through Logger must reach the screen once idle has run the queued updates.
        Logger.i("checkEmail");
        idle();
        String log = ((TextView) activity.findViewById(R.id.tv_logcat_content)).getText().toString();
        // The expected line is a timestamp, a tab, the level number 4 for Logger.i, a tab and the
        // message; (?s) lets .* span any later lines.
        assertTrue(log, log.matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\t4\tcheckEmail\n.*"));
        click(activity.findViewById(R.id.fab));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The fab copies exactly the displayed text to the clipboard.
        assertEquals(log, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("日志已经存放在粘贴板了，直接粘贴即可", ShadowToast.getTextOfLatestToast());
        assertTrue(overheard.isEmpty());
    }

    @Test
    public void debugScreenShowsWhetherConnected() {
        // The default test environment reports a connected network, so the screen reads "true".
        assertEquals("true", debugText());
        // After the active network is cleared, a newly built screen shows "false".
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("false", debugText());
    }

    private String debugText() {
        // A new activity is built on each call, so the text reflects the network state at the
        // moment it is created.
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        return ((TextView) activity.findViewById(R.id.debug_textView)).getText().toString();
    }

    @Test
    public void openPcWhitelistIsStoredAndShownAgain() {
        SuperOpenPCSettingActivity activity = Robolectric.buildActivity(SuperOpenPCSettingActivity.class).setup().get();
        click(activity.findViewById(R.id.layout_open_pc_name_setting));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("小明;小红");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("小明;小红", activity.getSharedPreferences(MyApplication.SHAREED_PREFERENCES_SUPER_OPEN_PC_SETTING_NAME,
                Context.MODE_PRIVATE).getString(MyApplication.SHAREED_PREFERENCES_SUPER_OPEN_PC_WHITELIST, ""));

        // Reopening the dialog must prefill it with the saved value.
        click(activity.findViewById(R.id.layout_open_pc_name_setting));
        assertEquals("小明;小红", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());

        click(activity.findViewById(R.id.layout_open_pc_software_select));
        // The software selection row only shows a not-yet-available toast.
        assertEquals("此功能将在下一版本开放，敬请期待", ShadowToast.getTextOfLatestToast());
    }
}
