// Stand-in for DKPlayer (com.dueeeke.videoplayer) player.VideoView: a plain view that keeps the player's state; it decodes and shows no video.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A video player's view without a decoder: it keeps the url, the play state (idle, preparing,
 * prepared, playing, paused), the screen mode and the scale, tells its listeners and its
 * controller of every change, and registers itself with VideoViewManager when it starts.
 */
public class VideoView extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    private final List<OnVideoViewStateChangeListener> listeners = new ArrayList<>();
    private BaseVideoController controller;
    private String url;
    private int screenScale;
    private int playState = STATE_IDLE;
    private int playerState = PLAYER_NORMAL;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setScreenScale(int screenScale) {
        this.screenScale = screenScale;
        requestLayout();
    }

    public void setVideoController(BaseVideoController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void addOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        listeners.add(listener);
    }

    /** Plays the url from the start, or goes on after a pause; nothing happens without a url. */
    public void start() {
        if (url == null || url.isEmpty()) {
            return;
        }
        VideoViewManager.instance().setCurrentVideoPlayer(this);
        if (playState != STATE_PAUSED) {
            setPlayState(STATE_PREPARING);
            setPlayState(STATE_PREPARED);
        }
        setPlayState(STATE_PLAYING);
    }

    public void pause() {
        if (playState == STATE_PLAYING) {
            setPlayState(STATE_PAUSED);
        }
    }

    /** Plays the url again from the start. */
    public void replay(boolean resetPosition) {
        // resetPosition is ignored here, and the stub keeps no playback position, so every replay
        // starts over; in DKPlayer the flag decides whether playback restarts from zero or from
        // the saved position.
        setPlayState(STATE_IDLE);
        start();
    }

    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    public void release() {
        if (playerState == PLAYER_FULL_SCREEN) {
            stopFullScreen();
        }
        setPlayState(STATE_IDLE);
        VideoViewManager.instance().clearCurrentVideoPlayer(this);
    }

    public boolean isFullScreen() {
        return playerState == PLAYER_FULL_SCREEN;
    }

    public void startFullScreen() {
        // Only the state changes and the listeners are told. DKPlayer's startFullScreen also moves
        // the player into the window's decor view so that it fills the screen.
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    public void stopFullScreen() {
        setPlayerState(PLAYER_NORMAL);
    }

    /** Leaves full screen on the back key; true when it did (or the controller took the key). */
    public boolean onBackPressed() {
        if (controller != null && controller.onBackPressed()) {
            return true;
        }
        if (isFullScreen()) {
            stopFullScreen();
            return true;
        }
        return false;
    }

    private void setPlayState(int state) {
        if (playState == state) {
            return;
        }
        playState = state;
        if (controller != null) {
            controller.setPlayState(state);
        }
        for (OnVideoViewStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPlayStateChanged(state);
        }
    }

    private void setPlayerState(int state) {
        if (playerState == state) {
            return;
        }
        playerState = state;
        if (controller != null) {
            controller.setPlayerState(state);
        }
        for (OnVideoViewStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(state);
        }
    }
}
