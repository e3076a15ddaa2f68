package app.async;

/**
 * Something that becomes ready some time after it is created.
 */
public interface Loadable {
}
