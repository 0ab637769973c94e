/*
 * Serializable group entry holding id, name, flag strings, a first HomeMessageModel and a list of
 * GroupimgModel heads, plus per-instance image caches. getHeadImgList turns the head list into
 * plain head-image strings, while the Bitmap list and the list of BitmapUtil.MyBitmapEntity
 * objects let callers keep image work on the model; of all the fields only the Bitmap list is
 * transient.
 */
package com.bratelor.process.model;

import android.graphics.Bitmap;

import com.bratelor.process.utils.BitmapUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupModel implements Serializable {
    private String acskey;
    private String groupid;
    private ArrayList<GroupimgModel> groupimg;
    private String groupname;
    private String isselect;
    private String message;
    private String showtime;
    private String type;
    /**
     * May be null; nothing in this class fills it.
     */
    private HomeMessageModel firstmessage;
    /**
     * A counter set only by setDownedimg; it starts at 0 and nothing here increments it.
     */
    private int downedimg = 0;
    private String istop;

    public String getIstop() {
        return istop;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }
    public HomeMessageModel getFirstmessage() {
        return firstmessage;
    }

    public void setFirstmessage(HomeMessageModel firstmessage) {
        this.firstmessage = firstmessage;
    }

    public String getShowtime() {
        return showtime;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDownedimg() {
        return downedimg;
    }

    public void setDownedimg(int downedimg) {
        this.downedimg = downedimg;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    // Bitmaps cannot be serialized; the cache is left out of a serialized group.
    private transient ArrayList<Bitmap> mBitmaps;

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }


    public ArrayList<GroupimgModel> getGroupimg() {
        return groupimg;
    }

    /**
     * Builds a new list with one string per groupimg entry, in the same order. Example: two
     * entries with heads "a" and null give ["a", null]. groupimg must be set first, since a null
     * list makes the size call throw NullPointerException, and each entry must be non-null.
     */
    public ArrayList<String> getHeadImgList(){
        ArrayList<String> headImgList=new ArrayList<>();
        for(int i=0;i<this.getGroupimg().size();i++){
            headImgList.add(this.getGroupimg().get(i).getHeadimg());
        }
        return headImgList;
    }

    /**
     * Not marked transient, so unlike the Bitmap list it is part of the serialized state.
     */
    private List<BitmapUtil.MyBitmapEntity> mEntityList;

    public List<BitmapUtil.MyBitmapEntity> getmEntityList() {
        return mEntityList;
    }

    public void setmEntityList(List<BitmapUtil.MyBitmapEntity> mEntityList) {
        this.mEntityList = mEntityList;
    }

    public ArrayList<Bitmap> getmBitmaps() {
        return mBitmaps;
    }

    public void setmBitmaps(ArrayList<Bitmap> mBitmaps) {
        this.mBitmaps = mBitmaps;
    }

    public void setGroupimg(ArrayList<GroupimgModel> groupimg) {
        this.groupimg = groupimg;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public void setIsselect(String isselect) {
        this.isselect = isselect;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAcskey() {

        return acskey;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getIsselect() {
        return isselect;
    }

    public String getMessage() {
        return message;
    }
}
