/*
 * Wraps a MediaQueueListener for a RemoteMediaClient and forwards every event to the delegate.
 * Before forwarding a queue item event of type 2001, it logs the client's current sequence number
 * and asks the client's sequence tracker to refetch.
 */
package app.cast.controller;

final class SequenceCheckingListener implements MediaQueueListener {

    final RemoteMediaClient owner;
    final MediaQueueListener delegate;

    SequenceCheckingListener(RemoteMediaClient remoteMediaClient, MediaQueueListener listener) {
        this.delegate = listener;
        this.owner = remoteMediaClient;
    }

    @Override
    public final void onProgress(String str, long progress, long totalDuration, long timestamp) {

        MediaQueueListener mediaQueueListener = this.delegate;
        if (mediaQueueListener != null) {
            mediaQueueListener.onProgress(str, progress, totalDuration, timestamp);
        }

    }

    @Override
    public final void onQueueItemEvent(String itemId, long newState, int queueItemCallbackType, Object mediaQueueItem, long timestamp, long progress) {

        // Nothing happens when the delegate is null, not even the refetch for type 2001, because
        // the whole check sits inside this branch.
        MediaQueueListener mediaQueueListener = this.delegate;
        if (mediaQueueListener != null) {
            if (queueItemCallbackType == 2001) {

                RemoteMediaClient remoteMediaClient = this.owner;
                Object[] objArr = new Object[1];
                // The single array element fills the %d in the log message, so the message shows
                // the client's local sequence number.
                objArr[0] = RemoteMediaClient.getSequenceNumber(remoteMediaClient);
                remoteMediaClient.logger.log("Possibility of local queue out of sync with receiver queue. Refetching sequence number. Current Local Sequence Number = %d", objArr);
                RemoteMediaClient.getSequenceTracker(remoteMediaClient).refetch();

                queueItemCallbackType = 2001;
            }

            mediaQueueListener.onQueueItemEvent(itemId, newState, queueItemCallbackType, mediaQueueItem, timestamp, progress);
        }

    }
}
