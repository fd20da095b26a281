/*
 * Renders a sectioned list of VIP privileges. The base section adapter routes header entities to
 * convertHead and content entities to convert, which delegate to bindHeader and bindContent.
 * Headers show a title and an optional more link. Content rows show the privilege icon, a title
 * color, a coming-soon overlay and the description with an unlock prefix when the user's level is
 * too low.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.torvenix.pellanix.data.cashflow.VipCenterSection;
import com.torvenix.pellanix.data.cashflow.VipPricilegeBean;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class BmVipPrivilegeSectionAdapter extends BaseSectionQuickAdapter<VipCenterSection, BaseViewHolder> {
    /**
     * The context passed in by the caller; it is used only to load the privilege icons.
     */
    private Context context;

    public BmVipPrivilegeSectionAdapter(Context applicationContext, int layoutResId, int sectionHeadResId, List<VipCenterSection> data) {
        super(layoutResId, sectionHeadResId, data);
        this.context = applicationContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, VipCenterSection item) {
        bindContent(helper,item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        // Header entities are cast back to VipCenterSection, so the adapter's data must hold only
        // that type.
        bindHeader(helper,(VipCenterSection) item);
    }

    protected void bindHeader(BaseViewHolder helper, VipCenterSection item) {
        if (item != null) {
            helper.setText(R.id.tv_section_header, item.header);
            helper.setVisible(R.id.tv_section_header_more, item.isMore());
        }
    }

    protected void bindContent(BaseViewHolder helper, VipCenterSection item) {
        VipPricilegeBean.UserVipPrivilegeVoEntity item1 = item.t;
        if (item1 != null) {
            ImageLoaderFacade.loadUrl(context, item1.getIcon(), ((ImageView) helper.getView(R.id.iv_bg)));

            if (item1.getTitleColor() != null) {

                try {
                    // parseColor throws IllegalArgumentException on an unknown color string.
                    // Catching it lets a bad color leave the previous text color in place instead
                    // of crashing the bind.
                    helper.setTextColor(R.id.tv_content, Color.parseColor(item1.getTitleColor()));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

            }

            // Only a function flag equal to BaseAppConfig.defaultFlagOne hides the coming-soon
            // overlay and its label; any other value shows both.
            if (item1.getFunctionFlag() == BaseAppConfig.defaultFlagOne) {
                helper.setVisible(R.id.iv_bg_coming, false);
                helper.setVisible(R.id.tv_coming, false);
            } else {
                helper.setVisible(R.id.iv_bg_coming, true);
                helper.setVisible(R.id.tv_coming, true);
            }

            String desc = item1.getDesc();
            // Locked privileges get an unlock prefix. With current level 2 and required level 5
            // the text becomes V5解锁, a newline, then the description; at or above the required
            // level the description is shown unchanged.
            desc = item1.getCurrentLevel() < item1.getLevel() ? "V" + item1.getLevel() + "解锁" + "\n" + desc : desc;

            helper.setText(R.id.tv_content, desc);
        }
    }
}
