/*
 * Mirrors the device address book into the ObjectBox ContactsInfo box and looks up names by phone
 * number. The constructor either requests the contacts read permission or, when already granted,
 * empties the box and refills it with one entry per phone number, stripped of separators and the
 * +86 prefix. The getters read only from the box, so they see the last completed import.
 */
package cn.jalnezo.wol.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import cn.jalnezo.wol.MyApplication;

import io.objectbox.Box;
import io.objectbox.query.Query;

import java.util.List;

public class ContactsUtil {
	public static final String DEFAULT_EMAIL_CONTEXT_NAME="邮件";
	public static final String DEFAULT_UNKNOW_CONTEXT_NAME="未知";

	/**
	 * Cast to MyApplication on each box access, so the supplied Application must be that class.
	 */
	Application application;
    public ContactsUtil(Context context,ContentResolver cr,Application application)
    {
		this.application=application;
        // Without the permission the context is cast to Activity to request it with code 1 and the
        // box stays unchanged; nothing here reruns the import afterwards.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions((Activity)context,
					new String[]{Manifest.permission.READ_CONTACTS},
					1);
		}
		else {
			// Permission has already been granted
			Box<ContactsInfo> contactsBox=((MyApplication)application).getBoxStore().boxFor(ContactsInfo.class);
			// Emptied first so contacts deleted on the phone also leave the mirror.
			contactsBox.removeAll();
			Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
			while(cursor.moveToNext()) {
				//取得联系人名字
				int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
				String name = cursor.getString(nameFieldColumnIndex);
				//取得联系人ID
				String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				// Selects only this contact's phone rows, keyed by the id read from the contacts
				// table.
				Cursor phone = cr.query(Phone.CONTENT_URI,
						null,
						Phone.CONTACT_ID + "=" + contactId,
						null,
						null);
				while (phone.moveToNext()) {
					String usertelnumber = phone.getString(phone.getColumnIndex(Phone.NUMBER));
					String usercallname = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					// Example: "+86 123-4567-8901" loses dashes, then spaces, then "+86", giving
					// "12345678901".
					usertelnumber = usertelnumber.replace("-", "");
					usertelnumber = usertelnumber.replace(" ", "");
					usertelnumber = usertelnumber.replace("+86", "");
					usertelnumber = usertelnumber.replace("(", "");
					usertelnumber = usertelnumber.replace(")", "");
					// Only numbers still longer than 11 characters lose a leading 86, so
					// "8612345678901" becomes "12345678901".
					if (usertelnumber.length() > 11) {
						if (usertelnumber.startsWith("86")) {
							usertelnumber = usertelnumber.substring(2);
						}
					}

					//将联系人数据添加到数据源
					contactsBox.put(new ContactsInfo(usercallname, usertelnumber));
				}
				phone.close();
			}
		}
    }
    public List<ContactsInfo> getAllContacts()
	{
		return ((MyApplication)application).getBoxStore().boxFor(ContactsInfo.class).getAll();
	}
    /**
     * number must not be null: the equals checks tolerate it but indexOf would throw.
     */
    public String getNameByNumber(String number)
	{
		if (("Super").equals(number))
		{
			return "超级远程开机";
		}

		if (("100000001").equals(number))
		{
			return "系统通知";
		}

		// Only an @ after the first character marks an email; one at index 0 falls through to the
		// lookup.
		if (number.indexOf("@")>0)
		{
			return DEFAULT_EMAIL_CONTEXT_NAME;
		}
		Box<ContactsInfo> contactBox = ((MyApplication) application).getBoxStore().boxFor(ContactsInfo.class);
		// Exact match on the normalized form stored above, so callers must pass stripped numbers;
		// with several matches the first is used.
		Query<ContactsInfo> query = contactBox.query().equal(ContactsInfo_.number, number).build();
		List<ContactsInfo>contactsInfos=query.find();
		if (!contactsInfos.isEmpty())
		{
			return contactsInfos.get(0).getName();
		}
		return DEFAULT_UNKNOW_CONTEXT_NAME;
	}
}
