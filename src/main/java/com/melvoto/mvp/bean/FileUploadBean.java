/*
 * A mutable cursor that starts at 0; setIndex moves it and getIndex reads it.
 */
package com.melvoto.mvp.bean;

/**
 * 截图逐张上传时的当前下标。
 */
public class FileUploadBean {
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
