/*
 * User-points source that forwards the token and parameter map to the MemberCenterModule
 * singleton's getUserPoint and returns that Flowable directly. UserPointPresenter builds one in
 * its constructor.
 */
package com.torvenix.membercenter.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.membercenter.bean.UserPointBean;
import com.torvenix.membercenter.http.MemberCenterModule;
import com.torvenix.membercenter.mvp.contract.UserPointContract;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * 用户积分 Model
 *
 */
public class UserPointModel implements UserPointContract.UserPointSource {

    @Override
    public Flowable<DataObject<UserPointBean>> fetchUserPoint(String token, Map<String, String> map) {
        return MemberCenterModule.getInstance().getUserPoint(token, map);
    }
}
