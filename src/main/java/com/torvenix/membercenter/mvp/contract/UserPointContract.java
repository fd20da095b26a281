/*
 * Declares the view, loader and source interfaces for a user's total points. The loader takes no
 * arguments, the source returns a Flowable of a wrapped UserPointBean, and the view shows the
 * bean.
 */
package com.torvenix.membercenter.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.membercenter.bean.UserPointBean;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * 用户积分 框架结构 契约
 *
 */
public class UserPointContract {

    public interface UserPointView{
        /**
         * 展示用户总积分
         */
        void showUserPoint(UserPointBean mUserPoint);
    }

    public interface UserPointLoader{
        /**
         * 获取用户总积分
         */
        void loadUserPoint();
    }

    public interface UserPointSource {
        /**
         * 获取用户总积分源
         */
        Flowable<DataObject<UserPointBean>> fetchUserPoint(String token, Map<String, String> map);
    }
}
