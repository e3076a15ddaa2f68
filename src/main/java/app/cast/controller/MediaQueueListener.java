package app.cast.controller;

/**
 * Receives progress and queue item events of the media queue.
 */
interface MediaQueueListener {
    void onProgress(String str, long progress, long totalDuration, long timestamp);

    void onQueueItemEvent(String itemId, long newState, int queueItemCallbackType, Object mediaQueueItem, long timestamp, long progress);
}
