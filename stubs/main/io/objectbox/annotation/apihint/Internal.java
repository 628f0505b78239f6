// Stand-in for ObjectBox 1.x (not served in that version; see README), kept in memory for the life of the app:
// marks generated members that only ObjectBox itself calls.
package io.objectbox.annotation.apihint;

public @interface Internal {
}
