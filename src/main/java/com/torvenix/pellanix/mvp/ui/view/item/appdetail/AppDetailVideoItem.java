/*
 * A video entry that shows a thumbnail and an introduction text. setVideoIntroduction sets the
 * text directly. setVideoIcon builds Glide request options and loads the image URL into the
 * thumbnail with rounded corners.
 */
package com.torvenix.pellanix.mvp.ui.view.item.appdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.imageloader.GlideImageLoader;
import com.pellanix.basecommonlib.utils.RoundCornerTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.xiaoheihe.gamebox.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * @Description：iten 视频数据源
 */
public class AppDetailVideoItem extends LinearLayout {


    private ImageView videoIcon;
    private TextView videoIntroduction;
    /**
     * Kept for Glide.with and for the dp-to-px conversion of the corner radius.
     */
    private Context context;

    public AppDetailVideoItem(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AppDetailVideoItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AppDetailVideoItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.app_detail_video_item, this);

        videoIcon = findViewById(R.id.iv_appDetail_VideoIcon);
        videoIntroduction = findViewById(R.id.tv_appDetail_VideoIntroduction);
    }

    /**
     * 视频描述
     */
    public void setVideoIntroduction(String VideoIntroduction) {
        // There is no empty check here: a null value reaches TextView.setText, which shows it as
        // empty text.
        videoIntroduction.setText(VideoIntroduction);
    }

    public void setVideoIcon(String videIcon) {
        // If the load fails, video_defut_icon is shown. Fade-in is turned off, and the disk cache
        // stores the transformed resource rather than the source. The request runs at high
        // priority. The corner radius of 2dp becomes pixels through AutoSizeUtils, so it scales
        // with screen density.
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.video_defut_icon)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .priority(Priority.HIGH)
                .transform(new RoundCornerTransform(AutoSizeUtils.dp2px(context, 2f)));
        // The raw string passes through GlideImageLoader.toGlideUrl before loading.
        // Glide.with(context) ties the request to the lifecycle of that context.
        Glide.with(context).load(GlideImageLoader.toGlideUrl(videIcon)).apply(requestOptions).into(videoIcon);
    }
}
