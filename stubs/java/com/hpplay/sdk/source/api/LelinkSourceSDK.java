// Stand-in for the Lelink casting SDK (a device): one simulated receiver ("客厅的电视", 127.0.0.1)
// that can be found, connected and made to play a 60-second media, with callbacks on the main Looper.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Everything but the bind callback needs a successful {@link #bindSdk} first; calls made before
 * it do nothing. State changes at once on the calling thread and every listener call is posted to
 * the main Looper, so under Robolectric the callbacks arrive when the main Looper is idled.
 * While media plays, a position update is posted every second (duration first, then position, in
 * seconds) and onCompletion follows when the position reaches the 60-second length.
 */
public class LelinkSourceSDK {

    private static final String RECEIVER_NAME = "客厅的电视";
    private static final String RECEIVER_IP = "127.0.0.1";
    private static final int MEDIA_DURATION_SECONDS = 60;
    private static final long TICK_MILLIS = 1000;

    private static final int BROWSE_RESULT_SUCCESS = 1;
    private static final int CONNECT_EXTRA = 0;
    private static final int DISCONNECT_WHAT_USER = 1;
    private static final int PLAY_ERROR_NOT_CONNECTED = 1;

    private static final int PLAYER_IDLE = 0;
    private static final int PLAYER_PLAYING = 1;
    private static final int PLAYER_PAUSED = 2;

    private static LelinkSourceSDK sInstance;

    private final LelinkServiceInfo receiver = new LelinkServiceInfo(RECEIVER_NAME, RECEIVER_IP);

    private Handler handler;
    private boolean bound;
    private boolean debugMode;
    private boolean browsing;

    private IBrowseListener browseListener;
    private IConnectListener connectListener;
    private ILelinkPlayerListener playListener;

    private LelinkServiceInfo connected;
    private int playerState = PLAYER_IDLE;
    private int position;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (playerState != PLAYER_PLAYING) {
                return;
            }
            position = Math.min(position + 1, MEDIA_DURATION_SECONDS);
            ILelinkPlayerListener listener = playListener;
            if (listener != null) {
                listener.onPositionUpdate(MEDIA_DURATION_SECONDS, position);
            }
            if (position >= MEDIA_DURATION_SECONDS) {
                playerState = PLAYER_IDLE;
                if (playListener != null) {
                    playListener.onCompletion();
                }
            } else {
                handler().postDelayed(this, TICK_MILLIS);
            }
        }
    };

    private LelinkSourceSDK() {
    }

    public static synchronized LelinkSourceSDK getInstance() {
        if (sInstance == null) {
            sInstance = new LelinkSourceSDK();
        }
        return sInstance;
    }

    /**
     * Always succeeds: the listener is told true on the main Looper.
     */
    public void bindSdk(Context context, String appId, String appSecret, final IBindSdkListener listener) {
        bound = true;
        if (listener != null) {
            handler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onBindCallback(true);
                }
            });
        }
    }

    /**
     * Stops everything, forgets the listeners and drops callbacks not yet delivered.
     */
    public void unBindSdk() {
        handler().removeCallbacksAndMessages(null);
        bound = false;
        browsing = false;
        connected = null;
        playerState = PLAYER_IDLE;
        position = 0;
        browseListener = null;
        connectListener = null;
        playListener = null;
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void setPlayListener(ILelinkPlayerListener listener) {
        playListener = listener;
    }

    /**
     * Reports the one receiver to the browse listener.
     */
    public void startBrowse() {
        if (!bound) {
            return;
        }
        browsing = true;
        handler().post(new Runnable() {
            @Override
            public void run() {
                IBrowseListener listener = browseListener;
                if (browsing && listener != null) {
                    List<LelinkServiceInfo> found = new ArrayList<>(Collections.singletonList(receiver));
                    listener.onBrowse(BROWSE_RESULT_SUCCESS, found);
                }
            }
        });
    }

    /**
     * A browse result not yet delivered is dropped.
     */
    public void stopBrowse() {
        browsing = false;
    }

    /**
     * Connects to the given receiver (any previous connection is dropped without a callback) and
     * reports onConnect.
     */
    public void connect(final LelinkServiceInfo serviceInfo) {
        if (!bound || serviceInfo == null) {
            return;
        }
        stopPlayback();
        connected = serviceInfo;
        handler().post(new Runnable() {
            @Override
            public void run() {
                IConnectListener listener = connectListener;
                if (listener != null) {
                    listener.onConnect(serviceInfo, CONNECT_EXTRA);
                }
            }
        });
    }

    /**
     * Ends the connection to the given receiver, if it is the connected one, and reports
     * onDisconnect. Returns false when that receiver was not connected.
     */
    public boolean disConnect(final LelinkServiceInfo serviceInfo) {
        if (!bound || serviceInfo == null || !isConnectedTo(serviceInfo)) {
            return false;
        }
        stopPlayback();
        connected = null;
        handler().post(new Runnable() {
            @Override
            public void run() {
                IConnectListener listener = connectListener;
                if (listener != null) {
                    listener.onDisconnect(serviceInfo, DISCONNECT_WHAT_USER, 0);
                }
            }
        });
        return true;
    }

    /**
     * Plays on the connected receiver from the info's start position: onLoading, onStart and a
     * first position update are posted, then one update a second. Without a connection onError is
     * reported instead.
     */
    public void startPlayMedia(LelinkPlayerInfo playerInfo) {
        if (!bound || playerInfo == null) {
            return;
        }
        LelinkServiceInfo target = playerInfo.getLelinkServiceInfo();
        if (connected == null || (target != null && !isConnectedTo(target))) {
            handler().post(new Runnable() {
                @Override
                public void run() {
                    ILelinkPlayerListener listener = playListener;
                    if (listener != null) {
                        listener.onError(PLAY_ERROR_NOT_CONNECTED, 0);
                    }
                }
            });
            return;
        }
        stopPlayback();
        position = Math.max(0, Math.min(playerInfo.getStartPosition(), MEDIA_DURATION_SECONDS - 1));
        playerState = PLAYER_PLAYING;
        final int startAt = position;
        handler().post(new Runnable() {
            @Override
            public void run() {
                ILelinkPlayerListener listener = playListener;
                if (listener != null) {
                    listener.onLoading();
                    listener.onStart();
                    listener.onPositionUpdate(MEDIA_DURATION_SECONDS, startAt);
                }
            }
        });
        handler().postDelayed(tick, TICK_MILLIS);
    }

    public void pause() {
        if (playerState != PLAYER_PLAYING) {
            return;
        }
        playerState = PLAYER_PAUSED;
        handler().removeCallbacks(tick);
        handler().post(new Runnable() {
            @Override
            public void run() {
                if (playListener != null) {
                    playListener.onPause();
                }
            }
        });
    }

    public void resume() {
        if (playerState != PLAYER_PAUSED) {
            return;
        }
        playerState = PLAYER_PLAYING;
        handler().post(new Runnable() {
            @Override
            public void run() {
                if (playListener != null) {
                    playListener.onStart();
                }
            }
        });
        handler().postDelayed(tick, TICK_MILLIS);
    }

    /**
     * Moves the playing or paused media to the given second and reports onSeekComplete and the new
     * position.
     */
    public void seekTo(int seconds) {
        if (playerState == PLAYER_IDLE) {
            return;
        }
        position = Math.max(0, Math.min(seconds, MEDIA_DURATION_SECONDS));
        final int reached = position;
        handler().post(new Runnable() {
            @Override
            public void run() {
                ILelinkPlayerListener listener = playListener;
                if (listener != null) {
                    listener.onSeekComplete(reached);
                    listener.onPositionUpdate(MEDIA_DURATION_SECONDS, reached);
                }
            }
        });
    }

    /**
     * Stops the playing or paused media and reports onStop; does nothing when nothing plays.
     */
    public void stopPlay() {
        if (playerState == PLAYER_IDLE) {
            return;
        }
        stopPlayback();
        handler().post(new Runnable() {
            @Override
            public void run() {
                if (playListener != null) {
                    playListener.onStop();
                }
            }
        });
    }

    private void stopPlayback() {
        handler().removeCallbacks(tick);
        playerState = PLAYER_IDLE;
        position = 0;
    }

    private boolean isConnectedTo(LelinkServiceInfo serviceInfo) {
        return connected != null
                && equal(connected.getName(), serviceInfo.getName())
                && equal(connected.getIp(), serviceInfo.getIp());
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private Handler handler() {
        Looper main = Looper.getMainLooper();
        if (handler == null || handler.getLooper() != main) {
            handler = new Handler(main);
        }
        return handler;
    }
}
