/*
 * Tests the feedback screen. A valid form is posted to a local FeedbackServer that records each
 * submitted form, and invalid input is refused with a toast. fill grants READ_PHONE_STATE, opens a
 * new screen and types both fields, so each call works on a fresh activity.
 */
package cn.jalnezo.wol;

import android.Manifest;
import android.widget.EditText;

import app.example.feedback.FeedbackServer;

import cn.jalnezo.wol.gui.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static cn.jalnezo.wol.TestUtil.await;
import static cn.jalnezo.wol.TestUtil.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private FeedbackActivity fill(String address, String comments) {
        // The permission is granted before setup, so the screen finds it already allowed when it
        // is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_useraddr)).setText(address);
        ((EditText) activity.findViewById(R.id.feedback_comments)).setText(comments);
        return activity;
    }

    @Test
    public void sendsFeedbackWithDeviceInfoAndVersion() throws Exception {
        FeedbackServer server = new FeedbackServer(443); // feedback.app.example is this machine here
        try {
            click(fill("user@example.com", "无法开机").findViewById(R.id.fab));
            // The sending toast appears at once, and the success toast replaces it when the
            // asynchronous post completes, hence the await.
            assertEquals("反馈内容发送中！", ShadowToast.getTextOfLatestToast());
            await(() -> "发送成功，感谢您的反馈！".equals(ShadowToast.getTextOfLatestToast()));
            Map<String, String> form = server.received.get(0);
            assertEquals("user@example.com", form.get("useraddr"));
            // The comments field holds the typed text followed by a device info block, so only its
            // start is compared, since the rest depends on the device.
            assertTrue(form.get("comments").startsWith("无法开机<br><br><font color=\"#C40000\">设备信息：<br>手机品牌："));
            // The version code 1 and name "1.0" are the same values MyApplicationTest checks on
            // the application.
            assertEquals("1", form.get("versioncode"));
            assertEquals("1.0", form.get("versionname"));
        } finally {
            // Stopping the server in finally frees its port even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void refusesEmptyCommentsOrNonEmailAddress() {
        // Empty comments, and then an address without @, each give one toast, so there are two in
        // total, both with the same message.
        click(fill("user@example.com", "").findViewById(R.id.fab));
        click(fill("user", "无法开机").findViewById(R.id.fab));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请检查您填写的内容！", ShadowToast.getTextOfLatestToast());
    }
}
