/*
 * Lets the user tick members of a group and remove them with one server request. The group arrives
 * as a serialized "data" extra, and its members are copied into a local list that backs the
 * adapter. Each row tap flips that member's isSelect flag and moves the count shown on the title's
 * right button. Tapping the button sends the ticked user ids as one comma-joined string. When the
 * server replies, ticked members whose ids are not in the returned list are dropped, and the count
 * starts again from zero.
 */
package com.bratelor.process.activity.decoration;

import android.view.View;
import android.widget.ListView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.adapter.BaseListAdapter;
import com.bratelor.process.adapter.DeleteMemberAdapter;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.model.GroupDetailsModel;
import com.bratelor.process.model.MemberModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class DeleteMemberActivity extends BaseProtocolActivity implements
		View.OnClickListener {
	private ListView listview;
	private List<MemberModel> list;
	private DeleteMemberAdapter adapter;
	private GroupDetailsModel data;
	/**
	 * Count of ticked rows, kept in step with the isSelect flags by the row listener and set back
	 * to zero after a delete reply.
	 */
	private int number = 0;
	private String groupid;

	public DeleteMemberActivity() {
		super(R.layout.act_group);
	}

	@Override
	public void getIntentData() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			data = (GroupDetailsModel) getIntent().getExtras().getSerializable(
					"data");
			if (data != null) {
				groupid = data.getGroupid();
			}
		}
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		mTitle.getRightText().setOnClickListener(this);
		setTitleRightText();
		listview = (ListView) findViewById(R.id.lv_group);
	}

	private void setTitleRightText() {
		// With nothing ticked the button ignores taps, so onClick only runs when at least one
		// member is ticked.
		if (number == 0) {
			mTitle.setRightText("删除");
			mTitle.getRightText().setClickable(false);
		} else {
			mTitle.setRightText("删除(" + number + ")");
			mTitle.getRightText().setClickable(true);
		}
	}

	@Override
	public void initViews() {
		list = new ArrayList<>();
		// Needs data from getIntentData. The new list can be cleared and refilled later without
		// changing the model's own member list.
		list.addAll(data.getGroupmember());
		adapter = new DeleteMemberAdapter(this, list);
		adapter.setOnCustomListener(new BaseListAdapter.OnCustomListener() {
			@Override
			public void onCustomerListener(View v, int position) {
				if (list.get(position).isSelect()) {
					list.get(position).setIsSelect(false);
					number--;
				} else {
					list.get(position).setIsSelect(true);
					number++;
				}
				setTitleRightText();
				adapter.notifyDataSetChanged();
			}
		});
		listview.setAdapter(adapter);
	}
	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_delete_member".equals(result.getRequestcode())) {
			showToast(result.getError());
			ArrayList<MemberModel> returned = (ArrayList<MemberModel>) result
					.getResult();
			List<String> returnedIds = new ArrayList<>();
			// A missing or empty result leaves returnedIds empty, so every ticked member is
			// removed from the list.
			if (returned != null && returned.size() != 0) {
				for (MemberModel m : returned) {
					returnedIds.add(m.getUserid());
				}
			}
			// Tells the calling screen that the group's membership changed.
			setResult(RESULT_OK);
			List<MemberModel> l = new ArrayList<>();
			for (MemberModel m : list) {
				// keep unselected members and those returned by the server
				if (!m.isSelect() || (m.isSelect() && returnedIds.contains(m.getUserid()))) {
					// Kept members are shown unticked, to match the count reset below.
					m.setIsSelect(false);
					l.add(m);
				}
			}
			list.clear();
			list.addAll(l);
			number = 0;
			setTitleRightText();
			adapter.notifyDataSetChanged();
			dissDialog();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			String members = "";
			for (MemberModel m : list) {
				if (m.isSelect()) {
					members += m.getUserid() + ",";
				}
			}
			// Drops the trailing comma, e.g. "u1,u2," becomes "u1,u2".
			members = members.substring(0, members.length() - 1);
			showDialog("删除中...");
			isControl.add(false);
			ProtocolBill.getInstance().deleteMember(this, this,
					getNowUser().getUserid(), groupid, members);
			break;

		default:
			break;
		}
	}
}
