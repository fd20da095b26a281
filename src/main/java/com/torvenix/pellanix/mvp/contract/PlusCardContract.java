/*
 * Declares the view, model and presenter interfaces for loading a list of plus card types.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.membercenter.bean.PlusCardTypeBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

/**
 * The nested interfaces are marked public because members of a class, unlike those of an
 * interface, would otherwise be package-private.
 */
public class PlusCardContract {

    public interface View2 {
        void showPlusCards(List<PlusCardTypeBean> result);
    }

    public interface Model {
        Flowable<DataObject<List<PlusCardTypeBean>>> loadPlusCards(Map<String, String> params);
    }

    public interface Presenter {
        void requestPlusCards();
    }
}
