package app.model;

/**
 * Genres; a station belongs to each one whose name its genres text contains.
 */
public enum Genre {
    TOP50,
    POP,
    ROCK,
    JAZZ,
    DANCE,
    CLASSIC,
    NEWS
}
