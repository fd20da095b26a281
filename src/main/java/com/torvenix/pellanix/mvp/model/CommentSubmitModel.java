/*
 * Submits a comment and fetches upload information through two separate clients. BamenApiClient
 * returns the comment Call, while AccountTransactionRequest returns an upload-info Flowable
 * wrapped in AtDataObject instead of DataObject.
 */
package com.torvenix.pellanix.mvp.model;

import com.melvoto.http.AccountTransactionRequest;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.UploadInfo;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.appinfo.CommitCommentResult;
import com.torvenix.pellanix.http.BamenApiClient;
import com.torvenix.pellanix.mvp.contract.CommentUploadContract;

import io.reactivex.Flowable;

import retrofit2.Call;

public class CommentSubmitModel implements CommentUploadContract.Api {
    @Override
    public Call<DataObject<CommitCommentResult>> submitComment(
            int jumpType,
            String evaluate,
            int rateScale,
            long appId,
            String[] imgPaths) {
        return BamenApiClient.getInstance().sendComment(jumpType, evaluate, rateScale, appId, imgPaths);
    }

    /**
     * Only the type string is sent here; the image paths given to submitComment play no part in
     * this request.
     */
    @Override
    public Flowable<AtDataObject<UploadInfo>> uploadImage(String type) {
        return AccountTransactionRequest.getInstance().getUploadInfo(type);
    }

}
