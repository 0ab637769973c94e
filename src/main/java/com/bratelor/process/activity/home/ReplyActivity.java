/*
 * Shows one home topic and the paged comments below it, and lets the user praise, reply to or
 * delete comments. The header holds the title, date, author, counts, picture and video rows, and
 * an HTML body in a web view. initViews requests the topic info. Every network reply comes back
 * through onTaskSuccess, which dispatches on the request code. The topic reply runs updateView,
 * which then calls refreshEvent to fetch the first comment page. The shared field position names
 * the comment the next request targets, with -1 meaning the topic itself, and it must be set
 * before each request because the success branches read it.
 */
package com.bratelor.process.activity.home;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratelor.process.ApplicationEx;
import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.activity.person.PersonCenterActivity;
import com.bratelor.process.adapter.BaseListAdapter;
import com.bratelor.process.adapter.ReplyAdapter;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.model.CommentModel;
import com.bratelor.process.model.HasReplyModel;
import com.bratelor.process.model.PostInfoItemModel;
import com.bratelor.process.model.PostInfoModel;
import com.bratelor.process.model.ShareObj;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.DialogUtil;
import com.bratelor.process.utils.InputUtil;
import com.bratelor.process.utils.StringUtil;
import com.bratelor.process.widgets.AdWebView;
import com.bratelor.process.widgets.CommonTitleBar;
import com.bratelor.process.widgets.FramentRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReplyActivity extends BaseProtocolActivity implements
		FramentRefreshListView.PullEvent, View.OnClickListener {
	private FramentRefreshListView	listView;
	private List<CommentModel>		list;
	private ReplyAdapter			adapter;
	private RelativeLayout			rl;
	private TextView				tv_reply, tv_zan;
	private LinearLayout			ll_edit, ll_reply, ll_zan, ll_add;
	private EditText				et_reply;
	ArrayList<CommentModel>			comment;
	/**
	 * One-based index of the comment page last requested. onTaskFail lowers it again when a later
	 * page fails.
	 */
	private int						page	= 1;
	private TextView				tv_send;
	private String					hometopicid;
	private PostInfoModel			model;
	private View					view;
	private TextView				tv_article_name, tv_article_time, tv_name;
	private AdWebView				web;
	/**
	 * Index into list of the comment that the current praise, reply or delete acts on; -1 means
	 * the topic. It is set by showEdit, reply, zan and the row tap handler.
	 */
	private int						position	= 0;
	private Handler					mHandler;
	/**
	 * Becomes true on the first successful reply of any kind. Only then does finish return a
	 * result to the caller.
	 */
	private boolean					can			= false;
	/**
	 * True when the intent's "reply" extra is non-empty and not "0". The first comment page then
	 * gets padded and scrolled to, and the flag is cleared after that page is handled.
	 */
	private boolean					frist		= true;
	private String					type;

	/**
	 * Runs once the body reaches full progress: it shows the web view and dismisses the dialog.
	 * When the first comment page found no comments (show is false), it raises the keyboard and
	 * opens the topic reply editor 100 ms later.
	 */
	Runnable						webLoadedAction	= new Runnable() {
													@Override
													public void run() {
														web.setVisibility(View.VISIBLE);
														dissDialog();
														if (!show) {
															onShowKeyboard();
															mHandler.postDelayed(showEditAction,100);
														}
													}
												};

	Runnable						showEditAction	= new Runnable() {
													@Override
													public void run() {
														showEdit(-1);
													}
												};
	/**
	 * Stays true unless the first comment page, handled while frist is set, comes back empty.
	 */
	boolean							show		= true;

	public ReplyActivity() {
		super(R.layout.act_reply);
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		mTitle.setRightIcon(R.drawable.ic_title_share,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Nothing to share until the topic info has arrived.
						if (model == null)
							return;
						ShareObj s = new ShareObj();
						// The shared image is the first detail item's picture, so it is set only
						// when there is at least one item.
						if(model.getTopicdetail().size() != 0)
							s.setImageUrl("http://www.media-host.example/media"
									+ model.getTopicdetail().get(0).getSpicurl());
						s.setUrl(model.getShareurl());
						s.setContent(model.getDescr());
						s.setTitle(model.getTitle());
						DialogUtil.getShareDialog(ReplyActivity.this, s).show();
					}
				});
		tv_reply = (TextView) findViewById(R.id.tv_reply);
		tv_zan = (TextView) findViewById(R.id.tv_zan);

		ll_edit = (LinearLayout) findViewById(R.id.ll_edit);
		ll_reply = (LinearLayout) findViewById(R.id.ll_reply);
		ll_zan = (LinearLayout) findViewById(R.id.ll_zan);
		et_reply = (EditText) findViewById(R.id.et_reply);
		tv_send = (TextView) findViewById(R.id.tv_send);
		TextView tv_bg = (TextView) findViewById(R.id.tv_bg);
		tv_bg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the keyboard is up, touching the background hides it and consumes the
				// touch; otherwise the touch passes through.
				if (isShowKeyboard) {
					InputUtil.hideInputMethdView(ReplyActivity.this, et_reply);
					return true;
				}
				return false;
			}
		});
		rl = (RelativeLayout) findViewById(R.id.rl);
		setRl(rl);

	}

	@Override
	public void onShowKeyboard() {
		ll_edit.setVisibility(View.VISIBLE);
		// For a target row that is the last one, the list jumps to the bottom. For any other
		// positive position, the offset leaves that row just above the edit bar. Before the first
		// layout, ll_edit has height 0, so ll_reply's height stands in. Example: screen 1920, bar
		// 120, title 150, status bar 60, keyboard 800 gives off = 790.
		if (position > 0 && position == list.size() - 1) {
			listView.getListview().setSelection(
					listView.getListview().getBottom());
		} else {
			if (position > 0) {
				int off = getScreenHeight()
						- (ll_edit.getHeight() == 0 ? ll_reply.getHeight()
								: ll_edit.getHeight())
						- mTitle.getRl_title().getHeight()
						- getStatusBarHeight(this) - getkeyboardHeight();
				listView.getListview().setSelectionFromTop(position + 2, off);
			}
		}

	}

	@Override
	public void onHideKeyboard() {
		// Hides the edit bar again, so it shows only while the keyboard is up.
		ll_edit.setVisibility(View.GONE);

	}

	@Override
	public void getIntentData() {
		// Reads the serialized map under "data". A missing or empty "type" falls back to "1", and
		// that type is sent with every request.
		if (getIntent() != null && getIntent().getExtras() != null) {
			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) getIntent()
					.getExtras().getSerializable("data");
			if (map != null) {
				hometopicid = map.get("id");
				type = map.get("type");
				if (TextUtils.isEmpty(type)) {
					type = "1";
				}
				String s = map.get("reply");
				if (TextUtils.isEmpty(s) || "0".equals(s)) {
					frist = false;
				} else {
					frist = true;
				}
			}
		}
	}
	@Override
	public void initViews() {
		comment = new ArrayList<CommentModel>();
		mHandler = new Handler();
		list = new ArrayList<CommentModel>();
		adapter = new ReplyAdapter(this, list);
		listView = new FramentRefreshListView(this, null, list, adapter, this,
				findheaderview());
		listView.disableScroolDown();
		adapter.setOnCustomListener(new BaseListAdapter.OnCustomListener() {

			@Override
			public void onCustomerListener(View v, final int p) {
				switch (v.getId()) {
				// Tapping a comment row first records its index. Tapping your own comment asks to
				// delete it, so the delete success branch later removes that row. Tapping someone
				// else's comment opens the editor to reply to it.
				case R.id.ll:
					position = p;
					if (list.get(p).getUserid()
							.equals(getNowUser().getUserid())) {
						DialogUtil.getNoAlertDialog(ReplyActivity.this,
								"确认要删除吗？", "删除", "取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										showDialog("删除评论中...");
										isControl.add(false);
										ProtocolBill
												.getInstance()
												.deletecomment(
														ReplyActivity.this,
														ReplyActivity.this,
														getNowUser()
																.getUserid(),
														list.get(p)
																.getAcskey(),
														type);
									}
								}).show();
					} else {
						showEdit(p);
					}
					break;
				case R.id.ll_zan:
					zan(v, p);
					break;
				default:
					break;
				}
			}
		});

		listView.getListview().setDividerHeight(0);

		tv_send.setOnClickListener(this);
		et_reply.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The send button is clickable and drawn active only while the field holds text.
				// This keeps empty comments from being sent.
				if (TextUtils.isEmpty(et_reply.getText().toString())) {
					tv_send.setClickable(false);
					tv_send.setBackgroundResource(R.drawable.shape_round_td0d0d0);
					tv_send.setTextColor(getResources().getColor(
							R.color.td0d0d0));
				} else {
					tv_send.setClickable(true);
					tv_send.setBackgroundResource(R.drawable.shape_round_t1dcc1d);
					tv_send.setTextColor(getResources().getColor(
							R.color.tffffff));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The first request is for the topic info; comments follow once updateView has run.
		showDialog();
		isControl.add(false);
		ProtocolBill.getInstance().getHomeTopicInfo(this, this,
				getNowUser().getUserid(), this.hometopicid, type);

	}

	private View findheaderview() {
		view = LayoutInflater.from(this).inflate(R.layout.headerview_reply,
				null);
		tv_article_name = (TextView) view.findViewById(R.id.tv_article_name);
		tv_article_time = (TextView) view.findViewById(R.id.tv_article_time);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		ll_add = (LinearLayout) view.findViewById(R.id.ll_add);
		// Clears the container so only the rows that updateView adds appear.
		ll_add.removeAllViews();
		web = (AdWebView) view.findViewById(R.id.web);
		return view;
	}

	@Override
	public void readyForView() {
		super.readyForView();
		isPush = false;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void updateView() {
		tv_article_name.setText(model.getTitle());
		tv_article_time.setText(model.getAdddate());
		tv_name.setText(model.getUsername());
		tv_zan.setText(model.getPraise());
		tv_reply.setText(model.getComment());
		if ("1".equals(model.getIspraise())) {
			ll_zan.setSelected(true);
		} else {
			ll_zan.setSelected(false);
		}
		ll_zan.setOnClickListener(this);
		ll_reply.setOnClickListener(this);
		tv_name.setOnClickListener(this);
		// Builds one inflated row per detail item. Only the first row shows the title and text,
		// and each is hidden when empty. The video overlay and the player link appear only for
		// items with a non-empty adfileurl.
		ArrayList<PostInfoItemModel> l = new ArrayList<PostInfoItemModel>();
		l.addAll(model.getTopicdetail());
		ll_add.removeAllViews();
		for (int i = 0; i < l.size(); i++) {
			final PostInfoItemModel p = l.get(i);
			View v = LayoutInflater.from(this).inflate(
					R.layout.headerview_item_reply, null);
			ImageView im_video_bg = (ImageView) v
					.findViewById(R.id.im_video_bg);
			ImageView im_big_pic = (ImageView) v.findViewById(R.id.im_big_pic);
			ImageView bg_video = (ImageView) v.findViewById(R.id.bg_video);
			TextView tv_post_title = (TextView) v
					.findViewById(R.id.tv_post_title);
			TextView tv_post_content = (TextView) v
					.findViewById(R.id.tv_post_content);
			RelativeLayout rl_photo = (RelativeLayout) v
					.findViewById(R.id.rl_photo);
			final String url = p.getAdfileurl();
			if (!TextUtils.isEmpty(p.getAdfileurl())) {
				im_video_bg.setVisibility(View.VISIBLE);
				bg_video.setVisibility(View.VISIBLE);
				im_video_bg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(VideoPlayerActivity.class, ImageUtil
								.hasImageFile("http://www.media-host.example/media" + url));

					}
				});
			} else {
				bg_video.setVisibility(View.GONE);
				im_video_bg.setVisibility(View.GONE);
			}
			if (i == 0) {
				if (!TextUtils.isEmpty(p.getTitle())) {
					tv_post_title.setText(p.getTitle());
				} else {
					tv_post_title.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(p.getContent())) {
					tv_post_content.setText(p.getContent());
				} else {
					tv_post_content.setVisibility(View.GONE);
				}
			} else {
				tv_post_content.setVisibility(View.GONE);
				tv_post_title.setVisibility(View.GONE);
			}

			int w = StringUtil.parseInt(p.getSpicwidth());
			int h = StringUtil.parseInt(p.getSpicheight());
			// Scales the photo box to the app's stored width while keeping the picture's aspect
			// ratio. Multiplying before dividing keeps integer precision: width 1080 with a
			// 600×400 picture gives height 1080*400/600 = 720. A zero or unparsable dimension
			// leaves the layout as it is.
			if (w != 0 && h != 0) {
				ViewGroup.LayoutParams lp = rl_photo.getLayoutParams();
				lp.height = ApplicationEx.getInstance().getmWidth() * h / w;
				lp.width = ApplicationEx.getInstance().getmWidth();
				rl_photo.setLayoutParams(lp);
			}

			ImageUtil.loadImage(this,
					ImageUtil.hasImageFile("http://www.media-host.example/media"
							+ p.getSpicurl()), im_big_pic);
			ll_add.addView(v);
		}

		web.getSettings().setJavaScriptEnabled(true);
		web.loadDataWithBaseURL(null, model.getContent(), "text/html", "UTF-8",
				null);
		web.setVisibility(View.VISIBLE);
		web.getBackground().setAlpha(0);
		web.setClickable(false);
		// Links tapped in the body are handed to an ACTION_VIEW intent. Returning true keeps the
		// web view itself from navigating away.
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				startActivity(intent);
				return true;
			}
		});
		// The web view is hidden on every progress step and shown again by webLoadedAction once
		// progress reaches 100.
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				web.setVisibility(View.GONE);
				if (newProgress == 100) {
					mHandler.postDelayed(webLoadedAction, 0);
				}
			}
		});
		// Comments are fetched only after the topic header has been filled.
		refreshEvent();
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		can = true;
		if ("rq_get_homeTopic_info".equals(result.getRequestcode())) {
			model = (PostInfoModel) result.getResult();
			isControl.add(false);
			updateView();
		} else if ("rq_get_comment_list".equals(result.getRequestcode())) {
			ArrayList<CommentModel> l = (ArrayList<CommentModel>) result
					.getResult();
			// Pads a short but non-empty first page up to five rows with placeholder comments
			// whose data is "false". For example, 2 comments get 3 placeholders. An empty or null
			// page is not padded.
			if (page == 1 && frist) {
				// pad a short first page with placeholder rows up to five entries
				if (l != null && l.size() < 5 && l.size() > 0) {
					int len = l.size();
					for (int i = 5; i > len; i--) {
						CommentModel c = new CommentModel();
						c.setData("false");
						l.add(c);
					}
				}
			}
			if (page == 1) {
				listView.initListView(l);
			} else {
				listView.loadMoreList(l);
			}
			// Only for the first page after opening in reply mode: when comments exist, the list
			// jumps to row 1 and show stays true. Otherwise webLoadedAction will open the editor.
			if (frist) {
				if (l != null && l.size() != 0) {
					listView.getListview().setSelection(1);
					show = true;
				} else {
					show = false;
				}
			}
			// If no topic info is held yet when comments arrive, it is requested again.
			if (model == null) {
				ProtocolBill.getInstance().getHomeTopicInfo(this, this,
						getNowUser().getUserid(), this.hometopicid, type);
			}
			frist = false;

		} else if ("rq_praise".equals(result.getRequestcode())) {
			// A position of zero or more updates that comment's count and flag; -1 updates the
			// topic's count, label and selected state. Counts are parsed, changed by one and
			// stored back as strings.
			if (position >= 0) {
				list.get(position)
						.setPraise(
								""
										+ (StringUtil.parseInt(list.get(position)
												.getPraise()) + 1));
				list.get(position).setIspraise("1");
				adapter.notifyDataSetChanged();
			} else {
				model.setPraise(""
						+ (StringUtil.parseInt(model.getPraise()) + 1));
				tv_zan.setText(model.getPraise());
				model.setIspraise("1");
				ll_zan.setSelected(true);
			}
			showToast(result.getError());
		} else if ("rq_cancel_praise".equals(result.getRequestcode())) {
			// Mirrors the praise branch, lowering the count by one and clearing the flag.
			if (position >= 0) {
				list.get(position)
						.setPraise(
								""
										+ (StringUtil.parseInt(list.get(position)
												.getPraise()) - 1));
				list.get(position).setIspraise("0");
				adapter.notifyDataSetChanged();
			} else {
				model.setPraise(""
						+ (StringUtil.parseInt(model.getPraise()) - 1));
				tv_zan.setText(model.getPraise());
				model.setIspraise("0");
				ll_zan.setSelected(false);
			}
			showToast(result.getError());
		} else if ("rq_comment".equals(result.getRequestcode())) {
			model.setComment(""
					+ (StringUtil.parseInt(model.getComment()) + 1));
			tv_reply.setText(model.getComment());
			et_reply.setText("");
			CommentModel c = (CommentModel) result.getResult();
			InputUtil.hideInputMethdView(this, et_reply);
			// The new comment goes at the top of the list. If the last row is a placeholder, one
			// is dropped, so a padded page keeps five rows.
			list.add(0, c);
			if ("false".equals(list.get(list.size() - 1).getData())) {
				list.remove(list.size() - 1);
			}
			adapter.notifyDataSetChanged();
		} else if ("rq_delete_comment".equals(result.getRequestcode())) {
			model.setComment(""
					+ (StringUtil.parseInt(model.getComment()) - 1));
			tv_reply.setText(model.getComment());
			// Removes the row whose index the tap handler stored in position before asking to
			// delete.
			list.remove(position);
			adapter.notifyDataSetChanged();
			showToast(result.getError());
		}
	}

	@Override
	public void onTaskFail(BaseModel result) {
		// A later page that failed is asked for again by the next load.
		if ("rq_get_comment_list".equals(result.getRequestcode()) && page > 1) {
			page--;
		}
		super.onTaskFail(result);
	}

	@Override
	public void refreshEvent() {
		page = 1;
		// The loading dialog is shown only when isControl is empty. Every request still appends an
		// entry before it goes out.
		if (isControl.size() == 0) {
			showDialog();			
		}
		isControl.add(false);
		ProtocolBill.getInstance().getCommentList(this, this,
				getNowUser().getUserid(), this.hometopicid, page, type);
	}

	@Override
	public void loadMoreEvent() {
		// Copies every non-placeholder row into comment. The page number advances only when more
		// than five rows are listed; otherwise the same page is requested again. A padded first
		// page of exactly five rows therefore asks for page 1 again.
		for (int i = 0; i < list.size(); i++) {
			if (!"false".equals(list.get(i).getData())) {
				comment.add(list.get(i));
			}
		}
		if (list.size() > 5) {
			page++;
		}
		showDialog();
		isControl.add(false);
		ProtocolBill.getInstance().getCommentList(this, this,
				getNowUser().getUserid(), this.hometopicid, page, type);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_zan:
			zan(v, -1);
			break;
		case R.id.tv_name:
			// Opens the author's profile, passing the topic's user id.
			startActivity(PersonCenterActivity.class, model.getUserid());
			break;
		case R.id.ll_reply:
			showEdit(-1);
			break;
		case R.id.tv_send:
			// Replies to whatever position was last set, either the tapped comment or -1 for the
			// topic.
			reply(position);
			break;
		default:
			break;
		}
	}

	/**
	 * Records the target, and the hint names the user being answered or falls back to the generic
	 * topic hint.
	 */
	private void showEdit(int i) {
		position = i;
		if (position >= 0) {
			et_reply.setHint("回复" + list.get(position).getUsername() + ":");
		} else {
			et_reply.setHint(R.string.ui_reply_hint);
		}
		InputUtil.showInputMethodView(this, et_reply);
	}

	/**
	 * For the topic (negative position), an empty parent comment id is sent; otherwise the target
	 * comment's id is sent.
	 */
	private void reply(int position) {
		this.position = position;
		showDialog("评论中...");
		isControl.add(false);
		ProtocolBill.getInstance().comment(
				this,
				this,
				getNowUser().getUserid(),
				this.hometopicid,
				position < 0 ? "" : list.get(position).getCommentid(),
				et_reply.getText().toString(), type);

	}

	/**
	 * The view's selected state decides the request: an already praised item is unpraised, and any
	 * other item is praised. The success branches then flip the state.
	 */
	private void zan(View v, int position) {
		this.position = position;
		if (v.isSelected()) {
			showDialog("取消点赞中...");
			isControl.add(false);
			ProtocolBill.getInstance().cancelpraise(
					this,
					this,
					getNowUser().getUserid(),
					this.hometopicid,
					position < 0 ? "" : list.get(position).getCommentid(), type);
		} else {
			showDialog("点赞中...");
			isControl.add(false);
			ProtocolBill.getInstance().praise(
					this,
					this,
					getNowUser().getUserid(),
					this.hometopicid,
					position < 0 ? "" : list.get(position).getCommentid(), type);
		}

	}

	@Override
	public void finish() {
		// Returns the counts and praise state as currently shown on screen, so changes made here
		// reach the opening screen.
		if (can) {
			Intent intent = new Intent();
			HasReplyModel reply = new HasReplyModel();
			reply.setComment(tv_reply.getText().toString());
			reply.setPraise(tv_zan.getText().toString());
			reply.setIspraise(ll_zan.isSelected() ? "1" : "0");
			intent.putExtra("replyactivity", reply);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}
}
