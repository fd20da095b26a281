/*
 * A single game entry for a horizontal home list. It inflates one layout into itself, keeps its
 * child views in fields, and offers setters that a caller fills one by one: icon, name, VIP badge,
 * key text, label, tags and download button. A type string links setKeyText and setDownBtn: "5"
 * and "6" both hide the download button, and only "5" shows key text. Of the DownloadView calls,
 * only bindAppInfo and setOnButtonListener reach the progress button; the status and progress-bar
 * calls have no effect.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvoto.utils.DrawableUtils;
import com.pellanix.basecommonlib.entity.AppCornerMarkEntity;
import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.torvenix.pellanix.data.appdetails.TagsEntity;
import com.torvenix.pellanix.mvp.ui.view.BmDetailProgressNewButton;
import com.torvenix.downframework.android.model.DownloadView;
import com.torvenix.downframework.data.entity.AppInfo;
import com.xiaoheihe.gamebox.R;

import java.util.List;

/**
 * 游戏列表子项
 */
public class BmRecommendAppItemH extends LinearLayout implements DownloadView {

    /**
     * Kept so setGiveVip can read a colour resource when it builds the badge background.
     */
    private Context context;
    private BmRoundCardImageView iconView;
    private TextView nameView;
    private BmDetailProgressNewButton downButton;
    private TextView keyView, labelView, giveVipView,tagView;
    /**
     * Type codes that setKeyText and setDownBtn compare with TextUtils.equals. They are public
     * static, so any change applies to every instance.
     */
    public static String valueFive = "5", valueSix = "6";

    public BmRecommendAppItemH(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BmRecommendAppItemH(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BmRecommendAppItemH(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    /**
     * Every constructor calls this, so all view fields are set before any setter runs. Inflating
     * with this as the root attaches the layout as children of this item.
     */
    private void initView() {
        View view = inflate(getContext(), R.layout.home_horizontal_view_item, this);
        iconView = (BmRoundCardImageView) view.findViewById(R.id.id_iv_recommend_icon);
        nameView = (TextView) view.findViewById(R.id.id_tv_recommend_name);
        downButton = (BmDetailProgressNewButton) view.findViewById(R.id.id_btn_recommend_down);
        keyView = (TextView) view.findViewById(R.id.id_tv_recommend_key);
        labelView = (TextView) view.findViewById(R.id.id_tv_recommend_label);
        giveVipView = (TextView) view.findViewById(R.id.tv_give_vip);
        tagView = (TextView) view.findViewById(R.id.id_tv_recommend_tag);
        // Sets the button style once, before any AppInfo is bound to it.
        downButton.setType("blue");

    }

    public void setIcon(String icon) {
        // A null or empty URL shows a flat placeholder drawable from the welfare module's
        // resources instead.
        if (!TextUtils.isEmpty(icon) ) {
            iconView.setIconImage(icon);
        } else {
            iconView.setIconImage(com.torvenix.welfare.R.drawable.icon_color_f4f4f4);
        }

    }

    public void setAppCornerMark(List<AppCornerMarkEntity> list) {
        iconView.setTagImage(list);
    }


    public BmDetailProgressNewButton getBtn() {
        return downButton;
    }


    public BmRoundCardImageView getIcon() {
        return iconView;
    }


    @SuppressLint("SetTextI18n")
    public void setName(String name) {
        // An empty name leaves the earlier text in place, so a reused item can still show the last
        // name it was given.
        if (!TextUtils.isEmpty(name) ) {
            nameView.setText(name);
        }

    }

    public void setGiveVip(String vip) {
        if (!TextUtils.isEmpty(vip)  ) {
            giveVipView.setText(vip );
            giveVipView.setBackground(DrawableUtils.createBackground(context, context.getResources().getColor(R.color.color_F03857)));
            giveVipView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the row does not shift
            // between apps with and without VIP text.
            giveVipView.setVisibility(View.INVISIBLE);
        }

    }

    public void setKeyText(String text, String type) {
        // With type "5", empty text hides the view but keeps its space. With "6", the view is
        // removed from layout. Any other type leaves keyView exactly as it was.
        if (TextUtils.equals(valueFive, type)) {
            if (!TextUtils.isEmpty(text)) {
                keyView.setText(text);
                keyView.setVisibility(VISIBLE);
            } else {
                keyView.setVisibility(View.INVISIBLE);
            }
        } else if (TextUtils.equals(valueSix, type)) {
            keyView.setVisibility(View.GONE);
        }

    }

    public void setDownBtn(String type) {
        // For example, type "5" hides the button and type "1" shows it. This check only looks at
        // the type, not at the AppInfo.
        if (TextUtils.equals(valueFive, type) || TextUtils.equals(valueSix, type)) {
            downButton.setVisibility(View.GONE);
        } else {
            downButton.setVisibility(View.VISIBLE);
        }

    }

    public void setLabel(String label) {
        if (!TextUtils.isEmpty(label)) {
            labelView.setVisibility(VISIBLE);
            labelView.setText(label);
        } else {
            labelView.setVisibility(View.GONE);
        }

    }

    public void setTag(List<TagsEntity> tags) {
        String tag = "";
        // Only the first two tag names are shown. For example, [RPG, Action, Online] gives "RPG ·
        // Action", and a single tag shows just "RPG". A null or empty list removes the view from
        // layout.
        if (tags != null && tags.size() > 0) {
            tagView.setVisibility(VISIBLE);
            if (tags.size() == 1) {
                tag = tags.get(0).getName();
            } else if (tags.size() >= 2) {
                tag = tags.get(0).getName() + " · " + tags.get(1).getName();
            }
            tagView.setText(tag);
        } else {
            tagView.setVisibility(View.GONE);
        }

    }

    public void setTextColor(int color) {
        nameView.setTextColor(color);
    }

    public void setMaxEms(int count) {
        nameView.setMaxEms(count);
    }


    @Override
    public void bindAppInfo(AppInfo appInfo) {
        // The button shows the download state of the AppInfo passed in.
        downButton.setText(appInfo);
    }

    @Override
    public void setOnButtonListener(OnClickListener onButtonListener) {
        downButton.setOnClickListener(onButtonListener);
    }

    @Override
    public void setStatus2(int status) {


    }

    @Override
    public void setProgressBarVisibility(int visible) {

    }
}
