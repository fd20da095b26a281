/*
 * Video controller that hides its thumbnail while the video plays or is paused. When the player
 * goes full screen, it asks the hosting Activity for portrait or landscape according to the
 * portrait flag, and it returns to portrait in every other player state. setPortrait must be
 * called before full screen is entered, because setPlayerState reads the flag only at that moment.
 */
package com.torvenix.mediaplayer.dkplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.xiaoheihe.gamebox.R;

/**
 * Controls of the app-detail video: a thumbnail shown until the video plays; in full screen the
 * screen turns to match the video (portrait for a vertical video, landscape otherwise).
 */
public class FullScreenRotateMatchController extends BaseVideoController {

    private final ImageView thumb;
    /**
     * False by default, so full screen turns landscape unless setPortrait(true) was called first.
     */
    private boolean portrait;

    public FullScreenRotateMatchController(Context context) {
        super(context);
        thumb = findViewById(R.id.detail_video_thumb);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.detail_video_controller;
    }

    public ImageView getThumb() {
        return thumb;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    @Override
    public void setPlayState(int playState) {
        // The thumbnail covers the view in every play state except playing and paused.
        thumb.setVisibility(playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_PAUSED ? GONE : VISIBLE);
    }

    @Override
    public void setPlayerState(int playerState) {
        // With a non-Activity context no orientation can be requested, so state changes are
        // ignored.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        if (playerState == VideoView.PLAYER_FULL_SCREEN) {
            activity.setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // Any state other than full screen, including leaving it, forces portrait rather than
            // restoring an earlier orientation.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
