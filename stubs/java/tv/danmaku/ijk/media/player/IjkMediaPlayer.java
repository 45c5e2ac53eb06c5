// Stand-in for ijkplayer (a renderer): plays through Android's own android.media.MediaPlayer and
// hands its callbacks on to the ijk listeners (under Robolectric, ShadowMediaPlayer drives them).
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Each call goes to the wrapped MediaPlayer, and each of its callbacks reaches the matching ijk
 * listener with this player as the source. Options are only recorded, and the native hooks do
 * nothing, as no native library is involved. When playback starts and the platform player has not
 * reported MEDIA_INFO_VIDEO_RENDERING_START, that info is posted once, as a renderer reports its
 * first frame.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final int IJK_LOG_DEBUG = 3;

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final MediaPlayer mPlayer;
    private final Handler mHandler;
    private final Map<String, Object> mOptions = new HashMap<>();

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    private boolean mRenderingStartReported;
    private boolean mReleased;

    private final Runnable mRenderingStart = new Runnable() {
        @Override
        public void run() {
            if (!mReleased && !mRenderingStartReported && isPlaying()) {
                dispatchInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    };

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        mHandler = new Handler(looper);
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(IjkMediaPlayer.this);
                }
            }
        });
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, percent);
                }
            }
        });
        mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (mOnVideoSizeChangedListener != null) {
                    // The sample aspect ratio is always passed on as 1:1, since the platform
                    // callback reports only width and height; ijkplayer passes on the stream's own
                    // ratio.
                    mOnVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, width, height, 1, 1);
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return mOnErrorListener != null && mOnErrorListener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MEDIA_INFO_VIDEO_RENDERING_START && mRenderingStartReported) {
                    return true;
                }
                return dispatchInfo(what, extra);
            }
        });
    }

    public static void loadLibrariesOnce(Object libLoader) {
    }

    /**
     * In ijkplayer, this hook and the two below reach the native library for profiling and for its
     * log level; here each one is empty and drops its argument.
     */
    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, long value) {
        // ijkplayer hands each option to its native player, where it changes decoding or format
        // handling; here the value is only stored under a key such as "4:name", and nothing in
        // this class reads it back.
        mOptions.put(category + ":" + name, value);
    }

    /**
     * Network read speed in bytes per second; nothing is measured, so this is 0.
     */
    public long getTcpSpeed() {
        return 0;
    }

    @Override
    public void setDataSource(String path)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mPlayer.setDataSource(path);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        if (!mReleased) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setAudioStreamType(int streamType) {
        mPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        mPlayer.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        mPlayer.start();
        if (!mRenderingStartReported) {
            mHandler.removeCallbacks(mRenderingStart);
            mHandler.post(mRenderingStart);
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        mPlayer.pause();
    }

    @Override
    public void stop() throws IllegalStateException {
        mHandler.removeCallbacks(mRenderingStart);
        mPlayer.stop();
    }

    @Override
    public void reset() {
        mHandler.removeCallbacks(mRenderingStart);
        mRenderingStartReported = false;
        mPlayer.reset();
    }

    @Override
    public void release() {
        mHandler.removeCallbacks(mRenderingStart);
        mReleased = true;
        mPlayer.release();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        mPlayer.seekTo((int) msec);
    }

    @Override
    public boolean isPlaying() {
        return !mReleased && mPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return mReleased ? 0 : mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mReleased ? 0 : mPlayer.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return mReleased ? 0 : mPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mReleased ? 0 : mPlayer.getVideoHeight();
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    private boolean dispatchInfo(int what, int extra) {
        if (what == MEDIA_INFO_VIDEO_RENDERING_START) {
            mRenderingStartReported = true;
        }
        return mOnInfoListener != null && mOnInfoListener.onInfo(this, what, extra);
    }
}
