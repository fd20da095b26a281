/*
 * Empty class with no members; instances differ only by identity.
 */
package com.torvenix.welfare.bean;

public class RebateApplyBean {

}
