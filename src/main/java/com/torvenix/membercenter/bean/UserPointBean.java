/*
 * Read-only pair of point counts, exposed through getters only.
 */
package com.torvenix.membercenter.bean;

/**
 * The user's points from api/point/v1/user-point/get-amount: the balance and the extra points
 * earned as a member.
 */
public class UserPointBean {
    private int amount;
    /**
     * Kept separate from amount; nothing here adds the two together.
     */
    private int extraTotalAmount;

    public int getAmount() {
        return amount;
    }

    public int getExtraTotalAmount() {
        return extraTotalAmount;
    }
}
