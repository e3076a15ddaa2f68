/*
 * Hands an Outcome's value to a Dispatcher's listener when run, holding the dispatcher's lock so
 * the null check and the call see the same listener.
 */
package app.callback;

final class ResultDelivery implements Runnable {
    final Dispatcher owner;
    final Outcome result;

    ResultDelivery(Dispatcher dispatcher, Outcome outcome) {
        owner = dispatcher;
        result = outcome;
    }

    @Override
    public final void run() {
        synchronized (Dispatcher.getLock(owner)) {
            if (Dispatcher.getListener(owner) != null)
                Dispatcher.getListener(owner).onResult(result.getValue());
        }
    }
}
