package playback;

import android.content.Context;
import android.content.Intent;

/**
 * Pauses and resumes the running PlayerService through the actions its notification sends.
 */
public class PlaybackController {
    private final Context context;

    public PlaybackController(Context context) {
        this.context = context;
    }

    /** A Cast session is coming up: local playback gives way to it. */
    public void show() {
        pause();
    }

    /** The Cast session is gone: local playback goes on. */
    public void hide() {
        resume();
    }

    public void pause() {
        send("com.google.android.exoplayer.pause");
    }

    public void resume() {
        send("com.google.android.exoplayer.play");
    }

    private void send(String action) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }
}
