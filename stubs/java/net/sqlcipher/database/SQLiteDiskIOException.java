// Stand-in for the SQLCipher library (net.sqlcipher): thrown where android.database.sqlite reports a disk I/O error.
package net.sqlcipher.database;

public class SQLiteDiskIOException extends android.database.sqlite.SQLiteException {
    public SQLiteDiskIOException(String message) {
        super(message);
    }
}
