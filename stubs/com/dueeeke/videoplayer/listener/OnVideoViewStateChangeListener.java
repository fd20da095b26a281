// Stand-in for DKPlayer (com.dueeeke.videoplayer) listener.OnVideoViewStateChangeListener: not served by any registry here.
package com.dueeeke.videoplayer.listener;

/** Told when a VideoView's screen mode (player state) or play state changes. */
public interface OnVideoViewStateChangeListener {
    void onPlayerStateChanged(int playerState);

    void onPlayStateChanged(int playState);
}
