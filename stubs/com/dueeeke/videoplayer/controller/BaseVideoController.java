// Stand-in for DKPlayer (com.dueeeke.videoplayer) controller.BaseVideoController: not served by any registry here.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * The controls laid over a VideoView: a subclass names its layout; the VideoView hands itself over
 * (setMediaPlayer) and passes on every play and player state.
 */
public abstract class BaseVideoController extends FrameLayout {
    protected VideoView mMediaPlayer;

    public BaseVideoController(Context context) {
        super(context);
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        }
    }

    protected abstract int getLayoutId();

    public void setMediaPlayer(VideoView mediaPlayer) {
        this.mMediaPlayer = mediaPlayer;
    }

    public void setPlayState(int playState) {
    }

    public void setPlayerState(int playerState) {
    }

    /** True when the controller handles the back key itself. */
    public boolean onBackPressed() {
        return false;
    }
}
