/*
 * Wraps a privilege entry, or a header row, as a section item for the
 * BaseRecyclerViewAdapterHelper SectionEntity list, with an extra isMore flag on the row.
 */
package com.torvenix.pellanix.data.cashflow;

import com.chad.library.adapter.base.entity.SectionEntity;

public class VipCenterSection extends SectionEntity<VipPricilegeBean.UserVipPrivilegeVoEntity> {

    /**
     * Stays false for item rows, because only the header constructor sets it.
     */
    private boolean isMore = false;
    /**
     * Builds a header row whose title is passed to SectionEntity, together with its isMore flag.
     */
    public VipCenterSection(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
    }

    /**
     * Builds an item row holding one privilege entity; isMore keeps its false default.
     */
    public VipCenterSection(VipPricilegeBean.UserVipPrivilegeVoEntity article) {
        super(article);
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }
}
