package com.torvenix.pellanix.data.cashflow;

/**
 * The user's VIP grade.
 */
public class VipGradeBean {
}
