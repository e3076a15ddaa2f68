/*
 * Stand-in for net.zetetic:sqlcipher-android, whose native library cannot load on the JVM.
 * Only the type is needed: the app passes no handler.
 */
package net.zetetic.database;

public interface DatabaseErrorHandler {
}
