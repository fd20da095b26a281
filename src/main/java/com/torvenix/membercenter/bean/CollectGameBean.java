package com.torvenix.membercenter.bean;

/**
 * One game of the user's favourite list (api/app-surround/v1/user-favorite/list); no caller reads
 * its fields.
 */
public class CollectGameBean {
}
