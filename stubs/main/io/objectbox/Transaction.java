// Stand-in for ObjectBox 1.x (not served in that version; see README), kept in memory for the life of the app:
// there is nothing to commit, so Box hands its cursors no transaction.
package io.objectbox;

public class Transaction {
}
