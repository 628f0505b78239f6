// Stand-in for ObjectBox 1.x (not served in that version; see README), kept in memory for the life of the app:
// writes one entity; here its handle is the highest id that its box holds.
package io.objectbox;

public abstract class Cursor<T> {
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 1 << 1;

    protected final long cursor;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        // Unlike ObjectBox, this drops tx, entityInfo and boxStore and keeps only the handle.
        this.cursor = cursor;
    }

    public abstract long getId(T entity);

    public abstract long put(T entity);

    // The values stay in the entity, which the box keeps: only the id is settled here.
    // A given id is kept; 0 gets the next after the box's highest.
    protected long collect313311(long cursor, long keyIfComplete, int flags,
                                 int idStr1, String valueStr1, int idStr2, String valueStr2,
                                 int idStr3, String valueStr3, int idBA1, byte[] valueBA1,
                                 int idLong1, long valueLong1, int idLong2, long valueLong2,
                                 int idLong3, long valueLong3, int idInt1, int valueInt1,
                                 int idInt2, int valueInt2, int idInt3, int valueInt3,
                                 int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        return keyIfComplete != 0 ? keyIfComplete : cursor + 1;
    }
}
