/*
 * Shows one app's comments inside a ViewPager page: a header view holds the score summary, five
 * star-ratio rows, a notice board and three sort tabs, and the RecyclerView lists comments page by
 * page below it. The first load waits until the views exist and the page is visible. Every load
 * goes through presenter.showComments with the shared starFilter, appId, sortMode, page and user
 * id. Each answer returns to onCommentLoaded, which refreshes the header and replaces or extends
 * the comments list. The fields page, loadingMore, reloadAll and lastItemCount are shared between
 * the callers and onCommentLoaded, and they decide between a full redraw and an inserted range;
 * EventBus events patch single rows.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appdetail;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.pellanix.basecommonlib.download.CommentContent;
import com.pellanix.basecommonlib.download.ReplyCommentInfo;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.widget.refreshload.CommonProgressBar;
import com.torvenix.pellanix.data.eventbus.RefreshCommentEvent;
import com.torvenix.pellanix.data.model.appinfo.CommentBoard;
import com.torvenix.pellanix.data.model.appinfo.CommentInfo;
import com.torvenix.pellanix.data.model.appinfo.CommentPage;
import com.torvenix.pellanix.data.model.appinfo.CommentScore;
import com.torvenix.pellanix.mvp.contract.CommentContract;
import com.torvenix.pellanix.mvp.presenter.CommentPresenter2;
import com.torvenix.pellanix.mvp.ui.adapter.recyclerviewadapter.CommentFmAdapter;
import com.torvenix.pellanix.mvp.ui.adapter.recyclerviewadapter.HeaderAndFooterRecyclerViewAdapter;
import com.torvenix.pellanix.mvp.ui.adapter.recyclerviewadapter.HeaderFooterHelper;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.widget.ratingbar.RatingBar;
import com.torvenix.pellanix.widget.refreshloadmore.RefreshLoadMoreLayout;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentFragment extends BamenFragment implements View.OnClickListener, CommentContract.CommentCallback, RefreshLoadMoreLayout.OnLoadMoreListener {

    @BindView(R.id.comment_recycleView)
    RecyclerView commentRecycleView;

    @BindView(R.id.comment_refresh)
    RefreshLoadMoreLayout commentRefresh;
    /**
     * Footer shown when the server reports no next page and more than four comments are held;
     * while it is visible the scroll listener stops asking for more pages.
     */
    @BindView(R.id.comment_loadover)
    LinearLayout commentLoadver;
    /**
     * data
     */
    private List<CommentContent> comments = new ArrayList<>();
    /**
     * 1-based number of the page last requested; onLoadMore raises it before the request and a
     * failed load-more in onCommentLoaded lowers it again.
     */
    private int page = 1;
    /**
     * Keeps at most one next-page request in flight; onCommentLoaded clears it at its start,
     * whether the request succeeded or failed.
     */
    private boolean loadingMore;
    /**
     * Sent as the first argument of every showComments call; nothing here changes it, so it stays
     * 1.
     */
    private int starFilter = 1;
    /**
     * 为true时下次加载完成后整体刷新列表
     */
    private boolean reloadAll = false;
    /**
     * Size of comments after the last bound answer, used as the start of the inserted range when a
     * later page arrives.
     */
    private int lastItemCount;
    /**
     * component
     */
    private CommentContract.CommentView presenter;
    /**
     * userInfo
     */
    private SystemUserCache user;
    /**
     * view
     */
    private TextView allStarView;

    private RatingBar ratingBar;

    private TextView starCountView;

    private TextView boardView;

    private TextView boardContentView;
    private View scoreView;

    private HeaderAndFooterRecyclerViewAdapter adapter;

    private LinearLayout oneStarRow;
    private LinearLayout twoStarRow;
    private LinearLayout threeStarRow;
    private LinearLayout fourStarRow;
    private LinearLayout fiveStarRow;
    private LinearLayout emptyView;
    private LinearLayout commentContainer;
    private LinearLayout progressContainer;
    private LinearLayout scoreContainer;
    CommonProgressBar progressBar;
    private TextView defaultSortView;
    private TextView newestSortView;
    private TextView hottestSortView;


    /**
     * Set only in onCreate and cleared by the first load in setUserVisibleHint, so the automatic
     * load runs once per fragment instance and only after viewCreated is also true.
     */
    private boolean pendingLoad;
    private boolean viewCreated;
    private TextView noScoreView;
    private View divider;
    /**
     * Sort codes handed to the presenter through sortMode; onClick picks one per tab.
     */
    private int sortDefault = 1;
    private int sortNewest = 2;
    private int sortHottest = 3;
    /**
     * 当前排序方式
     */
    private int sortMode = sortDefault;

    private int appId;   //游戏id
    private String commentType;  //评论类别类型


    /**
     * 此处fragment创建需传递当前游戏id appId  commentType
     *
     * @param appId
     * @param commentType 类别类型
     */
    public static BamenFragment newInstance(int appId, String commentType) {
        // The keys "appId" and "type" are read back in onViewCreated without a null check on
        // getArguments(), so the fragment has to be built through this method.
        BamenFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("appId", appId);
        bundle.putString("type", commentType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the first load as still owed; setUserVisibleHint performs it once the page is both
        // visible and laid out.
        pendingLoad = true;
    }

    /**
     * viewPager setCurrentItem后加载数据
     *
     * @param isVisibleToUser 是否显示在手机屏幕上
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The ViewPager can report visibility before onViewCreated runs; the call then does
        // nothing and onViewCreated replays it. For example, hint true arrives early, then
        // onViewCreated sees getUserVisibleHint() and pendingLoad both true and calls this with
        // true, which loads page 1.
        if (isVisibleToUser && pendingLoad && viewCreated) {
            pendingLoad = false;
            if (progressBar != null) {
                progressBar.show();
            }
            // The user cache is loaded lazily on first need; every loader in this class repeats
            // this check before reading user.userId.
            if (user == null) {
                user = SystemUserCache.loadUserCache();
            }
            presenter.showComments(starFilter, appId, sortMode, page, user.userId);
        }

    }


    public void hideLoadingView() {
    }

    public void showLoadingView() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new CommentPresenter2(this);
        viewCreated = true;
        /**
         * presenter 必须初始化在前
         */
        appId = getArguments().getInt("appId");
        commentType = getArguments().getString("type");
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        /**
         * 设置headerview
         */
        View headerView = getLayoutInflater(savedInstanceState).inflate(R.layout.commentheaderview, null);
        // Header-level score block; bindScoreRow looks up the same id inside each star row into a
        // local of the same name.
        scoreView = headerView.findViewById(R.id.comment_score);
        bindHeaderViews(headerView);
        commentRecycleView.setLayoutManager(manager);

        /**
         * 滚动监听
         */
        commentRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checked only when scrolling stops, so one fling asks for at most one page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItemPosition = -1;
                    RecyclerView.LayoutManager lys = recyclerView.getLayoutManager();
                    if (lys instanceof LinearLayoutManager) {
                        LinearLayoutManager llm = (LinearLayoutManager) lys;
                        lastVisibleItemPosition = llm.findLastVisibleItemPosition();
                    }
                    // Fires when the last visible position is within the final two adapter items
                    // (header counted) and there are more than four. With 12 items, positions 10
                    // and 11 trigger it.
                    if (lastVisibleItemPosition >= recyclerView.getLayoutManager()
                            .getItemCount() - 2 && recyclerView.getLayoutManager().getItemCount() > 4) {
                        //加载更多
                        if (commentLoadver.getVisibility() != View.VISIBLE) {
                            // Load-more is switched on just before the request; onCommentLoaded
                            // switches it off again in both of its paging branches.
                            commentRefresh.setCanLoadMore(true);
                            onLoadMore();
                        }
                    }
                }
            }
        });
        ((SimpleItemAnimator) commentRecycleView.getItemAnimator()).setSupportsChangeAnimations(false); // 去除刷新闪烁现象
        commentRefresh.init(new RefreshLoadMoreLayout.Builder(this));
        // Pull gestures stay disabled; paging runs only through the scroll listener above.
        commentRefresh.setCanLoadMore(false);
        commentRefresh.setCanRefresh(false);
        /**
         * 选用一个adapter
         */
        CommentFmAdapter realAdapter = new CommentFmAdapter(getContext(),getArguments(), presenter, 2, commentType);
        // The wrapper shifts positions by the header; getInnerAdapter() later returns realAdapter
        // so its list can be replaced.
        adapter = new HeaderAndFooterRecyclerViewAdapter(realAdapter);
        commentRecycleView.setAdapter(adapter);


        /**
         * adapter 设置header
         */
        HeaderFooterHelper.addHeader(commentRecycleView, headerView);
        // Replays a visibility hint that arrived before the views existed.
        if (getUserVisibleHint() && pendingLoad) {
            setUserVisibleHint(true);
        }
    }

    /**
     * All lookups run against the inflated header, not the fragment root; the three sort tabs send
     * their clicks to onClick.
     */
    private void bindHeaderViews(View view) {
        allStarView = (TextView) view.findViewById(R.id.comment_allstar);
        ratingBar = (RatingBar) view.findViewById(R.id.comment_ratingbar);
        starCountView = (TextView) view.findViewById(R.id.comment_starcount);
        boardView = (TextView) view.findViewById(R.id.comment_board);
        boardContentView = (TextView) view.findViewById(R.id.comment_board_content);
        commentContainer = (LinearLayout) view.findViewById(R.id.linear_comment);
        oneStarRow = (LinearLayout) view.findViewById(R.id.comment_one);
        twoStarRow = (LinearLayout) view.findViewById(R.id.comment_two);
        threeStarRow = (LinearLayout) view.findViewById(R.id.comment_three);
        fourStarRow = (LinearLayout) view.findViewById(R.id.comment_four);
        fiveStarRow = (LinearLayout) view.findViewById(R.id.comment_five);
        emptyView = (LinearLayout) view.findViewById(R.id.id_emptyView);
        divider = view.findViewById(R.id.divider_2);
        progressBar = (CommonProgressBar) view.findViewById(R.id.comment_progressbar);
        defaultSortView = (TextView) view.findViewById(R.id.tv_default);
        newestSortView = (TextView) view.findViewById(R.id.tv_newest);
        hottestSortView = (TextView) view.findViewById(R.id.tv_hottest);
        scoreContainer = (LinearLayout) view.findViewById(R.id.linear_score);
        progressContainer = (LinearLayout) view.findViewById(R.id.linear_progress);
        noScoreView = (TextView) view.findViewById(R.id.tv_no_score);
        defaultSortView.setOnClickListener(this);
        newestSortView.setOnClickListener(this);
        hottestSortView.setOnClickListener(this);
    }

    /**
     * Restarts at page 1 and sets reloadAll so the answer redraws the whole list; hiding the
     * footer lets scroll paging resume.
     */
    public void reloadFirstPage() {
        page = 1;
        commentLoadver.setVisibility(View.GONE);
        if (user == null) {
            user = SystemUserCache.loadUserCache();
        }
        presenter.showComments(starFilter, appId, sortMode, page, user.userId);
        reloadAll = true;
    }

    /**
     * Expects an integer before any percent sign: "37%" becomes progress 37. A null ratio gives
     * progress 0 and a null percent text.
     */
    private void bindScoreRow(LinearLayout linearLayout, String percentage, String score, int position) {
        ProgressBar progressBar = (ProgressBar) linearLayout.findViewById(R.id.comment_progress);
        TextView scoreView = (TextView) linearLayout.findViewById(R.id.comment_score);
        scoreView.setText(score);
        if (percentage != null) {
            progressBar.setProgress(Integer.parseInt(percentage.replace("%", "")));
        } else {
            progressBar.setProgress(0);
        }
        setStarProgressDrawable(progressBar, position);
        TextView percentView = (TextView) linearLayout.findViewById(R.id.comment_percent);
        percentView.setText(percentage);
    }

    /**
     * Position 1 to 5 picks the drawable at index position - 1; 0 or less clears the drawable.
     * isAdded guards getResources, which needs an attached fragment.
     */
    public void setStarProgressDrawable(ProgressBar progressBar, int position) {
        if (position <= 0) {
            progressBar.setProgressDrawable(null);
        } else {
            int[] progressDrawables = {
                    R.drawable.bm_progress_drawable,
                    R.drawable.bm_progress_drawable_two,
                    R.drawable.bm_progress_drawable_three,
                    R.drawable.bm_progress_drawable_four,
                    R.drawable.bm_progress_drawable_five
            };
            if (isAdded()) {
                progressBar.setProgressDrawable(getResources().getDrawable(progressDrawables[position - 1]));
            }
        }
    }

    /******************************************** EventBus ***********************************************/

    @Subscribe(sticky = true)
    public void refresh(RefreshCommentEvent event) {
        // The sticky event is removed at once so re-registering in a later onStart does not
        // deliver it again.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.refresh) {
            /**
             * 发表回复后，更新本地回复数量
             */
            if(event.addCommentSize != 0){
                // The event's value is stored as the reply count rather than added to it.
                comments.get(event.position).setReplyNum(event.addCommentSize);
            }
            /**
             * 点赞
             */
            comments.get(event.position).setPraiseNum(comments.get(event.position).getPraiseNum() + (event.isHostStar ? 1 : 0));
            // The praise count rises by one and isPraise becomes 1 only when isHostStar is set;
            // otherwise both keep their values.
            comments.get(event.position).setIsPraise(event.isHostStar ? 1 : comments.get(event.position).getIsPraise());
            // event.position indexes comments, and the header makes the adapter position one
            // higher.
            adapter.notifyItemChanged(event.position + 1);
        }
    }

    @Subscribe
    public void onEventStar(CommentContent item) {
        // Failed praise requests leave the row untouched; on success the server's praise count
        // replaces the local one.
        if (item.isReqResult()) {
            comments.get(item.getPosition()).setIsPraise(1);
            comments.get(item.getPosition()).setPraiseNum(item.getPraiseNum());
            adapter.notifyItemChanged(item.getPosition() + 1);
        }
    }

    /******************************************** callback ***********************************************/

    @Override
    public void onRefresh() {
        // Unlike reloadFirstPage this leaves reloadAll alone; page == 1 still forces a full redraw
        // in onCommentLoaded.
        page = 1;
        commentLoadver.setVisibility(View.GONE);
        if (user == null) {
            user = SystemUserCache.loadUserCache();
        }
        presenter.showComments(starFilter, appId, sortMode, page, user.userId);
    }

    @Override
    public void onLoadMore() {
        // Duplicate scroll triggers are dropped while a page is pending. The page number is raised
        // before the request so the presenter asks for the next page.
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        page++;
        if (user == null) {
            user = SystemUserCache.loadUserCache();
        }
        presenter.showComments(starFilter, appId, sortMode, page, user.userId);
    }

    @Override
    public void onCommentLoaded(CommentInfo info) {
        // Captured before the flag is cleared so the failure branch knows whether page was raised
        // by onLoadMore.
        boolean wasLoadingMore = loadingMore;
        loadingMore = false;
        if (progressBar != null) {
            progressBar.hide();
        }
        // Both indicators stop for every answer, success or failure.
        if (commentRefresh != null) {
            commentRefresh.stopRefresh();
            commentRefresh.stopLoadMore();
        }
        //请求成功
        if (info.isReqResult()) {
            CommentPage commentPage = info.getCommentPage();
            CommentScore score = info.getScore();
            allStarView.setText(score == null ? "" : String.valueOf(score.getTotalScore()));
            // The total score parses as a float, for example "4.3" gives 4.3; a missing score or
            // empty total falls back to "5", and star is only applied when score is non-null.
            float star = Float.parseFloat(score == null || TextUtils.isEmpty(score.getTotalScore()) ? "5" : score.getTotalScore());
            if (score != null) {
                /**
                 * 设置基本star
                 */
                ratingBar.setStar(star);
                // Shows the total rating count as "共N次", for example "共120次" when getTotal() is
                // 120.
                starCountView.setText("共" + score.getTotal() + "次");
                /**
                 * 设置progressbar
                 */
                bindScoreRow(oneStarRow, score.getOneStarRatio(), "1", 1);
                bindScoreRow(twoStarRow, score.getTwoStarRatio(), "2", 2);
                bindScoreRow(threeStarRow, score.getThreeStarRatio(), "3", 3);
                bindScoreRow(fourStarRow, score.getFourStarRatio(), "4", 4);
                bindScoreRow(fiveStarRow, score.getFiveStarRatio(), "5", 5);
            }

            // Page 1 starts a new list; later pages append to it.
            if (page == 1) {
                comments.clear();
            }

            /**
             * 如果有评论什么时候显示
             */
            if (page == 1) {
                // Header score and comment container appear only when the first page has comments.
                if (commentPage != null && commentPage.getContent().size() > 0) {
                    scoreView.setVisibility(View.VISIBLE);
                    commentContainer.setVisibility(View.VISIBLE);
                } else {
                    //隐藏
                    scoreView.setVisibility(View.GONE);
                    commentContainer.setVisibility(View.GONE);
                }
                // A first page with fewer than five comments, including none, hides the score
                // blocks and shows noScoreView instead.
                if (commentPage != null && commentPage.getContent() != null && commentPage.getContent().size() < 5) {
                    scoreContainer.setVisibility(View.GONE);
                    progressContainer.setVisibility(View.GONE);
                    noScoreView.setVisibility(View.VISIBLE);
                }

            }

            CommentBoard board = info.getBoard();
            // Board text is rendered as HTML; the divider shows and hides together with the board.
            if (board != null && !TextUtils.isEmpty(board.getContent())) {
                boardView.setVisibility(View.VISIBLE);
                boardContentView.setVisibility(View.VISIBLE);
                boardContentView.setText(Html.fromHtml(board.getContent()));
                divider.setVisibility(View.VISIBLE);
            } else {
                boardView.setVisibility(View.GONE);
                boardContentView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            //追加本页评论
            if (!ObjectUtils.isEmpty(commentPage) && !ObjectUtils.isEmpty(commentPage.getContent())) {
                comments.addAll(info.getCommentPage().getContent());
            }
            //控制加载完毕提示的显示
            if (!ObjectUtils.isEmpty(commentPage) && commentPage.isHasNextPage()) {
                commentLoadver.setVisibility(View.GONE);
                commentRefresh.setCanLoadMore(false);
            } else {
                // With no next page, the footer appears only beyond four comments, so a short list
                // ends without it.
                if (comments != null && comments.size() > 4) {
                    commentLoadver.setVisibility(View.VISIBLE);
                } else {
                    commentLoadver.setVisibility(View.GONE);
                }
                commentRefresh.setCanLoadMore(false);
            }

            //adpater 显示
            if (comments != null && comments.size() > 0) {
                emptyView.setVisibility(View.GONE);
                ((CommentFmAdapter) adapter.getInnerAdapter()).setComments(comments, (int) SystemUserCache.loadUserCache().userId);
                // A full redraw happens for every page 1 and after an explicit reload or re-sort;
                // other pages report only the appended range.
                if (reloadAll || page == 1) {
                    adapter.notifyDataSetChanged();
                    reloadAll = false;
                } else {
                    // Reports only the newly appended range, offset by one for the header.
                    adapter.notifyItemRangeInserted(lastItemCount + 1, comments.size() - lastItemCount);
                }
                // Remembered so the next appended page knows where its range starts.
                lastItemCount = comments.size();
            } else {
                // Shown only on a successful answer that leaves the list empty.
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if (wasLoadingMore) {
            // A failed next page steps back so the next scroll asks for the same page again;
            // failed first-page loads change nothing.
            page--;
        }
    }

    /******************************************** base ***********************************************/

    @Override
    public void onStart() {
        super.onStart();
        // Registration is checked because onStart runs on every return to the screen;
        // unregistering waits until onDestroy, so events still arrive while stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab colours itself as selected, greys the other two, then reloads with its sort
        // code.
        switch (v.getId()) {
            case R.id.tv_default:
                defaultSortView.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_F67B29));
                newestSortView.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_8A9197));
                hottestSortView.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_8A9197));
                sortBy(sortDefault);
                break;
            case R.id.tv_newest:
                defaultSortView.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_8A9197));
                newestSortView.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_F67B29));
                hottestSortView.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_8A9197));
                sortBy(sortNewest);
                break;
            case R.id.tv_hottest:
                defaultSortView.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_8A9197));
                newestSortView.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_8A9197));
                hottestSortView.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_F67B29));
                sortBy(sortHottest);
                break;
        }
    }

    /**
     * @param mode 用于排序 1 默认 2 最新 3 最热
     */
    public void sortBy(int mode) {
        // Changing the sort restarts at page 1 with a full redraw; sortMode is kept so later pages
        // use the same order.
        page = 1;
        reloadAll = true;
        sortMode = mode;
        commentLoadver.setVisibility(View.GONE);
        if (user == null) {
            user = SystemUserCache.loadUserCache();
        }
        presenter.showComments(starFilter, appId, sortMode, page, user.userId);
    }

    @Subscribe
    public void goReplyCommentStar(ReplyCommentInfo event) {
        // Reloads the current page number as it stands.
        if (user == null) {
            user = SystemUserCache.loadUserCache();
        }
        presenter.showComments(starFilter, appId, sortMode, page, user.userId);
    }
}
