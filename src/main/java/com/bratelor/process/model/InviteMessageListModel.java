/*
 * Serializable invite entry holding ids, group name, description, status and a list of
 * GroupimgModel heads, with Bitmap and entity caches on top. Both cache setters assign only while
 * their field is null, so the first non-null list stays; getHeadImgList maps the heads to their
 * image strings.
 */
package com.bratelor.process.model;

import android.graphics.Bitmap;

import com.bratelor.process.utils.BitmapUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InviteMessageListModel implements Serializable {

    private String acskey;
    private String descr;
    private String groupid;
    private String groupname;
    private String inviteid;
    private String status;
    private ArrayList<GroupimgModel> groupheadimg;
    // Bitmaps cannot be serialized; the cache is left out of a serialized entry.
    private transient ArrayList<Bitmap> mBitmaps;
    /**
     * Not transient, so it is kept when the object is serialized, unlike the Bitmap list.
     */
    private List<BitmapUtil.MyBitmapEntity> mEntityList;

    /**
     * Same mapping as in GroupModel: one head-image string per groupheadimg entry, in order.
     * groupheadimg must be set first, through either setGroupimg or setGroupheadimg, or the loop
     * throws NullPointerException.
     */
    public ArrayList<String> getHeadImgList(){
        ArrayList<String> headImgList=new ArrayList<>();
        for(int i=0;i<this.getGroupheadimg().size();i++){
            headImgList.add(this.getGroupheadimg().get(i).getHeadimg());
        }
        return headImgList;
    }

    public List<BitmapUtil.MyBitmapEntity> getmEntityList() {
        return mEntityList;
    }

    /**
     * Assigns only while the field is null: a call with null keeps it open for a later call, and
     * once set there is no way to replace or clear it.
     */
    public void setmEntityList(List<BitmapUtil.MyBitmapEntity> mEntityList) {
        if(this.mEntityList==null){
            this.mEntityList = mEntityList;
        }
    }

    public ArrayList<Bitmap> getmBitmaps() {
        return mBitmaps;
    }

    public void setmBitmaps(ArrayList<Bitmap> mBitmaps) {
        // Only the first list is kept; later calls are ignored.
        if(this.mBitmaps ==null){
            this.mBitmaps = mBitmaps;
        }
    }

    /**
     * Writes the same groupheadimg field as setGroupheadimg, so whichever is called last wins.
     */
    public void setGroupimg(ArrayList<GroupimgModel> groupimg) {
        this.groupheadimg = groupimg;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public void setGroupheadimg(ArrayList<GroupimgModel> groupheadimg) {
        this.groupheadimg = groupheadimg;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public void setInviteid(String inviteid) {
        this.inviteid = inviteid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAcskey() {

        return acskey;
    }

    public ArrayList<GroupimgModel> getGroupheadimg() {
        return groupheadimg;
    }

    public String getGroupid() {
            return groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getInviteid() {
        return inviteid;
    }

    public String getStatus() {
        return status;
    }
}
