package playback;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import app.model.AppConfig;

import com.talmetro.radio.PlayerService;

/**
 * Pauses the running PlayerService through the action its notification sends, and resumes local
 * playback by starting the service afresh on the selected station.
 */
public class PlaybackController {
    private final Context context;

    public PlaybackController(Context context) {
        this.context = context;
    }

    public void pause() {
        send("com.google.android.exoplayer.pause");
    }

    /**
     * Stopping first makes the service start with the current playback source, as the screens
     * start it. PlayerService ends the process when no station is selected, so then nothing starts.
     */
    public void resume() {
        if (AppConfig.station == null) {return;}
        Intent serviceIntent = new Intent(context, PlayerService.class);
        context.stopService(serviceIntent);
        ContextCompat.startForegroundService(context, serviceIntent);
    }

    private void send(String action) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }
}
