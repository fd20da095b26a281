/*
 * Pairs an out-transference flag with a list of TransferencePlansEntity plans, both read-only. The
 * plans are Serializable too, so the whole object can be serialized along with its list.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;
import java.util.List;

/**
 * The transfer welfare of an app.
 */
public class TransferenceWelfareEntity implements Serializable {
    private boolean outTransference;
    private List<TransferencePlansEntity> transferencePlanWelfare;

    public boolean isOutTransference() {
        return outTransference;
    }

    public List<TransferencePlansEntity> getTransferencePlanWelfare() {
        return transferencePlanWelfare;
    }
}
