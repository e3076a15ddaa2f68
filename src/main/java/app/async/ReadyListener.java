/*
 * Callback interface whose single method is handed a Loadable that is ready.
 */
package app.async;

public interface ReadyListener {
    void onReady(Loadable loadable);
}
