/*
 * Defines the welfare list screen's interfaces: the presenter loads the welfare list and sign task
 * info through the model, whose Flowables wrap each reply in a DataObject, and the view shows the
 * list, the sign info or an error status and message.
 */
package com.torvenix.welfare.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.WelfareListBean;
import com.torvenix.welfare.bean.SignTaskInfoBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class WelfareListContract {


    public interface WelfareListView{
        void showWelfareList(List<WelfareListBean> lists);

        void showSignTaskInfo(SignTaskInfoBean signTaskInfoBean);

        void showError(int status,String msg);
    }

    public interface WelfareListPresenter{
        void loadWelfareList();

        void loadSignTaskInfo();

    }


    public interface WelfareListModel{

        Flowable<DataObject<List<WelfareListBean>>> getWelfareList(Map<String, String> map);

        Flowable<DataObject<SignTaskInfoBean>> getSignTaskInfo(String token,Map<String, String> map);
    }



}
