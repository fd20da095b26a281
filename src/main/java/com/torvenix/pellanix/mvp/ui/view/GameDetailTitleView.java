/*
 * Shows the title bar of a game detail screen, inflated from a layout and bound with ButterKnife.
 * It holds a back button, a centred title, a downloaded marker, a download-manager icon and an
 * update-count badge, each shown or hidden by its setter. Tapping the download icon starts
 * DownloadManagerActivity from the view's context. Hosts reach the back button, the icon and the
 * background container through getters so they can add their own behaviour.
 */
package com.torvenix.pellanix.mvp.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvenix.pellanix.mvp.ui.activity.download.DownloadManagerActivity;
import com.torvenix.welfare.R;

public class GameDetailTitleView extends RelativeLayout {

	@BindView(R.id.id_ib_view_actionBar_back)
	ImageButton backBtn;


	@BindView(R.id.id_tv_view_actionBar_middleTitle)
	TextView middleTitle;


	@BindView(R.id.id_iv_have_download)
	ImageView  idIvHaveDownload;

	@BindView(com.xiaoheihe.gamebox.R.id.id_iv_search_download)
	ImageView  idIvSearchDownload;


	@BindView(com.xiaoheihe.gamebox.R.id.id_iv_message_center_updateCount)
	TextView  id_iv_message_center_updateCount;

	@BindView(com.xiaoheihe.gamebox.R.id.rl_details_title_bg)
    RelativeLayout detailsTitleBg;



	public GameDetailTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public GameDetailTitleView(Context context) {
		super(context);
		initViews();
	}

	public GameDetailTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}
    public View getDetalisTitleBg(){
	    return detailsTitleBg;
    }

	private void initViews(){
		// Each constructor calls this, and inflating with this view as root returns the view
		// itself. So every @BindView field is bound before any setter runs.
		ButterKnife.bind(this, inflate(getContext(), com.xiaoheihe.gamebox.R.layout.game_view_appdetail_title, this));
	}

	public void setBackBtnResource(@DrawableRes int backBtnResId){
		// A resource ID of 0 hides the button with INVISIBLE, which keeps its space in the layout.
		if(backBtnResId!=0){
			backBtn.setVisibility(VISIBLE);
			backBtn.setImageResource(backBtnResId);
		}else{
			backBtn.setVisibility(INVISIBLE);
		}
	}


	/**
	 * displayColor is a colour resource ID that ContextCompat resolves. An empty title hides the
	 * label but keeps its space.
	 */
	public void setMiddleTitle(String title, @ColorRes int displayColor){
		if(!TextUtils.isEmpty(title)){
			middleTitle.setText(title);
			middleTitle.setTextColor(ContextCompat.getColor(getContext(), displayColor));
			middleTitle.setVisibility(VISIBLE);
		}else{
			middleTitle.setVisibility(INVISIBLE);
		}
	}


	public void setHasDownload( boolean hasDownload){
		if(hasDownload){
			idIvHaveDownload.setVisibility(VISIBLE);
		}else {
			idIvHaveDownload.setVisibility(GONE);
		}
	}

	public void setUpdateNum(int count){
		// Only 0 hides the badge. Any other count, including a negative one, is shown as its
		// decimal text; for example, 3 shows "3".
		if(count==0){
			id_iv_message_center_updateCount.setVisibility(GONE);
		}else{
			id_iv_message_center_updateCount.setVisibility(VISIBLE);
			id_iv_message_center_updateCount.setText(count+"");
		}

	}

	public ImageButton getBackBtn(){
		return backBtn;
	}
   public ImageView getRightView(){
		return idIvSearchDownload;
	}
    /**
     * Only the download icon is registered, so the switch has a single case.
     */
    @OnClick({com.xiaoheihe.gamebox.R.id.id_iv_search_download})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case com.xiaoheihe.gamebox.R.id.id_iv_search_download:
				getContext().startActivity(new Intent(getContext(), DownloadManagerActivity.class));
				break;
		}
	}
}
