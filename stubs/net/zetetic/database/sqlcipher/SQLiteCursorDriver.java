/*
 * Stand-in for net.zetetic:sqlcipher-android, whose native library cannot load on the JVM.
 * It carries the framework's cursor driver.
 */
package net.zetetic.database.sqlcipher;

public final class SQLiteCursorDriver {
    final android.database.sqlite.SQLiteCursorDriver driver;

    SQLiteCursorDriver(android.database.sqlite.SQLiteCursorDriver driver) {
        this.driver = driver;
    }
}
