// Stand-in for the SQLCipher library (net.sqlcipher): its cursors are plain android.database cursors.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
