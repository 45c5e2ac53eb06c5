package cn.melsaza.guttv.edu.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.view.SurfaceHolder;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.DetailData;
import cn.melsaza.guttv.edu.evnet.DeatailPlayEvent;
import cn.melsaza.guttv.edu.utils.LogUtil;
import cn.melsaza.guttv.edu.utils.PlayUrlUtil;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 课程播放服务
 * <p>
 * Plays the episodes of one course. The start intent carries "selectionData" (the program list),
 * "position" (episode index) and "playPoint" (resume offset in ms for that episode only); playback
 * of that episode starts on its own. Player callbacks are posted as DeatailPlayEvent: 1 prepared,
 * 2 info (what), 3 completion, 4 error (what).
 */
public class PlayerService extends Service {
    private static final String TAG = PlayerService.class.getSimpleName();

    private final PlayerBinder mBinder = new PlayerBinder();

    private IjkMediaPlayer mMediaPlayer = null;
    private SurfaceHolder mSurfaceHolder;

    private List<DetailData.ProgramListBean> mProgramList;
    private int mCurrentIndex = 0;// 当前播放的集数
    private long mSeekWhenPrepared = 0;// 准备完成后跳转的位置
    private int playerBuffer = 0;

    // 播放状态：-1 出错，0 空闲，1 准备中，2 准备完成，3 播放中，4 暂停，5 播放完成
    private int mCurrentState = AppConstant.STATE_IDLE;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start replaces the program list and opens the requested episode at its resume point.
        if (intent != null && intent.hasExtra("selectionData")) {
            mProgramList = (List<DetailData.ProgramListBean>) intent.getSerializableExtra("selectionData");
            openVideo(intent.getIntExtra("position", 0), intent.getIntExtra("playPoint", 0));
        }
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Nothing can show or control the playback once the screen has gone, so the service ends.
        releasePlayer();
        stopSelf();
        return false;
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Opens episode index of the program list, seeking to seekMs once prepared.
     */
    private void openVideo(int index, long seekMs) {
        if (mProgramList == null || index < 0 || index >= mProgramList.size()) {
            return;
        }
        mCurrentIndex = index;
        mSeekWhenPrepared = seekMs;
        releasePlayer();

        String url = "";
        List<DetailData.ProgramListBean.MovieListBean> movieList = mProgramList.get(index).getMovieList();
        if (movieList != null && !movieList.isEmpty()) {
            url = PlayUrlUtil.getPlayUrl(movieList.get(0).getMovieUrl());
        }
        if ("".equals(url)) {
            mCurrentState = AppConstant.STATE_ERROR;
            EventBus.getDefault().post(new DeatailPlayEvent(4, IMediaPlayer.MEDIA_ERROR_UNKNOWN));
            return;
        }

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        try {
            mMediaPlayer = new IjkMediaPlayer();
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 100 * 1024);

            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);

            mMediaPlayer.setDataSource(url);
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
            mCurrentState = AppConstant.STATE_PREPARING;
        } catch (IOException e) {
            mErrorListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    // 释放播放器
    private void releasePlayer() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;

                mCurrentState = AppConstant.STATE_IDLE;
                playerBuffer = 0;

                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.abandonAudioFocus(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isInPlaybackState() {
        // True for prepared, playing, paused and completed.
        return (mMediaPlayer != null
                && mCurrentState != AppConstant.STATE_ERROR
                && mCurrentState != AppConstant.STATE_IDLE
                && mCurrentState != AppConstant.STATE_PREPARING);
    }

    private IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            LogUtil.e(TAG, "onPrepared");
            mCurrentState = AppConstant.STATE_PREPARED;
            mBinder.start();
            if (mSeekWhenPrepared > 0) {
                mp.seekTo(mSeekWhenPrepared);
                // The resume point is for this opening only.
                mSeekWhenPrepared = 0;
            }
            EventBus.getDefault().post(new DeatailPlayEvent(1, 0));
        }
    };

    private IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            EventBus.getDefault().post(new DeatailPlayEvent(2, what));
            return true;
        }
    };

    private IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer mp) {
            LogUtil.e(TAG, "onCompletion");
            // As in GuttvVideoView, only an end within 2000 ms of the duration counts as finished.
            if (mp.getCurrentPosition() >= mp.getDuration() - 2000) {
                mCurrentState = AppConstant.STATE_PLAYBACK_COMPLETED;
                EventBus.getDefault().post(new DeatailPlayEvent(3, 0));
            }
        }
    };

    private IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            LogUtil.e(TAG, "onError " + what);
            mCurrentState = AppConstant.STATE_ERROR;
            EventBus.getDefault().post(new DeatailPlayEvent(4, what));
            return true;
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            playerBuffer = percent;
        }
    };

    public class PlayerBinder extends Binder implements IPlayerBinder {

        /**
         * Reopens the current episode, from where it was if it was playing.
         */
        @Override
        public void openVideo() {
            long position = isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : mSeekWhenPrepared;
            PlayerService.this.openVideo(mCurrentIndex, position);
        }

        /**
         * Opens the episode at index in the program list from its start.
         */
        @Override
        public void openVideo(int index) {
            PlayerService.this.openVideo(index, 0);
        }

        @Override
        public void releasePlayer() {
            PlayerService.this.releasePlayer();
        }

        @Override
        public boolean seekTo(long progress) {
            if (isInPlaybackState()) {
                try {
                    mMediaPlayer.seekTo(progress);
                    return true;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        public int start() {
            if (isInPlaybackState()) {
                try {
                    mMediaPlayer.start();
                    mCurrentState = AppConstant.STATE_PLAYING;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            return mCurrentState;
        }

        @Override
        public int pause() {
            if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
                try {
                    mMediaPlayer.pause();
                    mCurrentState = AppConstant.STATE_PAUSED;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            return mCurrentState;
        }

        @Override
        public long getDuration() {
            if (isInPlaybackState()) {
                try {
                    return mMediaPlayer.getDuration();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }

        @Override
        public long getCurrentPosition() {
            if (isInPlaybackState()) {
                try {
                    return mMediaPlayer.getCurrentPosition();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }

        @Override
        public boolean isInPlaybackState() {
            return PlayerService.this.isInPlaybackState();
        }

        /**
         * Keeps the holder for later episodes; null detaches the display.
         */
        @Override
        public void setDisPlay(SurfaceHolder surfaceHolder) {
            mSurfaceHolder = surfaceHolder;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(surfaceHolder);
            }
        }

        @Override
        public long getTcpSpeed() {
            if (isInPlaybackState()) {
                try {
                    return mMediaPlayer.getTcpSpeed();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }

        @Override
        public int getBufferPercentage() {
            return playerBuffer > 0 ? playerBuffer : 0;
        }

        @Override
        public int getPlaybackState() {
            return mCurrentState;
        }
    }
}
