/*
 * Declares the app-action contract. AppActionApi has nine methods, all returning Call<DataObject>,
 * grouped as request, cancel, check and report. The overloads add model, then ip, and one adds an
 * Android Context. AppActionView pairs show and hide methods with matching arguments and adds
 * three string-only status methods. AppActionCallback takes a single event type.
 */
package com.torvenix.pellanix.mvp.contract;

import android.content.Context;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.events.DataObjectEvent;

import retrofit2.Call;

public interface AppActionContract {

    interface AppActionApi {
        /**
         * This overload and the next one differ only by the trailing model string; the Detail
         * variant adds ip after it.
         */
        Call<DataObject> requestAppAction(String serial);

        Call<DataObject> requestAppAction(String serial, String model);

        Call<DataObject> requestAppActionDetail(String serial, String model, String ip);

        /**
         * This is the only Api method that takes an Android Context; every other request takes
         * strings only.
         */
        Call<DataObject> requestAppActionWithContext(String serial, String model, String ip, Context context);

        Call<DataObject> cancelAppAction(String serial);

        Call<DataObject> cancelAppAction(String serial, String model);

        Call<DataObject> cancelAppActionDetail(String serial, String model, String ip);

        Call<DataObject> checkAppAction(String serial, String model);

        Call<DataObject> reportAppAction(String serial, String model);
    }

    interface AppActionView {
        void showAppAction(String serial);

        void showAppActionResult(String serial, String model);

        void showAppActionDetail(String serial, String model, String ip);

        void showAppActionWithContext(String serial, String model, String ip, Context context);

        /**
         * The hide methods mirror the arguments of the first three show methods; none takes a
         * Context.
         */
        void hideAppAction(String serial);

        void hideAppActionResult(String serial, String model);

        void hideAppActionDetail(String serial, String model, String ip);

        void showAppActionError(String error);

        /**
         * Both this method and updateAppAction take (message, action) strings, so callers must
         * keep that order.
         */
        void showAppActionFailure(String message, String action);

        void updateAppAction(String message, String action);
    }

    interface AppActionCallback {
        void onAppActionEvent(DataObjectEvent event);
    }

}
