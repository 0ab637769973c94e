/*
 * Lets the current user see decoration groups, add members, open an invite list and move into
 * another group. initViews loads the groups through getGroup, and onTaskSuccess fills the list and
 * the invite header text. Tapping a row calls changeGroup; its success calls getUserInfo, and that
 * reply stores the user, sets RESULT_OK and closes the screen. Returning RESULT_OK from the
 * add-member (11) or invite (12) screen reloads the groups.
 */
package com.bratelor.process.activity.decoration;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.adapter.DecoratingAdapter;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.model.Group1stModel;
import com.bratelor.process.model.GroupModel;
import com.bratelor.process.model.UserModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.widgets.CommonTitleBar;
import com.bratelor.process.widgets.FramentRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/****************************************************************************
 * @Package: com.bratelor.process.activity.decoration
 * @Description: 添加装修小组的页面
 ****************************************************************************/
public class DecoratingActivity extends BaseProtocolActivity implements
		AdapterView.OnItemClickListener {
	private List<GroupModel> list;
	private DecoratingAdapter adapter;
	private FramentRefreshListView listView;
	private TextView tv_news;

	public DecoratingActivity() {
		super(R.layout.act_decorating);
	}

	@Override
	public void findIds() {
		// The right title icon opens the add-member screen under request code 11 with these
		// extras; only a RESULT_OK return from it is acted on, in onActivityResult.
		mTitle = new CommonTitleBar(this);
		mTitle.setRightIcon(R.drawable.ic_decoration_title_right,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("groupid", "");
						map.put("num", "0");
						// 11: 添加成员
						startActivityForResult(AddMemberActivity.class, map,
								11);
					}
				});
	}

	@Override
	public void initViews() {
		list = new ArrayList<GroupModel>();
		adapter = new DecoratingAdapter(this, list);
		// The inflated row becomes the list header; its tv_news carries the invite message, and a
		// tap on the row opens the invite list under request code 12.
		View v = LayoutInflater.from(this).inflate(R.layout.lv_item_invite,
				null);
		tv_news = (TextView) v.findViewById(R.id.tv_news);
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 12: 邀请列表
				startActivityForResult(InviteListActivity.class, null,
						12);
			}
		});
		listView = new FramentRefreshListView(this, this, list, adapter, null,
				v);
		// Pull-to-refresh is off, so the groups reload only from initViews and onActivityResult.
		listView.setCanrefresh(false);
		listView.getListview().setDividerHeight(1);

		showDialog();
		isControl.add(false);
		ProtocolBill.getInstance().getGroup(this, this,
				getNowUser().getUserid());
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_get_group".equals(result.getRequestcode())) {
			Group1stModel g = (Group1stModel) result.getResult();
			List<GroupModel> l = g.getResultList();
			if (l != null)
				listView.initListView(l);
			// A message of "0" hides the header text; any other value, such as "2", is shown as
			// is.
			if ("0".equals(g.getMessage())) {
				tv_news.setVisibility(View.GONE);
			} else {
				tv_news.setVisibility(View.VISIBLE);
				tv_news.setText(g.getMessage());
			}
			dissDialog();
		} else if ("rq_change_group".equals(result.getRequestcode())) {
			// A successful change shows the server text from getError, then fetches the user again
			// so the stored user is refreshed; the flow ends in the rq_get_userinfo branch.
			showToast(result.getError());
			ProtocolBill.getInstance().getUserInfo(this, this,
					getNowUser().getUserid());
		} else if ("rq_get_userinfo".equals(result.getRequestcode())) {
			// A reply without a user keeps the stored one.
			UserModel u = result.getResult() != null ? (UserModel) result.getResult() : getNowUser();
			// RESULT_OK before finish tells the caller that the current user was replaced.
			setNowUser(u);
			setResult(RESULT_OK);
			dissDialog();
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		showDialog("修改中...");
		// Two entries are added: one for changeGroup and one for the getUserInfo call that its
		// success leads to.
		isControl.add(false);
		isControl.add(false);
		ProtocolBill.getInstance().changeGroup(this, this,
				getNowUser().getUserid(), list.get((int) id).getGroupid());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Coming back from the invite list hides the header text, whatever the result code.
		if (requestCode == 12) {
			tv_news.setVisibility(View.GONE);
		}
		if (resultCode == RESULT_OK
				&& (requestCode == 11 || requestCode == 12)) {
			showDialog();
			isControl.add(false);
			ProtocolBill.getInstance().getGroup(this, this,
					getNowUser().getUserid());
			// This screen's own result becomes OK, so its caller sees RESULT_OK even if the user
			// leaves without picking a group.
			setResult(RESULT_OK);
		}
	}
}
