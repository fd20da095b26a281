package com.torvenix.pellanix.mvp.ui.callback;

/**
 * Define item action
 */
public interface ItemActionCallback {

    /**
     * Called when item action happened
     */
    void onItemAction(int position, int status, String actionTitle, int id);
}
