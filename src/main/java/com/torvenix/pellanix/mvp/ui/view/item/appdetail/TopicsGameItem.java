/*
 * A related-topic game tile with a name and a card-style icon. The icon view takes either a URL or
 * a flat colour, plus a list of corner-mark tags.
 */
package com.torvenix.pellanix.mvp.ui.view.item.appdetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellanix.basecommonlib.entity.AppCornerMarkEntity;
import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.xiaoheihe.gamebox.R;

import java.util.List;

/**
 * @Description：相关专题 游戏item
 */
public class TopicsGameItem extends ConstraintLayout {


    private TextView gameName;
    private BmRoundCardImageView gameIcon;


    public TopicsGameItem(Context context) {
        super(context);
        initView();
    }

    public TopicsGameItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopicsGameItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called from every constructor, so gameName and gameIcon are set before the setters run.
     */
    public void initView() {
        inflate(getContext(), R.layout.topics_game_item, this);
        gameName = findViewById(R.id.topics_game_name);
        //游戏图标
        gameIcon = findViewById(R.id.topics_game_icon);

    }


    public void setTopicsGameName(String name) {
        // An empty name keeps the previous text.
        if (!TextUtils.isEmpty(name)) {
            gameName.setText(name);
        }
    }

    public void setTopicsGameIcon(String topicsGameIcon) {
        // An empty URL shows the color_f4f4f4 resource instead. This means the tile never keeps an
        // icon from an earlier bind.
        if (!TextUtils.isEmpty(topicsGameIcon)) {
            gameIcon.setIconImage(topicsGameIcon);
        } else {
            gameIcon.setIconImage(R.color.color_f4f4f4);
        }
    }
    public void setTagGameIcon(List<AppCornerMarkEntity> list){
        // The corner-mark list goes unchanged to BmRoundCardImageView, which draws the tags on the
        // icon.
        gameIcon.setTagImage(list);
    }
}
