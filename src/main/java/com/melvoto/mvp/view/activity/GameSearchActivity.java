/*
 * Lists games for choosing a market filter. SearchPresenter loads the full list into games, and
 * filter builds the displayed subset from it whenever the list arrives or the search text changes.
 * Choosing a row posts a SearchBus with the game's name and id on EventBus and closes the screen,
 * so the receiver must already be registered to get it. games is the master copy and is never
 * handed to the adapter, which only receives new filtered lists.
 */
package com.melvoto.mvp.view.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoto.R;
import com.melvoto.mvp.adapter.SearchAdapter;
import com.melvoto.mvp.bean.AtSearchEntity;
import com.melvoto.mvp.bean.SearchBus;
import com.melvoto.mvp.contract.SearchContract;
import com.melvoto.mvp.presenter.SearchPresenter;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import com.torvenix.basecommonres.view.BamenActionBar;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易市场的游戏筛选：按首字母分组的游戏列表，输入文字时只留名称含该文字的游戏；选中后交易市场只显示该游戏的商品。
 */
public class GameSearchActivity extends AtBaseActivity implements SearchContract.View2 {

    /**
     * Master list; clearing or refilling it does not change what is on screen until filter runs.
     */
    private final List<AtSearchEntity> games = new ArrayList<>();
    private SearchAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.game_search_activity;
    }

    @Override
    public void initData() {
        BamenActionBar actionBar = findViewById(R.id.id_bab_activity_actionBar);
        actionBar.setMiddleTitleWithColorRes(getString(R.string.game_choice), R.color.black_000000);
        actionBar.setBackBtnResource(R.drawable.icon_back);
        actionBar.getBackBtn().setOnClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchAdapter(new ArrayList<AtSearchEntity>());
        recyclerView.setAdapter(adapter);
        // Listens for item child clicks; which child views trigger it is set inside SearchAdapter.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            // position indexes the adapter's current filtered data, not games, so the right game
            // is picked after filtering.
            AtSearchEntity game = adapter.getData().get(position);
            EventBus.getDefault().post(new SearchBus(game.getAppName(), game.getId()));
            finish();
        });
        ((EditText) findViewById(R.id.et_add_game_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input of only spaces counts as empty and shows every game.
                filter(s.toString().trim());
            }
        });
        new SearchPresenter(this).loadSearchList();
    }

    @Override
    public void showSearchList(List<AtSearchEntity> data) {
        games.clear();
        if (data != null) {
            games.addAll(data);
        }
        // Applies any text typed before the list arrived, so the result matches the search box
        // instead of showing all games.
        filter(((EditText) findViewById(R.id.et_add_game_search)).getText().toString().trim());
    }

    private void filter(String keyword) {
        List<AtSearchEntity> shown = new ArrayList<>();
        for (AtSearchEntity game : games) {
            // Matching is a case-sensitive substring test on appName; games with a null name
            // appear only when the keyword is empty. Example: the keyword 国 keeps 三国志 and drops
            // 西游.
            if (TextUtils.isEmpty(keyword) || (game.getAppName() != null && game.getAppName().contains(keyword))) {
                shown.add(game);
            }
        }
        adapter.setKeyword(keyword);
        adapter.setNewData(shown);
    }
}
