// Stand-in for ObjectBox 1.x (not served in that version; see README), kept in memory for the life of the app:
// one Box for each entity class that the builder was given.
package io.objectbox;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoxStore {
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();

    BoxStore(List<EntityInfo<?>> entityInfos) {
        for (EntityInfo<?> entityInfo : entityInfos) {
            boxes.put(entityInfo.getEntityClass(), new Box<>(this, entityInfo));
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            throw new IllegalArgumentException(entityClass + " is not a known entity");
        }
        return box;
    }
}
