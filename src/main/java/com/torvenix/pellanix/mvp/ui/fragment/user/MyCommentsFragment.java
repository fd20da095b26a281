/*
 * Shows the signed-in user's own comments as a paged list, with pull-to-refresh, adapter-driven
 * load-more and LoadSir empty, error and timeout screens. The first page is requested once per
 * created view, once the view exists and the fragment is visible, from onViewCreated or
 * setUserVisibleHint, whichever sees both conditions first. requestComments asks the presenter for
 * pageNum, and showComments replaces the rows when pageNum is 1 and appends them otherwise. Two
 * EventBus subscribers patch the reply and praise counts of an existing row and redraw only that
 * row.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.download.CommentContent;
import com.pellanix.basecommonlib.download.CommentImgs;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.eventbus.RefreshCommentEvent;
import com.torvenix.pellanix.data.model.appinfo.CommentPage;
import com.torvenix.pellanix.mvp.contract.CommentListContract;
import com.torvenix.pellanix.mvp.presenter.CommentPresenter;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.CommentDetailActivity;
import com.torvenix.pellanix.mvp.ui.adapter.MyCommentAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.mvp.ui.view.common.DividerItemDecoration;
import com.torvenix.pellanix.mvp.ui.view.common.GridLayoutDivider;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.torvenix.pellanix.widget.RotateTextView;
import com.torvenix.pellanix.widget.ratingbar.RatingBar;
import com.torvenix.pellanix.widget.refreshloadmore.RefreshLoadMoreLayout;
import com.torvenix.pellanix.widget.shinebutton.ShineButton;
import com.torvenix.basecommonres.view.EmptyCallback;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiaoheihe.gamebox.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的评论
 */
public class MyCommentsFragment extends BamenFragment implements CommentListContract.View2,RefreshLoadMoreLayout.OnLoadMoreListener {

    /**
     * Set in onCreate and onViewCreated and cleared after the first visible load, so the initial
     * request runs once per created view.
     */
    private boolean isCreated;
    /**
     * Set only in onViewCreated, so setUserVisibleHint cannot request a page before the views it
     * fills exist.
     */
    private boolean isViewCreated;
    /**
     * Row adapter for the comment list, built in initRecyclerView; refresh() edits its data list
     * in place.
     */
    public BaseQuickAdapter commentAdapter;
    /**
     * A single divider instance shared by every row's image grid, which is why each row removes it
     * before adding it.
     */
    public GridLayoutDivider itemDivider;

    private CommentListContract.Presenter presenter;

    public List<CommentContent> comments = new ArrayList<>();
    /**
     * One-based page index sent with each request; showComments compares it to 1 to choose between
     * replacing and appending.
     */
    public int pageNum = 1;

    @BindView(R.id.common_recyclerview)
    RecyclerView myCommentRecycler;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout myCommentRefresh;
    LoadService loadService;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_common;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        isCreated = true;
        pageNum = 1;
        // Registered here and unregistered in onDestroy; a view recreated without a new
        // onCreate keeps the existing registration on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presenter = new CommentPresenter(this);
        initRecyclerView();
        // If the fragment is already visible when its view is created, setUserVisibleHint will not
        // fire again, so the first page is requested here.
        if (getUserVisibleHint() && isCreated) {
            isCreated = false;
            requestComments();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // All three must hold: visible, first load not yet done, and views bound; otherwise the
        // load waits for onViewCreated.
        if (isVisibleToUser&&isCreated&&isViewCreated) {
            isCreated = false;
            requestComments();
        }
    }

    public void onLazyLoad() {

    }

    public void onLazyRelease() {

    }

    private void initRefreshAndLoadMore() {
        // The adapter's footer drives load-more, so the refresh layout handles only
        // pull-to-refresh.
        myCommentRefresh.setEnableLoadMore(false);
        myCommentRefresh.setOnRefreshListener((OnRefreshListener) refreshLayout -> handleRefresh(refreshLayout));
        // The adapter calls loadMore when the list reaches its footer; this needs commentAdapter
        // to exist already, which is why initRecyclerView builds it before calling this method.
        commentAdapter.setOnLoadMoreListener(()->loadMore(),myCommentRecycler);

    }

    private void handleRefresh(RefreshLayout refreshLayout) {
        onRefresh();
    }

    private void loadMore() {
        onLoadMore();
    }

    private void initLoadService() {
        // LoadSir wraps the refresh layout so its state screens take its place; tapping a retry
        // screen shows the loading screen and re-requests the current pageNum.
        loadService = LoadSir.getDefault().register(myCommentRefresh, (Callback.OnReloadListener) (view) -> {
            loadService.showCallback(LoadingCallback.class);
            requestComments();
        });
    }

    private void initRecyclerView() {

        // The color packs alpha 255 and red, green and blue of 250 each into one ARGB int.
        itemDivider = new GridLayoutDivider(getContext(),4,255<<24|(250<<16)|(250<<8)|250);

        commentAdapter = new BaseQuickAdapter<CommentContent,BaseViewHolder>(R.layout.mycomment_item, new ArrayList<>()) {
            @SuppressLint("CheckResult")
            @Override
            protected void convert(BaseViewHolder helper, CommentContent item) {

                // Row index found with indexOf, which returns the first element equal to item; the
                // click handlers below capture it.
                int position = commentAdapter.getData().indexOf(item);
                helper.setText(R.id.my_comment_item_gameName,item.getCmsApp().getName());
                ImageLoaderFacade.loadUrl(getContext(),item.getCmsApp().getIcon(), (ImageView) helper.getView(R.id.my_comment_item_gameIcon));
                ((TextView)helper.itemView.findViewById(R.id.my_comment_item_time)).setText(item.getTimeString());
                ((TextView)helper.itemView.findViewById(R.id.my_comment_item_reply)).setText(String.valueOf(item.getReplyNum()));
                ((TextView)helper.itemView.findViewById(R.id.my_comment_item_star)).setText(String.valueOf(item.getPraiseNum()));
                ((RatingBar)helper.itemView.findViewById(R.id.my_comment_item_ratingbar)).setStar(item.getScore());

                final TextView content = (TextView) helper.itemView.findViewById(R.id.my_comment_item_content);
                final TextView showAll = (TextView) helper.itemView.findViewById(R.id.my_comment_item_showall);
                // Both branches set visibility because row views are recycled and may still hold
                // the previous comment's state.
                if (!TextUtils.isEmpty(item.getContent())){
                    content.setVisibility(View.VISIBLE);
                    content.setText(item.getContent());
                }else {
                    content.setVisibility(View.GONE);
                }
                // The line count is known only after the TextView is laid out, so the check is
                // posted. "Show all" appears from three lines up: 2 lines hides it, 3 shows it.
                content.post(new Runnable() {
                    @Override
                    public void run() {
                        if (content.getLineCount() < 3){
                            showAll.setVisibility(View.GONE);
                        }else {
                            showAll.setVisibility(View.VISIBLE);
                        }
                    }
                });
                
                RotateTextView rtv_reward_number = (RotateTextView) helper.itemView.findViewById(R.id.rtv_reward_number);
                ImageView shenImg = (ImageView) helper.itemView.findViewById(R.id.my_comment_item_shen);

                // Tag 1 with positive reward points shows the points badge on the shen_bmb
                // background, and tag 1 without points shows the shen image instead. Tag 2 always
                // shows the badge on essence_review with orange text, and any other tag hides
                // both. Every branch sets both views because rows are recycled.
                if(item.getTag() == 1){
                    if(item.getRewardPoints() > 0){
                        shenImg.setVisibility(View.GONE);
                        rtv_reward_number.setText(item.getRewardPoints()+"积分");
                        rtv_reward_number.setBackground(getResources().getDrawable(R.drawable.shen_bmb));
                        rtv_reward_number.setTextColor(getResources().getColor(R.color.dl_red));
                        rtv_reward_number.setVisibility(View.VISIBLE);
                    }else{
                        shenImg.setVisibility(View.VISIBLE);
                        rtv_reward_number.setVisibility(View.GONE);
                    }
                }else if(item.getTag() == 2) {
                    shenImg.setVisibility(View.GONE);
                    rtv_reward_number.setText(item.getRewardPoints()+"积分");
                    rtv_reward_number.setBackground(getResources().getDrawable(R.drawable.essence_review));
                    rtv_reward_number.setTextColor(getResources().getColor(R.color.color_FF9800));
                    rtv_reward_number.setVisibility(View.VISIBLE);
                }else {
                    shenImg.setVisibility(View.GONE);
                    rtv_reward_number.setVisibility(View.GONE);
                }
                ShineButton star = (ShineButton) helper.itemView.findViewById(R.id.my_comment_item_star_img);
                RecyclerView imgRecycler = (RecyclerView) helper.itemView.findViewById(R.id.my_comment_item_imgs);

                List<CommentImgs> imgs = item.getFileList();
                // A null or empty file list hides the grid; otherwise each bind attaches a fresh
                // three-column image adapter.
                if (imgs==null || imgs.size()==0) {
                    imgRecycler.setVisibility(View.GONE);
                } else {
                    ((SimpleItemAnimator)imgRecycler.getItemAnimator()).setSupportsChangeAnimations(false); //去掉加载的闪屏效果
                    imgRecycler.setVisibility(View.VISIBLE);
                    imgRecycler.setLayoutManager(new GridLayoutManager(getContext(),3));
                    // This local shadows the field commentAdapter, but only inside this block.
                    MyCommentAdapter commentAdapter = new MyCommentAdapter(getContext());
                    commentAdapter.setImages(imgs);
                    imgRecycler.setAdapter(commentAdapter);
                    imgRecycler.setHasFixedSize(false);
                    imgRecycler.setNestedScrollingEnabled(false);
                    // Removing the divider first keeps a recycled row from stacking a second copy
                    // of the shared instance.
                    imgRecycler.removeItemDecoration(itemDivider);
                    imgRecycler.addItemDecoration(itemDivider);
                }

                // throttleFirst passes the first click and drops further clicks within two
                // seconds, so a double tap opens the detail screen once.
                RxView.clicks(helper.itemView).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        openCommentDetail(item, position);
                    }
                });
                RxView.clicks(helper.itemView.findViewById(R.id.my_comment_item_showall)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        openCommentDetail(item, position);

                    }
                });

                RxView.clicks(helper.itemView.findViewById(R.id.my_comment_item_reply_img)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        openCommentDetail(item, position);
                    }
                });

                RxView.clicks(helper.getView(R.id.my_comment_item_appInfo)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        String jumpUrl = item.getJumpUrl();
                        // A non-empty jump URL is routed as a deep link; otherwise the app detail
                        // screen opens with the app id as a string extra.
                        if(!TextUtils.isEmpty(jumpUrl)){
                            DeepLinkRouter.navigateDeepLink(getContext(), jumpUrl);
                        }else{
                            item.getCmsApp().getStatus();

                            Intent intent = new Intent(getActivity(),BmAppDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("appId",String.valueOf(item.getCmsApp().getId()));

                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                    }
                });


                // The star only shows state here; its image is lit for any getIsPraise value above
                // 0.
                star.setClickable(false);

                if (item.getIsPraise()>0) {
                    star.setImageResource(R.drawable.dianzan_on);
                }else {
                    star.setImageResource(R.drawable.dianzan_off);
                }
            }
        };
        /* 开始评论列表 */
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myCommentRecycler.setLayoutManager(layoutManager);
        // DividerItemDecoration separates the comment rows; itemDivider is used only inside the
        // image grids.
        myCommentRecycler.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        myCommentRecycler.setAdapter(commentAdapter);
        initRefreshAndLoadMore();
        initLoadService();
    }

    /**
     * Sticky, so an event posted before registration is still delivered once this fragment
     * registers; removing it prevents redelivery on a later registration.
     */
    @Subscribe(sticky = true)
    public void refresh(RefreshCommentEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event.refresh) {
            @SuppressWarnings("unchecked")
            List<CommentContent> comments = commentAdapter.getData();
            if (event.addCommentSize != 0) {
                // The reply count is replaced, not added to: an addCommentSize of 5 sets it to 5
                // whatever the old value was.
                comments.get(event.position).setReplyNum(event.addCommentSize);
            }
            // The praise count rises by one only when isHostStar is true, for example 7 becomes 8,
            // and isPraise is then forced to 1; otherwise both stay as they were.
            comments.get(event.position).setPraiseNum(comments.get(event.position).getPraiseNum()+(event.isHostStar?1:0));
            comments.get(event.position).setIsPraise(event.isHostStar?1:comments.get(event.position).getIsPraise());

            commentAdapter.notifyItemChanged(event.position);
        }
    }

    @Subscribe //订阅事件（此处以where判断是否为本页数据）
    public void onEventStar(CommentContent event) {
        // Applied only when isReqResult() is true and getWhere() is 2; the row is then marked
        // praised and takes the event's count.
        if (event.isReqResult()&&event.getWhere()==2) {
            comments.get(event.getPosition()).setIsPraise(1);
            comments.get(event.getPosition()).setPraiseNum(event.getPraiseNum());
            commentAdapter.notifyItemChanged(event.getPosition()+1);
        }
    }

    /**
     * 重新请求新一页数据
     */
    @Override
    public void onRefresh() {
        // Going back to the first page makes showComments replace the list rather than append to
        // it.
        pageNum = 1;
        requestComments();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        if (commentAdapter!=null) {
          // The next page is derived from the rows already loaded, at 10 per page: 20 rows give
          // page 3, and 25 rows also give page 3 because integer division drops the remainder.
          pageNum = commentAdapter.getData().size() / 10 + 1;
        }
        requestComments();
    }

    private void requestComments() {
        // The user id is read from the cache on every request, so the next call picks up a change
        // of user.
        SystemUserCache userCache= SystemUserCache.loadUserCache();
        presenter.requestComments( userCache.userId,pageNum);
    }

    /**
     * 跳转到评论详情
     * @param commentDetail
     * @param position
     */
    private void openCommentDetail(CommentContent commentDetail, int position){
        Intent intent = new Intent(getActivity(),CommentDetailActivity.class);
        Bundle bundle = new Bundle();
        // Extras for the detail screen: the target app id, the comment id, the row position, the
        // current praise state and whetherBiu.
        bundle.putString("appId", String.valueOf(commentDetail.getTargetId()));//应用ID
        bundle.putString("commentId", String.valueOf(commentDetail.getId()));//评论ID
        bundle.putInt("position",position);
        bundle.putInt("isPraise",commentDetail.getIsPraise());
        bundle.putInt("whetherBiu",commentDetail.getWhetherBiu());
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showComments(CommentPage commentPage) {
        // Returns without touching anything if the adapter, refresh layout or load service does
        // not exist yet.
        if (null == commentAdapter || null == myCommentRefresh || null == loadService) {
            return;
        }
        // Both spinners are stopped first, whether refresh or load-more started this request.
        commentAdapter.loadMoreComplete();
        myCommentRefresh.finishRefresh();
        if(commentPage!=null && null != commentPage.getContent()) {
            if (pageNum==1) {
                if (commentPage.getContent().size() == 0) {
                    loadService.showCallback(EmptyCallback.class);
                }else {
                    loadService.showSuccess();
                    commentAdapter.setNewData(commentPage.getContent());
                }
            }else {
                commentAdapter.addData(commentPage.getContent());
            }
        } else {
            // A missing page 1 shows the error screen when the network is up and the timeout
            // screen when it is down; on later pages only the footer reports the failure.
            if (pageNum==1) {
                if (BmNetWorkUtils.isNetworkConnected()) {
                    loadService.showCallback(ErrorCallback.class);
                } else {
                    loadService.showCallback(TimeoutCallback.class);
                }
            } else {
                commentAdapter.loadMoreFail();
            }
        }
        // A page of fewer than 10 rows is treated as the last one. With more than 6 rows loaded
        // the end footer is shown; otherwise loadMoreEnd(true) hides it, so a short list shows no
        // footer.
        if (commentPage!=null&& null!=commentPage.getContent()&&commentPage.getContent().size()<10) {
            if (commentAdapter.getData().size()>6) {
                commentAdapter.loadMoreEnd();
            } else {
                commentAdapter.loadMoreEnd(true);
            }
        }
    }
}
