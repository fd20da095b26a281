/*
 * Renders a two-level list of games and their trumpets in three row kinds: a game header from
 * TrumpetOneEntity, and a trumpet row and a show-more row, both from TrumpetTwoEntity. convertItem
 * switches on the holder's view type and checks the item's class before casting. Headers with
 * children expand and collapse in place. Other clicks (childless headers, the bind button and
 * show-more) go through the adapter's child-click listener for the host to handle.
 */
package com.melvoto.mvp.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melvoto.R;
import com.melvoto.mvp.bean.TrumpetOneEntity;
import com.melvoto.mvp.bean.TrumpetTwoEntity;
import com.melvoto.utils.DrawableUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Description:
 * 小号二级列表适配器
 */
public class TrumpetExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Each value must match what items return from getItemType, because the constructor maps it to
     * a layout and convertItem switches on it.
     */
    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;
    public static final int TYPE_MORE = 2;

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        convertItem(helper, item);
    }

    public TrumpetExpandableItemAdapter(List data) {
        super(data);
        addItemType(TYPE_ONE, R.layout.adapter_one_mytrumpet);
        addItemType(TYPE_TWO, R.layout.adapter_two_mytrumpet);
        addItemType(TYPE_MORE, R.layout.adapter_more_mytrumpet);
    }

    protected void convertItem(BaseViewHolder helper, MultiItemEntity item) {
        // An item of the wrong class for its view type is skipped, and the row keeps its previous
        // content.
        switch (helper.getItemViewType()) {
            case TYPE_ONE:
                if (item instanceof TrumpetOneEntity) {
                    TrumpetOneEntity gameEntity = (TrumpetOneEntity) item;
                    // The off-shelf tag shows only when status is 2 and sysFlag is 1. The count
                    // text reads 3个小号 when numberOfChildUser is 3.
                    helper.setText(R.id.gameName, gameEntity.getGameName())
                            //当期-下架
                            .setGone(R.id.item_xiajia, !(gameEntity.getStatus() == 2 && gameEntity.getSysFlag() == 1))
                            .setText(R.id.moreNumber,  gameEntity.getNumberOfChildUser()+"个小号");

                    // The arrow is set on every bind, the up icon while expanded and the other
                    // icon otherwise, so recycled rows match their header's state.
                    TextView moreNumber = helper.getView(R.id.moreNumber);
                    moreNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, gameEntity.isExpanded() ?
                            R.drawable.icon_up_tow_arrow : R.drawable.icon_xiao_two_arrow, 0);
                    // Only headers with at least one sub item toggle locally; a null or empty list
                    // falls through to the adapter-level click.
                    if (gameEntity.getSubItems() != null && gameEntity.getSubItems().size() != 0) {
                        helper.getView(R.id.parentClick).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position is read at click time because rows shift as groups
                                // open and close. A negative value means the holder is no longer
                                // bound, and the click is dropped.
                                int pos = helper.getAdapterPosition();
                                if (pos < 0) return;
                                if (gameEntity.isExpanded())
                                    collapse(pos, false);
                                else
                                    expand(pos, false);
                            }
                        });
                    } else {
                        helper.addOnClickListener(R.id.parentClick);
                    }
                }
                break;
            case TYPE_TWO:
                if (item instanceof TrumpetTwoEntity) {
                    TrumpetTwoEntity entity = (TrumpetTwoEntity) item;
                    helper.setText(R.id.tv_role_id,  entity.getName())
                            .setText(R.id.tv_transaction_history, entity.getTips());
                    Button button = helper.getView(R.id.bind_number);
                    // The bind button reports through the child-click listener, which is
                    // registered even when the button is disabled.
                    helper.addOnClickListener(R.id.bind_number);
                    if (!TextUtils.isEmpty(entity.getRoleName())) {
                        helper.setText(R.id.tv_game_name,  "角色名："+entity.getRoleName())
                                .setGone(R.id.tv_game_name, true);
                    } else {
                        helper.setGone(R.id.tv_game_name, false);
                    }
                    // A flagged trumpet is shown as currently bound, with a disabled grey button;
                    // others get an enabled bind button. Each branch sets text, state and colour,
                    // so a recycled button never keeps the old look.
                    if (entity.isFlag()) {
                        button.setEnabled(false);
                        button.setText("当前绑定");
                        button.setTextColor(ContextCompat.getColor(mContext,R.color.color_8A9197));
                    } else {
                        button.setText("绑定");
                        button.setEnabled(true);
                        button.setTextColor(ContextCompat.getColor(mContext,R.color.color_101A1E));
                    }
                    TextView tvTrumpetState = helper.getView(R.id.tv_trumpet_state);
                    // Source labels match the selection list: 1 is green, 2 is orange, and other
                    // values leave the label as it was.
                    if (entity.getSourceType() == 1) {
                        tvTrumpetState.setText("创建");
                        tvTrumpetState.setTextColor(mContext.getResources().getColor(R.color.color_22A658));
                        tvTrumpetState.setBackground(DrawableUtils.createBackground(mContext, mContext.getResources().getColor(R.color.color_3322A658)));
                    } else if (entity.getSourceType() == 2) {
                        tvTrumpetState.setText("买入");
                        tvTrumpetState.setTextColor(mContext.getResources().getColor(R.color.color_FF9800));
                        tvTrumpetState.setBackground(DrawableUtils.createBackground(mContext, mContext.getResources().getColor(R.color.color_33FF9800)));
                    }
                    TextView tvFrozen = helper.getView(R.id.tv_frozen);
                    // Only availableness 0 shows the frozen tag; 1 or any other value hides it.
                    if (entity.getAvailableness() == 0) {
                        tvFrozen.setVisibility(View.VISIBLE);
                        tvFrozen.setText("已冻结");
                        tvFrozen.setTextColor(mContext.getResources().getColor(R.color.color_8A9197));
                        tvFrozen.setBackground(DrawableUtils.createBackground(mContext, mContext.getResources().getColor(R.color.color_33909090)));
                    } else {
                        tvFrozen.setVisibility(View.GONE);
                    }
                }
                break;
            case TYPE_MORE:
                if (item instanceof TrumpetTwoEntity) {
                    TrumpetTwoEntity entity = (TrumpetTwoEntity) item;
                    helper.addOnClickListener(R.id.showMore);
                }
                break;
        }
    }

    private String stripPrefix(String orgName){
        if (!TextUtils.isEmpty(orgName)) {
            int len = orgName.length();
            if (len > 4) {
                return orgName.substring(2, orgName.length());
            }
            return orgName;
        }
        return "";
    }
}
