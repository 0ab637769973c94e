/*
 * Adapter base for swipe-menu lists that keeps a list, an inflater, default image settings and an
 * optional row callback. The count and items come from mList, and a null list counts as empty.
 * Each row is reported as swipeable. getView returns null here. loadHeadImage builds a head-image
 * address by putting a fixed host in front of the given path.
 */
package com.bratelor.process.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.swipemenulistview.BaseSwipListAdapter;

import java.util.List;

/**
 * 自定义adapter的基类
 */
public class BaseDeleteAdapter extends BaseSwipListAdapter {
    protected static final int NO_DEFAULT = -1;
    protected static final int NO_IMAGE = 0;
    protected LayoutInflater mInflater;
    protected int mDefaultImageId = R.drawable.im_default_load_image;
    protected int mLoadImageRadius = 0;    
    protected List mList;
    protected OnCustomListener listener;
    public BaseActivity context;

    /**
     * A defaultId of 0 keeps im_default_load_image. Any other value replaces it, and that includes
     * NO_DEFAULT (-1).
     */
    protected BaseDeleteAdapter(BaseActivity context, List list,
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
        return mList == null ? 0 : mList.size();
    }

    /**
     * Because NO_DEFAULT is -1 and not 0, this constructor sets mDefaultImageId to -1, and
     * NO_IMAGE sets the radius to 0.
     */
    public BaseDeleteAdapter(BaseActivity context, List list) {
        this(context, list, NO_DEFAULT, NO_IMAGE);
    }

    @Override
    public Object getItem(int position) {
        // A null list gives a null item, but a non-null list is indexed directly, so an
        // out-of-range position throws.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
    
    @Override
    public boolean getSwipEnableByPosition(int position) {
        // Every position can swipe, so a subclass must override this to lock any row.
        return true;
    } 

    public void setOnCustomListener(OnCustomListener listener){
        this.listener = listener;
    }
    /**
     * 列表项内控件的点击回调
     */
    public interface OnCustomListener {
        public void onCustomerListener(View view, int position);
    }
    public void loadHeadImage(ImageView imageview, String url) {
        // The path is appended to a fixed host prefix and passed through hasImageFile, and the
        // result is loaded with ic_default_head as the fallback and a radius of -1.
        ImageUtil.loadImage(context, imageview,ImageUtil.hasImageFile("http://www.image-host.example/app"+url),
                R.drawable.ic_default_head, -1);
    }
}
