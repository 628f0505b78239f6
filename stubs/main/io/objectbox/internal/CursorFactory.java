// Stand-in for ObjectBox 1.x (not served in that version; see README), kept in memory for the life of the app:
// makes an entity's cursor, which Box.put runs.
package io.objectbox.internal;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public interface CursorFactory<T> {
    Cursor<T> createCursor(Transaction tx, long cursor, BoxStore boxStore);
}
