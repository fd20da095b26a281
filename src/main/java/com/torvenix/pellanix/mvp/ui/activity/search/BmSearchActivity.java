/*
 * Runs a search screen that swaps fragments in one container: the TYPE_HISTORY key fragment on
 * open, a TYPE_FUZZY key fragment for each non-empty text change, and a common list fragment when
 * a search runs. A search starts from the keyboard action, from a throttled tap on the search
 * view, or from a ReplaceFragment event on EventBus, which fills the input and shows results for
 * its key. Each search writes its keyword to the search-history table before the result fragment
 * is shown. The replacing flag ties onResponse to the text-change stream, so filling in the input
 * from code does not also open suggestions.
 */
package com.torvenix.pellanix.mvp.ui.activity.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.torvenix.pellanix.data.eventbus.ReplaceFragment;
import com.torvenix.pellanix.data.model.SearchEntity;
import com.torvenix.pellanix.db.UserDatabaseManager;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.fragment.base.AppCommonListFragment;
import com.torvenix.pellanix.mvp.ui.fragment.search.SearchKeyFragment;
import com.torvenix.pellanix.util.ViewUtils;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索页
 */

public class BmSearchActivity extends BamenActivity {

    @BindView(R.id.id_ib_include_viewSearch_inputKey)
    EditText inputKeyEt;
    @BindView(R.id.id_ib_include_viewSearch_clear)
    ImageButton clear;
    @BindView(R.id.id_ib_include_viewSearch_search)
    TextView search;
    private String hintString;
    /**
     * Matches any character from the listed Unicode ranges; doSearch refuses a keyword containing
     * one.
     */
    private Pattern emojiPattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
    /**
     * Set by onResponse just before it writes the input text, so the next text-change emission
     * skips the suggestion fragment; that emission then clears the flag.
     */
    boolean replacing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        addOrReplaceFragment(R.id.id_fl_activity_search_fragmentContainer, SearchKeyFragment.newInstance(SearchKeyFragment.TYPE_HISTORY, null), true);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initViews() {
        // The hint passed in the intent is also the keyword used when the input is left blank.
        hintString = getIntent().getStringExtra("hintString");
        inputKeyEt.setHint(hintString);

        //输入搜索内容
        //输入框内容和联想键值对展示
        RxTextView.textChanges(inputKeyEt)
                .debounce(0, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    // Spaces are stripped from the suggestion key, so "ab c" asks for "abc". The
                    // clear button shows whenever there is text and hides when the input is empty.
                    if (charSequence != null && !TextUtils.isEmpty(charSequence.toString())) {    //有输入内容
                        if (null != clear) {
                            clear.setVisibility(View.VISIBLE);
                        }
                        // Skipped while onResponse sets the text, since it opens the results
                        // itself.
                        if (!replacing) {
                            addOrReplaceFragment(R.id.id_fl_activity_search_fragmentContainer, SearchKeyFragment.newInstance(SearchKeyFragment.TYPE_FUZZY, charSequence.toString().replace(" ", "")), false);
                        }
                        replacing = false;
                    } else {
                        if (null != clear) {
                            clear.setVisibility(View.GONE);
                        }
                    }
                });


        inputKeyEt.setOnEditorActionListener((v, actionId, event) -> {
            // IME_NULL covers the enter key, which reports no specific action; returning true
            // consumes the event.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                doSearch();
                return true;
            }
            return false;
        });

        //输入内容搜索
        RxView.clicks(search)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o1 -> {
                    // Taps on the search view are throttled, so only the first tap in each
                    // two-second window runs a search.
                    doSearch();
                });


    }

    /**
     * 显示键盘请求焦点
     */
    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus is requested before showSoftInput, which opens the keyboard for the focused
            // view; nothing happens if the service is unavailable.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_search;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * A keyword that is empty once spaces are removed is replaced by the hint. A non-blank keyword
     * that contains an emojiPattern character shows a toast and ends without searching.
     */
    private void doSearch() {
        String keyword = inputKeyEt.getText().toString();
        if (!TextUtils.isEmpty(keyword.replace(" ", ""))) {
            if (emojiPattern.matcher(keyword).find()) {
                ToastUtils.showRes(this, com.torvenix.welfare.R.string.emoji_is_search);
                return;
            }
        } else {
            keyword = hintString;
        }

        Bundle data = new Bundle();
        // The event carries the final keyword, so a blank search is recorded under the hint.
        TCAgent.onEvent(this, "搜索-搜索内容", keyword);
        // A null keyword, which happens when no hint was passed, reaches the list as an empty
        // string.
        data.putString("jump_common_list_keyword", !TextUtils.isEmpty(keyword) ? keyword : "");
        data.putString("jump_common_ohter_list_http", "search");
        data.putString("code", "tabSearch");
        // The keyword is stored in the history table before the results fragment replaces the
        // container.
        UserDatabaseManager.getInstance().getDaoSession().getSearchEntityDao().insertOrReplace(new SearchEntity(keyword));
        addOrReplaceFragment(R.id.id_fl_activity_search_fragmentContainer, AppCommonListFragment.newInstance(data), false);
        ViewUtils.hideKeyboard(this);
    }

    @OnClick({R.id.id_ib_include_viewSearch_back, R.id.id_ib_include_viewSearch_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_ib_include_viewSearch_back:
                finish();
                break;
            case R.id.id_ib_include_viewSearch_clear:
                // Emptying the text sends the text-change stream into its empty branch, which
                // hides this clear button.
                inputKeyEt.setText("");
                showKeyboard(inputKeyEt);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onResponse(ReplaceFragment replaceFragment) {

        // Only events with replace set are handled; others are ignored.
        if (replaceFragment.replace) {
            String searchKey = replaceFragment.searchKey;
            if (null != inputKeyEt) {
                replacing = true;
                inputKeyEt.setText(searchKey);
                inputKeyEt.setSelection(searchKey.length());
            }

            //搜索跳转页面逻辑
            Bundle data = new Bundle();
            data.putString("jump_common_list_keyword", !TextUtils.isEmpty(searchKey) ? searchKey : "");
            data.putString("jump_common_ohter_list_http", "search");
            data.putString("code", "tabSearch");
            UserDatabaseManager.getInstance().getDaoSession().getSearchEntityDao().insertOrReplace(new SearchEntity(searchKey));
            addOrReplaceFragment(R.id.id_fl_activity_search_fragmentContainer, AppCommonListFragment.newInstance(data), false);
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
