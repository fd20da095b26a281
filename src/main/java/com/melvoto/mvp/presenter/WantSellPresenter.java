/*
 * Presents the sell-listing screen: it loads form parameters, service names, a game's trumpet list
 * and transaction details through the repository and hands them to the view, and it submits new or
 * updated listings. When a submit map says screenshots are not entrusted ("no"), the local
 * screenshot paths are compressed with Luban and uploaded one at a time to Aliyun OSS. This
 * happens through a recursive chain (uploadScreenshots, then uploadFile or uploadNextScreenshot,
 * then back again) that gathers object keys in screenshotUrls and ends in doSubmitApply or
 * doSubmitUpdate. The OSS bucket and path start from field defaults until start() gets upload
 * info, and uploadedUrlMap caches uploads across attempts until release() drops every reference.
 */
package com.melvoto.mvp.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melvoto.R;
import com.melvoto.constant.AppConstants;
import com.melvoto.mvp.bean.ApplyBean;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.FileUploadBean;
import com.melvoto.mvp.bean.InitParametersBean;
import com.melvoto.mvp.bean.ServiceNameBean;
import com.melvoto.mvp.bean.TransactionDetailsBean;
import com.melvoto.mvp.bean.TrumpetEntity;
import com.melvoto.mvp.bean.UploadInfo;
import com.melvoto.mvp.contract.UploadContract;
import com.melvoto.mvp.model.TrumpetRepository;
import com.melvoto.mvp.view.activity.IWantSellActivity;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ConvertUtils;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.resource.ResourceManager;
import com.kingja.loadsir.core.LoadService;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import top.zibin.luban.Luban;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WantSellPresenter extends BaseRxPresenter implements UploadContract.Presenter {

    private Context context;
    private UploadContract.View2 view;
    private UploadContract.Model model;
    /**
     * Built by initOss() and used by uploadFile for every put; release() sets it to null.
     */
    private OSS ossClient; //aliyun-oss
    /**
     * Default bucket and path; start() replaces both when the upload-info reply has status 1, so
     * any upload started before that reply uses these values.
     */
    private String ossBucket = "box-public-prod";
    private String ossUploadPath = "account-transaction/images";

    /**
     * Object keys gathered during one upload chain, in upload order; cleared when a submit begins
     * and put into the request map as "screenshots" when the chain ends.
     */
    private final List<String> screenshotUrls = new ArrayList<String>();
    /**
     * Maps a local file path to its uploaded object key and survives between submits, so a retried
     * submit reuses earlier uploads; release() sets it to null, which makes late upload callbacks
     * stop.
     */
    private Map<String, String> uploadedUrlMap;

    /**
     * initOss() runs after context is assigned because it needs the application context; start()
     * then fetches the bucket and path asynchronously.
     */
    public WantSellPresenter(Context context, UploadContract.View2 view) {
        this.view = view;
        this.context = context;
        this.model = new TrumpetRepository();
        initOss();
        start();
        this.uploadedUrlMap = new HashMap<>();
    }

    @Override
    public void retry() {
        // Reloads form init parameters; the view gets the content on a status 1 reply with
        // content, and null for any other reply or a failed request.
        model.requestInitParameters().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((AtDataObject) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.showInitParameters(null);
                        }
                    }

                    public void handleResponse(AtDataObject<InitParametersBean> response) {
                        super.onNext(response);
                        if (response != null && response.getContent() != null && response.getStatus() == 1) {
                            if (view != null) {
                                view.showInitParameters(response.getContent());
                            }
                        } else {
                            if (view != null) {
                                view.showInitParameters(null);
                            }
                        }
                    }
                });
    }

    @Override
    public void submitApply(Map<String, Object> map) {
        // Three cases: without the key the map is submitted as is; "no" means the user supplies
        // screenshots, which are uploaded first; any other value drops the screenshot list before
        // submitting.
        if(map.containsKey("screenshotsEntrust")){
            if("no".equals(map.get("screenshotsEntrust"))){
                List<String> screenshots = (List<String>) map.get("screenshots");
                // Cleared before the chain starts so keys from an earlier attempt are not sent
                // twice; cached uploads are added back from uploadedUrlMap as their paths come up.
                screenshotUrls.clear();
                if(screenshots != null) {
                    // Starts the chain at the first path; isUpdate false makes the chain finish
                    // with doSubmitApply.
                    uploadScreenshots(screenshots, screenshots.get(0), 0, new FileUploadBean(), map, false);
                }else {
                    doSubmitApply(map);
                }
            }
            else {
                map.remove("screenshots");
                doSubmitApply(map);
            }
        }
        else {
            doSubmitApply(map);
        }
    }

    /**
     * Adds the fixed platform, product, channel and terminal fields, then flattens the screenshot
     * list into indexed keys, e.g. [k1, k2] becomes screenshots[0]=k1 and screenshots[1]=k2 and
     * the list entry is removed; a null or empty list is just removed.
     */
    private void doSubmitApply(Map<String, Object> map){
        map.put("platformId", 7);
        map.put("productId", 25);
        map.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(context));
        map.put("terminal", "android");
        if(map.containsKey("screenshots")) {
            List<String> screenshots = (List<String>) map.get("screenshots");
            if(screenshots != null &&  screenshots.size() > 0) {
                for(int i = 0; i < screenshots.size(); i++){
                    map.put("screenshots[" + i + "]", screenshots.get(i));
                }
                map.remove("screenshots");
            }else{
                map.remove("screenshots");
            }
        }
        // The request runs on the io scheduler and its reply is handled on the main thread.
        model.requestApply(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((AtDataObject) o);
            }

            public void handleResponse(AtDataObject<ApplyBean> response) {
                // The loading dialog is closed on every reply before anything else, so a handled
                // error code still closes it.
                if (context != null && context instanceof IWantSellActivity) {
                    ((IWantSellActivity) context).dismissDialog();
                }
                if (response != null) {
                    // handleErrorCode returning true means the status was dealt with there, so
                    // nothing more is done.
                    if (handleErrorCode(response.getStatus(), response.getMsg()))
                        return;
                }
                if (response.getStatus() == 1) {
                    if (view != null) {
                        // On success the new listing's id is passed to the view as a string.
                        view.showMessage(String.valueOf(response.getContent().getId()));
                    }
                } else {
                    ToastUtils.show(context, response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (context != null && context instanceof IWantSellActivity) {
                    ((IWantSellActivity) context).dismissDialog();
                }
                // Only a lost connection gets a toast here; other failures are left to
                // DefaultSubscriber.onError.
                if (!BmNetWorkUtils.isNetworkConnected()) {
                    ToastUtils.show(context, context.getString(R.string.net_work_not_connect));
                }
            }
        });
    }

    @Override
    public void loadTrumpetList(Map<String, Object> map) {
        // Update counterpart of submitApply: a missing screenshotsEntrust key reads as null, takes
        // the else branch, drops screenshots and submits the update directly.
        if("no".equals(map.get("screenshotsEntrust"))){
            List<String> screenshots = (List<String>) map.get("screenshots");
            screenshotUrls.clear();
            if(screenshots != null) {
                // isUpdate true makes the chain skip paths that are already remote (http) and
                // local files that no longer exist.
                uploadScreenshots(screenshots, screenshots.get(0), 0, new FileUploadBean(), map, true);
            }else {
                doSubmitUpdate(map);
            }
        }
        else {
            map.remove("screenshots");
            doSubmitUpdate(map);
        }
    }

    /**
     * Same fixed fields and flattening as doSubmitApply, applied to both deleteScreenshotsIds and
     * screenshots, e.g. ids [4, 9] become deleteScreenshotsIds[0]=4 and deleteScreenshotsIds[1]=9.
     */
    private void doSubmitUpdate(Map<String, Object> map){
        map.put("platformId", 7);
        map.put("productId", 25);
        map.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(context));
        map.put("terminal", "android");

        if(map.containsKey("deleteScreenshotsIds")) {
            List<Integer> delScreenshotsIds = (List<Integer>) map.get("deleteScreenshotsIds");
            if(delScreenshotsIds != null && delScreenshotsIds.size() > 0) {
                for(int i = 0; i < delScreenshotsIds.size(); i++){
                    map.put("deleteScreenshotsIds[" + i + "]", delScreenshotsIds.get(i));
                }
                map.remove("deleteScreenshotsIds");
            }else{
                map.remove("deleteScreenshotsIds");
            }
        }

        if(map.containsKey("screenshots")) {
            List<String> screenshots = (List<String>) map.get("screenshots");
            if(screenshots != null && screenshots.size() > 0) {
                for(int i = 0; i < screenshots.size(); i++){
                    map.put("screenshots[" + i + "]", screenshots.get(i));
                }
                map.remove("screenshots");
            }else{
                map.remove("screenshots");
            }
        }

        // The update goes through requestCancelOrder; a status 1 reply reports an empty message to
        // the view.
        model.requestCancelOrder(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((AtDataObject) o);
            }

            public void handleResponse(AtDataObject response) {
                if (context != null && context instanceof IWantSellActivity) {
                    ((IWantSellActivity) context).dismissDialog();
                }
                if (response != null) {
                    if (handleErrorCode(response.getStatus(), response.getMsg()))
                        return;
                }
                if (response.getStatus() == 1) {
                    if (view != null) {
                        view.showMessage("");
                    }
                } else {
                    ToastUtils.show(context, response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (context != null && context instanceof IWantSellActivity) {
                    ((IWantSellActivity) context).dismissDialog();
                }
                if (!BmNetWorkUtils.isNetworkConnected()) {
                    ToastUtils.show(context, context.getString(R.string.net_work_not_connect));
                }
            }
        });
    }

    @Override
    public void loadUploadInfo(String gameId) {
        // Builds the request from the fixed fields plus gameId and a token.
        Map<String, Object> map = new HashMap<>();
        map.put("platformId", 7);
        map.put("productId", 25);
        map.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(context));
        map.put("terminal", "android");
        map.put("gameId", gameId);

        String token = "";
        // The token comes from AppConstants.token when it is non-empty, otherwise from the stored
        // user cache, with "" when the cache holds none.
        if (TextUtils.isEmpty(AppConstants.token)) {
            SystemUserCache newestCache = SystemUserCache.loadUserCache();
            token = newestCache.token == null ? "" : newestCache.token;
        } else {
            token = AppConstants.token;
        }
        map.put("token", token);

        model.requestTrumpetList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((AtDataObject<List<TrumpetEntity>>) o);
                    }

                    public void handleResponse(AtDataObject<List<TrumpetEntity>> response) {
                        if (response != null) {
                            if (handleErrorCode(response.getStatus(), response.getMsg()))
                                return;
                        }

                        // Any status other than 1 leaves the view unchanged, and a failed request
                        // reaches only DefaultSubscriber.onError.
                        if (response.getStatus() == 1) {
                            if (view != null) {
                                view.showTrumpetList(response.getContent());
                            }
                        }
                    }
                });
    }

    @Override
    public void showStatusView(String id, final LoadService loadService) {
        // 0 is passed to ConvertUtils.parseInt as the fallback value for id. The LoadService shows
        // success before the details reach the view and ErrorCallback on a bad status.
        model.requestTransactionDetails(ConvertUtils.parseInt(id, 0)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((AtDataObject) o);
                    }

                    public void handleResponse(AtDataObject<TransactionDetailsBean> response) {
                        if (response != null) {
                            if (handleErrorCode(response.getStatus(), response.getMsg()))
                                return;
                        }
                        if (response.getStatus() == 1) {
                            loadService.showSuccess();
                            if (view != null) {
                                view.showTransactionDetails(response.getContent());
                            }
                        } else {
                            loadService.showCallback(ErrorCallback.class);
                            ToastUtils.show(context, response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure while connected shows TimeoutCallback; with no connection it
                        // shows ErrorCallback.
                        if (BmNetWorkUtils.isNetworkConnected()) {
                            loadService.showCallback(TimeoutCallback.class);
                        } else {
                            loadService.showCallback(ErrorCallback.class);
                        }
                    }
                });
    }

    @Override
    public void start() {
        // Asks for the current user's image bucket and upload path; a status 1 reply replaces
        // ossBucket and ossUploadPath for all later uploads, while any other reply or failure
        // keeps the current values.
        model.requestUploadInfo(String.valueOf(SystemUserCache.loadUserCache().userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((AtDataObject<UploadInfo>) o);
                    }

                    public void handleResponse(AtDataObject<UploadInfo> response) {
                        if (response != null) {
                            if (handleErrorCode(response.getStatus(), response.getMsg()))
                                return;
                        }
                        if (response.getStatus() == 1) {
                            ossBucket = response.getContent().getImagesBucket();
                            ossUploadPath = response.getContent().getImagesUploadPath();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void cancelOrder(String orderId) {
        // Calls requestOrderStatus and hands the raw response to showData without checking its
        // status; a failure hands over null.
        model.requestOrderStatus(orderId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((AtDataObject) o);
                    }

                    public void handleResponse(AtDataObject response) {
                        super.onNext(response);
                        if (view != null) {
                            view.showData(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.showData(null);
                        }
                    }
                });

    }

    @Override
    public void loadServiceName(Map<String, Object> map) {
        // Only a status 1 reply reaches the view; errors are only logged, without calling
        // super.onError.
        model.requestServiceName(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((AtDataObject) o);
                    }

                    public void handleResponse(AtDataObject<ServiceNameBean> response) {
                        if (response != null && 1 == response.getStatus()) {
                            if (view != null) {
                                view.showServiceName(response.getContent());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        BmLogUtils.e("WantSell", e.getMessage());
                    }
                });
    }

    /**
     * 释放资源
     */
    public void release() {
        // After this, calls that touch model, context or ossClient would fail, so the presenter is
        // not reusable. Setting uploadedUrlMap to null is what stops an upload still in flight
        // from continuing the chain in onSuccess.
        uploadedUrlMap.clear();
        uploadedUrlMap = null;
        screenshotUrls.clear();
        view = null;
        model = null;
        context = null;
        ossClient = null;
    }

    /**
     * 初始化oss
     */
    public void initOss() {
        // The credential provider is pointed at the app server's upload-info endpoint for the
        // current user id, from which the OSS SDK gets its upload credentials.
        String apiServer = ResourceManager.getResource("XIAO_HEI_HE_DOMAIN");
        com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider credentialProvider = new com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider(apiServer + "api/public/v1/aliyun/oss/get-upload-info?userId=" + SystemUserCache.loadUserCache().userId + "&systemModule=BOX");

        // 超时、并发数与重试次数设置
        ClientConfiguration clientConfig = new ClientConfiguration();
        // 15 s connect and socket timeouts, at most 5 concurrent requests and 2 retries after a
        // failed request.
        clientConfig.setConnectionTimeout(15 * 1000);
        clientConfig.setSocketTimeout(15 * 1000);
        clientConfig.setMaxConcurrentRequest(5);
        clientConfig.setMaxErrorRetry(2);
        // The endpoint comes from resources, and the application context keeps the client from
        // holding the activity.
        ossClient = new OSSClient(context.getApplicationContext(), ResourceManager.getResource("OSS_ENDPOINT"), credentialProvider, clientConfig);
    }

    /**
     * Handles one path of the chain. uploadBean's index is the position in screenshots. Each
     * branch either advances that index and calls uploadNextScreenshot, or starts an async upload
     * whose onSuccess advances it. A compression or upload error calls showLoading2 and ends the
     * chain with no submit.
     */
    @SuppressLint("CheckResult")
    public void uploadScreenshots(final List<String> screenshots, String filePath, int index, final FileUploadBean uploadBean, final Map<String, Object> map, final boolean isUpdate) {
        if(isUpdate){
            // Paths starting with http are already on the server: the index advances but no key is
            // added to screenshotUrls.
            if(filePath.startsWith("http")){
                //已经是上传好的地址,不用再上传
                uploadBean.setIndex(uploadBean.getIndex() + 1);
                uploadNextScreenshot(screenshots, uploadBean, map, isUpdate);
            } else {
                //如果已上传过了 filePath 是一个本地地址
                if(uploadedUrlMap.containsKey(filePath)){
                    screenshotUrls.add(uploadedUrlMap.get(filePath));
                    uploadBean.setIndex(uploadBean.getIndex() + 1);
                    uploadNextScreenshot(screenshots, uploadBean, map, isUpdate);
                }else {
                    uploadBean.setIndex(uploadBean.getIndex());
                    File file = new File(filePath);
                    // A missing local file is skipped: the index advances without adding a key.
                    if (file.exists()) {
                        // Compression runs on the io scheduler; the upload starts back on the main
                        // thread under a random UUID name ending in .jpg.
                        Flowable.just(file)
                                .observeOn(Schedulers.io())
                                .map(new Function<File, File>() {
                                    @Override
                                    public File apply(@NonNull File file) throws Exception {
                                        //压缩图片
                                        return Luban.with(context).load(file).get();
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<File>() {
                                    @Override
                                    public void accept(@NonNull File compresseFile) throws Exception {
                                        String compressPath = compresseFile.getPath();
                                        String objectKey = UUID.randomUUID().toString() + ".jpg";
                                        uploadFile(objectKey, compressPath, uploadBean, screenshots, map, isUpdate);
                                    }
                                }, throwable -> {
                                    if (view != null) {
                                        view.showLoading2();
                                    }
                                    throwable.printStackTrace();
                                });
                    } else {
                        uploadBean.setIndex(uploadBean.getIndex() + 1);
                        uploadNextScreenshot(screenshots, uploadBean, map, isUpdate);
                    }
                }
            }
        }else {
            // This branch has no http or file-existence check: every path not in the cache is
            // compressed and uploaded.
            if(uploadedUrlMap.containsKey(filePath)){
                screenshotUrls.add(uploadedUrlMap.get(filePath));
                uploadBean.setIndex(uploadBean.getIndex() + 1);
                uploadNextScreenshot(screenshots, uploadBean, map, isUpdate);
            } else {
                // Sets the bean to the caller's position before the async work, so onSuccess
                // records the key against this path.
                uploadBean.setIndex(index);
                Flowable.just(new File(filePath))
                        .observeOn(Schedulers.io())
                        .map(file -> compressImage(file))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(file -> uploadCompressed(uploadBean, screenshots, map, isUpdate, file),
                                throwable -> {
                                    if (view != null) {
                                        view.showLoading2();
                                    }
                                    throwable.printStackTrace();
                                });
            }
        }
    }

    /**
     * Blocking Luban compression, called only from the io-scheduler map step of the non-update
     * branch.
     */
    private File compressImage(File file) throws Exception{
        //压缩图片
        return Luban.with(context).load(file).get();
    }

    /**
     * Uploads the compressed file, not the original, under a new random UUID.jpg object name.
     */
    private void uploadCompressed(FileUploadBean uploadBean, List<String> screenshots, Map<String, Object> map, boolean isUpdate, File file) throws Exception {
        String compressPath = file.getPath();
        String objectKey = UUID.randomUUID().toString() + ".jpg";
        uploadFile(objectKey, compressPath, uploadBean, screenshots, map, isUpdate);
    }

    private void uploadFile(String objectKey, String compressPath, FileUploadBean uploadBean, List<String> screenshots, Map<String, Object> map, boolean isUpdate) {
        // The object key is ossUploadPath/uuid.jpg, e.g. account-transaction/images/<uuid>.jpg
        // with the default path. This full key, not a URL, is what goes into screenshotUrls and
        // the cache.
        PutObjectRequest putObjectRequest = new PutObjectRequest(ossBucket, ossUploadPath + "/" + objectKey, compressPath);
        putObjectRequest.setProgressCallback((request, currentSize, totalSize) ->
                onUploadProgress(request, currentSize, totalSize)
        );
        ossClient.asyncPutObject(putObjectRequest, new com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // A null map means release() ran while this upload was in flight, so the chain
                // stops here.
                Map<String, String> urlMap = uploadedUrlMap;
                if (urlMap == null) {
                    return;
                }
                int index = uploadBean.getIndex();
                // Cached under the original local path at the current index, not the compressed
                // path, so a later attempt with the same screenshot list finds it.
                urlMap.put(screenshots.get(index), request.getObjectKey());
                index = index +1;
                uploadBean.setIndex(index);
                screenshotUrls.add(request.getObjectKey());
                // While paths remain, the chain recurses with the advanced index; past the end,
                // the gathered keys become the screenshots entry and the matching submit runs.
                if(screenshots.size() > index) {
                    uploadScreenshots(screenshots, screenshots.get(index), index, uploadBean, map, isUpdate);
                }else {
                    map.put("screenshots", screenshotUrls);
                    if(isUpdate){
                        doSubmitUpdate(map);
                    }else {
                        doSubmitApply(map);
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // A failed upload shows showLoading2 and ends the chain; keys uploaded so far stay
                // cached for the next attempt.
                if (view != null) {
                    view.showLoading2();
                }
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
            }
        });
    }

    private static void onUploadProgress(PutObjectRequest request, long currentSize, long totalSize) {
        // Logs whole-percent progress, e.g. 512 of 2048 bytes gives 25.
        BmLogUtils.log("progress" + (int) (100 * currentSize / totalSize));
    }

    /**
     * Shared continuation for branches that advance without uploading: it continues at the bean's
     * index or, once past the end, submits the gathered keys, just as the tail of uploadFile's
     * onSuccess does.
     */
    private void uploadNextScreenshot(final List<String> screenshots, final FileUploadBean uploadBean, final Map<String, Object> map, final boolean isUpdate) {
        int index = uploadBean.getIndex();
        if(screenshots.size() > index) {
            uploadScreenshots(screenshots, screenshots.get(uploadBean.getIndex()), uploadBean.getIndex(), uploadBean, map, isUpdate);
        }else {
            map.put("screenshots", screenshotUrls);
            if(isUpdate){
                doSubmitUpdate(map);
            }else {
                doSubmitApply(map);
            }
        }
    }
}
