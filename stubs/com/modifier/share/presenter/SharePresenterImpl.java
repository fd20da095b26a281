// Stand-in for the app maker's internal share module (com.modifier.share), which no registry serves: plain.
package com.modifier.share.presenter;

import com.modifier.share.contract.ShareContract;

/** The share module's presenter, bound to the screen that shows the share info. */
public class SharePresenterImpl implements ShareContract.SharePresenter {

    private final ShareContract.ShareView view;

    public SharePresenterImpl(ShareContract.ShareView view) {
        this.view = view;
    }
}
