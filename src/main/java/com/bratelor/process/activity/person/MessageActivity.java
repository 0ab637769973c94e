/*
 * Shows two swipe-deletable lists on one screen, the user's messages and group invitations,
 * switched by the title bar's left and right radio buttons. Each list is filled by ProtocolBill
 * requests, and every reply comes back to onTaskSuccess, which picks its branch by request code.
 * The "is_message" extra chooses the starting tab, and the other tab loads on its first selection.
 * Message loading starts from an unread count passed as "data", or, when that count is "-1", from
 * a home-message request that supplies it. Row actions store the clicked position in
 * messagePosition or inivtePage before sending a request, and the reply handler reads that stored
 * index to update or remove the row.
 */
package com.bratelor.process.activity.person;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.activity.home.ReplyActivity;
import com.bratelor.process.adapter.BaseDeleteAdapter;
import com.bratelor.process.adapter.InviteAdapter;
import com.bratelor.process.adapter.MessageAdapter;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.model.InviteMessageListModel;
import com.bratelor.process.model.MessageModel;
import com.bratelor.process.model.UnReadMessageModel;
import com.bratelor.process.model.UserModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.swipemenulistview.SwipeMenu;
import com.bratelor.process.swipemenulistview.SwipeMenuCreator;
import com.bratelor.process.swipemenulistview.SwipeMenuItem;
import com.bratelor.process.swipemenulistview.SwipeMenuListView;
import com.bratelor.process.utils.DialogUtil;
import com.bratelor.process.widgets.CommonTitleBar;
import com.bratelor.process.widgets.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageActivity extends BaseProtocolActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private PullToRefreshView pull;
	private SwipeMenuListView listView;
	private MessageAdapter adapter;
	private List<MessageModel> list;
	private InviteAdapter inviteAdapter;
	private List<InviteMessageListModel> inviteList;
	private PullToRefreshView invitePull;
	private SwipeMenuListView inviteListView;

	/**
	 * Page of read messages to request. It starts at 1, each footer pull on a non-empty list
	 * raises it, and a failed later page steps it back.
	 */
	private int page = 1;
	/**
	 * Page number for the invite list, but agree, refuse and swipe delete overwrite it with the
	 * acted-on row index, which their replies read back as the row to change.
	 */
	private int inivtePage = 1;
	/**
	 * Row of the message being deleted; the rq_del_mymessage reply removes this index.
	 */
	private int messagePosition = 0;
	/**
	 * Unread count as text, from the "data" extra or from the home-message reply; empty or "0"
	 * skips the unread section and loads read messages at once.
	 */
	private String unread;
	// 1: the unread count was not passed in and is fetched from the home message first
	private int type = 0;
	/**
	 * True while the message tab is shown; footer refresh and swipe delete use it to choose which
	 * list and request to act on.
	 */
	private boolean isMessage = true;
	/**
	 * Only the first switch to the other tab loads its data. Later clicks just show whatever each
	 * list already holds.
	 */
	private boolean isFirstChange = true;

	public MessageActivity() {
		super(R.layout.act_message_delete);
	}

	@Override
	public void getIntentData() {
		if (getIntent() != null) {
			if (getIntent().getExtras() != null) {
				unread = (String) getIntent().getExtras().getSerializable(
						"data");
				if ("-1".equals(unread)) {
					type = 1;
				}
				// Read only when extras exist; without extras the field keeps its default of true.
				isMessage = getIntent().getBooleanExtra("is_message", true);
			}
		}
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		mTitle.hideLeftText();
		mTitle.setRightText("清空");
		// Asks for confirmation, then sends the clear request; the rq_clear_mymessage reply
		// empties the local list.
		mTitle.getRightText().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.getNoAlertDialog(MessageActivity.this,
						"是否确定清空信息？", "清空", "取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								showDialog();
								isControl.add(false);
								ProtocolBill.getInstance().clearMyMessage(MessageActivity.this, MessageActivity.this, getNowUser().getUserid());
							}
						}).show();
			}
		});
		pull = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		listView = (SwipeMenuListView) findViewById(R.id.lv_message);
		invitePull = (PullToRefreshView) findViewById(R.id.pull_refresh_view_inivte);
		inviteListView = (SwipeMenuListView) findViewById(R.id.lv_message_inivte);
	}

	@Override
	public void initViews() {
		// The left button shows the message list and the clear action, and the right button shows
		// the invite list and hides the clear action.
		mTitle.setSelect(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rbtn_title_select_left:
					pull.setVisibility(View.VISIBLE);
					invitePull.setVisibility(View.GONE);
					mTitle.getRightText().setVisibility(View.VISIBLE);
					isMessage = true;
					listView.setAdapter(adapter);
					mTitle.getRbtn_title_select_right().setTextColor(
							0xff4a4a4a);
					((RadioButton) v).setTextColor(0xffffffff);
					break;
				case R.id.rbtn_title_select_right:
					pull.setVisibility(View.GONE);
					invitePull.setVisibility(View.VISIBLE);
					mTitle.getRightText().setVisibility(View.GONE);
					isMessage = false;
					listView.setAdapter(inviteAdapter);
					mTitle.getRbtn_title_select_left().setTextColor(0xff4a4a4a);
					((RadioButton) v).setTextColor(0xffffffff);
					break;
				}

				// This runs once, on the first click on the tab that was not selected at start.
				if (isFirstChange && isMessage != getIntent().getBooleanExtra("is_message", true)) {
					if (isMessage) {
						if (type == 0) {
							showView();
						} else {
							showDialog();
							ProtocolBill.getInstance().getHomeMessage(
									MessageActivity.this, MessageActivity.this,
									getNowUser().getUserid());
						}
					} else {
						// A delete may have left a row index here; the first load is page 1.
						inivtePage = 1;
						ProtocolBill.getInstance().getInviteMessageList(
								MessageActivity.this, MessageActivity.this,
								getNowUser().getUserid(), inivtePage);
					}
					isFirstChange = false;
				}
			}
		});
		list = new ArrayList<MessageModel>();
		adapter = new MessageAdapter(this, list);
		pull.setOnFooterRefreshListener(this);
		pull.disableScroolDown();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The guard skips rows past the data, such as the unread footer, whose position
				// equals list.size().
				if (position < list.size()) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", list.get(position).getTopicid());
					map.put("type",
							list.get(position).getTopictype());
					startActivity(ReplyActivity.class, map);
				}
			}
		});

		inviteList = new ArrayList<InviteMessageListModel>();
		inviteAdapter = new InviteAdapter(this, inviteList);
		inviteListView.setAdapter(inviteAdapter);
		// The row position is stored before the request so the agree or refuse reply can find the
		// row again.
		inviteAdapter.setOnCustomListener(new BaseDeleteAdapter.OnCustomListener() {

			@Override
			public void onCustomerListener(View v, int position) {
				inivtePage = position;
				isControl.add(false);
				switch (v.getId()) {
				// Agree and refuse both send the row's acskey; the reply branches update the
				// status of the row at inivtePage.
				case R.id.im_agree:
					showDialog("正在接受...");
					isControl.add(false);
					ProtocolBill.getInstance().agreeInvite(MessageActivity.this,
							MessageActivity.this,
							getNowUser().getUserid(),
							inviteList.get(position).getAcskey());
					break;
				case R.id.im_refuse:
					showDialog("正在拒绝...");
					ProtocolBill.getInstance().refuseInvite(MessageActivity.this,
							MessageActivity.this,
							getNowUser().getUserid(),
							inviteList.get(position).getAcskey());
					break;
				}
			}
		});
		invitePull.setOnHeaderRefreshListener(this);
		invitePull.setOnFooterRefreshListener(this);

		// One creator serves both lists: a single delete item 90dp wide, so the menu index is
		// always 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(getResources()
						.getColor(R.color.tff3b30)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle(R.string.ui_delete);
				deleteItem.setTitleColor(getResources().getColor(
						R.color.tffffff));
				deleteItem.setTitleSize(15);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		// set creator
		listView.setMenuCreator(creator);
		inviteListView.setMenuCreator(creator);

		SwipeMenuListView.OnMenuItemClickListener menuListener = new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				switch (index) {
				case 0:
					// Both indexes take the position, so the delete reply for either list finds
					// its row.
					messagePosition = position;
					inivtePage = position;
					showDialog();
					isControl.add(false);
					if (isMessage) {
						ProtocolBill.getInstance().delMessage(
								MessageActivity.this, MessageActivity.this,
								getNowUser().getUserid(),
								list.get(position).getAcskey());
					} else {
						ProtocolBill.getInstance().deleteInvite(MessageActivity.this, MessageActivity.this,
								getNowUser().getUserid(), inviteList.get(position).getAcskey());
					}
					break;
				}
				// false : close the menu; true : not close the menu
				return false;
			}
		};
		listView.setOnMenuItemClickListener(menuListener);
		inviteListView.setOnMenuItemClickListener(menuListener);
		// The invite list allows only header refresh here, and its load starts from page 1.
		invitePull.disableScroolUp();
		inivtePage = 1;
		showDialog();
		isControl.add(false);
		mTitle.firstSelect(isMessage);
		if (isMessage) {
			pull.setVisibility(View.VISIBLE);
			invitePull.setVisibility(View.GONE);
			mTitle.getRightText().setVisibility(View.VISIBLE);
			listView.setAdapter(adapter);
			// Type 0 means a usable count arrived with the intent; otherwise the home-message
			// reply supplies it and then calls showView.
			if (type == 0) {
				showView();
			} else {
				showDialog();
				ProtocolBill.getInstance().getHomeMessage(
						MessageActivity.this, MessageActivity.this,
						getNowUser().getUserid());
			}
		} else {
			pull.setVisibility(View.GONE);
			invitePull.setVisibility(View.VISIBLE);
			mTitle.getRightText().setVisibility(View.GONE);
			listView.setAdapter(inviteAdapter);
			ProtocolBill.getInstance().getInviteMessageList(
					MessageActivity.this, MessageActivity.this,
					getNowUser().getUserid(), inivtePage);
		}

	}

	/**
	 * An empty or "0" count loads read messages directly. Otherwise unread messages are loaded
	 * with a footer row under them and the pull-up disabled, so paging stays off until the footer
	 * is tapped. Tapping it removes the footer, re-enables pull-up and requests read messages, and
	 * a non-empty first page replaces the unread rows.
	 */
	private void showView() {
		Log.e("type", type + "");
		if (TextUtils.isEmpty(unread) || "0".equals(unread)) {
			getRead();
		} else {
			View v = LayoutInflater.from(this).inflate(
					R.layout.footer_view_message, null);
			LinearLayout ll = (LinearLayout) v.findViewById(R.id.ll);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listView.removeFooterView(v);
					pull.enableScroolUp();
					getRead();
				}
			});
			ViewGroup.LayoutParams lp = ll.getLayoutParams();
			lp.height = getResources().getDimensionPixelSize(R.dimen.dim108);
			ll.setLayoutParams(lp);
			listView.addFooterView(v);
			pull.disableScroolUp();
			getUnread();
		}
		// The adapter is set again after the footer is changed.
		listView.setAdapter(adapter);
	}

	private void getUnread() {
		// When type is 1, the home-message request already showed a dialog, so none is opened
		// here.
		if (type == 0) {
			showDialog();
		}
		isControl.add(false);
		ProtocolBill.getInstance().getMyMessage(MessageActivity.this,
				MessageActivity.this, getNowUser().getUserid());
	}

	private void getRead() {
		if (type == 0) {
			showDialog();
		}
		isControl.add(false);
		ProtocolBill.getInstance().getMyMessageRead(MessageActivity.this,
				MessageActivity.this, getNowUser().getUserid(), page);
	}

	/**
	 * Every reply runs one branch chosen by request code, and the dialog is dismissed afterwards
	 * in all cases.
	 */
	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_getInviteMessageList".equals(result
				.getRequestcode())) {
			List<InviteMessageListModel> l = (ArrayList<InviteMessageListModel>) result
					.getResult();
			// Only a reply while inivtePage is 1 changes the list; an empty first page keeps the
			// old rows and shows the no-data toast.
			if (inivtePage == 1) {
				if (l == null || l.size() == 0) {
					showToast(getResources().getString(R.string.tip_nodata));
				} else {
					inviteList.clear();
					inviteList.addAll(l);
				}
			}
			inviteAdapter.notifyDataSetChanged();
		} else if ("rq_agree_nvitet".equals(result.getRequestcode())) {
			showToast(result.getError());
			// Accepting marks every row of the same group still in status "0" as "1", matching
			// rows by the groupid of the row at inivtePage; the user info is then fetched again.
			for (int i = 0; i < inviteList.size(); i++) {
				if (inviteList.get(i).getGroupid()
						.equals(inviteList.get(inivtePage).getGroupid())) {
					if ("0".equals(inviteList.get(i).getStatus())) {
						inviteList.get(i).setStatus("1");
					}
				}
			}
			inviteAdapter.notifyDataSetChanged();
			//重新拉用户信息
			ProtocolBill.getInstance().getUserInfo(this, this, getNowUser().getUserid());
		} else if ("rq_get_userinfo".equals(result.getRequestcode())) {
			UserModel u = (UserModel) result.getResult();
			// A reply without a user keeps the stored one.
			if (u != null) {
				setNowUser(u);
			}
			// Tells the caller a change happened, whether or not a new user came back.
			setResult(RESULT_OK);
		} else if ("rq_refuse_nvitet".equals(result.getRequestcode())) {
			showToast(result.getError());
			// Refusing changes only the acted-on row, to status "2".
			inviteList.get(inivtePage).setStatus("2");
			inviteAdapter.notifyDataSetChanged();
		} else if ("rq_delete_nvitet".equals(result.getRequestcode())) {
			showToast(result.getError());
			inviteList.remove(inivtePage);
			inviteAdapter.notifyDataSetChanged();
		} else if ("rq_get_mymessage".equals(result.getRequestcode())) {
			List<MessageModel> l = (ArrayList<MessageModel>) result.getResult();
			// The unread reply always replaces the list; a null result leaves it empty with a
			// toast, and an empty list leaves it empty silently.
			list.clear();
			if (l != null) {
				list.addAll(l);
			} else {
				showToast(getResources().getString(R.string.tip_nodata));
			}
			adapter.notifyDataSetChanged();
		} else if ("rq_get_mymessage_read".equals(result
				.getRequestcode())) {
			List<MessageModel> l = (ArrayList<MessageModel>) result.getResult();
			// Page 1 replaces the rows only when data came back; later pages append. For example,
			// an empty page 3 keeps the rows and shows the no-more-data toast.
			if (page == 1) {
				if (l == null || l.size() == 0) {
					showToast(getResources().getString(R.string.tip_nodata));
				} else {
					list.clear();
					list.addAll(l);
				}
			} else {
				if (l != null && l.size() != 0) {
					list.addAll(l);
				} else {
					showToast(getResources().getString(R.string.tip_nomoredata));
				}
			}
			adapter.notifyDataSetChanged();
		} else if ("rq_clear_mymessage".equals(result
				.getRequestcode())) {
			showToast(result.getError());
			list.clear();
			adapter.notifyDataSetChanged();
		} else if ("rq_del_mymessage".equals(result
				.getRequestcode())) {
			showToast(result.getError());
			list.remove(messagePosition);
			adapter.notifyDataSetChanged();
		}else if ("rq_get_home_message".equals(result.getRequestcode())) {
			// The count is stored as text before showView reads it. Type is reset to 0 only
			// afterwards, so the loads showView starts skip their own dialog, while later loads
			// show one.
			UnReadMessageModel unread = (UnReadMessageModel)result.getResult();
			this.unread  = unread.getMymessage()+"";
			showView();
			type = 0;
		}
		dissDialog();
	}

	@Override
	public void onTaskFail(BaseModel result) {
		// A later page that failed is asked for again by the next load.
		if ("rq_get_mymessage_read".equals(result.getRequestcode()) && page > 1) {
			page--;
		}
		super.onTaskFail(result);
	}

	/**
	 * On the message tab an empty list restarts at page 1, otherwise the next page is asked for;
	 * after pages 1 and 2 the next request is page 3. The invite tab requests inivtePage as it
	 * stands.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		view.onFooterRefreshComplete();
		if (isMessage) {
			if (list.size() == 0) {
				page = 1;
			} else {
				page++;
			}
			getRead();
		} else {
			showDialog();
			isControl.add(false);
			ProtocolBill.getInstance().getInviteMessageList(MessageActivity.this, MessageActivity.this,
					getNowUser().getUserid(), 
					inivtePage);
		}
	}

	/**
	 * Registered only on the invite list, so a pull down reloads invitations from page 1.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		view.onHeaderRefreshComplete();
		inivtePage = 1;
		showDialog();
		isControl.add(false);
		ProtocolBill.getInstance().getInviteMessageList(MessageActivity.this, MessageActivity.this,
				getNowUser().getUserid(), 
				inivtePage);
	}
}
