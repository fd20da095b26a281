/*
 * A dialog with a title, content text, a right button and an on/off switch image. A private
 * constructor, used through newInstance, inflates the layout, binds the views and shows the switch
 * image for the starting checked value. Chained setters then change text, background and
 * visibility and return the dialog, so calls can be linked. Tapping the image flips the public
 * checked field and swaps the image, and the caller reads the final state through isChecked,
 * typically from the button listener.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvenix.downframework.dialog.BaseDialog;
import com.xiaoheihe.gamebox.R;

public class BmModDialog extends BaseDialog {

    @BindView(com.torvenix.welfare.R.id.id_tv_dialog_common_title)
    TextView titleTv;

    @BindView(com.torvenix.welfare.R.id.id_tv_dialog_common_content)
    TextView contentTv;

    @BindView(R.id.id_rl_dialog_common_background)
    RelativeLayout backgroundRl;

    @BindView(com.torvenix.welfare.R.id.id_tv_dialog_common_bottomRightButton)
    TextView rightButton;

    @BindView(com.torvenix.welfare.R.id.divider)
    View divider;

    @BindView(R.id.img_select)
    ImageView imgSelect;

    @BindView(R.id.linear_switch)
    LinearLayout linearSwitch;

    ButtonClickListener listener;
    /**
     * Current switch state; set from the constructor argument and flipped on each image tap. Being
     * public, callers can also write it directly without changing the image.
     */
    public boolean checked;

    public static BmModDialog newInstance(Context context, boolean checked) {
        return new BmModDialog(context,checked);
    }

    /**
     * The order matters: the content view must be inflated and bound before the switch image is
     * set and the listeners are added, because both use the bound views.
     */
    private BmModDialog(Context context, boolean checked) {
        super(context);
        this.context = context;
        this.checked=checked;
        resources = context.getResources();
        contentView = View.inflate(context, R.layout.dialog_mod, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
        imgSelect.setImageDrawable(context.getResources().getDrawable(checked ? R.drawable.on : R.drawable.off));
        initListeners();
    }


    private void initListeners() {
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the button tap does nothing; the dialog is not closed
                // here.
                if (listener != null) {
                    listener.onButtonClick(BmModDialog.this, v);
                }
            }
        });

        // The image is changed on taps; the starting image is set in the constructor from the
        // passed-in checked value.
        imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the state and shows the matching drawable, keeping the image and
                // the field in step.
                if(checked){
                    checked = false;
                    imgSelect.setImageDrawable(context.getResources().getDrawable(R.drawable.off));
                }else {
                    checked = true;
                    imgSelect.setImageDrawable(context.getResources().getDrawable(R.drawable.on));
                }
            }
        });
    }

    /**
     * Returns the state after any taps, not the value passed when the dialog was created.
     */
    public boolean isChecked() {
        return checked;
    }


    /**
     * Hides the divider along with the title, so no line is left above the content.
     */
    public BmModDialog hideTitle() {
        titleTv.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        return this;
    }

    public BmModDialog setBackgroundRes(@DrawableRes int resId) {
        backgroundRl.setBackgroundResource(resId);
        return this;
    }

    public BmModDialog setTitle(String text) {
        titleTv.setText(text);
        return this;
    }

    public BmModDialog setTitleRes(@StringRes int textRes) {
        titleTv.setText(textRes);
        return this;
    }

    public BmModDialog setContent(String content) {
        contentTv.setText(content);
        return this;
    }

    public BmModDialog setContentRes(@StringRes int content) {
        contentTv.setText(content);
        return this;
    }

    /**
     * Setting the text also makes the button visible, so a button hidden in the layout appears
     * only once it has a label.
     */
    public BmModDialog setRightButtonText(String text) {
        rightButton.setText(text);
        rightButton.setVisibility(View.VISIBLE);
        return this;
    }

    public BmModDialog setRightButtonTextRes(@StringRes int textRes) {
        rightButton.setText(textRes);
        rightButton.setVisibility(View.VISIBLE);
        return this;
    }

    public BmModDialog setButtonClickListener(ButtonClickListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * A true argument hides the switch row and false shows it.
     */
    public BmModDialog setSwitchVisible(boolean hidden){
       if(hidden){
           linearSwitch.setVisibility(View.GONE);
       }else {
           linearSwitch.setVisibility(View.VISIBLE);
       }
       return this;
    }

    /**
     * Receives the dialog and the tapped view, so one listener can read isChecked and close the
     * dialog.
     */
    public interface ButtonClickListener {
        void onButtonClick(BmModDialog dialog, View view);
    }

}
