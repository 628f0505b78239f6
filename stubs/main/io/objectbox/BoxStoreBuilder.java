// Stand-in for ObjectBox 1.x (not served in that version; see README), kept in memory for the life of the app:
// gathers the entities that MyObjectBox names; the model bytes need no reading here.
package io.objectbox;

import java.util.ArrayList;
import java.util.List;

public class BoxStoreBuilder {
    private final List<EntityInfo<?>> entityInfos = new ArrayList<>();

    public BoxStoreBuilder(byte[] model) {
    }

    public void entity(EntityInfo<?> entityInfo) {
        entityInfos.add(entityInfo);
    }

    /**
     * Ignored; ObjectBox places its files by it.
     */
    public BoxStoreBuilder androidContext(Object context) {
        return this;
    }

    public BoxStore build() {
        return new BoxStore(entityInfos);
    }
}
