/*
 * Sends the registration ID, message id and userId to BamenApiClient.updatePushMessageStatus and
 * returns the unexecuted Call with a raw DataObject result.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.http.BamenApiClient;
import com.torvenix.pellanix.mvp.contract.CommonActionContract;

import retrofit2.Call;

public class ReportSubmitModel implements CommonActionContract.Api {
    @Override
    public Call<DataObject> submitAction(String RegistrationID, long id, int userId) {
        return BamenApiClient.getInstance().updatePushMessageStatus(RegistrationID, id, userId);
    }
}
