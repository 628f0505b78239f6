/*
 * Tests the forwarding records screen and the receivers that fill it, using the app's ObjectBox
 * box of ForwardSMS. setUp clears the static contacts lookup and fetches the box before each test.
 * Records are either put straight into the box or arrive through SMS, call-state and foreign
 * broadcasts, and openRecords builds the screen to read them back. The list's first child is a
 * header row, so records start at index 1. ContactsProvider serves one fixed contact to the
 * screen's name lookup.
 */
package cn.jalnezo.wol;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalnezo.wol.gui.SMSForwardRecordsActivity;
import cn.jalnezo.wol.utils.ForwardSMS;

import io.objectbox.Box;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HexFormat;
import java.util.List;

import static cn.jalnezo.wol.TestUtil.click;
import static cn.jalnezo.wol.TestUtil.idle;
import static cn.jalnezo.wol.TestUtil.otherApp;
import static cn.jalnezo.wol.TestUtil.otherAppReceives;
import static cn.jalnezo.wol.TestUtil.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForwardRecordsTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private Box<ForwardSMS> box;
    private SMSForwardRecordsActivity activity;

    @Before
    public void setUp() {
        // Nulling the static lookup keeps contacts loaded by an earlier test from naming numbers
        // in this one.
        MyApplication.contactsUtil = null;
        box = app.getBoxStore().boxFor(ForwardSMS.class);
    }

    private LinearLayout openRecords() {
        activity = Robolectric.buildActivity(SMSForwardRecordsActivity.class).setup().get();
        // The returned container holds the header row plus one row per record.
        return activity.findViewById(R.id.sms_forward_record_add_ll);
    }

    private static String text(View row, int id) {
        // Reads the displayed text of the view with the given id inside one row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRecordsNewestFirstWithNamesAndCallRow() {
        // The times are put in out of order, so the assertions below check sorting by time, newest
        // first: 4000, 3000, 2000, 1000.
        box.put(new ForwardSMS("Super", "1000", "开机"));
        box.put(new ForwardSMS("a@b.com", "3000", "主题"));
        box.put(new ForwardSMS("100000001", "2000", "通知"));
        // Null content makes this a call record.
        box.put(new ForwardSMS("13800138000", "4000", null));
        LinearLayout list = openRecords();

        // Four records plus the header row give five children.
        assertEquals(5, list.getChildCount());
        assertEquals("来自", text(list.getChildAt(0), R.id.tv_from));
        View call = list.getChildAt(1);
        // A number not found in contacts is shown as 未知 with the number in brackets.
        assertEquals("未知(13800138000)", text(call, R.id.tv_from));
        // The time is shown as a date string, not as the raw millisecond value.
        assertTrue(text(call, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        TextView content = call.findViewById(R.id.tv_content);
        assertEquals("这是一个来电记录", content.getText().toString());
        // Call rows differ from message rows in the color of the content text and in the row
        // background.
        assertEquals(app.getResources().getColor(R.color.colorAccent), content.getCurrentTextColor());
        assertEquals(app.getResources().getColor(R.color.grey_200),
                ((ColorDrawable) call.findViewById(R.id.view_sms).getBackground()).getColor());
        // Each sender kind gets its own prefix: an email address, a nine-digit number and a plain
        // name like "Super".
        assertEquals("邮件(a@b.com)", text(list.getChildAt(2), R.id.tv_from));
        assertEquals("系统通知(100000001)", text(list.getChildAt(3), R.id.tv_from));
        assertEquals("超级远程开机(Super)", text(list.getChildAt(4), R.id.tv_from));
        assertEquals("开机", text(list.getChildAt(4), R.id.tv_content));
        // laid out, the oldest row shows too, under the others
        View oldest = list.getChildAt(4);
        // The oldest row must be laid out with a nonzero height and end inside the list's bounds,
        // so it is not cut off at the bottom.
        assertTrue(oldest.getHeight() > 0 && oldest.getBottom() <= list.getHeight());
    }

    @Test
    public void clearingEmptiesTheBoxAndTheList() {
        box.put(new ForwardSMS("10086", "1000", "话费"));
        LinearLayout list = openRecords();
        // The fab asks for confirmation first, and only the positive button clears.
        click(activity.findViewById(R.id.fab));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "确认清空？"));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(box.getAll().isEmpty());
        // After clearing, only the header row is left.
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void namesANumberFromTheLoadedContacts() {
        // Registering the provider under the contacts authority sends the screen's contact queries
        // to it, and READ_CONTACTS is granted alongside.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        box.put(new ForwardSMS("13800138000", "1000", "到家了"));
        LinearLayout list = openRecords();
        // The stored number matches the provider's "+86 (138) 0013-8000" only once spaces, dashes,
        // brackets and the +86 prefix are removed.
        assertEquals("张三(13800138000)", text(list.getChildAt(1), R.id.tv_from));
        // The second provider number "8613912345678" also resolves, so a leading 86 without + is
        // removed as well.
        assertEquals("张三", MyApplication.contactsUtil.getNameByNumber("13912345678"));
    }

    @Test
    public void receivedSmsBecomesARecordThatNoOtherAppHears() throws Exception {
        List<Intent> overheard = otherAppReceives("android.intent.action.MAIN");
        // SMS-DELIVER from +31641600986: "How are you?"
        byte[] pdu = HexFormat.of().parseHex("07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07");
        // The PDU goes into the "pdus" extra as an Object array, which is the form SMS_RECEIVED
        // carries it in.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu}));
        // idle runs the receiver on the main looper before the box is read.
        idle();
        List<ForwardSMS> records = box.getAll();
        assertEquals(1, records.size());
        // The sender is kept with its international prefix, exactly as decoded.
        assertEquals("+31641600986", records.get(0).getFrom());
        assertEquals("How are you?", records.get(0).getContent());
        assertEquals("How are you?", text(openRecords().getChildAt(1), R.id.tv_content));
        assertTrue(overheard.isEmpty());
    }

    @Test
    public void longSmsKeepsAllItsParts() {
        // the two UCS-2 parts of one long SMS: "开机" and "电脑"
        String head = "00440B911346610089F60008208062917314080A0500030102";
        // Both parts share the same head and differ only in their trailing bytes.
        Object[] pdus = {HexFormat.of().parseHex(head + "015F00673A"), HexFormat.of().parseHex(head + "0275358111")};
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus));
        idle();
        // The parts are joined in order into one record rather than saved as two.
        assertEquals("开机电脑", box.getAll().get(0).getContent());
    }

    @Test
    public void anotherAppCannotAddRecords() throws Exception {
        // A broadcast from another app that carries the internal "recvSMS" action extra must not
        // create a record.
        otherApp().sendBroadcast(new Intent("android.intent.action.MAIN").putExtra("action", "recvSMS")
                .putExtra("sender", "10086").putExtra("messageBody", "开机"));
        idle();
        assertTrue(box.getAll().isEmpty());
    }

    @Test
    public void ringingCallBecomesACallRecordThatNoOtherAppHears() throws Exception {
        List<Intent> overheard = otherAppReceives("android.intent.action.MAIN");
        // The call state is set to ringing with the number before the broadcast, so the state and
        // the broadcast agree on an incoming call.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800138000"));
        idle();
        List<ForwardSMS> records = box.getAll();
        assertEquals(1, records.size());
        assertEquals("13800138000", records.get(0).getFrom());
        // Null content marks the saved record as a call.
        assertNull(records.get(0).getContent());
        assertEquals("这是一个来电记录", text(openRecords().getChildAt(1), R.id.tv_content));
        assertTrue(overheard.isEmpty());
    }

    // the phone's contacts: 张三 with two numbers as people type them
    public static class ContactsProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The contacts URI gets one contact row, and any other URI, such as the phone-number
            // query, gets the two phone rows.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
                contacts.addRow(new Object[]{1, "张三"});
                return contacts;
            }
            // Both phone rows name the same contact, so either number should map to that name.
            MatrixCursor phones = new MatrixCursor(new String[]{Phone.NUMBER, Phone.DISPLAY_NAME});
            phones.addRow(new Object[]{"+86 (138) 0013-8000", "张三"});
            phones.addRow(new Object[]{"8613912345678", "张三"});
            return phones;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded; the write operations below change
            // nothing.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
