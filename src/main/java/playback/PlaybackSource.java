package playback;

/**
 * Where the station plays: on this device or on a Cast receiver.
 */
public enum PlaybackSource {
    LOCAL,
    REMOTE
}
