package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * A picked comment of an app.
 */
public class AppThreeCommentVosEntity implements Serializable {
}
