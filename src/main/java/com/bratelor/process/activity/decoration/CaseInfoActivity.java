/*
 * Shows a group's topics page by page, fetched with getDecorationTopicList using the group id
 * passed as the "data" extra. Each topic is a group row in an ExpandableListView, and all groups
 * are expanded after each load. Each reply also stores several flags and the group's creation time
 * through SPUtil. The field page is shared by refresh, the header and footer handlers, and
 * onTaskSuccess and onTaskFail. The header handler resets it to 1, the footer handler advances it,
 * and a failed later page rolls it back.
 */
package com.bratelor.process.activity.decoration;

import android.widget.ExpandableListView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.adapter.DecorationExpandableAdapter;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.model.DecorationInfoModel;
import com.bratelor.process.model.DecorationModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.SPUtil;
import com.bratelor.process.widgets.CommonTitleBar;
import com.bratelor.process.widgets.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 案例详情界面
 */
public class CaseInfoActivity extends BaseProtocolActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    private PullToRefreshView pull;
    private ExpandableListView listview;
    private List<DecorationModel> listdata;

    private DecorationExpandableAdapter adapter;

    private String groupid;
    /**
     * The page number sent with the next topic-list request. A reply for page 1 replaces the rows,
     * and later pages append.
     */
    private int page = 1;

    public CaseInfoActivity() {
        super(R.layout.act_expandable_listview);
    }


    @Override
    public void getIntentData() {
        super.getIntentData();

        // Expects extras to be present, with the group id stored as a String under "data".
        groupid = (String) getIntent().getExtras().getSerializable("data");

    }

    /**
     * 查找所有ID方法
     */
    @Override
    public void findIds() {

        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("案例详情");

        pull = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        listview = (ExpandableListView) findViewById(R.id.lv_decoration);
    }



    /**
     * 设置列表内容列表
     */
    private void showListView() {
        // The adapter shows this list directly. Replies fill it in place, and it is never
        // reassigned after this.
        listdata = new ArrayList<DecorationModel>();
        listview.setGroupIndicator(null);
        pull.setOnHeaderRefreshListener(this);
        pull.setOnFooterRefreshListener(this);
        adapter = new DecorationExpandableAdapter(CaseInfoActivity.this, listdata);
        listview.setAdapter(adapter);
    }

    /**
     * 初始化方法
     */
    @Override
    public void initViews() {

        showListView();
        refresh();
    }



    /**
     * 刷新列表数据
     */
    public void refresh() {

        // On start page is still 1, so this first request loads the first page.
        isControl.clear();
        isControl.add(false);
        ProtocolBill.getInstance().getDecorationTopicList(this, this,
                getNowUser().getUserid(), groupid, page);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {

        if ("rq_get_topic_list".equals(result.getRequestcode())) {

            // The reply model and its getTopicnull value must both be non-null, since they are
            // read without checks.
            DecorationInfoModel model = (DecorationInfoModel) result.getResult();

            SPUtil.saveboolean("key_is_first_decoration_info", false);

            SPUtil.saveString("key_isleader", model.getTopicnull().getIsleader());
            SPUtil.saveString("key_ispic", model.getIspic());
            SPUtil.saveString("key_create_group_time", model.getAdddate());
            // The adapter receives the creation time before any rows change.
            adapter.setCreateGroupTime(model.getAdddate());
            ArrayList<DecorationModel> list = model.getTopics();
            if (page == 1) {
                // An empty first page keeps the existing rows and shows no toast.
                if (list != null && list.size() != 0) {
                    listdata.clear();
                    listdata.addAll(list);
                    // The adapter is set again before every group is expanded.
                    listview.setAdapter(adapter);
                    for (int j = 0 ; j < listdata.size() ; j ++){
                        listview.expandGroup(j);
                    }
                }
            } else {
                if (list != null && list.size() != 0) {
                    listdata.addAll(list);
                    adapter.notifyDataSetChanged();
                    // Expands every group, including the ones from earlier pages.
                    for (int j = 0 ; j < listdata.size() ; j ++){
                        listview.expandGroup(j);
                    }
                } else {
                    // An empty later page shows the no-more-data tip, and page keeps its advanced
                    // value.
                    showToast(getResources().getString(R.string.tip_nomoredata));
                }
            }

        }
    }

    @Override
    public void onTaskFail(BaseModel result) {
        // A later page that failed is asked for again by the next load.
        if ("rq_get_topic_list".equals(result.getRequestcode()) && page > 1) {
            page--;
        }
        super.onTaskFail(result);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        // The footer animation is ended at once, before the reply arrives.
        view.onFooterRefreshComplete();
        showDialog();
        isControl.add(false);
        // With no rows yet, a footer pull loads page 1 instead of advancing.
        if (listdata.size() != 0) {
            page++;
        } else {
            page = 1;
        }
        ProtocolBill.getInstance().getDecorationTopicList(this, this,
                getNowUser().getUserid(), groupid, page);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

        view.onHeaderRefreshComplete();
        showDialog();
        isControl.add(false);
        // A header pull always reloads page 1, which replaces the rows when it returns topics.
        page = 1;
        ProtocolBill.getInstance().getDecorationTopicList(this, this,
                getNowUser().getUserid(), groupid, page);
    }
}
