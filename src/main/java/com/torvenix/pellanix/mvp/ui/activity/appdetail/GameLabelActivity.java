/*
 * Shows a game's tags as tappable chips in a flow layout. On initialisation it reads the game
 * title and a serialized tag list from the launching intent. It then titles the action bar and
 * builds one styled TextView per tag. Tapping a chip starts AppCommonIndicatorActivity with that
 * tag's name and id.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.melvoto.utils.DrawableUtils;
import com.pellanix.basecommonlib.widget.FlowLineNewLinLayout;
import com.torvenix.pellanix.data.appdetails.TagsEntity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.activity.homepage.AppCommonIndicatorActivity;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class GameLabelActivity extends BamenActivity {
    @BindView(R.id.flow_layout)
    FlowLineNewLinLayout flowLayout;

    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;

    private List<TagsEntity> tagList;

    @Override
    public void initViews() {
        hideLoading2();
        initTags();
    }

    /**
     * The title is the "title" extra plus a fixed suffix; if that extra is missing, string
     * concatenation puts the text "null" in front. The back button just finishes the activity.
     */
    private void hideLoading2() {
        String gameName = getIntent().getStringExtra("title");
        actionBar.setMiddleTitleAndColor(gameName + "的热门标签", "#000000");
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        this.finish();
    }

    private void initTags() {
        // This is an unchecked cast of the "tagList" extra. A missing or empty list adds no chips,
        // and the flow layout keeps only what the layout file gives it.
        tagList = (List<TagsEntity>) getIntent().getSerializableExtra("tagList");
        if (tagList != null && tagList.size() > 0) {
            // Added in reverse at index 0 so the tags keep their list order
            for (int i = tagList.size() - 1; i >= 0; i--) {
                // For tags A, B, C the insertions at index 0 give C, then B C, then A B C.
                addTagView(tagList.get(i).getName(), tagList.get(i).getId());
            }
        }
    }

    private void addTagView(String textTag, int tagId) {
        TextView textView = new TextView(this);
        textView.setBackground(DrawableUtils.getRoundedDrawable(
                this,
                getResources().getColor(com.torvenix.welfare.R.color.color_C4C4C4),
                14)
        );
        // Each chip has a fixed 28dp height and content width; the margins below leave 20dp above
        // and 15dp to the right of it, and none to the left or below.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                (int) AutoSizeUtils.dp2px(this, 28));
        margin.leftMargin = 0;
        margin.bottomMargin = (int) AutoSizeUtils.dp2px(this, 0);
        margin.topMargin = (int) AutoSizeUtils.dp2px(this, 20);
        margin.rightMargin = (int) AutoSizeUtils.dp2px(this, 15);
        textView.setLayoutParams(margin);
        textView.setSingleLine();
        // The 15dp horizontal padding and single-line text stop long tag names from wrapping
        // inside the fixed-height chip.
        textView.setPadding((int) AutoSizeUtils.dp2px(this, 15), 0, (int) AutoSizeUtils.dp2px(this, 15), 0);
        textView.setText(textTag);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(resources.getColor(com.torvenix.welfare.R.color.color_323232));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // The lambda captures this chip's own name and id, so each chip opens its own tag rather
        // than the last one added.
        textView.setOnClickListener(view -> {
            openTagDetail(textTag, tagId, view);
        });
        flowLayout.addView(textView, 0);
    }

    private void openTagDetail(String textTag, int tagId, View view) {
        // Passes the tag name as "title", its id under "jump_common_list_detaid" and the pageCode
        // "tagname"; these keys must match what AppCommonIndicatorActivity reads.
        Intent intentA = new Intent(this, AppCommonIndicatorActivity.class);
        intentA.putExtra("title", textTag);
        intentA.putExtra("jump_common_list_detaid", tagId);
        intentA.putExtra("pageCode", "tagname");
        startActivity(intentA);
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_label_activity;
    }
}
