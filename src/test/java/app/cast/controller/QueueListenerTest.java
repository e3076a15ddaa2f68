/*
 * Checks two MediaQueueListener wrappers against a RemoteMediaClient. Delegate logs each forwarded
 * event with the client's sequence number and queue at that moment, so the logs show whether a
 * wrapper changed client state before forwarding.
 */
package app.cast.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueueListenerTest {
    static class Delegate implements MediaQueueListener {
        final List<String> events = new ArrayList<>();
        final RemoteMediaClient client;

        Delegate(RemoteMediaClient client) {
            this.client = client;
        }

        public void onProgress(String str, long progress, long totalDuration, long timestamp) {
            events.add(str + " " + progress + " " + totalDuration + " " + timestamp);
        }

        public void onQueueItemEvent(String itemId, long newState, int type, Object item, long timestamp, long progress) {
            events.add(itemId + " " + type + " seq=" + client.sequenceNumber + " queue=" + client.queue);
        }
    }

    @Test
    public void forwardingListenerClearsTheQueueThenForwards() {
        RemoteMediaClient client = new RemoteMediaClient();
        client.queue = "old";
        // Even with a null delegate, a 2001 event clears the queue, and nothing is forwarded or
        // thrown.
        new ForwardingListener(client, null).onQueueItemEvent("a", 1, 2001, null, 0, 0);
        assertNull(client.queue);

        client.queue = "old";
        client.sequenceNumber = 4;
        Delegate delegate = new Delegate(client);
        ForwardingListener listener = new ForwardingListener(client, delegate);
        listener.onProgress("p", 1, 2, 3);
        listener.onQueueItemEvent("b", 1, 2001, null, 0, 0);
        // queue=null in the delegate's log shows the clearing happens before the event is passed
        // on. The sequence number stays 4, and progress passes through unchanged.
        assertEquals(List.of("p 1 2 3", "b 2001 seq=4 queue=null"), delegate.events);
    }

    @Test
    public void sequenceCheckingListenerRefetchesOnlyForOutOfSyncEvents() {
        RemoteMediaClient client = new RemoteMediaClient();
        client.queue = "q";
        client.sequenceNumber = 4;
        // With a null delegate the sequence number is left at 4.
        new SequenceCheckingListener(client, null).onQueueItemEvent("a", 1, 2001, null, 0, 0);
        assertEquals(4, client.sequenceNumber);

        Delegate delegate = new Delegate(client);
        SequenceCheckingListener listener = new SequenceCheckingListener(client, delegate);
        listener.onQueueItemEvent("b", 1, 2000, null, 0, 0);
        listener.onQueueItemEvent("c", 1, 2001, null, 0, 0);
        listener.onProgress("p", 1, 2, 3);
        // A 2000 event leaves the state alone, while a 2001 event refetches (sequence 0, queue
        // null) before forwarding. Progress is forwarded as is.
        assertEquals(List.of("b 2000 seq=4 queue=q", "c 2001 seq=0 queue=null", "p 1 2 3"), delegate.events);
    }
}
