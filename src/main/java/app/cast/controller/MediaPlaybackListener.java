/*
 * Declares callbacks for playback state (buffering, playing, paused, ready, stopped), media errors
 * and queue changes. The queue item callbacks receive int arrays, and reordering also receives an
 * int.
 */
package app.cast.controller;

import com.google.android.gms.cast.MediaError;
import com.google.android.gms.cast.MediaQueueItem;

import java.util.List;

public interface MediaPlaybackListener {
    void onBuffering();

    void onError(MediaError mediaError);

    void onItemsInserted(int[] iArr);

    void onItemsRemoved(int[] iArr);

    void onItemsReordered(int[] iArr, int i);

    void onItemsUpdated(int[] iArr);

    void onPaused();

    void onPlaying();

    void onQueueChanged(List queueItems, List list, int i);

    void onQueueCleared();

    void onQueueItemsLoaded(MediaQueueItem[] queueItems);

    void onReady();

    void onStopped();
}
