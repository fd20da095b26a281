package com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * 角标定位的参照: 标题内容(文字)的右边或上边
 */
public enum BadgeAnchor {
    /** 横向: 角标左边对齐内容右边 */
    CONTENT_RIGHT,
    /** 纵向: 角标上边对齐内容上边 */
    CONTENT_TOP
}
