/*
 * Stand-in for net.zetetic:sqlcipher-android, whose native library cannot load on the JVM.
 * It is the framework's cursor.
 */
package net.zetetic.database.sqlcipher;

public class SQLiteCursor extends android.database.sqlite.SQLiteCursor {
    public SQLiteCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        super(driver.driver, editTable, query.query);
    }
}
