/*
 * Declares a single-request contract: the Presenter loads in-audit entries with a parameter map,
 * the Model returns them as a Flowable of AtDataObject, and View2 shows the unwrapped list.
 */
package com.melvoto.mvp.contract;

import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.InAuditBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public interface InAuditListContract {
    interface Model {
        Flowable<AtDataObject<List<InAuditBean>>> requestInAuditList(Map<String, Object> params);
    }

    interface View2 {
        void showInAuditList(List<InAuditBean> entities);
    }

    interface Presenter {
        void loadInAuditList(Map<String, Object> params);
    }
}
