/*
 * Base for ViewPager adapters over a list. The page count follows the list, a page object must be
 * the page View itself, and pages are never torn down, so subclasses reuse the View kept in map
 * instead of building it again.
 */
package com.bratelor.process.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bratelor.process.activity.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ViewPager adapter的基类. Subclasses build each page once in instantiateItem, add it to the
 * container and keep it in map under its position.
 */
public abstract class BasePageAdapter extends PagerAdapter {
    protected BaseActivity mActivity;
    /**
     * The caller's list is stored, not copied.
     */
    protected List mList;
    /**
     * Pages already built, by position.
     */
    protected Map<Integer, Object> map = new HashMap<Integer, Object>();

    /** defaultId is not used: subclasses choose their own placeholder. */
    public BasePageAdapter(BaseActivity activity, List list, int defaultId) {
        mActivity = activity;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives no pages rather than throwing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity test, so instantiateItem must return the very View it put in the container.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Cached pages stay in the container: instantiateItem hands them out again without
        // adding them a second time.
    }
}
