package app.callback;

/**
 * The result of a finished task.
 */
public final class Outcome {
    private final Object value;

    public Outcome(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
