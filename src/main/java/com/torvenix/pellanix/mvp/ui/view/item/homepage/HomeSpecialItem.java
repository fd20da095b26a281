/*
 * Shows up to ten special-topic banners in the fixed slots of the bm_home_special_item layout.
 * bindItems maps list position i to slot i+1. It first hides the slots past the end of the list,
 * then shows and binds the rest, so a row reused for a shorter list shows no stale banners. Each
 * bound slot loads its background image and gets a click handler. That handler logs, records an
 * analytics event, opens the item's deep link and, when a type is given, reports an ad click.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.FlowViewFiller;
import com.datacollect.upload.UserDataReporter;
import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class HomeSpecialItem extends LinearLayout{
    /**
     * Slots 1 to 10 in layout order. Slot n shows list item n-1.
     */
    private BmHomeSepcialView specialView1;
    private BmHomeSepcialView specialView2;
    private BmHomeSepcialView specialView3;
    private BmHomeSepcialView specialView4;
    private BmHomeSepcialView specialView5;
    private BmHomeSepcialView specialView6;
    private BmHomeSepcialView specialView7;
    private BmHomeSepcialView specialView8;
    private BmHomeSepcialView specialView9;
    private BmHomeSepcialView specialView10;
    /**
     * The constructor's context, used here for inflation, analytics and navigation instead of
     * getContext().
     */
    private Context context;
    private LinearLayout specialLayout;
    private FlowViewFiller helper;
    /**
     * Only a context constructor is provided, so this view must be created in code. LayoutInflater
     * needs a constructor that takes an AttributeSet to inflate it from XML.
     */
    public HomeSpecialItem(Context context) {
        super(context);
        this.context = context;
        helper = new FlowViewFiller();
        initViews();
    }

    /**
     * Must run before bindItems, which dereferences every slot field. The constructor calls it
     * once.
     */
    public void initViews(){
        inflate(context, R.layout.bm_home_special_item, this);
        specialLayout = (LinearLayout) findViewById(R.id.special_layout);
        specialView1 = (BmHomeSepcialView) findViewById(R.id.bmHomeSepcialView_1);
        specialView2 = (BmHomeSepcialView) findViewById(R.id.bmHomeSepcialView_2);
        specialView3 = (BmHomeSepcialView) findViewById(R.id.bmHomeSepcialView_3);
        specialView4 = (BmHomeSepcialView) findViewById(R.id.bmHomeSepcialView_4);
        specialView5 = (BmHomeSepcialView) findViewById(R.id.bmHomeSepcialView_5);
        specialView6 = (BmHomeSepcialView) findViewById(R.id.bmHomeSepcialView_6);
        specialView7 = (BmHomeSepcialView) findViewById(R.id.bmHomeSepcialView_7);
        specialView8 = (BmHomeSepcialView) findViewById(R.id.bmHomeSepcialView_8);
        specialView9 = (BmHomeSepcialView) findViewById(R.id.bmHomeSepcialView_9);
        specialView10 = (BmHomeSepcialView) findViewById(R.id.bmHomeSepcialView_10);
    }
    /**
     * items must be non-null because its size is read first. Example: three items hide slots 4 to
     * 10 and show slots 1 to 3, while an empty list hides all ten. Items past the tenth match no
     * case and are not shown.
     */
    public void bindItems(List<BmHomeAppInfoEntity> items, String type) {
        int len = items.size();
        // Starts at len, so only slots without an item are touched. When len is 10 or more this
        // loop body never runs.
        for (int j = len; j<10 ;j++) {
            switch (j) {
                // Slot 1 is set GONE unconditionally. Slots 2 to 10 change only when VISIBLE, so a
                // slot left INVISIBLE elsewhere stays INVISIBLE.
                case 0:
                    specialView1.setVisibility(View.GONE);
                    break;
                case 1:
                    if (specialView2.getVisibility() == View.VISIBLE)
                        specialView2.setVisibility(View.GONE);
                    break;
                case 2:
                    if (specialView3.getVisibility() == View.VISIBLE)
                        specialView3.setVisibility(View.GONE);
                    break;
                case 3:
                    if (specialView4.getVisibility() == View.VISIBLE)
                        specialView4.setVisibility(View.GONE);
                    break;
                case 4:
                    if (specialView5.getVisibility() == View.VISIBLE)
                        specialView5.setVisibility(View.GONE);
                    break;
                case 5:
                    if (specialView6.getVisibility() == View.VISIBLE)
                        specialView6.setVisibility(View.GONE);
                    break;
                case 6:
                    if (specialView7.getVisibility() == View.VISIBLE)
                        specialView7.setVisibility(View.GONE);
                    break;
                case 7:
                    if (specialView8.getVisibility() == View.VISIBLE)
                        specialView8.setVisibility(View.GONE);
                    break;
                case 8:
                    if (specialView9.getVisibility() == View.VISIBLE)
                        specialView9.setVisibility(View.GONE);
                    break;
                case 9:
                    if (specialView10.getVisibility() == View.VISIBLE)
                        specialView10.setVisibility(View.GONE);
                    break;
            }
        }
        // Runs after the hiding loop. Each slot that has an item is made visible again because an
        // earlier call may have hidden it.
        for(int i=0;i<len;i++){
            switch (i) {
                case 0:
                    specialView1.setVisibility(View.VISIBLE);
                    bindItem(specialView1, items.get(i), type);
                    break;
                case 1:
                    specialView2.setVisibility(View.VISIBLE);
                    bindItem(specialView2, items.get(i), type);
                    break;
                case 2:
                    specialView3.setVisibility(View.VISIBLE);
                    bindItem(specialView3, items.get(i), type);
                    break;
                case 3:
                    specialView4.setVisibility(View.VISIBLE);
                    bindItem(specialView4, items.get(i), type);
                    break;
                case 4:
                    specialView5.setVisibility(View.VISIBLE);
                    bindItem(specialView5, items.get(i), type);
                    break;
                case 5:
                    specialView6.setVisibility(View.VISIBLE);
                    bindItem(specialView6, items.get(i), type);
                    break;
                case 6:
                    specialView7.setVisibility(View.VISIBLE);
                    bindItem(specialView7, items.get(i), type);
                    break;
                case 7:
                    specialView8.setVisibility(View.VISIBLE);
                    bindItem(specialView8, items.get(i), type);
                    break;
                case 8:
                    specialView9.setVisibility(View.VISIBLE);
                    bindItem(specialView9, items.get(i), type);
                    break;
                case 9:
                    specialView10.setVisibility(View.VISIBLE);
                    bindItem(specialView10, items.get(i), type);
                    break;
            }
        }

    }
    /**
     * Replaces the slot's click listener on every bind. The lambda captures this item and type, so
     * a reused slot opens the item from its latest bind.
     */
    private void bindItem(BmHomeSepcialView itemView, BmHomeAppInfoEntity item, String type){
        itemView.setOnClickListener(view -> onItemClick(type, item, view));
        // The same background URL is also passed to the deep link in onItemClick.
        itemView.setSepecialImg(item.getBackgroundUrl());
    }
    /**
     * Runs when a slot is tapped. type is concatenated into the log and event labels, so a null
     * type produces labels beginning with "null". The ad report is the only step skipped when type
     * is null.
     */
    private void onItemClick(String type, BmHomeAppInfoEntity appInfo, View view){
        BmLogUtils.logDebug("SY", type + "-进入专题详情" + appInfo.getName());
        TCAgent.onEvent(context, type +"-进入专题详情",  appInfo.getName());
        // Both ids are passed as text via String.valueOf: the data id right after the jump URL and
        // the item id last.
        DeepLinkRouter.navigateDeepLink(context, appInfo.getJumpUrl(), String.valueOf(appInfo.getDataId()), appInfo.getFilter(), appInfo.getName(),
                appInfo.getDescribe(), appInfo.getBackgroundUrl(), String.valueOf(appInfo.getId()));
        if (type != null){
            // Sends type with the item's id and name. The argument before type is always an empty
            // string here.
            UserDataReporter.getInstance().reportAdClick(context,"", type,String.valueOf(appInfo.getId()), appInfo.getName());
        }
    }
}
