/*
 * Writes ContactsInfo entities into ObjectBox through a native cursor. The factory held by
 * ContactsInfo_ creates one cursor per transaction, and put reads id, name and number, hands them
 * to one native collect call, then writes the assigned id back.
 */
package cn.jalnezo.wol.utils;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ContactsInfoCursor extends Cursor<ContactsInfo> {
    private static final ContactsInfo_.ContactsInfoIdGetter ID_GETTER = ContactsInfo_.__ID_GETTER;



    /**
     * Schema property ids cached so put can tag each string with its id.
     */
    private static final int __ID_name = ContactsInfo_.name.id;
    private static final int __ID_number = ContactsInfo_.number.id;

    public ContactsInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ContactsInfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ContactsInfo entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ContactsInfo entity) {
	    String name = entity.getName();
        // A property id of 0 marks the slot empty, so a null name stores no value.
        int __id1 = name != null ? __ID_name : 0;
        String number = entity.getNumber();
        int __id2 = number != null ? __ID_number : 0;

	    // Entity id 0 asks the store for a new id; unused string and number slots get nulls and
	    // zeros.
	    long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, name,
                __id2, number,
	        0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // With the id written back, a later put of the same object updates instead of inserting.
        entity.setId(__assignedId);
        return __assignedId;

    }

    @Internal
    static final class Factory implements CursorFactory<ContactsInfo> {
        @Override
        public Cursor<ContactsInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ContactsInfoCursor(tx, cursor, boxStore);
        }
    }
}
