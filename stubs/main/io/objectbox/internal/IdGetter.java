// Stand-in for ObjectBox 1.x (not served in that version; see README), kept in memory for the life of the app:
// reads an entity's id.
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
