/*
 * 一次分享所需的标题、正文、链接、网络图片地址、本地图片路径和目标平台名。除 imagePath 外都可以读写。
 */
package com.bratelor.process.model;

import java.io.Serializable;

/**
 * 分享内容，经 intent 的 "data" 传给 ShareMsgActivity；platName 为 ShareSDK 平台名。
 */
public class ShareObj implements Serializable {
    private String title;
    private String content;
    private String url;
    private String imageUrl;
    /**
     * imagePath 只有 getter、没有 setter，这里的代码只能读取它，未赋值时为 null。
     */
    private String imagePath;
    private String platName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getPlatName() {
        return platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }
}
