/*
 * Holds the new-user reward shown on the welfare pages, read through getters. Only the nested
 * goods item has setters, so a screen can build its own points row, flag it with pointItem and
 * list it beside the goods from the reply.
 */
package com.torvenix.welfare.bean;

import java.util.List;

/**
 * The new-user reward: its points, its goods (vouchers), the goods type and the explain video.
 */
public class RewardInfoBean {
    private int point;
    private int goodsType;
    private String explainVideoUrl;
    private String explainVideoImgUrl;
    /**
     * NewerWelfareTwoActivity checks this for null before copying it.
     */
    private List<GoodsInfosBean> goodsInfos;

    public int getPoint() {
        return point;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public String getExplainVideoUrl() {
        return explainVideoUrl;
    }

    public String getExplainVideoImgUrl() {
        return explainVideoImgUrl;
    }

    public List<GoodsInfosBean> getGoodsInfos() {
        return goodsInfos;
    }

    /**
     * One reward item: its name, amount in yuan, count and description; pointItem marks the
     * points entry the screen adds itself.
     */
    public static class GoodsInfosBean {
        private String name;
        /**
         * An int, so amounts are whole yuan.
         */
        private int amount;
        private int num;
        private String describe;
        /**
         * False by default, so every item from the reply is a goods item unless a screen flags it.
         */
        private boolean pointItem;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getNum() {
            return num;
        }

        public String getDescribe() {
            return describe;
        }

        public boolean isPointItem() {
            return pointItem;
        }

        public void setPointItem(boolean pointItem) {
            this.pointItem = pointItem;
        }
    }
}
