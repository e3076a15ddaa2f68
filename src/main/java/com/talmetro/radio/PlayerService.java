/*
 * Runs radio playback as a foreground service, either through a local ExoPlayer or on a Cast
 * receiver through RemoteMediaClient, and keeps a media session, an ongoing notification and the
 * app's screens in step with it. Requests arrive as broadcasts (notification buttons, play toggle,
 * status queries, sleep timer), as media-session callbacks and as hardware media keys, and most of
 * them funnel into the session callback, resumePlayback or refreshPlaybackSource. A user start of
 * local playback goes through requestAudioFocus and then startLocalPlayback, and player events
 * flow back out through broadcastPlayStatus, updateMetadata and showNotification. State is shared
 * through static fields here and in MainActivity and AppConfig, and the static instance lets
 * static helpers such as handleMediaKey and isPlaybackActive act on the live service. onCreate
 * must run before onStartCommand because every notification needs the media session that onCreate
 * builds.
 */
package com.talmetro.radio;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import playback.PlaybackSource;

import app.model.AppConfig;

import app.storage.NetworkMonitor;

import app.ui.radio.StationMenuController;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.media.session.MediaButtonReceiver;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Implements Player.Listener and OnAudioFocusChangeListener itself, so ExoPlayer events and audio
 * focus changes arrive at the methods below.
 */
public class PlayerService extends Service implements Player.Listener, AudioManager.OnAudioFocusChangeListener {
    private ExoPlayer player;
    private MediaSource mediaSource;
    /**
     * Registered in setupSession and unregistered one by one in onDestroy.
     */
    private BroadcastReceiver mediaActionReceiver, sleepTimerReceiver, playbackStatusReceiver, togglePlaybackReceiver, castStatusReceiver;
    private NetworkChangeReceiver networkChangeReceiver;
    private IntentFilter noisyFilter;
    private CallStateCallback callStateCallback;
    private PhoneStateListener phoneStateListener;
    private NoisyReceiver noisyReceiver;
    private Intent serviceStateIntent;
    /**
     * The last state and playing flag that were broadcast; onPlayerStateChanged compares against
     * them so repeated callbacks with no change send no new playStatus broadcast.
     */
    private int lastPlaybackState;
    private boolean lastIsPlaying, isPhoneListenerRegistered = false;
    private AudioManager audioManager;
    private AudioFocusRequest audioFocusRequest;
    /**
     * Player state from the last RemoteMediaClient status update, kept where other classes of the
     * package can read it.
     */
    static int castPlayerState;
    /**
     * Track title shown as the notification text; set from stream metadata and reset to an empty
     * string by releasePlayer.
     */
    static String currentTrackName;
    /**
     * Sleep-timer length in milliseconds, read when a timer starts and reduced by 1000 on each
     * tick, so after a tick it holds the time remaining.
     */
    static int sleepTimerMillis;
    /**
     * isServiceRunning is true from onCreate until late in onDestroy.
     */
    static boolean castStartPending, isServiceRunning, playChannelActivityCreated;
    static SessionManagerListener<CastSession> sessionManagerListener;
    /**
     * Where playback goes: set from the Cast connection in onCreate and refreshPlaybackSource, set
     * to REMOTE by startCastPlayback and back to LOCAL by disconnectCast; static so handleMediaKey
     * can read it.
     */
    static PlaybackSource playbackSource;
    private MediaSessionCompat mediaSession;
    private MediaMetadataCompat.Builder metadataBuilder;
    private PlaybackStateCompat.Builder playbackStateBuilder;
    private DefaultDataSourceFactory dataSourceFactory;
    private Resources appResources;
    private NetworkMonitor networkMonitor;
    private CastSession castSession;
    private RemoteMediaClient remoteMediaClient;
    private SessionManager sessionManager;
    private MediaRouter mediaRouter;
    private StationMenuController stationController;
    /**
     * One callback shared by the session, the notification receiver and the noisy receiver, so
     * every control path runs the same code.
     */
    private MediaSessionCompat.Callback sessionCallback;
    /**
     * The live service, set first in onCreate and cleared at the start of onDestroy; static
     * helpers do nothing or report inactive while it is null.
     */
    private static PlayerService instance;
    /**
     * Static so at most one sleep timer is tracked; handleSleepTimer cancels it before replacing
     * it.
     */
    private static CountDownTimer sleepTimer;
    private ArtworkServer artworkServer;
    /**
     * Lets one anonymous class on API 31+ be both the TelephonyCallback that
     * registerTelephonyCallback takes and the call-state listener it notifies.
     */
    private abstract static class CallStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {}

    /**
     * Builds exactly one of the two call-state listeners to match the running SDK level and leaves
     * the other null; registerPhoneStateListener and onDestroy choose between them with the same
     * level test.
     */
    public PlayerService() {
        int sdk = Build.VERSION.SDK_INT;
        // call state listeners are registered, but ignore call state changes
        callStateCallback = sdk >= 31 ? new CallStateCallback() {
            @Override
            public void onCallStateChanged(int state) {}
        } : null;
        phoneStateListener = sdk < 31 ? new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {}
        } : null;
    }

    /**
     * Binding is not supported: returning null means clients start this service instead of binding
     * to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Takes the stream's title as the current track; blank titles are ignored and long ones are
     * shortened before the UI, session and notification are updated.
     */
    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        if (mediaMetadata != null && mediaMetadata.title != null) {
            String streamTrackName = mediaMetadata.title.toString().trim();
            if (streamTrackName.isEmpty()) {return;}
            // Titles over 70 characters keep their first 69 and gain an ellipsis, so an
            // 80-character title becomes 69 + 3 = 72 characters.
            if (streamTrackName.length() > 70) {
                streamTrackName = streamTrackName.substring(0, 69) + "...";
            }
            currentTrackName = streamTrackName;

            // Copied into an effectively final local because the lambda below cannot capture the
            // reassigned variable.
            String finalStreamTrackName = streamTrackName;
            // Posted to the main looper so the broadcast, the session metadata and the foreground
            // notification are all updated on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                sendBroadcast(new Intent("updateStreamTrackNameTextView").putExtra("currentStreamTrackName", finalStreamTrackName));
                updateMetadata(finalStreamTrackName);
                showNotification(isPlaybackActive());
            });
        }
    }

    /**
     * Sorts the failure only by the text of its cause: an HTTP 503 rebuilds the player and tries
     * again, the listed connection and source failures show the unavailable message and stop the
     * service, and any other error, or one without a cause, is left alone.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        String errorMsg = error != null && error.getCause() != null ? error.getCause().toString() : "";
        if (errorMsg.contains("Response code: 503")) {
            // startLocalPlayback releases the failed player first, so this is a fresh attempt at
            // the same station URL.
            startLocalPlayback();
        } else if(errorMsg.contains("Response code: 404")
                || errorMsg.contains("Unable to connect")
                || errorMsg.contains("ConnectException")
                || errorMsg.contains("Source error")
                || errorMsg.contains("Loader$UnexpectedLoaderException")
                || errorMsg.contains("IOException")) {
            showStationUnavailable();
            // Stopping the service leads to onDestroy, which releases the player, focus and
            // session.
            stopSelf();
        }
    }

    /**
     * Runs on each player state change: on READY it publishes station metadata, activates the
     * session and runs any pending fade-in, then broadcasts status if it changed and refreshes the
     * notification.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Kept for other screens and for refreshPlaybackSource, which uses it to choose between
        // resuming and stopping.
        MainActivity.savedPlaybackState = playbackState;
        if(playbackState == Player.STATE_READY) {
            // An empty track name refreshes the station title and artwork without changing any
            // artist already held by the reused builder.
            updateMetadata("");
            mediaSession.setActive(true);

            // One-shot fade-in: the stream volume drops to 0, then one thread per step sleeps i
            // seconds and sets volume i, so with fadeInVolume 3 the volume goes 0, 1, 2, 3 at 0,
            // 1, 2 and 3 seconds.
            if (MainActivity.needVolumeFadeIn) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,0, 0); // mute audio
                for (int i = 0; i <= MainActivity.fadeInVolume; i++) {
                    final int temp = i; // Need final wrapper to running thread below
                    new Thread(() -> {
                        try {
                            Thread.sleep(temp*1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,temp, 0); // increase volume
                    }).start();
                }
                // Cleared so later READY transitions, such as after rebuffering, do not fade
                // again.
                MainActivity.needVolumeFadeIn = false;
            }
        }

        // Status is broadcast only when a player exists and the (state, playing) pair differs from
        // the last one sent.
        if (player != null) {
            boolean isPlaying = player.isPlaying();
            if (lastPlaybackState != playbackState || isPlaying != lastIsPlaying) {
                lastPlaybackState = playbackState;
                lastIsPlaying = isPlaying;
                broadcastPlayStatus(playbackState, isPlaying);
            }
        }
        // Refreshing the foreground notification on each change keeps its play/pause button and
        // the session state in line with isPlaybackActive.
        showNotification(isPlaybackActive());
    }

    /**
     * Applies focus changes to local playback: transient losses, including duck requests, pause
     * without releasing the player, a permanent loss stops the service, and a gain resumes or
     * starts playback.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        // In television UI mode every focus change is ignored, so other apps never pause or stop
        // playback there.
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {return;}
        // A delayed grant on the first start finds no player yet, so playback starts here.
        if (player == null && focusChange == AudioManager.AUDIOFOCUS_GAIN) {startLocalPlayback();}
        if (player != null) {
            // A duck request is handled as a full pause rather than a lower volume.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                player.setPlayWhenReady(false);
                broadcastPlayStatus(MainActivity.savedPlaybackState, player.isPlaying());
            }
            else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // stopSelf leads to onDestroy, which also abandons focus and releases the player.
                stopSelf();
            }
            else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                player.setPlayWhenReady(true);
                broadcastPlayStatus(MainActivity.savedPlaybackState, player.isPlaying());
            }
        }
    }

    /**
     * Sets up shared state, the Cast handles, the media session and all broadcast receivers;
     * playback itself begins in onStartCommand.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Published before anything else so static helpers and receivers can reach this service.
        instance = this;
        isServiceRunning = true;
        appResources = getResources();
        networkMonitor = new NetworkMonitor(this);
        stationController = new StationMenuController(this);
        noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        noisyReceiver = new NoisyReceiver();
        // Cast setup failures are only logged; castSession then stays null and currentSource
        // reports LOCAL.
        try {
            CastContext castContext = CastContext.getSharedInstance(this);
            castSession = castContext.getSessionManager().getCurrentCastSession();
            mediaRouter = MediaRouter.getInstance(this);
            sessionManager = castContext.getSessionManager();
        } catch  (Exception e) {e.printStackTrace();}
        // Decided once here from the Cast session found above.
        playbackSource = currentSource();
        // Only LOCAL start-up registers the phone listener. The data source factory that
        // buildMediaSource depends on is built here, or by the first local playback after REMOTE.
        switch (playbackSource) {
            case LOCAL: initDataSourceFactory();
                registerPhoneStateListener();
                break;
            case REMOTE:
                break;
        }

        // initMediaSession must come first: setupSession attaches its callback to the session, and
        // showNotification needs the session token.
        initMediaSession();
        setupSession();

    }

    /**
     * The factory carries the app's user agent and is shared by all four media-source types that
     * buildMediaSource can create.
     */
    private void initDataSourceFactory() {
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "RadioOnline"));
    }


    /**
     * Creates the session that takes media buttons and transport controls, the builders that
     * updateMetadata and showNotification reuse, and the audioManager that focus requests and the
     * fade-in need.
     */
    private void initMediaSession() {
        mediaSession = new MediaSessionCompat(this, getPackageName());
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // Play/pause and skip previous/next are the only actions advertised to controllers; stop
        // is not among them.
        playbackStateBuilder = new PlaybackStateCompat.Builder().setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT);
        metadataBuilder = new MediaMetadataCompat.Builder();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Wires every control path to shared handlers: the session callback does the work, a
     * not-exported receiver maps notification button broadcasts onto that callback, and further
     * receivers serve sleep-timer, status-query and toggle broadcasts plus connectivity changes.
     */
    private void setupSession() {
        sessionCallback = new MediaSessionCompat.Callback() {
            @Override
            public void onSkipToPrevious() {
                skipToPreviousStation();
            }

            // Full stop: unregisters the noisy receiver (an exception when it was never registered
            // is caught), stops the service and, unless MainActivity asks to keep it, ends the
            // Cast session with stopCasting set to true.
            @Override
            public void onStop() {
                try {
                    unregisterReceiver(noisyReceiver);
                }catch (Exception e) {e.printStackTrace();}
                stopSelf();
                if (!MainActivity.keepCastSession && sessionManager != null) {sessionManager.endCurrentSession(true);}
            }

            @Override
            public boolean onMediaButtonEvent(Intent data) {
                // Returns true so the session skips its default key handling; handleMediaKey does
                // the work instead.
                handleMediaKey(getApplicationContext(), data.getParcelableExtra(Intent.EXTRA_KEY_EVENT));
                return true;
            }

            // A local pause also gives up audio focus, and the user-paused flag keeps the network
            // receiver from restarting playback.
            @Override
            public void onPause() {
                if (playbackSource == PlaybackSource.REMOTE) {remoteMediaClient.pause();}
                else {
                    player.setPlayWhenReady(false);
                    abandonAudioFocus();
                }
                MainActivity.isPausedByUser = true;
            }

            // Clears the user-paused flag and resumes the existing local player or the receiver,
            // without building a new player.
            @Override
            public void onPlay() {
                MainActivity.isPausedByUser = false;
                if (playbackSource == PlaybackSource.REMOTE) {remoteMediaClient.play();}
                else {player.setPlayWhenReady(true);}
            }

            @Override
            public void onSkipToNext() {
                skipToNextStation();
            }

        };
        if (mediaSession != null) {mediaSession.setCallback(sessionCallback);}

        // Receives the notification buttons' broadcasts; each action string matches one of the
        // PendingIntents built in showNotification, and exceptions are only logged.
        mediaActionReceiver = new MediaButtonReceiver() {
            @Override
            public void onReceive(Context context, Intent data) {
                try {
                    String action = data.getAction();
                    if (action != null) {
                        switch (action) {
                            case "com.google.android.exoplayer.prev":
                                sessionCallback.onSkipToPrevious();
                                break;
                            case "com.google.android.exoplayer.play":
                                sessionCallback.onPlay();
                                break;
                            case "com.google.android.exoplayer.pause":
                                sessionCallback.onPause();
                                break;
                            case "com.google.android.exoplayer.stop":
                                sessionCallback.onStop();
                                break;
                            case "com.google.android.exoplayer.next":
                                sessionCallback.onSkipToNext();
                                break;
                        }
                    }
                } catch (Exception e) {e.printStackTrace();}
            }
        };
        IntentFilter notificationFilter = new IntentFilter();
        notificationFilter.addAction("com.google.android.exoplayer.prev");
        notificationFilter.addAction("com.google.android.exoplayer.pause");
        notificationFilter.addAction("com.google.android.exoplayer.play");
        notificationFilter.addAction("com.google.android.exoplayer.next");
        notificationFilter.addAction("com.google.android.exoplayer.stop");
        // Not exported: the notification PendingIntents name this package, so their broadcasts
        // still arrive.
        ContextCompat.registerReceiver(this, mediaActionReceiver, notificationFilter, Context.RECEIVER_NOT_EXPORTED);
        IntentFilter networkChangeFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        // Exported because connectivity changes are sent by the system.
        ContextCompat.registerReceiver(this, networkChangeReceiver, networkChangeFilter, Context.RECEIVER_EXPORTED);

        // A 'setupSleepTimer' broadcast with isNeedToStartTimer true starts a new timer; false or
        // a missing extra cancels any running one.
        sleepTimerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent data) {
                boolean isNeedToStartTimer = data.getBooleanExtra("isNeedToStartTimer", false);
                handleSleepTimer(isNeedToStartTimer);
            }
        };
        IntentFilter sleepTimerFilter = new IntentFilter("setupSleepTimer");
        ContextCompat.registerReceiver(this, sleepTimerReceiver, sleepTimerFilter, Context.RECEIVER_NOT_EXPORTED);

        // One intent object is reused for both start and stop notices; broadcastServiceState only
        // changes its boolean extra.
        serviceStateIntent = new Intent("playServiceIsStarted");
        broadcastServiceState(true);

        // Answers 'currentPlaybackStatus' requests with a playStatus broadcast, preferring the
        // local player and falling back to a connected Cast client; with neither, no reply is
        // sent.
        playbackStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (player != null) {
                    broadcastPlayStatus(player.getPlaybackState(), player.isPlaying());
                }
                else if (isCastSessionConnected() && remoteMediaClient != null) {
                    broadcastPlayStatus(remoteMediaClient.getPlayerState(), remoteMediaClient.isPlaying());
                }
            }
        };
        IntentFilter currentPlaybackStatusFilter = new IntentFilter("currentPlaybackStatus");
        ContextCompat.registerReceiver(this, playbackStatusReceiver, currentPlaybackStatusFilter, Context.RECEIVER_NOT_EXPORTED);

        // Answers 'currentCastPlaybackStatus' by telling the UI whether to show the Cast device
        // name and whether the receiver is playing.
        castStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isCastSessionConnected() && remoteMediaClient != null) {
                    sendBroadcast(new Intent("showCastDeviceName").putExtra("isPlaying", remoteMediaClient.isPlaying()).putExtra("isNeedToShowCastDeviceName", true));
                } else {
                    sendBroadcast(new Intent("showCastDeviceName").putExtra("isPlaying", false).putExtra("isNeedToShowCastDeviceName", false));
                }
            }
        };
        IntentFilter currentCastPlaybackStatusFilter = new IntentFilter("currentCastPlaybackStatus");
        ContextCompat.registerReceiver(this, castStatusReceiver, currentCastPlaybackStatusFilter, Context.RECEIVER_NOT_EXPORTED);

        // The play button's toggle arrives here; refreshPlaybackSource works out what the toggle
        // means from the current state.
        togglePlaybackReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshPlaybackSource();
            }
        };
        IntentFilter togglePlaybackInServiceFilter = new IntentFilter("togglePlaybackInService");
        ContextCompat.registerReceiver(this, togglePlaybackReceiver, togglePlaybackInServiceFilter, Context.RECEIVER_NOT_EXPORTED);
    }
    /**
     * Acts on connectivity broadcasts whose networkInfo extra reads as DISCONNECTED: it waits
     * three seconds and checks again, restarting local playback if another network is up and the
     * user has not paused, and stopping the service if none is.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null && bundle.containsKey("networkInfo")) {
                    Object networkInfo  = bundle.get("networkInfo");
                    if (networkInfo != null && networkInfo .toString().contains("DISCONNECTED")) {
                        if (isNetworkConnected(true)) {
                            if (!MainActivity.isPausedByUser) {startLocalPlayback();}
                        }
                        else {
                            stopSelf();
                        }
                    }
                }
            } catch (Exception e) {e.printStackTrace();}
        }
    }
    /**
     * Counts local playback as active when it is meant to play and is buffering or ready, so a
     * short rebuffer does not turn the notification button to Play; no service, no player or Cast
     * playback counts as inactive.
     */
    static boolean isPlaybackActive() {
        if (instance != null && instance.player != null && instance.player.getPlayWhenReady() &&
                (instance.player.getPlaybackState() == Player.STATE_BUFFERING || instance.player.getPlaybackState() == Player.STATE_READY)) {
            return true;
        }
        else {return false;}
    }
    /**
     * True when the local player or the Cast client is producing audio right now; unlike
     * isPlaybackActive, buffering does not count.
     */
    private boolean isAnyPlaying() {
        if ((player != null && player.isPlaying())
        || (remoteMediaClient != null && remoteMediaClient.isPlaying())) {
            return true;
        }
        else {return false;}
    }

    /**
     * With isNeedToWait the calling thread first sleeps three seconds so a replacement network has
     * time to come up; any connected active network counts, whatever its type.
     */
    private boolean isNetworkConnected(boolean isNeedToWait) {
        if (isNeedToWait) {
            try {Thread.sleep(3000);} catch (InterruptedException e) {e.printStackTrace();}
        }
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Releases focus with the same API level split that requestAudioFocus uses; on API 26+ nothing
     * is abandoned when no request was ever built.
     */
    private void abandonAudioFocus() {
        if (audioManager == null) return;
        if (Build.VERSION.SDK_INT >= 26) {
            if (audioFocusRequest != null) {audioManager.abandonAudioFocusRequest(audioFocusRequest);}
        } else {
            audioManager.abandonAudioFocus(this);
        }
    }
    /**
     * Registers the noisy receiver, then asks for full focus; a grant starts playback at once, on
     * API 26+ a delayed grant arrives later through onAudioFocusChange, and a refusal starts
     * nothing.
     */
    private void requestAudioFocus() {
        ContextCompat.registerReceiver(this, noisyReceiver, noisyFilter, Context.RECEIVER_EXPORTED);
        int result;
        if (Build.VERSION.SDK_INT >= 26) {
            AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(playbackAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(this)
                    .build();
            result = audioManager.requestAudioFocus(audioFocusRequest);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                startLocalPlayback();
            }
        } else {
            result = audioManager.requestAudioFocus(this,AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                startLocalPlayback();
            }
        }
    }

    /**
     * Posts to the main looper so it can be called from any thread.
     */
    private void showToast(String msg) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * Does nothing until setupSession has created the intent.
     */
    private void broadcastServiceState(boolean isServiceStarted) {
        if (serviceStateIntent != null) {
            serviceStateIntent.putExtra("playServiceIsStarted", isServiceStarted);
            if (getApplicationContext() != null) {
                sendBroadcast(serviceStateIntent);
            }
        }
    }

    /**
     * Switches to the Cast receiver: clears the on-screen track and marks the source REMOTE with
     * saved state 4, then, if the session has a client, starts the artwork server once, listens
     * for status, loads the station as a live stream and links the session to the media router.
     */
    private void startCastPlayback() {
        sendBroadcast(new Intent("updateStreamTrackNameTextView").putExtra("currentStreamTrackName", ""));
        playbackSource = PlaybackSource.REMOTE;
        MainActivity.savedPlaybackState = 4;
        broadcastPlayButton(MainActivity.savedPlaybackState, false);

        if (castSession != null) {remoteMediaClient = castSession.getRemoteMediaClient();}
        // Without a client the method ends here, with playbackSource already set to REMOTE.
        if (remoteMediaClient == null) {return;}
        updateMetadata("");
        // The receiver fetches the logo from buildCastMediaInfo's address while it casts.
        if (artworkServer == null) {
            artworkServer = new ArtworkServer(appResources);
            try {artworkServer.start();} catch (IOException e) {e.printStackTrace();}
        }

        // Each receiver status update is forwarded to the play button, the playStatus listeners,
        // the device-name view and the notification, so they also follow pause and play done on
        // the receiver.
        remoteMediaClient.registerCallback(new RemoteMediaClient.Callback() {
            @Override
            public void onStatusUpdated() {
                castPlayerState = remoteMediaClient.getPlayerState();
                boolean isPlaying = remoteMediaClient.isPlaying();
                broadcastPlayButton(castPlayerState, isPlaying);
                broadcastCastStatus(castPlayerState, isPlaying);
                sendBroadcast(new Intent("showCastDeviceName").putExtra("isPlaying", isPlaying).putExtra("isNeedToShowCastDeviceName", true));
                showNotification(isPlaying);
            }
        });

        remoteMediaClient.load(new MediaLoadRequestData.Builder()
                .setMediaInfo(buildCastMediaInfo())
                .setAutoplay(Boolean.TRUE)
                .build());
        // A second play request 300 ms after the autoplay load; new Handler() uses the calling
        // thread's looper.
        new Handler().postDelayed(() -> remoteMediaClient.play(), 300);

        // Links the media session to the router for the selected route.
        mediaRouter.setMediaSessionCompat(mediaSession);
        mediaSession.setActive(true);
    }

    /**
     * Always plays on a fresh player: any old one is released first, the new one reports to this
     * service's listener methods, and the stream comes from the current station's URL.
     */
    private void startLocalPlayback() {
        releasePlayer();
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
        player = builder.build();
        player.addListener(this);

        if (dataSourceFactory == null) {initDataSourceFactory();}
        mediaSource = buildMediaSource(AppConfig.station.getStreamUrl());
        // A null source, when buildMediaSource handles none of its cases, leaves the new player
        // unprepared; errors from prepare are only logged.
        if (mediaSource != null) {
            try {
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
            } catch (Exception e) {e.printStackTrace();}
        }
    }

    /**
     * Sends the same 'playStatus' intent as broadcastPlayStatus, so receivers see cast and local
     * updates alike.
     */
    private void broadcastCastStatus(int currentPlayStatus, boolean isMusicPlaying) {
        Intent i = new Intent("playStatus");
        i.putExtra("currentPlayStatus", currentPlayStatus);
        i.putExtra("isMusicPlaying", isMusicPlaying);
        sendBroadcast(i);
    }

    /**
     * Registers at most once per service; on API 31+ only when READ_PHONE_STATE is granted, on
     * older levels without that check. The flag tells onDestroy whether there is anything to
     * remove.
     */
    private void registerPhoneStateListener() {
        if (!isPhoneListenerRegistered) {
            TelephonyManager phoneStateManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= 31) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    phoneStateManager.registerTelephonyCallback(getMainExecutor(), callStateCallback);
                    isPhoneListenerRegistered = true;
                }
            } else {
                phoneStateManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                isPhoneListenerRegistered = true;
            }
        }
    }

    /**
     * Empties the track name and releases any player; the status broadcast of 4 and false is sent
     * even when there was no player, and each step's exceptions are only logged.
     */
    private void releasePlayer() {
        try {
            currentTrackName = "";
            if (player != null) {
                player.release();
                player = null;
                mediaSource = null;
            }
        } catch (Exception e) {e.printStackTrace();}
        try {broadcastPlayStatus(4, false);}
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Deactivates before releasing so controllers see the session end; a null session is skipped.
     */
    private void releaseMediaSession() {
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
        }
    }

    /**
     * Broadcasts 'playStatus' with the raw state number and playing flag for the UI.
     */
    private void broadcastPlayStatus(int currentPlaybackState, boolean isPlaying) {
        Intent intent = new Intent("playStatus");
        intent.putExtra("currentPlayStatus", currentPlaybackState);
        intent.putExtra("isMusicPlaying", isPlaying);
        sendBroadcast(intent);
    }

    /**
     * Sets the station name as title, the station's drawable as album art and, when present, the
     * track as artist. Because the builder is reused, an empty name leaves any earlier artist in
     * place.
     */
    private void updateMetadata(String streamTrackName) {
        metadataBuilder.putString("android.media.metadata.TITLE", AppConfig.station.getName())
                .putBitmap("android.media.metadata.ALBUM_ART", BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(AppConfig.station.getIconName(), "drawable", getApplicationContext().getApplicationInfo().packageName)));

        if (streamTrackName != null && !streamTrackName.isEmpty()) {
            metadataBuilder.putString("android.media.metadata.ARTIST", streamTrackName);
        }
        mediaSession.setMetadata(metadataBuilder.build());
    }

    /**
     * Starts or cancels the sleep timer and reports to the timer view through one reused
     * 'sleepTimerViewRefresh' intent; when the timer runs out, the view is told to close, a cast
     * is asked to stop and the service stops.
     */
    private void handleSleepTimer(boolean isNeedToStartTimer) {
        Intent intentForTimer = new Intent("sleepTimerViewRefresh");
        if (isNeedToStartTimer){
            intentForTimer.putExtra("timerFinished", false);
            sendBroadcast(intentForTimer);
            // At most one timer runs: any earlier one is cancelled before a new one starts from
            // sleepTimerMillis, in milliseconds.
            if (sleepTimer != null) {sleepTimer.cancel();}
            sleepTimer = new CountDownTimer(sleepTimerMillis,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Counted down here rather than from millisUntilFinished, so the shared static
                    // always holds the time left. Example: 3,725,000 ms becomes 3,724,000 after
                    // the first tick, shown as 01:02:04 (1 hour, 62 - 60 = 2 minutes, 3724 - 3720
                    // = 4 seconds).
                    sleepTimerMillis -= 1000;
                    String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(sleepTimerMillis), TimeUnit.MILLISECONDS.toMinutes(sleepTimerMillis) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(sleepTimerMillis)), TimeUnit.MILLISECONDS.toSeconds(sleepTimerMillis)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(sleepTimerMillis)));
                    intentForTimer.putExtra("timeRemain", hms);
                    sendBroadcast(intentForTimer);
                }

                @Override
                public void onFinish() {
                    // Extras put earlier stay on the reused intent, so this last broadcast also
                    // carries the final timeRemain.
                    intentForTimer.putExtra("needTimerToClose", true);
                    sendBroadcast(intentForTimer);
                    if (playbackSource == PlaybackSource.REMOTE) {
                        // For a cast, stopping the receiver is left to whatever handles
                        // 'stopCastPlay'.
                        sendBroadcast(new Intent("stopCastPlay").putExtra("CastMediaStatus", 1));
                    }
                    stopSelf();
                }
            }.start();
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getBaseContext(), getString(R.string.sleeptimer_started), Toast.LENGTH_SHORT).show());
        }
        else if (sleepTimer != null){
            sleepTimer.cancel();
            intentForTimer.putExtra("timerFinished", true);
            sendBroadcast(intentForTimer);
        }
    }

    /**
     * Rebuilds the ongoing notification on each call and posts it through startForeground under
     * one fixed id, so each call replaces the last one and keeps the service in the foreground; it
     * also pushes the matching playing or paused state to the media session.
     */
    private void showNotification(boolean isPlaying){
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "Radio Online");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves it unchanged, so repeating this on
            // each call has no further effect.
            NotificationChannel channel = new NotificationChannel("Radio Online", "Play Radio", NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            notificationManagerCompat.createNotificationChannel(channel);
        }

        notificationBuilder.setChannelId("Radio Online");
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_round2);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), getApplicationContext().getResources().getIdentifier(AppConfig.station.getIconName(), "drawable", getApplicationContext().getApplicationInfo().packageName)));
        notificationBuilder.setContentTitle(AppConfig.station.getName());
        notificationBuilder.setContentText(currentTrackName);

        String packageName = getApplicationContext().getPackageName();
        // Each PendingIntent has its own request code so the five broadcasts do not replace one
        // another; setPackage keeps them inside this app, which the not-exported
        // mediaActionReceiver needs.
        PendingIntent playIntent = PendingIntent.getBroadcast(getApplicationContext(),0,new Intent("com.google.android.exoplayer.play").setPackage(packageName),PendingIntent.FLAG_MUTABLE);
        PendingIntent pauseIntent = PendingIntent.getBroadcast(getApplicationContext(),1,new Intent("com.google.android.exoplayer.pause").setPackage(packageName),PendingIntent.FLAG_MUTABLE);
        PendingIntent stopIntent = PendingIntent.getBroadcast(getApplicationContext(),2,new Intent("com.google.android.exoplayer.stop").setPackage(packageName),PendingIntent.FLAG_MUTABLE);
        PendingIntent prevIntent = PendingIntent.getBroadcast(getApplicationContext(),3,new Intent("com.google.android.exoplayer.prev").setPackage(packageName),PendingIntent.FLAG_MUTABLE);
        PendingIntent nextIntent = PendingIntent.getBroadcast(getApplicationContext(),4,new Intent("com.google.android.exoplayer.next").setPackage(packageName),PendingIntent.FLAG_MUTABLE);

        NotificationCompat.Action pauseAction = new NotificationCompat.Action(R.drawable.ic_pause, "Pause", pauseIntent);
        NotificationCompat.Action playAction = new NotificationCompat.Action(R.drawable.ic_play, "Play", playIntent);
        NotificationCompat.Action stopAction = new NotificationCompat.Action(R.drawable.ic_stop, "Stop", stopIntent);
        NotificationCompat.Action prevAction = new NotificationCompat.Action(R.drawable.ic_prev, "Prev", prevIntent);
        NotificationCompat.Action nextAction = new NotificationCompat.Action(R.drawable.ic_next, "Next", nextIntent);

        notificationBuilder.addAction(prevAction);
        // Slot 1 shows Play when not playing or when no network is connected, Pause otherwise;
        // this network check does not wait.
        notificationBuilder.addAction(!isPlaying || !isNetworkConnected(false) ? playAction : pauseAction);
        notificationBuilder.addAction(nextAction);
        notificationBuilder.addAction(stopAction);

        Intent channelIntent = new Intent(getApplicationContext(), PlayChannelActivity.class);
        channelIntent.putExtra("startPlayImmediately", false);
        channelIntent.putExtra("currentChannel", AppConfig.station);
        // Tapping the notification opens MainActivity with the station screen on top, passing the
        // station and startPlayImmediately false.
        Intent[] stack = {new Intent(getApplicationContext(), MainActivity.class), channelIntent};

        PendingIntent contentIntent = PendingIntent.getActivities(getApplicationContext(),0,stack,PendingIntent.FLAG_MUTABLE);
        notificationBuilder.setContentIntent(contentIntent);

        androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
        // The compact view shows actions 1 to 3 in the order added: play/pause, next and stop;
        // prev appears only when expanded.
        notificationBuilder.setStyle(mediaStyle.setMediaSession(mediaSession.getSessionToken()).setShowActionsInCompactView(1,2,3));

        notificationBuilder.setOngoing(true);
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        Notification notification = notificationBuilder.build();

        // Position is always reported as 0 at normal speed.
        int state = PlaybackStateCompat.STATE_PAUSED;
        if (isPlaying) {state = PlaybackStateCompat.STATE_PLAYING;}
        if( mediaSession != null ){
            playbackStateBuilder.setState(state, 0,1.0f);
            mediaSession.setPlaybackState(playbackStateBuilder.build());
        }

        // On Android Q and later the foreground type is declared as media playback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){ startForeground(5252529, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);}
        else {startForeground(5252529, notification);}
    }

    /**
     * Broadcasts state 1 with playing false so the UI resets, and shows a fixed message, both on
     * the main thread.
     */
    private void showStationUnavailable() {
        new Handler(Looper.getMainLooper()).post(() -> {
            broadcastPlayStatus(1, false);
            Toast.makeText(getBaseContext(), "Ця радіостанція зараз не доступна, спробуйте пізніше", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Starts the selected station by source: locally through the audio focus request, or on Cast
     * if the session is still connected, with a fixed toast otherwise.
     */
    private void resumePlayback() {
        AppConfig.currentStation = AppConfig.station;
        switch (playbackSource) {
            case LOCAL:
                MainActivity.isPausedByUser = false;
                requestAudioFocus();
                break;
            case REMOTE:
                MainActivity.isPausedByUser = false;
                if (isCastSessionConnected()) {startCastPlayback();}
                else { showToast("З'єднання з Chromecast пристроєм втрачено. Перезапустіть додаток, щоб підключитися знову."); }
                break;
        }
    }

    /**
     * Public and static so the system can create it for hardware media buttons; it hands key
     * events to handleMediaKey, which ignores them while no service instance exists.
     */
    public static class MyMediaButtonReceiver extends MediaButtonReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            if (Intent.ACTION_MEDIA_BUTTON.equals(data.getAction())) {
                KeyEvent event = data.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                handleMediaKey(context, event);
            }
        }
    }

    /**
     * Stops the receiver and falls back to LOCAL with saved state 1; the device name stays visible
     * with playing false.
     */
    private void disconnectCast() {
        remoteMediaClient.stop();
        sendBroadcast(new Intent("showCastDeviceName").putExtra("isPlaying", false).putExtra("isNeedToShowCastDeviceName", true));
        setLocalSource();
        playbackSource = PlaybackSource.LOCAL;
    }

    /**
     * Saved state 1 marks local mode as idle, which refreshPlaybackSource treats as a reason to
     * resume on the next toggle.
     */
    private void setLocalSource() {
        MainActivity.savedPlaybackState = 1;
        playbackSource = PlaybackSource.LOCAL;
        broadcastPlayButton(MainActivity.savedPlaybackState, isAnyPlaying());
    }

    /**
     * Each start command shows the notification first, which calls startForeground, then resumes
     * playback; START_STICKY asks the system to recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no selected station nothing can be played or shown, so the whole process exits.
        if (AppConfig.station == null) {
            System.exit(0);
        }
        showNotification(isPlaybackActive());
        resumePlayback();
        return START_STICKY;
    }

    /**
     * Tears down in order: timer, phone listener, Cast, artwork server, player, focus, session,
     * then shared state and final broadcasts, and last each receiver in its own try so one failure
     * does not skip the rest.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        // Cancels a running timer and tells its view it has finished.
        handleSleepTimer(false);
        if (isPhoneListenerRegistered) {
            TelephonyManager phoneStateManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= 31) {phoneStateManager.unregisterTelephonyCallback(callStateCallback);}
            else {phoneStateManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);}
        }

        // Uses the live connection, not the stored playbackSource, to decide whether the cast must
        // be stopped.
        if (remoteMediaClient != null && currentSource() == PlaybackSource.REMOTE) {
            disconnectCast();
        }
        isServiceRunning = false;
        if (artworkServer != null) {artworkServer.stop();}
        releasePlayer();
        abandonAudioFocus();
        releaseMediaSession();
        AppConfig.currentStation = null;
        broadcastServiceState(false);
        // The shared state is reset to 4 with a matching status broadcast so the UI shows playback
        // as stopped.
        MainActivity.savedPlaybackState = 4;
        broadcastPlayStatus(4, false);
        // Throws when requestAudioFocus never registered it; that is caught.
        try {
            unregisterReceiver(noisyReceiver);
        }catch (Exception e) {e.printStackTrace();}
        try{
            if (mediaActionReceiver != null) {unregisterReceiver(mediaActionReceiver);}
        }catch (Exception ignored) {}
        try{
            if (networkChangeReceiver != null) {unregisterReceiver(networkChangeReceiver);}
        }catch (Exception ignored) {}
        try{
            if (sleepTimerReceiver != null) {unregisterReceiver(sleepTimerReceiver);}
        }catch (Exception ignored) {}
        try{
            if (playbackStatusReceiver != null) {unregisterReceiver(playbackStatusReceiver);}
        }catch (Exception ignored) {}
        try{
            if (castStatusReceiver != null) {unregisterReceiver(castStatusReceiver);}
        }catch (Exception ignored) {}
        try{
            if (togglePlaybackReceiver != null) {unregisterReceiver(togglePlaybackReceiver);}
        }catch (Exception ignored) {}
    }

    /**
     * ACTION_AUDIO_BECOMING_NOISY fires when audio is about to move to the speaker, such as when
     * headphones are disconnected; it runs the full stop path.
     */
    private class NoisyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                sessionCallback.onStop();
            }
        }
    }

    /**
     * Clears the user-paused flag so the next station plays; switchStation gets the direction as a
     * string key.
     */
    private void skipToNextStation() {
        MainActivity.isPausedByUser = false;
        stationController.switchStation("nextStation");
    }

    private void skipToPreviousStation() {
        MainActivity.isPausedByUser = false;
        stationController.switchStation("prevStation");
    }

    /**
     * Play-button toggle: re-reads the source from the Cast connection, acts on the saved local
     * state or the receiver's player state, and finally broadcasts the button state.
     */
    private void refreshPlaybackSource() {
        playbackSource = (isCastSessionConnected()) ? PlaybackSource.REMOTE : PlaybackSource.LOCAL;
        switch (playbackSource) {
            case LOCAL:
                // 10: ready but paused by the user
                if (MainActivity.savedPlaybackState == 3 && MainActivity.isPausedByUser) {
                    MainActivity.savedPlaybackState = 10;
                }
                // 1 and 4 (the ExoPlayer idle and ended values stored by onPlayerStateChanged) and
                // 10 resume; 3 while playing stops the service; any other value, such as
                // buffering, only updates the button.
                switch (MainActivity.savedPlaybackState) {
                    case 1:
                    case 10:
                    case 4:
                        resumePlayback();
                        break;
                    case 3:
                        sendBroadcast(new Intent("updateStreamTrackNameTextView").putExtra("streamTrackName", ""));
                        stopSelf();
                        break;
                }
                break;
            case REMOTE:
                if (remoteMediaClient != null) {
                    // An unknown or idle receiver starts a new cast, playing disconnects and stops
                    // the service, paused resumes on the receiver, and buffering is left alone.
                    switch (remoteMediaClient.getPlayerState()) {
                        case MediaStatus.PLAYER_STATE_UNKNOWN:
                        case MediaStatus.PLAYER_STATE_IDLE:
                            resumePlayback();
                            sendBroadcast(new Intent("showCastDeviceName").putExtra("isPlaying", true).putExtra("isNeedToShowCastDeviceName", true));
                            break;
                        case MediaStatus.PLAYER_STATE_PLAYING:
                            if (isCastSessionConnected()) {disconnectCast();stopSelf();}
                            sendBroadcast(new Intent("updateStreamTrackNameTextView").putExtra("streamTrackName", ""));
                            break;
                        case MediaStatus.PLAYER_STATE_PAUSED:
                            if (isCastSessionConnected()) {remoteMediaClient.play();
                                sendBroadcast(new Intent("showCastDeviceName").putExtra("isPlaying", true).putExtra("isNeedToShowCastDeviceName", true));
                            }
                            break;
                    }
                }
                break;
        }
        broadcastPlayButton(MainActivity.savedPlaybackState, isAnyPlaying());
    }

    /**
     * 'updatePlayButton' carries the state number and whether audio is playing.
     */
    private void broadcastPlayButton(int savedPlaybackState, boolean isPlaying) {
        sendBroadcast(new Intent("updatePlayButton").putExtra("savedPlaybackState", savedPlaybackState).putExtra("isPlaying", isPlaying));
    }

    /**
     * Describes the station to the receiver as a live audio/mpeg stream at the station URL, titled
     * with the station name; the image URL points to port 5050 on this device's address with the
     * drawable's resource id in the path.
     */
    private MediaInfo buildCastMediaInfo() {
        com.google.android.gms.cast.MediaMetadata castMetadata = new com.google.android.gms.cast.MediaMetadata(com.google.android.gms.cast.MediaMetadata.MEDIA_TYPE_GENERIC);
        castMetadata.putString("com.google.android.gms.cast.metadata.TITLE", AppConfig.station.getName());
        int resId = appResources.getIdentifier(AppConfig.station.getIconName(), "drawable", getApplicationInfo().packageName);
        castMetadata.addImage(new WebImage(Uri.parse("http://" + networkMonitor.getIpAddress() + ":5050" + "/pic-" + resId)));

        // build media info with the Metadata created above
        return new MediaInfo.Builder(AppConfig.station.getStreamUrl())
                .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                .setContentType("audio/mpeg")
                .setMetadata(castMetadata)
                .build();
    }

    /**
     * Acts only on key release so each press counts once, and only while the service has a local
     * player or Cast client; play/pause toggles, next and previous switch stations, and play and
     * pause finish by setting the user-paused flag to false or true.
     */
    private static void handleMediaKey(Context context, KeyEvent event) {
        if (event != null && instance != null && (instance.player != null || instance.remoteMediaClient != null) && event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    if (playbackSource == PlaybackSource.LOCAL) {
                        if (instance.player != null) {instance.player.setPlayWhenReady(!instance.player.getPlayWhenReady());}
                    } else {
                        if (instance.remoteMediaClient != null) { if(instance.remoteMediaClient.isPlaying()) {instance.remoteMediaClient.pause();} else {instance.remoteMediaClient.play();}}
                        MainActivity.isPausedByUser = !MainActivity.isPausedByUser;
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    instance.skipToNextStation();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    instance.skipToPreviousStation();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    if (playbackSource == PlaybackSource.LOCAL) {
                        if (instance.player != null) {instance.player.setPlayWhenReady(true);}
                    } else {
                        if (instance.remoteMediaClient != null) {instance.remoteMediaClient.play();}
                        MainActivity.isPausedByUser = !MainActivity.isPausedByUser;
                    }
                    MainActivity.isPausedByUser = false;
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    if (playbackSource == PlaybackSource.LOCAL) {
                        if (instance.player != null) {instance.player.setPlayWhenReady(false);}
                    } else {
                        if (instance.remoteMediaClient != null) {instance.remoteMediaClient.pause();}
                        MainActivity.isPausedByUser = !MainActivity.isPausedByUser;
                    }
                    MainActivity.isPausedByUser = true;
                    break;
            }
        }
    }

    /**
     * Picks the source type from the URI with Util.inferContentType (DASH, SmoothStreaming, HLS or
     * progressive), all built on dataSourceFactory. It sets the mediaSource field as well as
     * returning it; a type matching no case returns the field unchanged, which startLocalPlayback
     * has left null.
     */
    private MediaSource buildMediaSource(String streamURI) {
        Uri uri = Uri.parse(streamURI);
        MediaItem mediaItem = MediaItem.fromUri(uri);
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.CONTENT_TYPE_DASH: mediaSource = new DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem); break;
            case C.CONTENT_TYPE_SS: mediaSource = new SsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem); break;
            case C.CONTENT_TYPE_HLS: mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem); break;
            case C.CONTENT_TYPE_OTHER: mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem); break;
        }
        return mediaSource;
    }

    /**
     * REMOTE only while the session read in onCreate is connected.
     */
    private PlaybackSource currentSource() {
        if (isCastSessionConnected()) {return PlaybackSource.REMOTE;}
        else {return PlaybackSource.LOCAL;}
    }

    /**
     * castSession is assigned only in onCreate, so this tracks the connection state of that one
     * session.
     */
    private boolean isCastSessionConnected() {
        return castSession != null && castSession.isConnected();
    }

}
