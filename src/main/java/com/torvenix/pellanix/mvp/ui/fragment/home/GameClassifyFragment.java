/*
 * Shows one game category as a header with its name and icon, plus an expandable grid of its
 * sub-tab names, and opens AppCommonIndicatorActivity at the sub-tab the user picks. The category
 * entity arrives through newInstance's arguments, is taken into a field in onCreate and is written
 * back in onSaveInstanceState so it survives recreation. onViewCreated works on a copy of the
 * sub-tab list with the "全部" entry removed, remembering its index in allTabIndex, and pads the
 * names to whole rows of three. Grid clicks go through openSubTab, which turns a grid position
 * back into an index into the entity's full sub-tab list. Header clicks go through
 * onClassifyClicked, which opens at allTabIndex.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.melvoto.mvp.view.fragment.base.AtBaseFragment;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.torvenix.pellanix.data.model.home.BmIndicatorChildEntity;
import com.torvenix.pellanix.mvp.ui.activity.homepage.AppCommonIndicatorActivity;
import com.torvenix.basecommonres.view.ExpandView;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;

public class GameClassifyFragment extends AtBaseFragment{

    @BindView(R.id.tv_game_classify)
    TextView tvClassify;
    @BindView(R.id.iv_classify_icon)
    ImageView ivClassifyIcon;
    @BindView(R.id.expand_view)
    ExpandView rvExpandViewClassify;
    @BindView(R.id.classifyLayout)
    LinearLayout classifyLayout;
    /**
     * Category being shown; while it is null no views are filled and no click listeners are set.
     */
    private BmIndicatorChildEntity entity;

    /**
     * Same key for the creation arguments and the saved instance state, so either source yields
     * the entity in onCreate.
     */
    private static final String ARG_ENTITY_KEY = "param1";

    // Position the "全部" tab had in the original sub tab list before it was removed
    private  int allTabIndex = 0;

    public GameClassifyFragment() {
        // Required empty public constructor
    }


    /**
     * The entity travels as a Parcelable argument rather than a constructor parameter, because the
     * framework recreates fragments through the empty constructor.
     */
    public static GameClassifyFragment newInstance(BmIndicatorChildEntity entity) {
        GameClassifyFragment fragment = new GameClassifyFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ENTITY_KEY,entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The entity is read once and the arguments are cleared, so the fragment relies on the
            // field from now on. If the fragment is recreated, the entity is taken from the saved
            // instance state instead.
            entity = (BmIndicatorChildEntity) getArguments().getParcelable(ARG_ENTITY_KEY);
            getArguments().clear();
        }
        if (entity == null && savedInstanceState != null) {
            entity = (BmIndicatorChildEntity) savedInstanceState.getParcelable(ARG_ENTITY_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Needed because onCreate clears the arguments, so after recreation the saved state is the
        // only place the entity remains.
        outState.putParcelable(ARG_ENTITY_KEY, entity);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning here also leaves both listeners unset, so the click handlers never run with a
        // null entity.
        if (entity == null ) {
            return;
        }
        tvClassify.setText(entity.getName());
        ImageLoaderFacade.loadFragmentUrlWithPlaceholder(this,entity.getIcon(),ivClassifyIcon,R.drawable.luck);
        // Without sub-tabs, the header listener set at the end is skipped too, so the header is
        // not clickable.
        if (entity.getSubTab() == null) {
            return;
        }
        // A copy is edited so that entity.getSubTab() keeps every tab, which openSubTab and
        // onClassifyClicked index into.
        List<BmIndicatorChildEntity> subTab = new ArrayList<>(entity.getSubTab());
        if(subTab.size() > 0) {
            // Only the first "全部" is removed; allTabIndex records its index in the full list. If
            // none is found, allTabIndex stays 0.
            for (int i = 0; i < subTab.size(); i++) {
                if("全部".equals(subTab.get(i).getName())) {
                    subTab.remove(i);
                      allTabIndex = i;
                    break;
                }
            }
        }

        List<String> listClassifyItem = new ArrayList<>();
        for (int i = 0;i < subTab.size();i++){
            listClassifyItem.add(subTab.get(i).getName());
        }

        // Pad with empty items so the grid rows of three are complete
        if (listClassifyItem.size() >= 12) {
            if (listClassifyItem.size() % 3 == 1) {
                listClassifyItem.add("");
                listClassifyItem.add("");
            } else if (listClassifyItem.size() % 3 == 2) {
                listClassifyItem.add("");
            }
        } else {
            if (listClassifyItem.size() % 3 == 1) {
                listClassifyItem.add("");
                listClassifyItem.add("");
            } else if (listClassifyItem.size() % 3 == 2) {
                listClassifyItem.add("");
            }
        }

        rvExpandViewClassify.setItems(listClassifyItem);
        // The listener holds the padded name list and the reduced sub-tab list, so the positions
        // it receives refer to the grid as built here.
        rvExpandViewClassify.setOnItemClickListener((itemView, item, position) -> openSubTab(listClassifyItem,subTab,itemView,item,position));

        classifyLayout.setOnClickListener(v-> onClassifyClicked(v));
    }

    /**
     * Grid position maps to the full list as follows. With full tabs [A, 全部, B, C], allTabIndex is
     * 1 and the grid shows [A, B, C]. Clicking B at position 1 gives 1 >= 1, so code 2, which is B
     * in the full list. Clicking A at position 0 keeps code 0.
     */
    private void openSubTab(List<String> listClassifyItem,List<BmIndicatorChildEntity> child,View itemView,
    ViewGroup item,int position) {

        String name = listClassifyItem.get(position);
        // An item named "收起" collapses the grid instead of opening anything, and blank padding
        // cells do nothing.
        if ("收起".equals(name)) {
            rvExpandViewClassify.collapse();
            return;
        } else {
            if ("".equals(name)) {
                return;
            }
        }
        Intent intent = new Intent(getActivity(), AppCommonIndicatorActivity.class);
        intent.putExtra("title", entity.getName());

        int len = entity.getSubTab().size();
        int len1 = child.size();
        // Equal lengths mean no "全部" entry was removed, so the grid position already matches the
        // full list.
        if (len == len1) {
            intent.putExtra("code", position);
        } else if (len > len1){
          if (allTabIndex <= position){
              intent.putExtra("code", position + 1);
          } else {
              intent.putExtra("code", position);
          }
        }else {
            if (allTabIndex <= position){
                intent.putExtra("code", position + 1);
            }else {
                intent.putExtra("code", position);
            }
        }
        // The code just stored is read back so the logging below uses the same index as the
        // launched activity.
        int code = intent.getIntExtra("code",0);
        // Bounds check before indexing the full list; only the analytics calls are skipped when it
        // fails, and the activity still starts.
        if(code < entity.getSubTab().size()) {
            BmLogUtils.log("GameClassifyFragment", "游戏分类", entity.getName() + "-" + entity.getSubTab().get(code).getName());
            TCAgent.onEvent(getContext(), "分类页条目的点击", entity.getName() + "-" + entity.getSubTab().get(code).getName());
        }
        // The whole entity is passed along, so the activity receives every sub-tab, including
        // "全部", and selects one by "code".
        intent.putExtra("listarry", entity);
        startActivity(intent);
    }



    /**
     * Opens the activity on the "全部" tab's index in the full list, or on index 0 when no such tab
     * exists.
     */
    private void onClassifyClicked(View v) {
        // Guards the get() calls; an empty sub-tab list skips only the logging.
        if(allTabIndex < entity.getSubTab().size()) {
            BmLogUtils.log("GameClassify", "游戏分类" , entity.getName() + "-" + entity.getSubTab().get(allTabIndex).getName());
            TCAgent.onEvent(getContext(), "分类页条目的点击" , entity.getName() + "-" + entity.getSubTab().get(allTabIndex).getName());
        }
        Intent intent = new Intent(getActivity(), AppCommonIndicatorActivity.class);
        intent.putExtra("title", entity.getName());
        intent.putExtra("code", allTabIndex);
        intent.putExtra("listarry", entity);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_classify;
    }


}
