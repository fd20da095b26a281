package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * Search info of an app.
 */
public class SearchInfoEntity implements Serializable {
}
