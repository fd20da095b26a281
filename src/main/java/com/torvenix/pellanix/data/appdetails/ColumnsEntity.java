package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * A column an app belongs to.
 */
public class ColumnsEntity implements Serializable {
}
