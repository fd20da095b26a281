/*
 * Carries where images are to be uploaded, plus a local success flag; the boolean constructor
 * builds an instance that has only that flag.
 */
package com.melvoto.mvp.bean;

/**
 * 图片上传到 OSS 的位置（存储桶与路径）；requestSuccess 只在本地使用，标记请求是否成功。
 */
public class UploadInfo {
    /**
     * status, bucket and path have getters only, so they are filled when the instance is populated
     * outside this class.
     */
    private int status;
    private String imagesBucket;
    private String imagesUploadPath;
    private boolean requestSuccess;

    public UploadInfo() {
    }

    /**
     * Leaves status 0 and bucket and path null.
     */
    public UploadInfo(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    public int getStatus() {
        return status;
    }

    public String getImagesBucket() {
        return imagesBucket;
    }

    public String getImagesUploadPath() {
        return imagesUploadPath;
    }

    public boolean isRequestSuccess() {
        return requestSuccess;
    }

    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }
}
