/*
 * Declares the roles for loading a list of special-topic items by an int source, fetched as an
 * RxJava Flowable of DataObject and handed to the view as the unwrapped list.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.home.NewsSpecialBean;

import io.reactivex.Flowable;

import java.util.List;

/** 专题列表 */
public interface NewsSpecialContract {

    interface View2 {
        void showNewsSpecial(List<NewsSpecialBean> info);
    }

    interface Presenter {
        void requestNewsSpecial(int source);
    }

    interface Api {
        Flowable<DataObject<List<NewsSpecialBean>>> fetchNewsSpecial(int source);
    }

}
