package app.media.mp4;

/**
 * A chunk of an AVI file, known by its FourCC type.
 */
interface Atom {
    int getType();
}
