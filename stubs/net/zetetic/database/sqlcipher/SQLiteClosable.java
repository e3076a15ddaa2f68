/*
 * Stand-in for net.zetetic:sqlcipher-android, whose native library cannot load on the JVM.
 */
package net.zetetic.database.sqlcipher;

import java.io.Closeable;

public abstract class SQLiteClosable implements Closeable {
    @Override
    public abstract void close();
}
