/*
 * Declares a parameterless search contract: the Model returns a plain List of AtSearchEntity
 * without an AtDataObject wrapper.
 */
package com.melvoto.mvp.contract;

import com.melvoto.mvp.bean.AtSearchEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface SearchContract {
    interface Model {
        Flowable<List<AtSearchEntity>> requestSearchList();
    }

    interface View2 {
        void showSearchList(List<AtSearchEntity> data);
    }

    interface Presenter {
        void loadSearchList();
    }
}
