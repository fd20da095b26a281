// Stand-in for the app maker's internal share module (com.modifier.share), which no registry serves: plain.
package com.modifier.share.contract;

import com.torvenix.pellanix.data.model.task.ShareInfoV2;

/**
 * The share module's contract as the app uses it: a screen that shows the share info it is
 * handed, and the presenter that serves it.
 */
public interface ShareContract {

    interface ShareView {
        void showShareInfo(ShareInfoV2 shareInfo);
    }

    interface SharePresenter {
    }
}
