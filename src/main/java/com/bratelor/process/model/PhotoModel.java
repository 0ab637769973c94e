/*
 * 相册里的一张图片：本地路径 path 和选中标记 isSelect，两者都可读写。
 */
package com.bratelor.process.model;

import java.io.Serializable;

/**
 * 相册中的一张图片：本地路径和是否已选。
 */
public class PhotoModel implements Serializable {
    private String path;
    /**
     * 没有初始值时为 false；写方法名为 setIsSelect。
     */
    private boolean isSelect;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
