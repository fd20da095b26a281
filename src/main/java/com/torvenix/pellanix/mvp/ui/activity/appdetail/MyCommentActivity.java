/*
 * Shows the cached user's own comments as a paged, pull-to-refresh list. Each row shows the app
 * name and icon, time, reply and praise counts, rating, text and an optional image grid. initViews
 * registers on the EventBus, creates the presenter, sets up the refresh layout, calls loadData and
 * then builds the adapter over the shared comments list. loadData asks the presenter for the
 * current page, and the presenter answers through showComments. The page field is shared state:
 * refresh and retry reset it to 1, load-more increments it, and showComments clears the list only
 * on page 1. Two EventBus handlers patch single rows in place, and onDestroy unregisters.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.adapter.commadapter.CommonAdapter;
import com.pellanix.basecommonlib.adapter.commadapter.ViewHolder;
import com.pellanix.basecommonlib.download.CommentContent;
import com.pellanix.basecommonlib.download.CommentImgs;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.refreshload.CommonProgressBar;
import com.jakewharton.rxbinding2.view.RxView;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.data.eventbus.RefreshCommentEvent;
import com.torvenix.pellanix.data.model.appinfo.CommentPage;
import com.torvenix.pellanix.mvp.contract.CommentListContract;
import com.torvenix.pellanix.mvp.presenter.CommentPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.MyCommentAdapter;
import com.torvenix.pellanix.mvp.ui.view.common.DividerItemDecoration;
import com.torvenix.pellanix.mvp.ui.view.common.GridLayoutDivider;
import com.torvenix.pellanix.widget.ratingbar.RatingBar;
import com.torvenix.pellanix.widget.refreshloadmore.RefreshLoadMoreLayout;
import com.torvenix.pellanix.widget.shinebutton.ShineButton;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The presenter delivers results through showComments, and the refresh layout drives paging
 * through onRefresh and onLoadMore.
 */
public class MyCommentActivity extends BamenActivity implements CommentListContract.View2, RefreshLoadMoreLayout.OnLoadMoreListener {


    @BindView(R.id.my_comment_title)
    BamenActionBar myCommentTitle;
    @BindView(R.id.my_comment_recycler)
    RecyclerView myCommentRecycler;
    @BindView(R.id.my_comment_refresh)
    RefreshLoadMoreLayout myCommentRefresh;
    @BindView(R.id.id_bab_myComment_offline)
    LinearLayout mOfflineView;
    @BindView(R.id.id_bab_myComment_emptyView)
    LinearLayout mEmptyView;
    @BindView(R.id.id_bab_myComment_loadlose)
    LinearLayout mLoadLoseView;
    @BindView(R.id.id_cpb_myComment_progressBar)
    CommonProgressBar mProgressBar;
    @BindView(R.id.loadover)
    LinearLayout mLoadOverView;


    /**
     * Created in initViews before the first loadData call, so any loadData call depends on
     * initViews having run.
     */
    private CommentListContract.Presenter presenter;
    public CommonAdapter commentAdapter;
    /**
     * Backing list handed to the adapter by reference, so changes here show after a notify call.
     * Indexes into it are the row positions used by openDetail and both EventBus handlers.
     */
    public List<CommentContent> comments = new ArrayList<>();
    /**
     * One-based page number sent to the presenter. showComments treats 1 as "replace the list" and
     * any other value as "append".
     */
    public int page = 1;

    /**
     * Launches the screen with no extras; the user id comes from the cache at load time.
     */
    public static void start(Context context) {
        Intent it = new Intent(context, MyCommentActivity.class);
        context.startActivity(it);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_comment;
    }

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        presenter = new CommentPresenter(this);
        myCommentTitle.setBackBtnResource(R.drawable.icon_back);
        myCommentTitle.setMiddleTitleWithColorRes(getString(R.string.my_comment), R.color.bm_color_black_000000);
        myCommentTitle.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With autoLoadMore on, the layout asks for the next page when the list end is reached, as
        // long as setCanLoadMore is true.
        myCommentRefresh.init(new RefreshLoadMoreLayout.Builder(this).autoLoadMore(true).build());
        myCommentRefresh.setCanLoadMore(true);
        myCommentRefresh.setCanRefresh(true);
        // Stays visible until showComments runs or loadData takes its offline branch; both hide
        // it.
        mProgressBar.show();

        loadData();

        // One decoration instance is shared by every row's image grid.
        itemDecoration =  new GridLayoutDivider(MyCommentActivity.this, 4, 0xfffafafa);
        // convert runs on every bind, including rebinds of recycled rows, so each view's state is
        // set on both branches.
        commentAdapter = new CommonAdapter<CommentContent>(this, R.layout.mycomment_item, comments) {
            @SuppressLint("CheckResult")
            @Override
            protected void convert(ViewHolder holder, final CommentContent content, final int position) {
                holder.setText(R.id.my_comment_item_gameName, content.getCmsApp().getName());
                ImageLoaderFacade.loadUrl(MyCommentActivity.this,
                        content.getCmsApp().getIcon(), (ImageView) holder.getView(R.id.my_comment_item_gameIcon));
                ((TextView)holder.itemView.findViewById(R.id.my_comment_item_time)).setText(content.getTimeString());
                ((TextView)holder.itemView.findViewById(R.id.my_comment_item_reply)).setText(String.valueOf(content.getReplyNum()));
                ((TextView)holder.itemView.findViewById(R.id.my_comment_item_star)).setText(String.valueOf(content.getPraiseNum()));
                ((RatingBar)holder.itemView.findViewById(R.id.my_comment_item_ratingbar)).setStar(content.getScore());
                final TextView contentView = (TextView) holder.itemView.findViewById(R.id.my_comment_item_content);
                final TextView showAllView = (TextView) holder.itemView.findViewById(R.id.my_comment_item_showall);
                // TextUtils.isEmpty is true for null as well as "", so a comment with no text
                // hides the text view.
                if (!TextUtils.isEmpty(content.getContent())) {
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setText(content.getContent());
                } else {
                    contentView.setVisibility(View.GONE);
                 }

                // The line count is known only after layout, so the check is posted to run after
                // it. For example, 2 lines hides "show all" and 3 or more shows it.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (contentView.getLineCount() < 3) {
                            showAllView.setVisibility(View.GONE);

                        } else {
                            showAllView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                ImageView shen = (ImageView) holder.itemView.findViewById(R.id.my_comment_item_shen);
                // Only a tag of exactly 1 shows this badge.
                if (content.getTag() == 1) {
                    shen.setVisibility(View.VISIBLE);
                } else {
                    shen.setVisibility(View.GONE);
                }
                final ShineButton star = (ShineButton) holder.itemView.findViewById(R.id.my_comment_item_star_img);
                final RecyclerView gridP = holder.itemView.findViewById(R.id.my_comment_item_imgs);
                List<CommentImgs> imgs = content.getFileList();
                // getFileList must not be null here, or size() throws. An empty list hides the
                // grid.
                if (imgs.size() == 0) {
                    gridP.setVisibility(View.GONE);
                } else {
                    // Turning off change animations stops the grid from cross-fading its cells
                    // when the image adapter reports item changes.
                    SimpleItemAnimator animator = (SimpleItemAnimator) gridP.getItemAnimator();
                    animator.setSupportsChangeAnimations(false);
                    gridP.setVisibility(View.VISIBLE);
                    // Images are laid out three per row.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(MyCommentActivity.this, 3);
                    gridP.setLayoutManager(gridLayoutManager);
                    // A fresh image adapter is built on each bind, so a recycled grid never shows
                    // the previous row's images.
                    MyCommentAdapter adapter = new MyCommentAdapter(MyCommentActivity.this);
                    adapter.setImages(imgs);
                    gridP.setAdapter(adapter);
                    gridP.setHasFixedSize(false);
                    gridP.setNestedScrollingEnabled(false);
                    // Removing before adding keeps a recycled grid from getting the shared
                    // decoration twice.
                    gridP.removeItemDecoration(itemDecoration);
                    gridP.addItemDecoration(itemDecoration);
                }

                // throttleFirst passes only the first click in each 2-second window, so a double
                // tap opens the detail screen once.
                RxView.clicks(holder.itemView).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        openDetail(content,position);
                    }
                });
                // The "show all" link and the reply icon open the same comment detail screen as
                // the row itself.
                RxView.clicks(holder.itemView.findViewById(R.id.my_comment_item_showall)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        openDetail(content,position);
                    }
                });
                RxView.clicks(holder.itemView.findViewById(R.id.my_comment_item_reply_img)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        openDetail(content,position);
                    }
                });
                // Tapping the app block opens the app detail screen, passing the app id as a
                // string under "appId".
                RxView.clicks(holder.getView(R.id.my_comment_item_appInfo)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        content.getCmsApp().getStatus();
                        Intent intent = new Intent(MyCommentActivity.this, BmAppDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("appId", String.valueOf(content.getCmsApp().getId()));
                        intent.putExtras(bundle);
                        MyCommentActivity.this.startActivity(intent);
                    }
                });
                // The praise icon only shows state. Any isPraise above 0 shows the "on" image, and
                // 0 or below shows "off".
                star.setClickable(false);
                if (content.getIsPraise() > 0) {
                    star.setImageResource(R.drawable.dianzan_on);
                } else {
                   star.setImageResource(R.drawable.dianzan_off);
                }
            }
        };
        LinearLayoutManager  layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myCommentRecycler.setLayoutManager(layoutManager);
        myCommentRecycler.setHasFixedSize(false);
        myCommentRecycler.setNestedScrollingEnabled(false);
        myCommentRecycler.addItemDecoration(new DividerItemDecoration(this, 1));
        myCommentRecycler.setAdapter(commentAdapter);
    }

    /**
     * Because the subscription is sticky, an event posted before this activity registered is still
     * delivered. Removing it stops it being delivered again to later registrations. When
     * addCommentSize is non-zero, it replaces the reply count. If isHostStar is true, a praise
     * count of 5 becomes 6 and isPraise becomes 1; otherwise both stay as they were.
     */
    @Subscribe(sticky = true)
    public void refresh(final RefreshCommentEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event.refresh) {
            if (event.addCommentSize!=0) {
                comments.get(event.position).setReplyNum(event.addCommentSize);
            }
            comments.get(event.position).setPraiseNum(comments.get(event.position).getPraiseNum() + (event.isHostStar?1:0));
            comments.get(event.position).setIsPraise(event.isHostStar?1:comments.get(event.position).getIsPraise());
            commentAdapter.notifyItemChanged(event.position);
        }

    }

    /**
     * Acts only on successful results whose getWhere is 2. It marks the row at getPosition as
     * praised and copies the praise count from the event.
     */
    @Subscribe
    public void onEventStar(CommentContent content) {
        if (content.isReqResult() && content.getWhere() == 2) {
            comments.get(content.getPosition()).setIsPraise(1);
            comments.get(content.getPosition()).setPraiseNum(content.getPraiseNum());
            commentAdapter.notifyItemChanged(content.getPosition() + 1);
        }
    }


    /**
     * The three placeholder views trigger a reload from page 1. Any other id falls through to the
     * default case and does nothing.
     */
    @OnClick({R.id.my_comment_recycler, R.id.id_bab_myComment_offline, R.id.id_bab_myComment_emptyView, R.id.id_bab_myComment_loadlose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case  R.id.id_bab_myComment_offline:
            case  R.id.id_bab_myComment_emptyView:
            case  R.id.id_bab_myComment_loadlose:
                if (mOfflineView != null) {
                    mOfflineView.setVisibility(View.GONE);
                }
                // Resetting to page 1 makes showComments replace the list instead of appending to
                // it.
                page = 1;
                // Reload on the main thread after a short delay
                Flowable.create(new FlowableOnSubscribe<String>() {
                    @Override
                    public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                        // The 200 ms pause runs on a new thread. The emitter sends one item and
                        // never completes, so loadData runs once per click.
                        Thread.sleep(200);
                        emitter.onNext("");
                    }
                }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                reload((String)o);
                            }

                            public  void reload(final String str) {
                                loadData();
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    public void showComments(CommentPage commentPages) {
        mProgressBar.hide();
        myCommentRefresh.stopRefresh();
        myCommentRefresh.stopLoadMore();
        mEmptyView.setVisibility(View.GONE);
        if (commentPages.getContent() != null && commentPages.getContent().size() > 0) {
            if (page == 1) {
                comments.clear();
            }
            comments.addAll(commentPages.getContent());
            // On the last page, load-more is switched off. The end footer appears only past 6
            // items, so 7 comments show it and 6 do not.
            if (commentPages.isHasNextPage() == false) {
                myCommentRefresh.setCanLoadMore(false);
                if (comments.size() > 6) {
                    mLoadOverView.setVisibility(View.VISIBLE);
                }
             } else{
                myCommentRefresh.setCanLoadMore(true);
                mLoadOverView.setVisibility(View.GONE);
            }
            commentAdapter.notifyDataSetChanged();
        } else {
            if (comments.size() <= 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                ToastUtils.show(this, resources.getString(R.string.network_err));
            }
        }
    }

    public void onLoadFinish() {

    }

    public void onLoadError() {

    }

    /**
     * Starts again from page 1, so the reply replaces the current list.
     */
    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }

    /**
     * The page is incremented before the request, so moving from page 1 requests page 2.
     */
    @Override
    public void onLoadMore() {
        page++;
        loadData();

    }

    /**
     * With no network and nothing loaded yet, it shows the offline view, hides the spinner and
     * sends no request. If comments are already loaded, the request goes ahead even when offline.
     * Each view is null-checked before use.
     */
    private void loadData() {
        if (!BmNetWorkUtils.isNetworkAvailable() && comments.size() <= 0) {
            if (mOfflineView != null) {
                mOfflineView.setVisibility(View.VISIBLE);
            }
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
            if (mProgressBar != null) {
                mProgressBar.hide();
            }
            return;
        }
        if (mOfflineView != null) {
            mOfflineView.setVisibility(View.GONE);
        }
        // The user id is read from the cache on every load, so the request uses whichever user is
        // cached at that moment.
        SystemUserCache sc = SystemUserCache.loadUserCache();

        presenter.requestComments(sc.userId, page);

    }




    /**
     * Sends the comment's target app id and comment id as strings, plus its row index in comments
     * and its praise and whetherBiu flags.
     */
    private void openDetail(CommentContent content, int position) {
        Intent intent = new Intent(this, CommentDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("appId", String.valueOf(content.getTargetId()));
        bundle.putString("commentId", String.valueOf(content.getId()));
        bundle.putInt("position", position);
        bundle.putInt("isPraise", content.getIsPraise());
        bundle.putInt("whetherBiu", content.getWhetherBiu());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Set in initViews and reused by every row's image grid.
     */
    public GridLayoutDivider itemDecoration ;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
    }
}
