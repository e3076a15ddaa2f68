package castapi;

/**
 * Monitor objects for the cast code.
 */
public final class Locks {
    public static final class Lock {
    }
}
