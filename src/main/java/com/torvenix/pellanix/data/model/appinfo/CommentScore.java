/*
 * Holds the overall score and each star's ratio as strings, with the rating count as an int.
 */
package com.torvenix.pellanix.data.model.appinfo;

/**
 * The score of an app and the share of each star.
 */
public class CommentScore {
    private String totalScore;
    private int total;
    /**
     * Ratios are text, so parse them before using them as numbers, for example as a bar length.
     */
    private String oneStarRatio;
    private String twoStarRatio;
    private String threeStarRatio;
    private String fourStarRatio;
    private String fiveStarRatio;

    public String getTotalScore() {
        return totalScore;
    }

    public int getTotal() {
        return total;
    }

    public String getOneStarRatio() {
        return oneStarRatio;
    }

    public String getTwoStarRatio() {
        return twoStarRatio;
    }

    public String getThreeStarRatio() {
        return threeStarRatio;
    }

    public String getFourStarRatio() {
        return fourStarRatio;
    }

    public String getFiveStarRatio() {
        return fiveStarRatio;
    }
}
