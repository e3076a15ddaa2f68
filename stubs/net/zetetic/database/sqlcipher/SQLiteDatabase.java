/*
 * Stand-in for net.zetetic:sqlcipher-android, whose native library cannot load on the JVM.
 * It hands each call on to android.database.sqlite and does no encryption: the password is
 * not used, so it opens plain SQLite files, as SQLCipher does with an empty key.
 */
package net.zetetic.database.sqlcipher;

import android.database.Cursor;

import java.io.File;

import net.zetetic.database.DatabaseErrorHandler;

public final class SQLiteDatabase extends SQLiteClosable {
    public static final int OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY;

    public interface CursorFactory {
        Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query);
    }

    private final android.database.sqlite.SQLiteDatabase database;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database, SQLiteDatabaseHook hook) {
        this.database = database;
        if (hook != null) {
            SQLiteConnection connection = new SQLiteConnection(database);
            // This stub calls the hooks once here, with no key applied between them, whereas
            // SQLCipher calls them before and after it keys each connection.
            hook.preKey(connection);
            hook.postKey(connection);
        }
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, byte[] password, CursorFactory factory,
            DatabaseErrorHandler errorHandler, SQLiteDatabaseHook hook) {
        // This stub ignores the password, factory and error handler, whereas SQLCipher uses the
        // password as the database key.
        return openDatabase(file.getPath(), null, factory,
                android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY, hook);
    }

    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags,
            SQLiteDatabaseHook hook) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags), hook);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    public Cursor rawQueryWithFactory(CursorFactory factory, String sql, String[] selectionArgs, String editTable) {
        return database.rawQueryWithFactory((db, driver, table, query) -> factory.newCursor(this,
                new SQLiteCursorDriver(driver), table, new SQLiteQuery(query)), sql, selectionArgs, editTable);
    }

    @Override
    public void close() {
        database.close();
    }
}
