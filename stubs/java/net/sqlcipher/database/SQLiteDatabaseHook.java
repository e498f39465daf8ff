// Stand-in for the SQLCipher library (net.sqlcipher): called around the (here unapplied) keying of a database.
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
