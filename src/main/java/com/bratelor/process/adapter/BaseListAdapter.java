/*
 * Abstract base for the app's list adapters. It holds the backing list, the owning BaseActivity,
 * an inflater, two optional callbacks and the placeholder and corner-radius settings used by its
 * image helpers. Subclasses provide getView and read rows from mList. The count, items and ids are
 * all derived from the list and the position. The loaders all go through ImageUtil, and head
 * images are built from a fixed host prefix.
 */
package com.bratelor.process.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.image.LoadImageListener;

import java.util.List;

/**
 * 自定义adapter的基类
 */
public abstract class BaseListAdapter extends BaseAdapter {
    protected static final int NO_DEFAULT = -1;
    protected static final int NO_IMAGE = 0;
    protected LayoutInflater mInflater;
    protected int mDefaultImageId = R.drawable.im_default_load_image;
    protected int mLoadImageRadius = 0;
    protected List mList;
    protected OnCustomListener listener;
    protected OnLongListener longListener;
    public BaseActivity context;

    /**
     * A defaultId of 0 keeps im_default_load_image and any other value replaces it, so the
     * two-argument constructor, which passes NO_DEFAULT (-1), stores -1.
     */
    protected BaseListAdapter(BaseActivity context, List list,
            int defaultId, int radius) {
        this.context = context;
        mInflater = LayoutInflater.from(this.context);
        mList = list;
        mLoadImageRadius = radius;
        if (defaultId != 0) {
            mDefaultImageId = defaultId;
        }
    }

    @Override
    public int getCount() {
        // A null list is reported as empty, so the list view shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    public BaseListAdapter(BaseActivity context, List list) {
        this(context, list, NO_DEFAULT, NO_IMAGE);
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, which lets item-click handlers such as the one in CaseAdapter
        // use id as an index.
        return position;
    }

    public void setOnCustomListener(OnCustomListener listener){
        this.listener = listener;
    }
    
    public void setOnLongListener(OnLongListener longlisetener){
        this.longListener = longlisetener;
    }
    /**
     * 列表项内控件的点击回调
     */
    public interface OnCustomListener {
        public void onCustomerListener(View view, int position);
    }
    /**
     * A long-press callback is stored by setOnLongListener, but the shown adapters only call
     * OnCustomListener.
     */
    public interface OnLongListener{
        public void onLonglistener(View view, int position);
    }
    /**
     * 加载网络图片(默认)
     * 
     * @param imageview
     * @param url
     */
    public void loadWebImage(ImageView imageview, String url) {
        // The placeholder and radius are the instance values, which are -1 and 0 for adapters
        // built with the two-argument constructor.
        ImageUtil.loadImage(context, imageview, url, mDefaultImageId,
                mLoadImageRadius);
    }
   
    /**
     * 加载网络图片(默认)
     * 
     * @param imageview
     * @param url
     */
    public void loadWebImage(ImageView imageview, String url,LoadImageListener listener) {
        ImageUtil.loadImage(context, imageview, url, mDefaultImageId,
                mLoadImageRadius,listener);
    }
    /**
     * 加载本地图片
     * 
     * @param imageview
     * @param path
     */
    public void loadLocImage(ImageView imageview, String path) {
        ImageUtil.loadImage(context, imageview, "file://" + path, mDefaultImageId,
                mLoadImageRadius);
    }

    /**
     * 加载头像
     * 
     * @param imageview
     * @param url
     */
    public void loadHeadImage(ImageView imageview, String url) {
        // The path is appended to a fixed host prefix and passed through hasImageFile, and the
        // result is loaded with ic_default_head as the fallback and a radius of -1, ignoring
        // mDefaultImageId and mLoadImageRadius.
        ImageUtil.loadImage(context, imageview,ImageUtil.hasImageFile("http://www.image-host.example/app"+url),
                R.drawable.ic_default_head, -1);
    }
}
