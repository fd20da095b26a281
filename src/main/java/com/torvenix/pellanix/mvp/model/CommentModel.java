/*
 * Fetches a page of comments by passing the page number and size to BamenApiClient.myComment, then
 * returns the unexecuted retrofit2 Call.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.appinfo.CommentInfo;
import com.torvenix.pellanix.http.BamenApiClient;
import com.torvenix.pellanix.mvp.contract.CommentListContract;

import retrofit2.Call;

public class CommentModel implements CommentListContract.Api {
    @Override
    public Call<DataObject<CommentInfo>> fetchComments(long pageNo, int pageSize) {
        return BamenApiClient.getInstance().myComment(pageNo, pageSize);
    }
}
