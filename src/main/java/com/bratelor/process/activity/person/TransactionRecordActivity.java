/*
 * Shows the current user's transaction records in a pull-to-refresh list. The list, the adapter
 * and FramentRefreshListView all share one ArrayList. refreshEvent requests the records through
 * ProtocolBill, and onTaskSuccess hands the "rq_get_order_info" result to the list view and
 * redraws the adapter. initViews calls refreshEvent once, so the first load happens as soon as the
 * views are set up.
 */
package com.bratelor.process.activity.person;

import android.content.Intent;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.adapter.TransactionRecordAdapter;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.model.TransactionRecordModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.widgets.CommonTitleBar;
import com.bratelor.process.widgets.FramentRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录
 */
public class TransactionRecordActivity extends BaseProtocolActivity implements FramentRefreshListView.PullEvent{
    private List<TransactionRecordModel>list;
    private TransactionRecordAdapter adapter;
    private FramentRefreshListView listView;
    private int page=1;
    
    public TransactionRecordActivity() {
        super(R.layout.act_refreshlist);
    }

    @Override
    public void findIds() {
        mTitle=new CommonTitleBar(this);
        mTitle.setTitle("交易记录");
    }

    @Override
    public void initViews() {
        // This one list object is shared by the adapter and the refresh view, so it must not be
        // replaced, only filled through them.
        list=new ArrayList<TransactionRecordModel>();
        adapter = new TransactionRecordAdapter(this, list);
        listView = new FramentRefreshListView(this, null, list, adapter, this);
        listView.getListview().setDividerHeight(0);
        listView.disableScroolUp();
        adapter.notifyDataSetChanged();
        // The first page is fetched here, so the screen loads without the user pulling to refresh.
        refreshEvent();
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if("rq_get_order_info".equals(result.getRequestcode())){
            ArrayList<TransactionRecordModel> l=(ArrayList<TransactionRecordModel>) result.getResult();
            // The whole result is passed to initListView, and the adapter is then told to redraw
            // from the shared list.
            listView.initListView(l);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshEvent() {
        this.showDialog();
        ProtocolBill.getInstance().getOrderInfo(this, this, getNowUser().getUserid());
    }

    /**
     * Loading more does nothing, so the records come from the single refreshEvent request.
     */
    @Override
    public void loadMoreEvent() {
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
