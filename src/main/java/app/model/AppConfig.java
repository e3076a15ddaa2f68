package app.model;

/**
 * The stations that the screens and the player service share.
 */
public class AppConfig {
    /** The station chosen to play. */
    public static Station station;
    /** The station that PlayerService plays now; null while it plays none. */
    public static Station currentStation;
}
