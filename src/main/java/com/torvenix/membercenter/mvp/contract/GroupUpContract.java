/*
 * Declares the view, page loader and source interfaces for growth-value records. The loader takes
 * a page number. The source returns a Flowable of a DataObject-wrapped list for a token and
 * parameter map. The view receives result lists through two show methods, or an error code and
 * message.
 */
package com.torvenix.membercenter.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.membercenter.bean.GroupUpValueBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

/**
 * 成长值 框架结构 契约
 *
 */
public class GroupUpContract {

    public interface GroupUpView {
        /**
         * 展示成长值
         */
        void showGroupUp(List<GroupUpValueBean> mGroupUps);

        /**
         * 展示更多成长值
         */
        void showMoreGroupUp(List<GroupUpValueBean> moreGroupUps);

        /**
         * 获取成长值失败
         *
         * @param errorCode 状态码
         * @param errorMsg 错误信息
         */
        void onError(int errorCode,String errorMsg);
    }

    public interface GroupUpPageLoader {
        /**
         * 获取成长值
         *
         * @param pageNum 页码
         */
        void loadPage(int pageNum);
    }

    public interface GroupUpSource {
        /**
         * 获取成长值源
         */
        Flowable<DataObject<List<GroupUpValueBean>>> fetchGroupUpDetails(String token, Map<String, String> map);
    }
}
