/*
 * Shows one trade listing. initData reads the shop id and the closed flag, wraps the scroll view
 * in a LoadSir service and asks CommodityDetailPresenter for the goods. The presenter answers
 * through showCommodity, which fills the views and keeps the goods and the first screenshot for
 * the buy button. LoadSir's reload callback runs load again. Buying hands the cached details to
 * BuyNowActivity, so it depends on showCommodity having run. The presenter is released in
 * onDestroy.
 */
package com.melvoto.mvp.view.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.melvoto.R;
import com.melvoto.mvp.bean.CommodityBean;
import com.melvoto.mvp.bean.GoodsDetailsBean;
import com.melvoto.mvp.bean.ImageBean;
import com.melvoto.mvp.contract.CommodityContract;
import com.melvoto.mvp.presenter.CommodityDetailPresenter;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import com.melvoto.utils.AmountFormat;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.widget.assninegridview.AssNineGridView;
import com.pellanix.basecommonlib.widget.assninegridview.AssNineGridViewClickAdapter;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.basecommonres.view.LoadingCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情：交易列表（或游戏详情的交易页）打开的一件商品，extras "shopId" 与 "is_clinch"（已成交）。
 * 在售的商品可立即购买，BuyNowActivity 拿到商品的 id、图、标题、游戏与价格（分）。
 */
public class CommodityDetailsActivity extends AtBaseActivity implements CommodityContract.View2 {

    private CommodityDetailPresenter presenter;
    private LoadService loadService;
    private String shopId;
    private boolean clinch;
    /**
     * Null until the first showCommodity; onBuyClick reads the title, game name and price from it.
     */
    private GoodsDetailsBean goods;
    /**
     * URL of the first screenshot, or empty when there are none; reused as the icon extra for
     * BuyNowActivity.
     */
    private String icon;

    @Override
    public int getLayoutId() {
        return R.layout.commodity_details_activity;
    }

    @Override
    public void initData() {
        BamenActionBar actionBar = findViewById(R.id.id_bab_activity_actionBar);
        actionBar.setMiddleTitleWithColorRes(getString(R.string.commodity_details), R.color.black_000000);
        actionBar.setBackBtnResource(R.drawable.icon_back);
        actionBar.getBackBtn().setOnClickListener(v -> finish());

        shopId = getIntent().getStringExtra("shopId");
        // Defaults to false, so a missing extra treats the item as still on sale and shows the buy
        // button.
        clinch = getIntent().getBooleanExtra("is_clinch", false);
        loadService = LoadSir.getDefault().register(findViewById(R.id.scroll_view), v -> load());
        // The presenter also receives loadService, so presenter code can change the page state as
        // well.
        presenter = new CommodityDetailPresenter(this, this, loadService);
        findViewById(R.id.btn_buy).setOnClickListener(this::onBuyClick);
        // The first load happens here; later loads come only from the LoadSir reload callback.
        load();
    }

    private void load() {
        // The loading state is shown before every request, so a reload shows it too.
        loadService.showCallback(LoadingCallback.class);
        presenter.submitCommodity(clinch, shopId);
    }

    @Override
    public void showCommodity(CommodityBean data) {
        loadService.showSuccess();
        goods = data.getGoodsDetails();
        List<String> shots = new ArrayList<>();
        // A null screenshot list gives an empty grid and an empty icon; the image loader then gets
        // an empty URL together with the default_transaction_pic resource.
        if (goods.getGoodsScreenshotsList() != null) {
            for (ImageBean image : goods.getGoodsScreenshotsList()) {
                shots.add(image.getUrl());
            }
        }
        // Example: screenshots a, b and c give icon a and a three-image grid.
        icon = shots.isEmpty() ? "" : shots.get(0);
        ImageLoaderFacade.loadUrlRounded(this, icon, (ImageView) findViewById(R.id.transaction_img), 5, R.drawable.default_transaction_pic);
        ((TextView) findViewById(R.id.tv_title)).setText(goods.getTradeTitle());
        ((TextView) findViewById(R.id.tv_game_name)).setText(goods.getGameName());
        ((TextView) findViewById(R.id.tv_price)).setText(Html.fromHtml(String.format(getString(R.string.pay_price),
                AmountFormat.formatCentsFloor(goods.getPrice()))));
        ((TextView) findViewById(R.id.tv_district_service)).setText(goods.getGameServiceInfo());
        ((TextView) findViewById(R.id.tv_introduction)).setText(goods.getProductDesc());
        ((AssNineGridView) findViewById(R.id.nine_grid_view)).setAdapter(new AssNineGridViewClickAdapter(this, shots));
        // Closed deals hide the buy button; items on sale show it.
        findViewById(R.id.btn_buy).setVisibility(clinch ? View.GONE : View.VISIBLE);
    }

    private void onBuyClick(View v) {
        // goodsPrice is passed unformatted, the same raw value that formatCentsFloor turns into
        // text above.
        startActivity(new Intent(this, BuyNowActivity.class)
                .putExtra("id", shopId)
                .putExtra("icon", icon)
                .putExtra("goodsTitle", goods.getTradeTitle())
                .putExtra("goodsName", goods.getGameName())
                .putExtra("goodsPrice", goods.getPrice())
                .putExtra("is_clinch", clinch));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the presenter created in initData; each activity instance releases its own
        // presenter.
        presenter.release();
    }
}
