/*
 * Wraps a menu list view that is inflated from a layout, and passes menu data to it unless the
 * menu type is 2.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class BmRecommendMenuItem extends LinearLayout{

  private  BmHomepageHeader1Item menuView;
    /**
     * Only set by the two-argument constructor. The XML constructors leave it at 0, so setMenuData
     * always forwards data for them.
     */
    private  int menuType;

    public BmRecommendMenuItem(Context context,int  menuType) {
        super(context);
        this.menuType = menuType;
        initView();
    }

    public BmRecommendMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BmRecommendMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        inflate(getContext(), R.layout.bm_item_recommend_menu, this);
        menuView = (BmHomepageHeader1Item) findViewById(R.id.menu_itemList);
    }



public  void setMenuData(List<BmHomeAppInfoEntity> appInfoEntities, String menuName){
        // With type 2 the list is never filled, and 0 is passed as the fixed second argument
        // otherwise.
        if (menuType != 2){
           menuView.setData(appInfoEntities,0, menuName);
        }
 }
}
