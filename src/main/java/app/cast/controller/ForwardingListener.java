/*
 * Wraps a MediaQueueListener for a RemoteMediaClient, passing each event on to the delegate when
 * one is set and dropping it when the delegate is null.
 */
package app.cast.controller;

final class ForwardingListener implements MediaQueueListener {

    final RemoteMediaClient owner;
    final MediaQueueListener delegate;

    ForwardingListener(RemoteMediaClient remoteMediaClient, MediaQueueListener listener) {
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

        // Runs before forwarding, and even when the delegate is null, so the owning client updates
        // its queue on every queue item event, with null as the argument.
        RemoteMediaClient.updateQueue(this.owner, null);

        MediaQueueListener mediaQueueListener = this.delegate;
        if (mediaQueueListener != null) {
            mediaQueueListener.onQueueItemEvent(itemId, newState, queueItemCallbackType, mediaQueueItem, timestamp, progress);
        }
    }
}
