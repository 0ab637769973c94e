/*
 * 一篇待发布帖子的全部输入：所属组与步骤信息、类型、正文、位置、已选图片路径和要上传的文件，每个字段都有 getter 和 setter。整个对象会被序列化，所以引用的集合也必须能序列化。pic
 * 一开始就是空列表，listBit 则要等调用 setListBit 之后才有值。
 */
package com.bratelor.process.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 待发布的帖子，经 intent 在相册与发布页之间传递，并保存在 key_release_model。
 * pic 为已选图片的本地路径，listBit 为要上传的文件。
 */
public class ReleaseModel implements Serializable {
    private String groupid;
    private String detailname;
    private String detaildescr;
    private String homername;
    private String detailsid;
    private String stepid;
    private String type;
    /**
     * 初始化为空列表，因此在没有调用 setPic(null) 的情况下，getPic() 不会返回 null。
     */
    private ArrayList<String> pic = new ArrayList<String>();
    private String content;
    private String address;
    /**
     * 经纬度以文本保存，参与计算前要先解析。
     */
    private String longitude;
    private String latitude;
    /**
     * 没有初始值，调用 setListBit 之前为 null。它声明为 List 接口，所以传入的实际列表类型也必须实现 Serializable，否则序列化整个 ReleaseModel
     * 时会抛出 NotSerializableException。
     */
    private List<String> listBit;
    private String filepath;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getDetailname() {
        return detailname;
    }

    public void setDetailname(String detailname) {
        this.detailname = detailname;
    }

    public String getDetaildescr() {
        return detaildescr;
    }

    public void setDetaildescr(String detaildescr) {
        this.detaildescr = detaildescr;
    }

    public String getHomername() {
        return homername;
    }

    public void setHomername(String homername) {
        this.homername = homername;
    }

    public String getDetailsid() {
        return detailsid;
    }

    public void setDetailsid(String detailsid) {
        this.detailsid = detailsid;
    }

    public String getStepid() {
        return stepid;
    }

    public void setStepid(String stepid) {
        this.stepid = stepid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 返回的是内部列表本身，不是副本，调用方增删元素会直接改动这个模型。
     */
    public ArrayList<String> getPic() {
        return pic;
    }

    /**
     * 这里直接替换引用；传入 null 后 getPic() 也会返回 null。
     */
    public void setPic(ArrayList<String> pic) {
        this.pic = pic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public List<String> getListBit() {
        return listBit;
    }

    public void setListBit(List<String> listBit) {
        this.listBit = listBit;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
