/*
 * Supplies SQLCipher with cursors that, when closed, also close the database they were opened on.
 * A caller that closes only its cursor therefore releases the database as well.
 */
package app.storage;

import net.zetetic.database.sqlcipher.SQLiteClosable;
import net.zetetic.database.sqlcipher.SQLiteCursor;
import net.zetetic.database.sqlcipher.SQLiteCursorDriver;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteQuery;

public class ClosingCursorFactory implements SQLiteDatabase.CursorFactory {
  @Override
  public SQLiteCursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery,
                                String editTable, SQLiteQuery query) {
    return new ClosingCursor(db, masterQuery, editTable, query);
  }

  public class ClosingCursor extends SQLiteCursor {
    final SQLiteDatabase database;

    public ClosingCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
      super(db, masterQuery, editTable, query);
      this.database = db;
    }

    @Override
    public void close() {
      // The cursor is closed first, while its database is still open, and the database is closed
      // after it.
      super.close();
      SQLiteClosable closable = database;
      if (closable != null) {
        closable.close();
      }
    }
  }
}
