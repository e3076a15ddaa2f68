/*
 * Stand-in for net.zetetic:sqlcipher-android, whose native library cannot load on the JVM.
 * It runs statements on the framework database that SQLiteDatabase opened.
 */
package net.zetetic.database.sqlcipher;

import android.os.CancellationSignal;

public final class SQLiteConnection {
    private final android.database.sqlite.SQLiteDatabase database;

    SQLiteConnection(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    public void execute(String sql, Object[] bindArgs, CancellationSignal cancellationSignal) {
        database.execSQL(sql, bindArgs);
    }
}
