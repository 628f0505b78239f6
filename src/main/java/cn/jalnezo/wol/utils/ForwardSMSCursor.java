/*
 * Writes ForwardSMS entities into ObjectBox. The factory held by ForwardSMS_ creates one cursor
 * per transaction; put reads the entity's public fields, packs three strings and four booleans
 * into one native collect call and stores the assigned id in the ID field.
 */
package cn.jalnezo.wol.utils;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ForwardSMSCursor extends Cursor<ForwardSMS> {
    private static final ForwardSMS_.ForwardSMSIdGetter ID_GETTER = ForwardSMS_.__ID_GETTER;



    /**
     * Schema ids from ForwardSMS_; openpc has 8 and content 7, so values are tagged by id, not
     * field order.
     */
    private static final int __ID_from = ForwardSMS_.from.id;
    private static final int __ID_time = ForwardSMS_.time.id;
    private static final int __ID_sms = ForwardSMS_.sms.id;
    private static final int __ID_email = ForwardSMS_.email.id;
    private static final int __ID_web = ForwardSMS_.web.id;
    private static final int __ID_openpc = ForwardSMS_.openpc.id;
    private static final int __ID_content = ForwardSMS_.content.id;

    public ForwardSMSCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ForwardSMS_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ForwardSMS entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ForwardSMS entity) {
        // ID is a boxed Long, so null marks an unsaved object and is sent as 0 to get a new id.
        Long id = entity.ID;
        String from = entity.from;
        int __id1 = from != null ? __ID_from : 0;
        String time = entity.time;
        int __id2 = time != null ? __ID_time : 0;
        String content = entity.content;
        // A null string gets property id 0, leaving that slot empty.
        int __id8 = content != null ? __ID_content : 0;

        // The fourth string slot is unused; booleans go as 1 or 0 into integer slots and are
        // always written, so they have no null state.
        long __assignedId = collect313311(cursor, id != null ? id : 0, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, from,
                __id2, time,
                __id8, content,
                0, null,
                __ID_sms, entity.sms ? 1 : 0,
                __ID_email, entity.email ? 1 : 0,
                __ID_web, entity.web ? 1 : 0,
                __ID_openpc, entity.openpc ? 1 : 0,
                0, 0, 0, 0, 0, 0, 0, 0);
        // After this ID is non-null, so a second put updates the same record.
        entity.ID = __assignedId;
        return __assignedId;

    }

    @Internal
    static final class Factory implements CursorFactory<ForwardSMS> {
        @Override
        public Cursor<ForwardSMS> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ForwardSMSCursor(tx, cursor, boxStore);
        }
    }
}
