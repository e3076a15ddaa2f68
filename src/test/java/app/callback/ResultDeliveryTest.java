/*
 * Checks delivery with an executor that only queues tasks. Nothing reaches the listener until the
 * queue runs, and a dispatcher with a null listener drops its value without failing.
 */
package app.callback;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ResultDeliveryTest {
    @Test
    public void deliversTheValueToTheListenerAndDropsItWithoutOne() {
        List<Runnable> queued = new ArrayList<>();
        List<Object> results = new ArrayList<>();
        new Dispatcher(queued::add, results::add).dispatch(new Outcome("done"));
        new Dispatcher(queued::add, null).dispatch(new Outcome("lost"));
        assertEquals(0, results.size());
        queued.forEach(Runnable::run);
        assertEquals(List.of("done"), results);
    }
}
