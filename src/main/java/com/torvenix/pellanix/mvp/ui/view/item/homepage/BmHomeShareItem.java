/*
 * A card for one shared app, showing its icon, name, size/download line, the sharer's avatar and
 * name, and a feature text. Each setter fills one view. Most of them ignore empty input, so the
 * previous text stays. Empty icon URLs fall back to a light gray color. The feature text is set by
 * setShareFeatures and can be extended by appendFeatures, which first measures how many lines the
 * current text takes.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.utils.TextLayoutUtils;
import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.xiaoheihe.gamebox.R;

import de.hdodenhof.circleimageview.CircleImageView;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 分享盒模块
 */
public class BmHomeShareItem extends LinearLayout{
    private Context context;
    private BmRoundCardImageView iconImage;
    private TextView nameText;
    private TextView sizeDownloadText;
    private CircleImageView userIcon;
    private TextView userNameText;
    private TextView featuresText;

    private int[] gradientPalette1 = new int[]{-8487432, -7182091};
    private int[] gradientPalette2 = new int[]{-9719303, -14521861};
    private int[] gradientPalette3 = new int[]{-2392584, -4364043};
    private int[] gradientPalette4 = new int[]{-12379, -489862};
    private int[] gradientPalette5 = new int[]{-7952897, -8756225};
    private int[] gradientPalette6 = new int[]{-2120012, -3115623};
    private int[] gradientPalette7 = new int[]{-2323574, -2001804};
    private int[] gradientPalette8 = new int[]{-5648004, -6961843};
    private int[] gradientPalette9 = new int[]{-7631441, -7044962};
    private int[] gradientPalette10 = new int[]{-3168802, -5081392};

    public BmHomeShareItem(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public BmHomeShareItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BmHomeShareItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void initViews(){
        inflate(getContext(), R.layout.bm_item_share_subitem_new, this);
        iconImage = findViewById(R.id.app_layout_icon);
        nameText = findViewById(R.id.app_name);
        sizeDownloadText = findViewById(R.id.app_size_download_num);
        userIcon = findViewById(R.id.share_user_icon);
        userNameText = findViewById(R.id.share_user_name);
        featuresText = findViewById(R.id.app_features);
    }

    /**
     * An empty URL shows the gray color resource instead of an image.
     */
    public void setShareIcon(String url){
        if (!TextUtils.isEmpty(url)){
            iconImage.setIconImage(url);
        }else {
            iconImage.setIconImage(R.color.color_f4f4f4);
        }
    }

    /**
     * An empty name leaves the previous name in place.
     */
    public void setShareName(String name){
        if (!TextUtils.isEmpty(name)){
            nameText.setText(name);
        }
    }

    /**
     * Examples: "12MB" and "3万下载" give "12MB | 3万下载"; "12MB" with an empty download gives "12MB";
     * an empty size shows download as is, even when it is empty too.
     */
    public void setDownloadInfo(String size, String download){
        if (TextUtils.isEmpty(size)){
            sizeDownloadText.setText(download);
        }else {
            if (TextUtils.isEmpty(download)){
                sizeDownloadText.setText(size);
            }else {
                if (!TextUtils.isEmpty(size) && !TextUtils.isEmpty(size)){
                    sizeDownloadText.setText(size + " | " + download);
                }
            }
        }
    }

    /**
     * A URL goes through the image loader. An empty one shows a plain gray drawable.
     */
    public void setUserIcon(String url){
        if (!TextUtils.isEmpty(url)){
            ImageLoaderFacade.loadUrl(getContext(), url, userIcon);
        }else {
            userIcon.setImageDrawable(getResources().getDrawable(R.color.color_f4f4f4));
        }
    }

    /**
     * An empty name leaves the previous value.
     */
    public void setUserName(String str){
        if (!TextUtils.isEmpty(str)){
            userNameText.setText(str);
        }
    }

    /**
     * An empty str1 does nothing. An empty str2 replaces the text with str1's HTML. Otherwise str2
     * acts only as a switch and its content is never shown: str1's plain text is appended to the
     * current text, but only when that text takes 1 or 2 lines. At 3 or more lines the text is
     * left unchanged.
     */
    public void appendFeatures(String str1, String str2){
        if (!TextUtils.isEmpty(str1)){
            if (TextUtils.isEmpty(str2)){
                featuresText.setText(Html.fromHtml(str1));
            }else {
                // Lines are counted against a width of 254 dp converted to pixels for this device.
                int lines = TextLayoutUtils.getLineCount(featuresText, AutoSizeUtils.dp2px(context,254));
                String featuresTxt = featuresText.getText().toString();
                Spanned spanned = Html.fromHtml(str1);
                if (lines == 1){
                    featuresText.setText(featuresTxt + spanned.toString());
                }else if(lines == 2){
                    featuresText.setText(featuresTxt + spanned.toString());
                }
            }
        }
    }

    /**
     * Unlike the other setters, empty input clears the view here.
     */
    public void setShareFeatures(String str){
        if (!TextUtils.isEmpty(str)){
            featuresText.setText(Html.fromHtml(str));
        }else {
            featuresText.setText("");
        }
    }
}
