// Stand-in for ObjectBox 1.x (not served in that version; see README), kept in memory for the life of the app:
// an entity's property; queries match the field that its name names.
package io.objectbox;

public class Property {
    public final int id;
    public final String name;

    public Property(int ordinal, int id, Class<?> type, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Ordinal, type, isId and dbName are dropped.
     */
    public Property(int ordinal, int id, Class<?> type, String name, boolean isId, String dbName) {
        this(ordinal, id, type, name);
    }
}
