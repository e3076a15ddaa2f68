package app.cast.controller;

import android.util.Log;

/**
 * Client side of the receiver's media queue: the queue, its sequence number and the tracker
 * that fetches that number again when the local queue may be out of sync.
 */
public class RemoteMediaClient {
    final Logger logger = new Logger();
    private final SequenceTracker sequenceTracker = new SequenceTracker();
    Object queue;
    int sequenceNumber;

    static void updateQueue(RemoteMediaClient client, Object queue) {
        client.queue = queue;
    }

    static int getSequenceNumber(RemoteMediaClient client) {
        return client.sequenceNumber;
    }

    static SequenceTracker getSequenceTracker(RemoteMediaClient client) {
        return client.sequenceTracker;
    }

    static final class Logger {
        void log(String format, Object[] args) {
            Log.d("RemoteMediaClient", String.format(format, args));
        }
    }

    final class SequenceTracker {
        /** Drops the local sequence number and queue, so both are taken anew from the receiver. */
        void refetch() {
            sequenceNumber = 0;
            queue = null;
        }
    }
}
