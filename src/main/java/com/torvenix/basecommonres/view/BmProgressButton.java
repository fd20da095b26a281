/*
 * Download button that shows a label over an optional progress bar and restyles itself from an
 * AppInfo's install status and download state. During construction loadAttributes reads the status
 * XML attribute, then initView inflates the layout and picks the first background, progress
 * visibility and text color from that value. Afterwards the DownloadView hook bindAppInfo goes
 * through setText(AppInfo), which sets label text, text color and background for each state. Click
 * listeners are placed on the inner text view rather than on the frame.
 */
package com.torvenix.basecommonres.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvenix.basecommonres.R;
import com.torvenix.downframework.android.model.DownloadView;
import com.torvenix.downframework.data.entity.AppInfo;

public class BmProgressButton extends FrameLayout implements DownloadView {
    private TextView buttonText;
    private ProgressBar progressBar;
    /**
     * Style code from the status XML attribute, default 0; read when the view is built and in
     * setText's state 0 branch.
     */
    private int status=0;

    public BmProgressButton(Context context) {
        super(context);
        // Order matters in every constructor: loadAttributes must fill status before initView
        // switches on it.
        loadAttributes(context, null);
        initView(context);
    }

    public BmProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        initView(context);
    }

    public BmProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
        initView(context);
    }

    /**
     * 加载属性
     */
    private void loadAttributes(Context context,AttributeSet attrs){
        // With null attrs, as from the one-argument constructor, no XML values exist and status
        // falls back to 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BmProgressButton);
        status = typedArray.getInteger(R.styleable.BmProgressButton_status, 0);
        // recycle hands the TypedArray back to the framework, so it must not be read after this
        // line.
        typedArray.recycle();
    }

    private void initView(Context context){

        inflate(context, R.layout.bm_view_progress_button, this);
        buttonText = (TextView) findViewById(R.id.id_btn_progressButton_button);
        progressBar = (ProgressBar) findViewById(R.id.id_pb_progressButton_progressBar);
        // 根据类型,初始化view
        switch (status){

            case -1:
                progressBar.setVisibility(GONE);
                setBackgroundResource(R.drawable.bm_selector_button_white_transparent_h_btn);
                buttonText.setTextColor(getResources().getColor(R.color.color_white));
                break;
            case 0:
                progressBar.setVisibility(GONE);
                setBackgroundResource(R.drawable.shape_101a1e_r2);
                buttonText.setTextColor(getResources().getColor(R.color.color_white));
                break;
            case 1:
                setBackgroundResource(R.drawable.shape_101a1e_r2);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 2:
                setBackgroundResource(R.drawable.shape_101a1e_r2);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                setBackgroundResource(R.drawable.shape_101a1e_r2);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 4:
                setBackgroundResource(R.drawable.shape_101a1e_r2);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 5:
                progressBar.setVisibility(GONE);
                setBackgroundResource(R.drawable.shape_101a1e_r2);
                buttonText.setTextColor(getResources().getColor(R.color.color_white));
                break;
            default:
                break;
        }
    }

    /**
     * Only stores the value; this call does not restyle or redraw the view.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /** 文本设置方法 */
    public void setText(CharSequence text){
        buttonText.setText(text);
    }
    /**
     * textColor is a packed ARGB int, not a color resource id.
     */
    public void setTextColor(int textColor){
        buttonText.setTextColor(textColor);
    }

    public void setText(AppInfo appinfo) {

        // A null AppInfo leaves the current look unchanged.
        if (null == appinfo){
            return;
        }

        int p = appinfo.getProgress();
        int oldstatus = appinfo.getAppstatus();

        // The app status is checked before the download state and overrides it: values 1 and 2
        // choose their own label and background whatever getState() returns, and they leave the
        // progress bar as it is.
        if(oldstatus == 1){
            setButtonLabel("安装中",p,Color.parseColor("#ffffff"));
            setBackgroundResource(R.drawable.shape_101a1e_r2);
        }else if(oldstatus == 2){
            setButtonLabel("启动",p,Color.parseColor("#101A1E"));
            setBackgroundResource(R.drawable.shape_d8ddde_r2);
        }else {
            // Reached only when the app status is neither 1 nor 2; a state outside -1 to 8 changes
            // nothing.
            switch (appinfo.getState()) {
                case -1:
                    // Every branch of this switch hides the progress bar, so one shown by initView
                    // for style codes 1 to 4 disappears on the first bind that reaches here.
                    // States -1 and 8 share the same label and dark background.
                    progressBar.setVisibility(View.GONE);
                    setButtonLabel("下载",p,Color.parseColor("#ffffff"));
                    setBackgroundResource(R.drawable.shape_101a1e_r2);
                    break;
                case 0: // 等待
                    progressBar.setVisibility(View.GONE);
                    setButtonLabel("等待",p,Color.parseColor("#ffffff"));
                    if (this.status==-1){
                        setBackgroundResource(R.drawable.bm_selector_button_newblue_white);
                    }else {
                        setBackgroundResource(R.drawable.bm_selector_button_newblue_white);
                    }
                    break;
                // States 1 and 2 fall through to the same handling.
                case 1:   // 暂停
                case 2:
                    progressBar.setVisibility(View.GONE);
                    setButtonLabel("暂停",p,Color.parseColor("#ffffff"));
                    setBackgroundResource(R.drawable.bm_selector_button_newblue_white);
                    break;
                case 3:
                    progressBar.setVisibility(View.GONE);
                    setButtonLabel("重试",p,Color.parseColor("#ffffff"));
                    setBackgroundResource(R.drawable.bm_selector_button_newblue_white);
                    break;
                case 4:
                    progressBar.setVisibility(View.GONE);
                    setButtonLabel("继续",p,Color.parseColor("#ffffff"));
                    setBackgroundResource(R.drawable.bm_selector_button_newblue_white);
                    break;
                case 5: // 安装
                    progressBar.setVisibility(View.GONE);
                    setButtonLabel("安装",p,Color.parseColor("#ffffff"));
                    // State 5 is the only state with this background; the others except -1 and 8
                    // use the selector drawable.
                    setBackgroundResource(R.drawable.shape_0091f0_r2);
                    break;
                case 6:
                    progressBar.setVisibility(View.GONE);
                    setButtonLabel("重试",p,Color.parseColor("#ffffff"));
                    setBackgroundResource(R.drawable.bm_selector_button_newblue_white);
                    break;
                case 7:     // 更新
                    progressBar.setVisibility(View.GONE);
                    setButtonLabel("更新",p,Color.parseColor("#ffffff"));
                    setBackgroundResource(R.drawable.bm_selector_button_newblue_white);
                    break;
                case 8:

                    progressBar.setVisibility(View.GONE);
                    setButtonLabel("下载",p,Color.parseColor("#ffffff"));
                    setBackgroundResource(R.drawable.shape_101a1e_r2);


                    break;


                default:
                    break;
            }
        }

    }

    /**
     * Applies the color before the text through the public setters, both of which act on the inner
     * label.
     */
    private void setButtonLabel(String text, int progress,int color) {
        setTextColor(color);
        setText(text);
    }


    @Override
    public void bindAppInfo(AppInfo appInfo) {
        setText(appInfo);
    }

    @Override
    public void setOnButtonListener(OnClickListener onClickListener) {
        // A null listener is ignored, leaving any earlier listener on the label in place.
        if (null != onClickListener) {
            buttonText.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void setProgressBarVisibility(int visibility) {

    }

    @Override
    public void setStatus2(int status) {

    }
}
