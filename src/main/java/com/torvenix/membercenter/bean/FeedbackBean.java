package com.torvenix.membercenter.bean;

import com.pellanix.basecommonlib.entity.DataObject;

/**
 * Reply of api/platform/v1/report/user-report: the common envelope, status 1 when the feedback was
 * taken, msg otherwise.
 */
public class FeedbackBean extends DataObject<Object> {
}
