/*
 * Declares an empty type with no fields or methods.
 */
package com.torvenix.membercenter.bean;

public class RedCardListBean {
}
