package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * A game category.
 */
public class GameCategoryEntity implements Serializable {
}
