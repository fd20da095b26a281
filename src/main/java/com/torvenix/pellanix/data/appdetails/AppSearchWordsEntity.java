package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * A search word of an app.
 */
public class AppSearchWordsEntity implements Serializable {
}
