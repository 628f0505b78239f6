/*
 * Tests the email settings screen and the mail polling service against a GreenMail IMAPS server
 * that is started fresh for each test. setUp points the app's mail properties at that server's
 * port, so it must run before any screen or service connects, and tearDown stops the server. The
 * settings tests fill dialogs through enterAccount. The service tests go through poll, which
 * delivers one message, stores the account settings and runs the service until its log shows three
 * polls.
 */
package cn.jalnezo.wol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import cn.jalnezo.wol.gui.EmailSettingActivity;
import cn.jalnezo.wol.services.EmailReceiveService;
import cn.jalnezo.wol.utils.ForwardSMS;

import com.icegreen.greenmail.server.AbstractServer;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import jakarta.mail.Flags;

import static cn.jalnezo.wol.TestUtil.await;
import static cn.jalnezo.wol.TestUtil.click;
import static cn.jalnezo.wol.TestUtil.idle;
import static cn.jalnezo.wol.TestUtil.otherAppReceives;
import static cn.jalnezo.wol.TestUtil.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// GreenMail's IMAPS server asks for cipher suites that Conscrypt refuses: the JDK's TLS serves both ends
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class EmailTest {
    private static final String ACCOUNT = "wol@example.com";
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private GreenMail greenMail;

    @Before
    public void setUp() {
        // dynamicPort lets the system pick a free port, so runs do not clash over a fixed one; the
        // chosen port is read back in setUp.
        greenMail = new GreenMail(ServerSetupTest.IMAPS.dynamicPort());
        greenMail.start();
        // The login and the email address are both ACCOUNT, and "secret" is the only password the
        // server accepts, which the settings test relies on when "wrong" is refused.
        greenMail.setUser(ACCOUNT, ACCOUNT, "secret");
        // the app builds its mail Session from the system properties, and leaves its settings there
        System.getProperties().remove("mail.imap.ssl.enable");
        // The IMAPS port is known only after start, which is why this line follows
        // greenMail.start().
        System.setProperty("mail.imap.port", String.valueOf(greenMail.getImaps().getPort()));
    }

    @After
    public void tearDown() {
        greenMail.stop();
    }

    /**
     * Opens the account dialog, fills both fields and confirms. The dialog is taken as the latest
     * one shown, so no other dialog may appear between the click and the lookup.
     */
    private static void enterAccount(Activity activity, String account, String password) {
        click(activity.findViewById(R.id.layout_account));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_email_setting_account)).setText(account);
        ((EditText) dialog.findViewById(R.id.edit_email_setting_psw)).setText(password);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void settingsCheckLogsInToTheTypedAddress() throws Exception {
        EmailSettingActivity activity = Robolectric.buildActivity(EmailSettingActivity.class).setup().get();
        click(activity.findViewById(R.id.layout_servicer));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5); // 自定义邮箱
        click(activity.findViewById(R.id.layout_address));
        AlertDialog addressDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(addressDialog).getView()).setText("localhost");
        click(addressDialog.getButton(DialogInterface.BUTTON_POSITIVE));

        // The wrong password comes first: the error text must appear and the screen must stay
        // open, which proves the check logs in with what was typed.
        enterAccount(activity, ACCOUNT, "wrong");
        click(activity.findViewById(R.id.fab));
        // await retries the condition, because the login result arrives asynchronously.
        await(() -> shows(activity.getWindow().getDecorView(), "密码或授权码错误，请确认后输入"));
        assertFalse(activity.isFinishing());

        enterAccount(activity, ACCOUNT, "secret");
        click(activity.findViewById(R.id.fab));
        // With the right password, the screen finishes itself and then shows a success toast.
        await(activity::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountDialogRefusesEmptyOrNonEmailInput() {
        EmailSettingActivity activity = Robolectric.buildActivity(EmailSettingActivity.class).setup().get();
        // Two bad inputs, an account without @ and an empty password, each produce one toast,
        // which gives the count of 2; nothing is saved under EmailAccount.
        enterAccount(activity, "wol", "secret");
        enterAccount(activity, ACCOUNT, "");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("输入有误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.getSharedPreferences("EmailSetting", Context.MODE_PRIVATE).contains("EmailAccount"));
    }

    // delivers the mail and runs the service until it has polled three times, then destroys it
    private void poll(String mail) throws Exception {
        // Only From and To are added here, so the caller's text supplies the Subject, any other
        // headers, and the body after a blank line.
        greenMail.getUserManager().getUser(ACCOUNT).deliver(GreenMailUtil.newMimeMessage(
                "From: boss@example.com\r\nTo: " + ACCOUNT + "\r\n" + mail));
        // commit writes synchronously, so the service created below already sees these settings; 5
        // is the same list index the settings test picks for the provider.
        app.getSharedPreferences("EmailSetting", Context.MODE_PRIVATE).edit().putInt("EmailSetting", 5)
                .putString("ServerAddress", "localhost").putString("EmailAccount", ACCOUNT)
                .putString("EmailPassword", "secret").commit();
        // A 200 ms period fits three polls into well under a second. The field is static, so this
        // value stays set for later tests in the same JVM.
        EmailReceiveService.UPDATE_EMAIL_PERIOD = 200;
        ServiceController<EmailReceiveService> service = Robolectric.buildService(EmailReceiveService.class).create();
        // Three logged polls show that the periodic timer is running before the service is
        // destroyed.
        await(() -> syncs() >= 3);
        service.destroy();
        // idle drains the main looper, so work posted during destroy runs before the assertions.
        idle();
    }

    private static long syncs() {
        // Counts log lines under the service's tag whose message is exactly "syncEmail", one line
        // per poll.
        return ShadowLog.getLogsForTag("EmailReceiveService").stream().filter(l -> l.msg.equals("syncEmail")).count();
    }

    @Test
    public void serviceAnnouncesAnUnreadMailOnceAndStopsWhenDestroyed() throws Exception {
        // overheard collects what another app listening for this action would get; it must stay
        // empty, so the announcement stays inside the app.
        List<Intent> overheard = otherAppReceives("android.intent.action.MAIN");
        poll("Subject: open pc\r\nDate: Thu, 10 Dec 2026 10:00:00 +0800\r\n\r\nplease\r\n");
        // The count is sampled after a pause and again a second later; equal counts mean no poll
        // ran after destroy.
        Thread.sleep(400);
        long syncs = syncs();
        Thread.sleep(1000);
        assertEquals(syncs, syncs());

        // Only broadcasts whose action extra is "recvEmail" are kept, so a size of one means the
        // mail was announced once across all the polls.
        List<Intent> announced = shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> "recvEmail".equals(intent.getStringExtra("action"))).collect(Collectors.toList());
        assertEquals(1, announced.size());
        assertEquals("boss@example.com", announced.get(0).getStringExtra("from"));
        assertEquals("open pc", announced.get(0).getStringExtra("subject"));
        // The SEEN flag on the server's copy shows that the service marked the mail as read.
        assertTrue(greenMail.getReceivedMessages()[0].getFlags().contains(Flags.Flag.SEEN));
        ForwardSMS record = app.getBoxStore().boxFor(ForwardSMS.class).getAll().get(0);
        assertEquals("boss@example.com", record.getFrom());
        assertEquals("open pc", record.getContent());
        assertTrue(overheard.isEmpty());
    }

    @Test
    public void aMailThatCannotBeReadLeavesNoConnectionOpen() throws Exception {
        // Reflection reads GreenMail's private handlers list, the live object itself, so its size
        // follows connections as they open and close.
        Field handlers = AbstractServer.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        List<?> connections = (List<?>) handlers.get(greenMail.getImaps()); // GreenMail's open IMAP connections
        // An unknown charset makes the body unreadable, and the test then checks that the service
        // closes its connection anyway.
        poll("Subject: ?\r\nContent-Type: text/plain; charset=x-unknown\r\n\r\n?\r\n");
        // Right after destroy, one connection may still belong to a poll in progress; await then
        // requires that one to close too.
        assertTrue(connections.size() <= 1); // at most the poll that still runs
        await(connections::isEmpty);
    }
}
