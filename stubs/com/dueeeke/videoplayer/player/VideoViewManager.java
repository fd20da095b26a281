// Stand-in for DKPlayer (com.dueeeke.videoplayer) player.VideoViewManager: not served by any registry here.
package com.dueeeke.videoplayer.player;

/** Knows the VideoView that played last, so a screen can release it or pass it the back key. */
public class VideoViewManager {
    private static final VideoViewManager INSTANCE = new VideoViewManager();
    private VideoView current;

    private VideoViewManager() {
    }

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    void setCurrentVideoPlayer(VideoView player) {
        current = player;
    }

    void clearCurrentVideoPlayer(VideoView player) {
        if (current == player) {
            current = null;
        }
    }

    public void release() {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    /** True when the current player took the back key (to leave full screen). */
    public boolean onBackPressed() {
        return current != null && current.onBackPressed();
    }
}
