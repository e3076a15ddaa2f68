/*
 * Two-value enum marking something as not ready or ready.
 */
package app.async;

public enum ReadyState {
    NOT_READY,
    READY
}
