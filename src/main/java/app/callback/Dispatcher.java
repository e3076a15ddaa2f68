/*
 * Posts each Outcome to the executor wrapped together with this dispatcher, so the listener runs
 * wherever the executor runs rather than on the dispatching thread. The static getters give
 * package code the dispatcher's lock and listener.
 */
package app.callback;

import java.util.concurrent.Executor;

/**
 * Hands each outcome to its listener on the executor.
 */
public final class Dispatcher {
    public interface Listener {
        void onResult(Object value);
    }

    private final Object lock = new Object();
    private final Executor executor;
    private final Listener listener;

    public Dispatcher(Executor executor, Listener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void dispatch(Outcome outcome) {
        executor.execute(new ResultDelivery(this, outcome));
    }

    static Object getLock(Dispatcher dispatcher) {
        return dispatcher.lock;
    }

    static Listener getListener(Dispatcher dispatcher) {
        return dispatcher.listener;
    }
}
