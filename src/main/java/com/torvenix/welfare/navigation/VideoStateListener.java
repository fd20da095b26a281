/*
 * Keeps four overlay views in the host Activity, a cover image, a play button, a loading spinner
 * and a replay text, in step with the video player's play state. Each callback looks the views up
 * again by id and skips any the Activity lacks, so layouts may omit some of them. Only play state
 * changes act; onPlayerStateChanged does nothing.
 */
package com.torvenix.welfare.navigation;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.torvenix.welfare.R;

public class VideoStateListener implements OnVideoViewStateChangeListener {
    private Activity activity;

    public VideoStateListener(Activity activity) {
        this.activity = activity;
    }

    //播放器初始化，开始播放，重新播放等状态
    @Override
    public void onPlayStateChanged(int playState) {
        // findViewById returns the first match in the Activity's view tree, so only one set of
        // overlays is updated.
        ImageView cover_iv = (ImageView)activity. findViewById(R.id.img_gv_common_item_cover);
        ImageView play_iv = (ImageView)activity. findViewById(R.id.img_gv_common_item_play);
        ProgressBar pb = (ProgressBar) activity.findViewById(R.id.loading);
        TextView tv = (TextView) activity.findViewById(R.id.tv_replay);
        // Any code without a branch below leaves every view as it was. Idle shows the cover and
        // play button and hides the rest.
        if (0 == playState) {//空闲
            if(cover_iv!=null) {
                cover_iv.setVisibility(View.VISIBLE);
            }
            if(play_iv!=null) {
                play_iv.setVisibility(View.VISIBLE);
            }
            if(pb!=null) {
                pb.setVisibility(View.GONE);
            }
            if(tv!=null) {
                tv.setVisibility(View.GONE);
            }

        } else if (3 == playState) {//播放中
            if(cover_iv!=null) {
                cover_iv.setVisibility(View.GONE);
            }
            if(play_iv!=null) {
                play_iv.setVisibility(View.GONE);
            }
            if(pb!=null) {
                pb.setVisibility(View.GONE);
            }
            if(tv!=null) {
                tv.setVisibility(View.GONE);
            }
        } else if (4 == playState) {//暂停中
            if(cover_iv!=null) {
                cover_iv.setVisibility(View.GONE);
            }
            if(play_iv!=null) {
                play_iv.setVisibility(View.VISIBLE);
                play_iv.setSelected(false);
            }
            if(pb!=null) {
                pb.setVisibility(View.GONE);
            }
            if(tv!=null) {
                tv.setVisibility(View.GONE);
            }
        } else if (1 == playState) {//准备中
            if(play_iv!=null) {
                play_iv.setVisibility(View.GONE);
            }
            if(pb!=null) {
                pb.setVisibility(View.VISIBLE);
            }
            if(tv!=null) {
                tv.setVisibility(View.GONE);
            }
        } else if (2 == playState) {//准备完成
            if(play_iv!=null) {
                play_iv.setVisibility(View.GONE);
            }
        } else if (-1 == playState) {//出错
            if(cover_iv!=null) {
                cover_iv.setVisibility(View.GONE);
            }
            if(play_iv!=null) {
                play_iv.setVisibility(View.GONE);
            }
            if(pb!=null) {
                pb.setVisibility(View.GONE);
            }
            if(tv!=null) {
                tv.setVisibility(View.GONE);
            }
        } else if (6 == playState) {//缓冲中
            if(cover_iv!=null) {
                cover_iv.setVisibility(View.GONE);
            }
            if(play_iv!=null) {
                play_iv.setVisibility(View.GONE);
            }
            if(pb!=null) {
                pb.setVisibility(View.VISIBLE);
            }
            if(tv!=null) {
                tv.setVisibility(View.GONE);
            }
        } else if (7 == playState) {//缓冲结束
            if(cover_iv!=null) {
                cover_iv.setVisibility(View.GONE);
            }
            if(play_iv!=null) {
                play_iv.setVisibility(View.GONE);
            }
            if(pb!=null) {
                pb.setVisibility(View.GONE);
            }
            if(tv!=null) {
                tv.setVisibility(View.GONE);
            }
        } else if (5 == playState) {//播放完成
            if(cover_iv!=null) {
                cover_iv.setVisibility(View.VISIBLE);
            }
            if(play_iv!=null) {
                play_iv.setVisibility(View.GONE);
            }
            if(pb!=null) {
                pb.setVisibility(View.GONE);
            }
            if(tv!=null) {
                tv.setVisibility(View.VISIBLE);
            }
        }
    }

    //播放器的各个状态
    @Override
    public void onPlayerStateChanged(int playerState) {
    }
}
