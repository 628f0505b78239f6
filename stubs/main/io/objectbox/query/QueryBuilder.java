// Stand-in for ObjectBox 1.x (not served in that version; see README), kept in memory for the life of the app:
// gathers the conditions of a query.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.Objects;
import java.util.function.Predicate;

public class QueryBuilder<T> {
    private final Box<T> box;
    private Predicate<T> condition = entity -> true;

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    // the entities whose field named by the property equals the value
    public QueryBuilder<T> equal(Property property, String value) {
        // Case-sensitive here; ObjectBox 1.x compares strings ignoring case by default.
        condition = condition.and(entity -> Objects.equals(fieldValue(entity, property.name), value));
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, condition);
    }

    private static Object fieldValue(Object entity, String name) {
        try {
            java.lang.reflect.Field field = entity.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(entity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no field " + name + " in " + entity.getClass(), e);
        }
    }
}
