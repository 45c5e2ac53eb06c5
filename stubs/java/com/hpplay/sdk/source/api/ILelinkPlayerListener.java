// Stand-in for the Lelink casting SDK (a device): playback events from the receiver. Times are in
// seconds.
package com.hpplay.sdk.source.api;

public interface ILelinkPlayerListener {

    void onLoading();

    void onStart();

    void onPause();

    void onCompletion();

    void onStop();

    /**
     * @param position the position reached, in seconds
     */
    void onSeekComplete(int position);

    void onInfo(int what, int extra);

    void onError(int what, int extra);

    void onVolumeChanged(float percent);

    /**
     * Reported about once a second while playing: the media length first, then the current
     * position, both in seconds.
     */
    void onPositionUpdate(long duration, long position);
}
