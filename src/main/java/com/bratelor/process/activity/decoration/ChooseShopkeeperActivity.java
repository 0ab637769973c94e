/*
 * Shows a paged list of nearby shopkeepers, fetched with getAroundRoleInfo using the address and
 * coordinates held on ApplicationEx. FramentRefreshListView calls refreshEvent and loadMoreEvent.
 * The reply goes to initListView for page 1 and to loadMoreList for later pages. The activity
 * tracks page itself and rolls it back when a later page fails. Tapping a row opens
 * ShopkeeperInfoActivity with that entry's user id.
 */
package com.bratelor.process.activity.decoration;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bratelor.process.ApplicationEx;
import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.activity.person.ShopkeeperInfoActivity;
import com.bratelor.process.adapter.ChooseShopkeeperAdapter;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.model.ShopkeeperModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.widgets.CommonTitleBar;
import com.bratelor.process.widgets.FramentRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加掌柜列表
 *
 */

public class ChooseShopkeeperActivity extends BaseProtocolActivity implements
        FramentRefreshListView.PullEvent {

    private FramentRefreshListView listView;
    private List<ShopkeeperModel> list;
    private ChooseShopkeeperAdapter adapter;
    /**
     * The page number for the next request. It is reset by refreshEvent, advanced by loadMoreEvent
     * and rolled back by onTaskFail.
     */
    private int page = 1;

    public ChooseShopkeeperActivity() {
        super(R.layout.act_refreshlist);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("请掌柜");
    }

    @Override
    public void initViews() {
        list = new ArrayList<ShopkeeperModel>();
        adapter = new ChooseShopkeeperAdapter(ChooseShopkeeperActivity.this, list);
        // The list and adapter are shared with the widget, and this activity is passed as its
        // PullEvent to receive the refresh and load callbacks.
        listView = new FramentRefreshListView(this, null, list, adapter, this);

        listView.getListview().setDividerHeight(0);

        listView.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click position indexes the list directly, so it must match the list's row
                // order.
                startActivity(ShopkeeperInfoActivity.class,list.get(position).getUserid());
            }
        });

        // The first page is loaded at start through the same path as a pull-to-refresh.
        refreshEvent();
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_get_around_role_info".equals(result.getRequestcode())) {

            ArrayList<ShopkeeperModel> l = (ArrayList<ShopkeeperModel>) result.getResult();
            if (page == 1) {
                listView.initListView(l);
            } else {
                listView.loadMoreList(l);
            }
            dissDialog();
        }
    }

    @Override
    public void onTaskFail(BaseModel result) {
        // A later page that failed is asked for again by the next load.
        if ("rq_get_around_role_info".equals(result.getRequestcode()) && page > 1) {
            page--;
        }
        super.onTaskFail(result);
    }

    @Override
    public void refreshEvent() {
        showDialog();
        isControl.add(false);
        page = 1;
        // Sends the same arguments as loadMoreEvent, differing only in page, which is 1 here.
        ProtocolBill.getInstance()
                .getAroundRoleInfo(this, this, getNowUser().getUserid(),
                        ((ApplicationEx)getApplication()).address,
                        ((ApplicationEx)getApplication()).longitude,
                        ((ApplicationEx)getApplication()).latitude, "", "2", page);

    }

    @Override
    public void loadMoreEvent() {
        showDialog();
        isControl.add(false);
        // With no rows yet, loading more asks for page 1 instead of advancing.
        if (list.size() == 0) {
            page = 1;
        } else {
            page++;
        }
        ProtocolBill.getInstance()
                .getAroundRoleInfo(this, this, getNowUser().getUserid(),
                        ((ApplicationEx)getApplication()).address,
                        ((ApplicationEx)getApplication()).longitude,
                        ((ApplicationEx)getApplication()).latitude, "", "2", page);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only delegates to the superclass; no result is handled here.
        super.onActivityResult(requestCode, resultCode, data);



    }


}
