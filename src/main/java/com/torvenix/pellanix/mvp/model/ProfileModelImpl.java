/*
 * Implements the profile configuration contract mostly on AccountApiClient: user-info edits,
 * default avatars, configuration lookup, authentication, account binding and token-based user
 * info. Only the image upload goes through BamenApiClient, with the file as an OkHttp RequestBody.
 * Edits and the upload return Retrofit Calls, and the lookups and bindings return Flowables.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.ConfigurationInformationInfo;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.appinfo.FileUpload;
import com.torvenix.pellanix.data.model.userinfo.BmNewUserInfo;
import com.torvenix.pellanix.http.AccountApiClient;
import com.torvenix.pellanix.http.BamenApiClient;
import com.torvenix.pellanix.mvp.contract.ConfigContract2;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;

public class ProfileModelImpl implements ConfigContract2.ConfigApi {
    /**
     * type is forwarded unchanged as modifyUserInfo's first argument. requestConfigSet uses the
     * same endpoint with type fixed at 4.
     */
    @Override
    public Call<DataObject> requestConfigAction(int type, String mobile, String qqNickName) {
        return AccountApiClient.getInstance().modifyUserInfo(type, mobile, qqNickName);
    }

    /**
     * The caller builds uploadFile. The label, user id, device id and system version are passed
     * alongside it as separate values, in this order.
     */
    @Override
    public Call<DataObject<FileUpload>> uploadConfigFile(String label, String uploadUserId, String deviceId, String SystemVersion, RequestBody uploadFile) {
        return BamenApiClient.getInstance().uploadImageWithParts(label, uploadUserId, deviceId, SystemVersion, uploadFile);
    }

    /**
     * Passes the literal 4 as modifyUserInfo's type, with userId and newAvatar in the two string
     * slots.
     */
    @Override
    public Call<DataObject> requestConfigSet(String userId, String newAvatar) {
        return AccountApiClient.getInstance().modifyUserInfo(4, userId, newAvatar);
    }

    @Override
    public Flowable<DataObject<List<String>>> requestConfigList(Map<String, Object> options) {
        return AccountApiClient.getInstance().getDefaultAvatars(options);
    }

    /**
     * The label is passed separately from the options map, ahead of it, to getConfiguration.
     */
    @Override
    public Flowable<DataObject<ConfigurationInformationInfo>> requestConfigInfo(String activityInfoLabel, Map<String, Object> options) {
        return AccountApiClient.getInstance().getConfiguration(activityInfoLabel,options);
    }

    /**
     * Forwards to userAuthentication. The two methods after it forward the same kind of map to
     * bindQQ and bindSina.
     */
    @Override
    public Flowable<DataObject> requestConfigBanner(Map<String, Object> options) {
        return AccountApiClient.getInstance().userAuthentication(options);
    }

    @Override
    public Flowable<DataObject> requestConfigNotice(Map<String, Object> options) {
        return AccountApiClient.getInstance().bindQQ(options);
    }

    @Override
    public Flowable<DataObject> requestConfigExtra(Map<String, Object> options) {
        return AccountApiClient.getInstance().bindSina(options);
    }

    /**
     * This is the only lookup typed with BmNewUserInfo. getUserInfoByToken fetches it from the
     * options map.
     */
    @Override
    public Flowable<DataObject<BmNewUserInfo>> requestNewUserInfo(Map<String, Object> options) {
        return AccountApiClient.getInstance().getUserInfoByToken(options);
    }
}
