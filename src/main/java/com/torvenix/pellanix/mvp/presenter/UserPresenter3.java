/*
 * Sends config actions, compresses and uploads a picture, sets a head image URL, and loads several
 * lists and records through ProfileModelImpl, reporting to the ConfigCallback given in the
 * constructor. Retrofit Call methods get their callbacks on the main thread, while Flowable
 * methods subscribe on the io scheduler and observe on the main thread. A picture goes from
 * showConfigDialog to compressImage on io, then uploadFile and uploadMultipart, and ends in
 * onConfigFileUploaded. Three requests share one pattern: status 1 notifies the view, another
 * status toasts the server message, and an empty result or stream error leaves the view untouched.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.melvoto.utils.UserCache;
import com.pellanix.basecommonlib.entity.ConfigurationInformationInfo;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.data.events.SimpleSysUserEvent;
import com.torvenix.pellanix.data.events.SysUserEvent;
import com.torvenix.pellanix.data.model.appinfo.FileUpload;
import com.torvenix.pellanix.data.model.userinfo.BmNewUserInfo;
import com.torvenix.pellanix.mvp.contract.ConfigContract2;
import com.torvenix.pellanix.mvp.model.ProfileModelImpl;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserPresenter3 extends BaseRxPresenter implements ConfigContract2.ConfigView {

    /**
     * Used only for the toasts in the three status-only handlers. showConfigToast toasts with its
     * own mContext argument instead.
     */
    private Context context;
    private ConfigContract2.ConfigApi model;
    /**
     * Receives every result. Each call to it is guarded, so a null view only drops results; toasts
     * still appear.
     */
    private ConfigContract2.ConfigCallback view;

    public UserPresenter3(Context context, ConfigContract2.ConfigCallback view) {
        this.context = context;
        this.view = view;
        model = new ProfileModelImpl();
    }

    @Override
    public void showConfigAction(int action,String imgUrl ,String content) {
        Call<DataObject> buycurrency = model.requestConfigAction(action, imgUrl, content);
        buycurrency.enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                // handleErrorCode sees the status and message first. When it returns true, the
                // response counts as handled and the view hears nothing.
                if (response.body() != null && handleErrorCode(response.body().getStatus(), response.body().getMsg()))
                    return;
                // Otherwise the outcome becomes a SimpleSysUserEvent code. It is 1 for status 1, 0
                // with the server message for any other status, and -1 for a missing body.
                // onFailure sends 2 for a network failure.
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        if (view != null)
                            view.onConfigUserEvent(new SimpleSysUserEvent(1, null, null));
                    } else {
                        if (view != null)
                            view.onConfigUserEvent(new SimpleSysUserEvent(0, null, response.body().getMsg()));

                    }

                } else {
                    if (view != null)
                        view.onConfigUserEvent(new SimpleSysUserEvent(-1, null, null));
                }

            }

            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                if (view != null)
                    view.onConfigUserEvent(new SimpleSysUserEvent(2, null, null));
            }
        });
    }

    /**
     * new File only wraps picturePath, and the file is first read by compressImage on the io
     * thread. The original path also goes to uploadFile, because the upload's name is taken from
     * that path's extension.
     */
    @SuppressLint("CheckResult")
    @Override
    public void showConfigDialog(Context mContext, String picturePath,String token,String OSSPath ,String platform) {
        // Compression runs on the io scheduler and the upload starts from the main thread. A
        // failed compression never reaches uploadFile; the view receives a failed FileUpload.
        Flowable.just(new File(picturePath))
                .observeOn(Schedulers.io())
                .map(file -> compressImage(mContext, file))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> uploadFile(picturePath,token,OSSPath, platform, file), t -> {
                    if (view != null) {
                        view.onConfigFileUploaded(new FileUpload(false));
                    }
                });

    }

    // Compresses the picture with Luban before it is uploaded
    private static File compressImage(Context mContext, File file) throws Exception {
        // Luban's get() compresses synchronously and returns the resulting file, which is why it
        // runs inside the io-scheduled map step. Its checked exceptions become the stream's error.
        return top.zibin.luban.Luban.with(mContext).load(file).get();
    }

    /**
     * Reorders the arguments from the subscribe lambda into the order uploadMultipart expects,
     * with the compressed file first.
     */
    private void uploadFile(String picturePath,String token,String OSSPath ,String platform, File file) throws Exception {
        uploadMultipart(file, picturePath,token, OSSPath, platform);
    }

    @Override
    public void showConfigToast(final Context mContext, final String headUrl) {

        // The token is read from the system user cache when the request is built; the caller does
        // not pass it in.
        SystemUserCache mUserCache = SystemUserCache.loadUserCache();

        Call<DataObject> call = model.requestConfigSet(mUserCache.token,headUrl);
        call.enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                // The Response and its body are checked here; a null body is ignored.
                // A network failure shows no message and leaves both caches as they were.
                if (!ObjectUtils.isEmpty(response) && response.body() != null) {
                    DataObject dataObject = response.body();
                    if (dataObject.getStatus() == 1) {
                        // Both caches take the new URL before the view is told, so a view that
                        // reads either cache in onConfigMessage already sees it. Any other status
                        // only shows the server message.
                        SystemUserCache.setHeadUrl(headUrl);
                        UserCache.setHeadUrl(headUrl);
                        if (view != null) {
                            view.onConfigMessage(headUrl);
                        }
                    } else {
                        ToastUtils.show(mContext, dataObject.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {

            }
        });
    }

    @Override
    public void showConfigList(Map<String, Object> map) {
        // Loads a list of strings. Null content, a status other than 1 and a stream error all
        // reach the view as null.
        model.requestConfigList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((DataObject) o);
                    }

                    public void handleResult(DataObject<List<String>> object) {
                        if (object == null || object.getContent() == null || object.getStatus() != 1) {
                            if (view != null) {
                                view.onConfigListLoaded(null);
                            }
                        } else {
                            if (view != null) {
                                view.onConfigListLoaded(object.getContent());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (view != null) {
                            view.onConfigListLoaded(null);
                        }
                    }

                });
    }

    private void uploadMultipart(File file, String localPath,String token,String OSSPath, String platform){
        // Keeps only the extension with its dot and sends that as the file name; for example,
        // /sdcard/pic/photo.jpg gives .jpg. The path must contain a dot for this substring to
        // succeed.
        String filename = localPath.substring(localPath.lastIndexOf("."));

        // The compressed file becomes the request body, labelled multipart/form-data; the original
        // picture is not sent.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        Call<DataObject<FileUpload>> call = model.uploadConfigFile(filename,token , OSSPath, platform, body);
        call.enqueue(new Callback<DataObject<FileUpload>>() {
            @Override
            public void onResponse(Call<DataObject<FileUpload>> call, Response<DataObject<FileUpload>> response) {
                DataObject<FileUpload> object = response.body();
                // As in showConfigAction, handleErrorCode gets the first say, and a true result
                // ends handling without a view call.
                if (object != null &&
                        handleErrorCode(object.getStatus(), object.getMsg())) {
                    return;
                }
                // Success here depends only on non-null content, not on status 1. The returned
                // FileUpload is flagged with setReqResult(true) before the view sees it.
                if (object != null && object.getContent()!= null) {
                    FileUpload fileUpload = object.getContent();
                    fileUpload.setReqResult(true);
                    if (view != null) {
                        view.onConfigFileUploaded(fileUpload);
                    }
                } else {
                    // A failed result carries the server message when a body was present.
                    FileUpload isFile = new FileUpload(false);
                    if (object != null) {
                        isFile.setMsg(object.getMsg());
                    }
                    if (view != null) {
                        view.onConfigFileUploaded(isFile);
                    }
                }
            }

            @Override
            public void onFailure(Call<DataObject<FileUpload>> call, Throwable t) {
                // A network failure gets a fixed message in place of a server one.
                FileUpload isFile = new FileUpload(false);
                isFile.setMsg("修改失败!");
                if (view != null) {
                    view.onConfigFileUploaded(isFile);
                }
            }

        });

    }

    @Override
    public void showConfigData(String action, Map<String, Object> map) {
        // action and map go to the model. A null object, null content, a status other than 1 and
        // any stream error all give onConfigLoaded(null).
        model.requestConfigInfo(action, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((DataObject) o);
                    }

                    public void handleResult(DataObject<ConfigurationInformationInfo> object) {
                        if (object == null || object.getContent() == null || object.getStatus() != 1) {
                            if (view != null) {
                                view.onConfigLoaded(null);
                            }
                        } else {
                            if (view != null) {
                                view.onConfigLoaded(object.getContent());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (view != null) {
                            view.onConfigLoaded(null);
                        }
                    }

                });
    }


    @Override
    public void refreshConfigList(Map<String, Object> map) {


        // On status 1 the view only gets onConfigCleared, with no data. Another status toasts the
        // server message using the stored context, and an empty result or a stream error reaches
        // no view method.
        model.requestConfigBanner(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((DataObject) o);
                    }

                    public void handleResult(DataObject object) {
                        if (!ObjectUtils.isEmpty(object)) {
                            if (object.getStatus() == 1) {
                                if (view != null) {
                                    view.onConfigCleared();
                                }
                            } else {
                                ToastUtils.show(context, object.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);

                    }
                });

    }


    @Override
    public void refreshConfigData(String action, Map<String, Object> map) {
        // action is not sent to the model. On status 1 it is handed back with the same map to
        // onConfigDataLoaded. Otherwise the server message is toasted, and a stream error reaches
        // no view method.
        model.requestConfigNotice(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((DataObject) o);
                    }

                    public void handleResult(DataObject object) {
                        if (!ObjectUtils.isEmpty(object)) {
                            if (object.getStatus() == 1) {
                                if (view != null) {
                                    view.onConfigDataLoaded(action, map);
                                }
                            } else {
                                ToastUtils.show(context, object.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);

                    }
                });
    }


    @Override
    public void reloadConfigData(String action, Map<String, Object> map) {

        // Same handling as refreshConfigData, but against requestConfigExtra. The view receives
        // the same onConfigDataLoaded call, so the two requests look alike to it apart from action
        // and map.
        model.requestConfigExtra(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((DataObject) o);
                    }

                    public void handleResult(DataObject object) {
                        if (!ObjectUtils.isEmpty(object)) {
                            if (object.getStatus() == 1) {
                                if (view != null) {
                                    view.onConfigDataLoaded(action, map);
                                }
                            } else {
                                ToastUtils.show(context, object.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);

                    }
                });
    }


    @Override
    public void reloadConfigList(Map<String, Object> map) {
        // Reports through SysUserEvent codes: 1 with the user info when status is 1 and content is
        // present, 0 with the server message otherwise, and 2 with nothing on a stream error.
        model.requestNewUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((DataObject) o);
                    }

                    public void handleResult(DataObject<BmNewUserInfo> object) {
                        if (object == null || object.getContent() == null || object.getStatus() != 1) {
                            if (view != null) {
                                view.onConfigSysEvent(new SysUserEvent(0, null, object.getMsg()));
                            }
                        } else {
                            BmNewUserInfo userInfo = object.getContent();
                            if (view != null) {
                                view.onConfigSysEvent(new SysUserEvent(1, userInfo, null));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (view != null) {
                            view.onConfigSysEvent(new SysUserEvent(2, null, null));
                        }
                    }
                });
    }
}
