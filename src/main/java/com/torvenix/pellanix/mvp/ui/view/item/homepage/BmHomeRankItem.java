/*
 * Shows one ranking module at a time from a list, with the module's title and up to three top
 * apps, and switches to the next module every five seconds on the main thread. setData stores the
 * list and, while rotation is enabled and the rank layout is visible, restarts the cycle at once.
 * Attaching to a window also restarts it, detaching pauses it, and stopRotation ends it for good
 * by dropping the task. Each tick advances currentIndex, wrapping to 0, and rebinds the views. A
 * tap on the rank layout logs an analytics event for the module at currentIndex and opens its jump
 * URL.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.torvenix.pellanix.data.appdetails.BmAppSubInfoEntity;
import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.List;

/**
 * 排行榜小模块
 */
public class BmHomeRankItem extends LinearLayout implements View.OnClickListener {
    private LinearLayout miniTitleLayout;
    private TextView titleText;
    private LinearLayout containerLayout;
    private LinearLayout rankLayout;
    private RelativeLayout firstRankLayout;
    private BmRoundCardImageView firstRankImage;
    private TextView firstRankText;
    private RelativeLayout secondRankLayout;
    private BmRoundCardImageView secondRankImage;
    private TextView secondRankText;
    private RelativeLayout thirdRankLayout;
    private BmRoundCardImageView thirdRankImage;
    private TextView thirdRankText;

    /**
     * Starts at -1 so the first run of the rotation task moves it to 0. Until that run, a click on
     * the rank layout is ignored.
     */
    private int currentIndex = -1;//当前显示的item元素索引

    @Override
    public void onClick(View view) {
        // The bounds check matters after setData swaps in a shorter list: an index past the new
        // end is ignored until the next tick wraps it back to 0.
        if(view.getId() == R.id.linear_homepage_rank_view && entities != null
                && currentIndex >= 0 && currentIndex < entities.size()){
            onRankItemClicked(entities.get(currentIndex));
        }
    }

    //小模块开始滚动
    private Handler handler = new Handler(Looper.getMainLooper());//定时任务的handler
    /**
     * Self-rescheduling task: each run reposts itself, so the chain only stops through
     * removeCallbacks.
     */
    private Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            currentIndex++;
            // Worked example with 3 modules: the index goes -1→0, 0→1, 1→2, then 2→3, which is
            // reset to 0. A negative value is also reset to 0.
            if(currentIndex >= entities.size() || currentIndex < 0){
                currentIndex = 0;
            }
            bindRankItems();
            clearGroup(containerLayout);
            clearGroup(miniTitleLayout);
            // 1000 * 5 = 5000 ms between switches.
            handler.postDelayed(this, 1000 * 5);
        }
    };

    private void clearGroup(ViewGroup group){}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing pending callbacks first keeps a re-attach from starting a second chain, which
        // would make switches come twice as often. The zero delay shows the next module right
        // away. Nothing starts until entities has been set.
        if(rotateTask != null && entities != null){
            handler.removeCallbacks(rotateTask);
            handler.postDelayed(rotateTask, 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Rotation pauses while the view is off-screen. rotateTask is null after stopRotation,
        // hence the check.
        if(rotateTask != null){
            handler.removeCallbacks(rotateTask);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Because the Runnable is nulled, later setData or attach calls can no longer restart
     * rotation.
     */
    public void stopRotation(){
        if(handler != null && rotateTask != null){
            handler.removeCallbacks(rotateTask);
            rotateTask = null;
        }
    }

    /**
     * Shared by the rotation task, bindRankItems and the click handler, always read through
     * currentIndex.
     */
    private List<BmHomeAppInfoEntity> entities;
    private List<BmAppSubInfoEntity> subInfos;

    public BmHomeRankItem(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public BmHomeRankItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BmHomeRankItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Runs from every constructor. containerLayout is looked up with an id from a different R
     * class. The rank layout routes taps to onClick.
     */
    public void initViews() {
        inflate(getContext(), R.layout.bm_homepage_rank_view, this);
        miniTitleLayout = findViewById(R.id.lv_mini_tittle);
        titleText = findViewById(R.id.txt_title_name);
        containerLayout = findViewById(com.torvenix.welfare.R.id.container);
        rankLayout = findViewById(R.id.linear_homepage_rank_view);
        firstRankLayout = findViewById(R.id.game_rank_first_rl);
        firstRankImage = findViewById(R.id.game_rank_first_ig);
        firstRankText = findViewById(R.id.game_rank_first_tv);
        secondRankLayout = findViewById(R.id.game_rank_second_rl);
        secondRankImage = findViewById(R.id.game_rank_second_ig);
        secondRankText = findViewById(R.id.game_rank_second_tv);
        thirdRankLayout = findViewById(R.id.game_rank_third_rl);
        thirdRankImage = findViewById(R.id.game_rank_third_ig);
        thirdRankText = findViewById(R.id.game_rank_third_tv);
        rankLayout.setOnClickListener(this);
    }

    private Context context;
    private String pageName;

    /**
     * The new list is used on the next tick. When rotation is stopped or the layout is not
     * visible, nothing is reposted, so the list waits for the next scheduled tick or for an
     * attach. pageName is assigned after the post, but the task runs later on the main looper, so
     * the click path sees the new name.
     */
    public void setData(List<BmHomeAppInfoEntity>entities, String pageName){
        this.entities = entities;
        if(rotateTask !=null && rankLayout.getVisibility() == VISIBLE){
            //重新开始轮播，立即切换到下一个元素
            handler.removeCallbacks(rotateTask);
            handler.postDelayed(rotateTask, 0);
        }
        this.pageName = pageName;
    }

    /**
     * 绑定数据
     */
    public void bindRankItems() {
        // bindRankItems expects currentIndex to be non-negative, which the rotation task ensures.
        // An index at or past the end returns without changes.
        if(entities == null || entities.size() <= 0 || this.currentIndex >= entities.size())
            return;
        BmHomeAppInfoEntity mModule = entities.get(this.currentIndex);

        // The title is set before the sub-list checks, so a module with no apps updates only its
        // title and leaves the three slots showing the previous module.
        titleText.setText(mModule.getName());

        if(mModule.getSubList() == null || mModule.getSubList().size() <= 0)
            return;

        subInfos = mModule.getSubList();

        if(subInfos == null || subInfos.size() <= 0)
            return;

        // Only the first three sub-entries map to slots. Slot 0 hides slots 1 and 2, and later
        // entries show them again. Example: two apps show the first and second slots, with the
        // third hidden. A null entry is skipped by its index, so its slot keeps its old content;
        // if entry 0 is null, the hiding step never runs.
        for(int i = 0; i<subInfos.size(); i++){

            BmAppSubInfoEntity subInfo = subInfos.get(i);

            if(subInfo == null || subInfo.getApp() == null)
                continue;
            if(i==0){
                firstRankText.setText(subInfo.getApp().getName());
                firstRankImage.setIconImage(subInfo.getApp().getIcon());
                firstRankImage.setTagImage(subInfo.getAppCornerMarks());
                firstRankLayout.setVisibility(View.VISIBLE);
                secondRankLayout.setVisibility(View.INVISIBLE);
                thirdRankLayout.setVisibility(View.INVISIBLE);
            }else if(i==1){
                secondRankText.setText(subInfo.getApp().getName());
                secondRankImage.setIconImage(subInfo.getApp().getIcon());
                secondRankImage.setTagImage(subInfo.getAppCornerMarks());
                secondRankLayout.setVisibility(View.VISIBLE);
            }else if(i==2){
                thirdRankText.setText(subInfo.getApp().getName());
                thirdRankImage.setIconImage(subInfo.getApp().getIcon());
                thirdRankImage.setTagImage(subInfo.getAppCornerMarks());
                thirdRankLayout.setVisibility(View.VISIBLE);
                break;
            }
        }

    }

    /**
     * 排行榜module打开跳转
     */
    private void onRankItemClicked(BmHomeAppInfoEntity model) {
        //统计点击
        TCAgent.onEvent(getContext(), pageName + "-" + model.getName(), " 进入了列表页面");
        // The analytics key is pageName plus "-" plus the module name. Navigation passes the
        // module's jump URL, a fixed list label and the module name.
        DeepLinkRouter.navigateDeepLink(context, model.getJumpUrl(), "游戏榜单", model.getName());
    }
}
