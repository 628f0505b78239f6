// Stand-in for ObjectBox 1.x (not served in that version; see README), kept in memory for the life of the app:
// finds the entities of a box that meet its conditions.
package io.objectbox.query;

import io.objectbox.Box;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Query<T> {
    private final Box<T> box;
    private final Predicate<T> condition;

    Query(Box<T> box, Predicate<T> condition) {
        this.box = box;
        this.condition = condition;
    }

    public List<T> find() {
        return box.getAll().stream().filter(condition).collect(Collectors.toList());
    }
}
