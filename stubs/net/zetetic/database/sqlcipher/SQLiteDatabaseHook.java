/*
 * Stand-in for net.zetetic:sqlcipher-android, whose native library cannot load on the JVM.
 */
package net.zetetic.database.sqlcipher;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteConnection connection);

    void postKey(SQLiteConnection connection);
}
