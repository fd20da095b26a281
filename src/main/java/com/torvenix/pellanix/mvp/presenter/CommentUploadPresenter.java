/*
 * Uploads a batch of selected images to object storage one at a time, and submits a comment
 * through the model. The constructor builds the storage client and asks the server for the target
 * bucket and path, which replace the defaults once a status 1 reply arrives. A batch starts at
 * uploadNextImage. It either reuses a key from uploadedUrlMap, or compresses the file off the main
 * thread and hands it to uploadFile. Each upload's success callback advances the index held in
 * FileUploadBean and calls uploadNextImage again, so images go in list order, and when the index
 * reaches the list size the collected keys go to the view in one call.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.FileUploadBean;
import com.melvoto.mvp.bean.UploadInfo;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.torvenix.pellanix.data.model.appinfo.CommitCommentResult;
import com.torvenix.pellanix.mvp.contract.CommentUploadContract;
import com.torvenix.pellanix.mvp.model.CommentSubmitModel;
import com.torvenix.resource.ResourceManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentUploadPresenter extends BaseRxPresenter implements CommentUploadContract.Presenter {

    private CommentUploadContract.Api model;

    /**
     * Storage client built once in initOssClient; every uploadFile call goes through it.
     */
    private com.alibaba.sdk.android.oss.OSS ossClient;

    /**
     * Default bucket. requestUpload overwrites this and uploadPath only when its reply has status
     * 1, so uploads started before that reply, or after a failed one, use these values.
     */
    private String bucket = "box-public-prod";

    private String uploadPath = "account-transaction/images";

    /**
     * Shared buffer of keys for the current batch. It is cleared when a batch completes or fails,
     * so overlapping batches can still leave stale entries.
     */
    private final List<String> uploadedUrls = new ArrayList<>();

    /**
     * Receives commit results, the finished key list and the upload failure notice.
     */
    private CommentUploadContract.View2 view;

    /**
     * Supplies the application context for the storage client and the context for image
     * compression.
     */
    private Context context;
    /**
     * 已上传图片的本地路径与其存储key的对应关系
     */
    private Map<String, String> uploadedUrlMap;

    public CommentUploadPresenter(Context context, CommentUploadContract.View2 view) {
        this.view = view;
        this.context = context;
        this.model = new CommentSubmitModel();
        // initOssClient must run before any upload because uploadFile calls ossClient directly.
        // requestUpload is asynchronous, so the bucket and path may still be the defaults when the
        // first batch starts.
        this.initOssClient();
        this.requestUpload();
        // uploadedUrlMap lives as long as the presenter, so a path uploaded in an earlier batch is
        // reused rather than sent again.
        uploadedUrlMap = new HashMap<>();
    }

    /**
     * 提交评论
     */
    @Override
    public void requestCommentSubmit(int appId, String content, int price, long userId, String[] imgs) {
        // Maps every outcome to one showCommitResult call. A body flagged by handleErrorCode, a
        // missing body or a network failure each yield a new DataObject built with false; any
        // other body is marked successful and passed through.
        model.submitComment(appId, content, price, userId, imgs).enqueue(new Callback<DataObject<CommitCommentResult>>() {
            @Override
            public void onResponse(Call<DataObject<CommitCommentResult>> call, Response<DataObject<CommitCommentResult>> response) {
                DataObject<CommitCommentResult> body = response.body();
                // handleErrorCode runs first, and when it returns true the server's body is
                // dropped in favour of a false result.
                if (body!=null&&handleErrorCode(body.getStatus(),body.getMsg())){
                    if(view!=null){
                        DataObject<CommitCommentResult> reqResultFalse = new DataObject<CommitCommentResult>(false);
                        view.showCommitResult(reqResultFalse);
                    }
                    return;
                }

                if(body!=null){
                    // setReqResult(true) lets the view tell a real reply from the locally built
                    // false ones.
                    body.setReqResult(true);
                    if(view!=null){
                        view.showCommitResult(body);
                    }
                } else {
                    if(view!=null){
                        DataObject<CommitCommentResult> reqResultFalse = new DataObject<CommitCommentResult>(false);
                        view.showCommitResult(reqResultFalse);
                    }
                }
            }

            @Override
            public void onFailure(Call<DataObject<CommitCommentResult>> call, Throwable t) {
                if(view!=null){
                    DataObject<CommitCommentResult> reqResultFalse = new DataObject<CommitCommentResult>(false);
                    view.showCommitResult(reqResultFalse);
                }
            }
        });
    }

    /**
     * 上传文件
     *
     * @param selectedImgs 待上传图片列表
     * @param url          当前图片路径
     * @param index        当前索引
     */
    @Override
    public void requestFileUpload(List<String> selectedImgs, String url, int index, FileUploadBean fileUploadBean) {
        // Entry point from the contract; all batch handling happens in uploadNextImage.
        uploadNextImage(selectedImgs, url, index, fileUploadBean);
    }


    /**
     * 初始化 OSS
     */
    public void initOssClient() {
        // The credential provider fetches upload credentials from this URL, which embeds the
        // cached user id read at this moment; a later change of cached user is not reflected in
        // it.
        String STS_SERVER_URL = ResourceManager.getResource("XIAO_HEI_HE_DOMAIN")+"api/public/v1/aliyun/oss/get-upload-info?userId="+SystemUserCache.loadUserCache().userId+"&systemModule=BOX";
        com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider credentialProvider = new com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider(STS_SERVER_URL);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        String endpoint = ResourceManager.getResource("OSS_ENDPOINT");
        // 传入Context
        ossClient = new com.alibaba.sdk.android.oss.OSSClient(context.getApplicationContext(), endpoint, credentialProvider, conf);
    }

    /**
     * 获取上传的存储桶及路径
     */
    @Override
    public void requestUpload() {
        // Asks for the bucket and upload path for the current user on io and delivers on the main
        // thread, where bucket and uploadPath are written.
        model.uploadImage(String.valueOf(SystemUserCache.loadUserCache().userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber(){

                    @Override
                    public void onNext(Object value) {
                        handleUploadInfo((AtDataObject<UploadInfo>) value);
                    }

                    public void handleUploadInfo(AtDataObject<UploadInfo> uploadInfoAtDataObject) {
                        // When handleErrorCode returns true the current bucket and path are kept.
                        if(uploadInfoAtDataObject!=null&&handleErrorCode(uploadInfoAtDataObject.getStatus(),uploadInfoAtDataObject.getMsg())){
                            return;
                        }

                        if(uploadInfoAtDataObject!=null&&uploadInfoAtDataObject.getStatus()==1){
                            bucket = uploadInfoAtDataObject.getContent().getImagesBucket();
                            uploadPath = uploadInfoAtDataObject.getContent().getImagesUploadPath();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 上传图片
     *
     * @param fileName 当前文件名称
     * @param path     当前文件地址
     */
    private void uploadFile(String fileName, String path, FileUploadBean fileUploadBean, List<String> selectedImgs) {

        // 构造上传请求
        final com.alibaba.sdk.android.oss.model.PutObjectRequest put = new com.alibaba.sdk.android.oss.model.PutObjectRequest(bucket, uploadPath + "/" + fileName, path);

        // The object key is uploadPath, a slash and the generated name, e.g. a path of images/x
        // gives images/x/<uuid>.jpg; progress is only logged, never shown to the view.
        put.setProgressCallback((request, currentSize, totalSize) -> logProgress(request, currentSize, totalSize));
        ossClient.asyncPutObject(put, new com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<com.alibaba.sdk.android.oss.model.PutObjectRequest, com.alibaba.sdk.android.oss.model.PutObjectResult>() {
            @Override
            // 成功返回
            public void onSuccess(com.alibaba.sdk.android.oss.model.PutObjectRequest request, com.alibaba.sdk.android.oss.model.PutObjectResult result) {
                // The index read here is the position of the image just uploaded, set by
                // uploadNextImage before compression, so the local path is mapped to the key the
                // storage client actually used.
                int indexFile = fileUploadBean.getIndex();
                //需要用处理后的key
                uploadedUrlMap.put(selectedImgs.get(indexFile), request.getObjectKey());
                indexFile++;
                fileUploadBean.setIndex(indexFile);
                uploadedUrls.add(request.getObjectKey());
                // Example with three images: after the first success indexFile becomes 1 and the
                // second starts. After the third success it becomes 3, equal to the size, so the
                // view gets all three keys and the shared list is emptied.
                if (selectedImgs.size() > indexFile) {
                    uploadNextImage(selectedImgs, selectedImgs.get(indexFile), indexFile, fileUploadBean);

                } else {
                    view.showUploaded(uploadedUrls);
                    uploadedUrls.clear();
                }


            }

            @Override
            // 失败返回
            public void onFailure(com.alibaba.sdk.android.oss.model.PutObjectRequest request, ClientException clientException,
                          ServiceException serviceException) {
                // A failure stops the batch: no next image is started and uploadedUrls is
                // cleared.
                uploadedUrls.clear();
                if (view != null) {
                    // The view learns of a failed upload only through showUploadProgress.
                    view.showUploadProgress();
                }
                if (clientException != null) {
                    clientException.printStackTrace();
                }
            }
        });
    }

    /**
     * 打印当前上传进度
     *
     * @param currentSize 当前进度
     * @param totalSize   整体进度
     */
    private static void logProgress(com.alibaba.sdk.android.oss.model.PutObjectRequest request, long currentSize, long totalSize) {
        // Multiplying by 100 before dividing keeps the result from truncating to 0, e.g. 512 of
        // 2048 bytes gives 51200 / 2048 = 25.
        int progress = (int) (100 * currentSize / totalSize);
        BmLogUtils.log(new Object[]{"progress" + progress});
    }

    /**
     * 批量上传图片处理
     *
     * @param selectedImgs 待上传图片列表
     * @param url          当前图片路径
     * @param index        当前索引
     */
    @SuppressLint("CheckResult")
    public void uploadNextImage(List<String> selectedImgs, String url, int index, FileUploadBean fileUploadBean) {
        // A path already in uploadedUrlMap is neither compressed nor sent again. Its stored key is
        // appended, and the index in fileUploadBean is advanced rather than the index argument.
        // Example: if the second of three paths was uploaded earlier, the first is uploaded, this
        // branch adds the second's key, then the third is uploaded, so keys still come out in list
        // order.
        if (uploadedUrlMap.containsKey(url)) {
            uploadedUrls.add(uploadedUrlMap.get(url));
            index = fileUploadBean.getIndex();
            index++;
            fileUploadBean.setIndex(index);

            if (selectedImgs.size() > fileUploadBean.getIndex()) {
                uploadNextImage(selectedImgs, selectedImgs.get(fileUploadBean.getIndex()), fileUploadBean.getIndex(), fileUploadBean);
            } else {
                view.showUploaded(uploadedUrls);
                uploadedUrls.clear();
            }
        } else {
            // 正常压缩上传
            fileUploadBean.setIndex(index);
            // Compression runs on io and the upload starts on main. A compress failure is reported
            // to the view and ends the batch.
            Flowable.just(new File(url))
                    .observeOn(Schedulers.io())
                    .map(file -> compressImage(file))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(compressedFile -> uploadCompressed(fileUploadBean, selectedImgs, compressedFile),
                            throwable -> {
                                uploadedUrls.clear();
                                if (view != null) {
                                    view.showUploadProgress();
                                }
                            });
        }
    }

    /**
     * 压缩文件
     * @param file 当前文件
     */
    private File compressImage(File file) throws Exception {
        // Luban's get() compresses synchronously and may throw. That is why it runs inside map on
        // the io scheduler, where a failure reaches the subscriber's error handler.
        return top.zibin.luban.Luban.with(context)
                .load(file)
                .get();
    }

    /**
     * 上传压缩后的文件
     * @param fileUploadBean 批量上传进度
     * @param selectedImgs   图片路径列表
     * @param compressedFile 压缩后的文件
     */
    private void uploadCompressed(FileUploadBean fileUploadBean, List selectedImgs, File compressedFile) throws Exception {
        String path = compressedFile.getPath();
        // Each upload gets a random UUID name, so the same image sent in a new presenter gets a
        // new key; within one presenter, reuse comes only from uploadedUrlMap.
        String fileName = UUID.randomUUID().toString() + ".jpg";
        uploadFile(fileName, path, fileUploadBean, selectedImgs);
    }
}
