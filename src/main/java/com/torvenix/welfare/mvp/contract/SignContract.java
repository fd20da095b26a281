/*
 * Groups the view, presenter and model interfaces for sign-in screens; the presenter triggers
 * loads and a sign-in, the model returns each server reply as a Flowable of DataObject, and
 * results reach the view through its show methods.
 */
package com.torvenix.welfare.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.welfare.bean.SignTaskInfoBean;
import com.torvenix.welfare.bean.SignTaskTotalSignBean;
import com.torvenix.welfare.bean.SupplementarySignBean;

import io.reactivex.Flowable;

import java.util.Map;

public class SignContract {

    public interface SignView {
        void showSignTaskInfo(SignTaskInfoBean signTaskInfoBean);

        /**
         * Receives the whole DataObject rather than its content, so the view itself sees the
         * status and message of a sign-in reply.
         */
        void showSignResult(DataObject<Integer> dataObject);

        void showSignTotal(SignTaskTotalSignBean signTaskTotalSignBean);
        void showSupplementarySign(SupplementarySignBean signTaskTotalSignBean);
        void showSignTotalAfterSign(SignTaskTotalSignBean signTaskTotalSignBean);
    }

    public interface SignPresenter {
        void loadSignTaskInfo();

        void signIn(String num);

        void loadSupplementarySign();
        void loadSignTotal();
        void refreshSignStatus();
    }

    public interface SignModel {

        /**
         * Only getSignTaskInfo and signTask2 take a token; the other model calls carry just the
         * parameter map.
         */
        Flowable<DataObject<SignTaskInfoBean>> getSignTaskInfo(String token, Map<String, String> map);

        Flowable<DataObject<SupplementarySignBean>> getSupplementarySign(Map<String, String> map);

        Flowable<DataObject<Integer>> signTask2(String token, Map<String, String> map);

        Flowable<DataObject<SignTaskTotalSignBean>> getSignTotal(Map<String, String> map);

        Flowable<DataObject<SignTaskTotalSignBean>> getSignStatistics(Map<String, String> map);
    }
}
