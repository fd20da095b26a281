/*
 * Wraps one page of a list of any element type together with the total count. The success flag is
 * set in the constructor and can be changed later through setRequestSuccess.
 */
package com.torvenix.pellanix.data.model.task;

import java.util.List;

/**
 * A page of a list.
 */
public class ModelPageInfo<T> {
    private List<T> content;
    private int total;
    private boolean requestSuccess;

    public ModelPageInfo(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    public List<T> getContent() {
        return content;
    }

    public int getTotal() {
        return total;
    }

    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }
}
