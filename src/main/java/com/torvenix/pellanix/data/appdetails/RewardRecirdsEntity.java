package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * A trade record shown on the app detail page.
 */
public class RewardRecirdsEntity implements Serializable {
}
