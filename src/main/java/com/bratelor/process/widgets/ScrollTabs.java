/*
 * Horizontal tab strip with a sliding cursor, inflated from layout_tab. setParams takes the host
 * activity and the tab titles, clears the old tabs and builds one item_tab view per title. The
 * screen width from that activity, divided by the visible tab count (at most five), sets each
 * title's width and the cursor's width. Clicking a tab restyles the old and new titles, slides the
 * cursor with a 300 ms translation and reports the index and title to the OnItemClickListener.
 * setParams must run before any tabs are built, because initView reads mActivity.
 */
package com.bratelor.process.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratelor.process.R;

import java.util.ArrayList;
import java.util.List;

public class ScrollTabs extends LinearLayout {
    //所属activity
    private Activity mActivity;
    //屏幕宽度
    private int layoutWidth;
    //最多Tab标签(最多显示5个)
    private static final int MAX_TABS_NUM = 5;
    //Tab项List
    private List<LinearLayout> tabsList = null;
    //当前选中
    private int currentIndex = 0;
    //导航线布局
    private ImageView cursor;

    private List<String> lists;
    //是否是第一次进入
    private boolean isFirstIn = true;
    //Tab视图
    private LinearLayout tabsLinerLayout;
    //事件监听
    private OnItemClickListener onItemClickListener;

    public ScrollTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout tabLinerLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_tab, this, true);
        tabsLinerLayout = (LinearLayout) tabLinerLayout.findViewById(R.id.tabLayoutTabs);
        cursor = (ImageView) tabLinerLayout.findViewById(R.id.cursor);
        lists = new ArrayList<>();
    }

    public ScrollTabs(Context context) {
        this(context, null);
    }

    public ScrollTabs(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public void setParams(Activity activity, List<String> tcs) {
        this.mActivity = activity;
        // Titles are copied into the strip's own list, and old views are removed first, so a
        // repeated call does not add duplicates.
        this.lists.clear();
        this.lists.addAll(tcs);
        tabsLinerLayout.removeAllViews();
        // An empty list builds nothing, which also keeps getTabs from returning 0 as a divisor in
        // initView.
        if (lists.size() > 0) {
            initView();
        }
    }

    /**
     * 首次测量时初始化标签
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isFirstIn && lists.size() > 0) {
            initView();
        }
    }

    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        // The width comes from the display, not from this view's measured size, so the strip
        // assumes it spans the full screen width.
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        layoutWidth = dm.widthPixels;
        Log.i("ScrollTabs", "ScrollTabs getMeasuredWidth" + layoutWidth);
        // tabsList is recreated on each build and must exist before addNewTab or getNewTab run.
        tabsList = new ArrayList<LinearLayout>();
        for (int i = 0; i < lists.size(); i++) {
            addNewTab(lists.get(i));
        }

        if (null != cursor) {
            // For example, a 1080 px screen with 3 tabs gives a 360 px cursor; the height is kept
            // from the layout.
            cursor.setLayoutParams(new FrameLayout.LayoutParams(layoutWidth / getTabs(), cursor.getLayoutParams().height));
        }
        // Only the first build selects tab 0. A later setParams keeps the old currentIndex and
        // leaves the new titles unstyled until a tab is clicked.
        if (isFirstIn) {
            changeTabCursor(0);
            isFirstIn = false;
        }
    }

    /**
     * 添加新标签
     */
    public void addNewTab(String tc) {
        LinearLayout tabView = getNewTab(tc);
        if (null != tabsLinerLayout) {
            tabsLinerLayout.addView(tabView);
        }
        tabsList.add(tabView);
    }

    /**
     * 根据参数，获取新标签布局
     */
    public LinearLayout getNewTab(String tc) {
        LinearLayout tabLinerLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_tab, null);
        if (null != tabLinerLayout) {
            // The click index is read from tabsList.size() before addNewTab adds this view, so it
            // equals the tab's position; calling getNewTab alone, without adding, would give the
            // next tab the same index.
            int index = tabsList.size();
            tabLinerLayout.setOnClickListener(new TabOnClickListener(index, tc));
            TextView tvTabContent = (TextView) tabLinerLayout.findViewById(R.id.tvTabContent);
            if (null != tvTabContent) {
                tvTabContent.setText(tc);
            }
        }
        return tabLinerLayout;
    }

    /**
     * 导航指示器变动
     *
     * @param targetIndex 目标位置
     */
    public void changeTabCursor(int targetIndex) {
        //当前位置
        int currentPostion = getMoveStep(currentIndex);
        //目标位置
        int targetPostion = getMoveStep(targetIndex);

        // Only the target and the previously selected tab get new colours, and the others keep
        // theirs; every title is also set to the tab width. getChildAt(0) expects the title
        // TextView to be the first child of item_tab.
        for (int i = 0; i < tabsList.size(); i++) {
            LinearLayout tabView = tabsList.get(i);
            if (tabView != null) {
                TextView tvTabContent = (TextView) tabView.getChildAt(0);
                tvTabContent.setWidth(getTabWidth());
                // When target equals current the first branch wins, so clicking the selected tab
                // again keeps it highlighted.
                if (i == targetIndex) {
                    tvTabContent.setTextColor(getResources().getColor(R.color.tff711f));
                    tvTabContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt34));
                } else if (i == currentIndex) {
                    tvTabContent.setTextColor(getResources().getColor(R.color.t4a4a4a));
                    tvTabContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt34));
                }
            }
        }

        //移动动画
        Animation animation = new TranslateAnimation(currentPostion, targetPostion, 0, 0);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        if (null != cursor) cursor.startAnimation(animation);
        // currentIndex is updated only after the animation's start point has been computed from
        // its old value.
        currentIndex = targetIndex;
    }

    /**
     * Returns the offset of a tab's left edge from the strip start, which is index times tab
     * width; for example, index 2 at 360 px per tab gives 720.
     */
    private int getMoveStep(int steps) {
        int moveStep;
        if (steps != 0) {
            moveStep = getTabWidth() * steps;
        } else {
            moveStep = 0;
        }
        return moveStep;
    }

    private int getTabWidth() {
        return layoutWidth / getTabs();
    }

    /**
     * 获取Tab个数
     */
    private int getTabs() {
        // Between 1 and 5 once tabs exist; with no tabs it is 0, and the width divisions would
        // then throw ArithmeticException.
        return tabsList.size() <= MAX_TABS_NUM ? tabsList.size() : MAX_TABS_NUM;
    }

    /**
     * 标签点击监听
     * Tab点击变动
     */
    public class TabOnClickListener implements OnClickListener {
        private int index;
        private String tc;

        public TabOnClickListener(int index, String tc) {
            this.index = index;
            this.tc = tc;
        }

        @Override
        public void onClick(View v) {
            // The cursor moves before the listener is told, so currentIndex already holds the
            // clicked index inside onItemClick.
            changeTabCursor(index);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(index, tc);
            }
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int index, String tc);
    }

    /**
     * 传递给activity实现
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // This can be set before or after setParams, because the listener is read at click time,
        // not when the tabs are built.
        this.onItemClickListener = onItemClickListener;
    }
}
