/*
 * Wraps a PullToRefreshView, a ListView and a no-data TextView, found by fixed ids in an activity
 * or a root view, and drives them from a list and adapter supplied by the caller. Pull-down,
 * pull-up and taps on the no-data view all end in the PullEvent callbacks. The caller then fetches
 * data and hands it back through initListView, which replaces the rows, or loadMoreList, which
 * appends them. canrefresh is cleared when a header or footer view is added, and it decides
 * whether initListView may swap the list for the no-data view. The views are bound during
 * construction, so the layout must hold all three ids.
 */
package com.bratelor.process.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;

import java.util.List;

/**
 * 启用下拉刷新的ListView
 *
 */
public class FramentRefreshListView {

    /**
     * 下拉刷新控件
     */
    private PullToRefreshView refreshView;
    /**
     * 下拉刷新的event
     */
    private PullToRefreshView.OnHeaderRefreshListener headRefresh;
    /**
     * 上拉加载更多的event
     */
    private PullToRefreshView.OnFooterRefreshListener footRefreshListener;
    /**
     * listView控件
     */
    private ListView listview;
    /**
     * 下拉刷新时是否立即结束刷新状态
     */
    private boolean headHide = true;
    /**
     * 上拉加载更多时是否立即结束加载状态
     */
    private boolean footHide = true;
    /**
     * 是否允许下拉和加载更多
     */
    private boolean canrefresh = true;
    /**
     * 请求数据的List集合
     */
    protected List mList;
    /**
     * 绑定数据的Adapter
     */
    private BaseAdapter adapter;
    /**
     * 没有数据时显示的view
     */
    private TextView tv_nodata;
    /**
     * 下拉刷新和加载更多的回调类
     */
    private PullEvent pullEvent;
    /**
     * 项目点击的event
     */
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * 所属的activity
     */
    private BaseActivity activity;

    /**
     * @param activity           所属的activity
     * @param onItemClickListene 项目点击事件的绑定
     * @param mList              请求数据的List集合
     * @param adapter            绑定数据的Adapter
     * @param pullEvent          下拉刷新和加载更多的回调类
     * @param headView           listView的headerView
     * @param footerView         listView的footerView
     */
    public FramentRefreshListView(Activity activity, AdapterView.OnItemClickListener onItemClickListene, List mList,
                                  BaseAdapter adapter, PullEvent pullEvent,
                                  View headView, View footerView) {
        // The cast requires the host to be a BaseActivity, whose showToast is used for the empty
        // and no-more-data messages; any other Activity throws ClassCastException here.
        this.activity = (BaseActivity) activity;
        this.mList = mList;
        this.adapter = adapter;
        this.pullEvent = pullEvent;
        this.onItemClickListener = onItemClickListene;
        // The views are looked up by fixed ids in the activity's layout; a missing id leaves the
        // field null, and later calls on it fail.
        this.refreshView = (PullToRefreshView) activity.findViewById(R.id.pull_refresh_view);
        this.listview = (ListView) activity.findViewById(R.id.lv_list);
        this.tv_nodata = (TextView) activity.findViewById(R.id.tv_nodata);
        // initViews and loadViews each set the adapter and rebuild the listeners, so this
        // constructor runs that binding twice; the second pass replaces the listeners with
        // equivalent ones.
        initViews(headView);
        loadViews(footerView);
        // A header or footer makes canrefresh false, so the list is shown up front and the no-data
        // view is hidden; initListView will then not toggle them.
        if (!canrefresh) {
            refreshView.setVisibility(View.VISIBLE);
            listview.setVisibility(View.VISIBLE);
            tv_nodata.setVisibility(View.GONE);
        }
    }

    public FramentRefreshListView(Activity activity, List mList,
                                  BaseAdapter adapter, PullEvent pullEvent) {
        // Delegates to the six-argument constructor with no item click listener and no header
        // view.
        this(activity, null, mList, adapter, pullEvent, null);
    }

    // 不允许刷新
    public void disableScroolUp() {
        // Forwards to the pull view; this only blocks the gesture and leaves canrefresh unchanged.
        refreshView.disableScroolUp();
    }


    // 允许刷新
    public void enableScroolUp() {
        refreshView.enableScroolUp();
    }

    // 不允许加载更多
    public void disableScroolDown() {
        refreshView.disableScroolDown();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;

        // A null adapter is stored but not passed to the ListView, which keeps showing its
        // previous adapter.
        if (adapter != null) {
            listview.setAdapter(adapter);
        }
    }

    /**
     * Same binding as the seven-argument activity constructor but without a footer, so only a
     * header can clear canrefresh.
     */
    public FramentRefreshListView(Activity activity, AdapterView.OnItemClickListener onItemClickListene, List mList,
                                  BaseAdapter adapter, PullEvent pullEvent, View headalerView) {
        this.activity = (BaseActivity) activity;
        this.mList = mList;
        this.adapter = adapter;
        this.pullEvent = pullEvent;
        this.onItemClickListener = onItemClickListene;
        this.refreshView = (PullToRefreshView) activity.findViewById(R.id.pull_refresh_view);
        this.listview = (ListView) activity.findViewById(R.id.lv_list);
        this.tv_nodata = (TextView) activity.findViewById(R.id.tv_nodata);
        initViews(headalerView);
        if (!canrefresh) {
            refreshView.setVisibility(View.VISIBLE);
            listview.setVisibility(View.VISIBLE);
            tv_nodata.setVisibility(View.GONE);
        }
    }

    public FramentRefreshListView(Activity activity, AdapterView.OnItemClickListener onItemClickListene, List mList,
                                  BaseAdapter adapter, PullEvent pullEvent) {
        this(activity, onItemClickListene, mList, adapter, pullEvent, null);
    }


    /**
     * 添加headerView（有headerView时不再允许刷新），绑定adapter和事件
     *
     * @param headalerView
     */
    public void initViews(View headalerView) {
        // The header is added before setAdapter, because on older Android versions ListView
        // rejects addHeaderView once an adapter is set.
        if (headalerView != null) {
            listview.addHeaderView(headalerView);
            canrefresh = false;
        }
        if (adapter != null) {
            listview.setAdapter(adapter);
        }
        initEvents();
    }

    /**
     * Variant for an inflated layout: the three views are found inside view instead of the
     * activity, while activity is still needed for toasts and resources.
     */
    public FramentRefreshListView(View view, Activity activity, AdapterView.OnItemClickListener onItemClickListene, List mList,
                                  BaseAdapter adapter, PullEvent pullEvent, View headalerView) {
        this.activity = (BaseActivity) activity;
        this.mList = mList;
        this.adapter = adapter;
        this.pullEvent = pullEvent;
        this.onItemClickListener = onItemClickListene;
        this.refreshView = (PullToRefreshView) view.findViewById(R.id.pull_refresh_view);
        this.listview = (ListView) view.findViewById(R.id.lv_list);
        this.tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        initViews(headalerView);
        if (!canrefresh) {
            refreshView.setVisibility(View.VISIBLE);
            listview.setVisibility(View.VISIBLE);
            tv_nodata.setVisibility(View.GONE);
        }
    }

    /**
     * 添加footerView（有footerView时不再允许刷新），绑定adapter和事件
     *
     * @param footerView
     */
    public void loadViews(View footerView) {
        // The footer is added before setAdapter for the same ListView ordering rule as the header
        // in initViews.
        if (footerView != null) {
            listview.addFooterView(footerView);
            canrefresh = false;
        }
        if (adapter != null) {
            listview.setAdapter(adapter);
        }
        initEvents();
    }

    public boolean isCanrefresh() {
        return canrefresh;
    }

    public void setCanrefresh(boolean canrefresh) {
        // Passing false also blocks both pull directions; passing true only sets the flag and
        // leaves the pull view's gesture state as it was.
        this.canrefresh = canrefresh;
        if (!canrefresh) {
            disableScroolDown();
            disableScroolUp();
        }
    }

    private void initEvents() {
        headRefresh = new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // With headHide true, the spinner is closed before the callback runs, so the
                // caller does not have to end the refresh state itself.
                if (headHide) {
                    view.onHeaderRefreshComplete();
                }
                if (pullEvent != null) {
                    pullEvent.refreshEvent();
                }
            }
        };
        footRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                if (footHide) {
                    view.onFooterRefreshComplete();
                }
                if (pullEvent != null) {
                    // Pulling up on an empty list acts as a first load. For example, with mList
                    // null or of size 0 it calls refreshEvent, and with 20 rows it calls
                    // loadMoreEvent.
                    if (mList == null || mList.size() == 0) {
                        pullEvent.refreshEvent();
                    } else {
                        pullEvent.loadMoreEvent();
                    }
                }
            }
        };

        if (headRefresh != null) {
            refreshView.setOnHeaderRefreshListener(headRefresh);
        }
        if (footRefreshListener != null) {
            refreshView.setOnFooterRefreshListener(footRefreshListener);
        }
        if (onItemClickListener != null) {
            listview.setOnItemClickListener(onItemClickListener);
        }
        // Tapping the no-data view calls refreshEvent, which lets the user reload after
        // initListView has hidden the list for an empty result.
        tv_nodata.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pullEvent != null) {
                    pullEvent.refreshEvent();
                }
            }
        });
    }

    public PullToRefreshView getRefreshView() {
        return refreshView;
    }

    public ListView getListview() {
        return listview;
    }

    public void initListView(List list) {
        // mList is refilled in place with clear and then addAll, not replaced, so any holder of
        // the same list reference sees the new rows; a null argument just empties it. mList and
        // adapter must be non-null here.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // With canrefresh false, because a header or footer is present, visibility stays as set in
        // the constructor, so those views remain on screen even with zero rows.
        if (canrefresh) {
            // An empty result hides both the pull view and the list, shows tv_nodata (the way to
            // retry) and toasts tip_nodata.
            if (mList.size() == 0) {
                refreshView.setVisibility(View.GONE);
                listview.setVisibility(View.GONE);
                tv_nodata.setVisibility(View.VISIBLE);
                activity.showToast(activity.getResources().getString(R.string.tip_nodata));
            } else {
                refreshView.setVisibility(View.VISIBLE);
                listview.setVisibility(View.VISIBLE);
                tv_nodata.setVisibility(View.GONE);
            }
        }

    }

    public void loadMoreList(List list) {
        // A null or empty page only toasts tip_nomoredata and leaves mList and the adapter
        // untouched; otherwise the rows are appended after the existing ones.
        if (list == null || list.size() == 0) {
            activity.showToast(activity.getResources().getString(R.string.tip_nomoredata));
        } else {
            mList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * refreshEvent is fired by pull-down, by pull-up on an empty list and by tapping the no-data
     * view; loadMoreEvent is fired only by pull-up on a non-empty list.
     */
    public interface PullEvent {
        void refreshEvent();

        void loadMoreEvent();
    }

}
