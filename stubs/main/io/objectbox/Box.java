// Stand-in for ObjectBox 1.x (not served in that version; see README), kept in memory for the life of the app:
// the entities of one class, by id.
package io.objectbox;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> entityInfo;
    private final Map<Long, T> entities = new TreeMap<>();
    private long highestId;

    Box(BoxStore store, EntityInfo<T> entityInfo) {
        this.store = store;
        this.entityInfo = entityInfo;
    }

    public synchronized long put(T entity) {
        long id = entityInfo.getCursorFactory().createCursor(null, highestId, store).put(entity);
        highestId = Math.max(highestId, id);
        // Keeps this very object; ObjectBox would store a copy.
        entities.put(id, entity);
        return id;
    }

    public synchronized List<T> getAll() {
        return new ArrayList<>(entities.values());
    }

    public synchronized void removeAll() {
        entities.clear();
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }
}
