// Stand-in for ObjectBox 1.x (not served in that version; see README), kept in memory for the life of the app:
// what the generated Foo_ class tells of its entity.
package io.objectbox;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public interface EntityInfo<T> {
    Class<T> getEntityClass();

    String getEntityName();

    int getEntityId();

    String getDbName();

    Property[] getAllProperties();

    Property getIdProperty();

    IdGetter<T> getIdGetter();

    CursorFactory<T> getCursorFactory();
}
