/*
 * Binds a list of PostModel items into post rows showing a sized cover image, a video overlay, the
 * author, a relative time and collect, reply and praise counters, and turns taps into actions.
 * Taps on child views go through the listeners set in getView into onClickListener. It records the
 * tapped index in the position field and either opens another screen or sends a collect or praise
 * request through ProtocolBill. The owning activity must then pass the response to onsuccess, or
 * the ReplyActivity result to onActivityResult. Both update the post at that stored index and
 * refresh the list.
 */
package com.bratelor.process.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratelor.process.ApplicationEx;
import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.activity.home.ReplyActivity;
import com.bratelor.process.activity.person.PersonCenterActivity;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.model.HasReplyModel;
import com.bratelor.process.model.PostModel;
import com.bratelor.process.model.ShareObj;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.DateUtil;
import com.bratelor.process.utils.DialogUtil;
import com.bratelor.process.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostAdapter extends BaseListAdapter {
	/**
	 * Index of the row last tapped, either a child view or the whole row. onsuccess and
	 * onActivityResult apply their results to this index, so it must still point to the same post
	 * when the answer arrives.
	 */
	private int position = 0;
	/**
	 * Mode string from the three-argument constructor, empty by default. When it is "10", tapping
	 * the avatar or name opens nothing. When it is "5", a successful un-collect also removes the
	 * post from the list.
	 */
	private String type = "";

	public PostAdapter(BaseActivity context, List list) {
		super(context, list);
		// Instance field initializers run before the constructor body, so onClickListener is
		// already built when it is stored in the inherited listener field.
		listener = onClickListener;
	}

	public PostAdapter(BaseActivity context, List list, String type) {
		super(context, list);
		this.type = type;
		listener = onClickListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Inflate and look up views only for a new row; a recycled row reuses the holder stored in
		// its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_post, null);
			holder = new ViewHolder();
			holder.im_head = (ImageView) convertView.findViewById(R.id.im_head);
			holder.im_big_pic = (ImageView) convertView.findViewById(R.id.im_big_pic);
			holder.im_video_bg = (ImageView) convertView.findViewById(R.id.im_video_bg);
			holder.bg_video = (ImageView) convertView.findViewById(R.id.bg_video);
			holder.im_share = (ImageView) convertView.findViewById(R.id.im_share);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_post_title = (TextView) convertView.findViewById(R.id.tv_post_title);
			holder.tv_collect = (TextView) convertView.findViewById(R.id.tv_collect);
			holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
			holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
			holder.ll_collect = (LinearLayout) convertView.findViewById(R.id.ll_collect);
			holder.ll_reply = (LinearLayout) convertView.findViewById(R.id.ll_reply);
			holder.ll_zan = (LinearLayout) convertView.findViewById(R.id.ll_zan);
			holder.rl_big_pic = (RelativeLayout) convertView.findViewById(R.id.rl_big_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are set again on every bind, not only on inflation, because a recycled row
		// must report its current position. All six forward to onClickListener, which branches on
		// the view id.
		holder.ll_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCustomerListener(v, position);
			}
		});
		holder.ll_reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCustomerListener(v, position);
			}
		});
		holder.ll_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCustomerListener(v, position);
			}
		});
		holder.im_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCustomerListener(v, position);
			}
		});
		holder.tv_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCustomerListener(v, position);
			}
		});
		holder.im_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCustomerListener(v, position);
			}
		});
		// Cover width and height come as strings; when either parses to 0, the fixed-height
		// fallback below is used instead.
		int w = StringUtil.parseInt(((PostModel) mList.get(position)).getSpicwidth());
		int h = StringUtil.parseInt(((PostModel) mList.get(position)).getSpicheight());
		ViewGroup.LayoutParams lp = holder.rl_big_pic.getLayoutParams();
		// The box width is set to getmWidth() and its height is scaled to keep the aspect ratio.
		// For example, w=600, h=400 and getmWidth()=1080 give a height of 400*1080/600 = 720.
		if (w != 0 && h != 0) {
			lp.height = (h * ApplicationEx.getInstance().getmWidth()) / w;
			lp.width = ApplicationEx.getInstance().getmWidth();
		} else {
			// Without usable dimensions only the height is set, to R.dimen.dim480; the width keeps
			// whatever the layout params already hold.
			lp.height = context.getResources().getDimensionPixelSize(R.dimen.dim480);
		}
		holder.rl_big_pic.setLayoutParams(lp);
		// A non-empty adfileurl marks the post as having a video, so both overlay images are shown
		// over the cover.
		if (!TextUtils.isEmpty(((PostModel) mList.get(position)).getAdfileurl())) {
			holder.im_video_bg.setVisibility(View.VISIBLE);
			holder.bg_video.setVisibility(View.VISIBLE);
		} else {
			holder.im_video_bg.setVisibility(View.GONE);
			holder.bg_video.setVisibility(View.GONE);
		}
		// The cover path is appended to a fixed base address and passed through
		// ImageUtil.hasImageFile before loading.
		ImageUtil.loadImage(context, ImageUtil.hasImageFile("http://www.app.example/app" + ((PostModel) mList.get(position)).getSpicurl()), holder.im_big_pic);
		holder.tv_time.setText(DateUtil.getDistanceTime(((PostModel) mList.get(position)).getAdddate()));
		// Measuring with 0 (UNSPECIFIED) specs gives the time text's natural width, which the
		// name's limit subtracts. For example, 1080 - 300 (dim185 in pixels) - 120 = 660.
		holder.tv_time.measure(0, 0);
		holder.tv_name
				.setMaxWidth(ApplicationEx.getInstance().getmWidth() - context.getResources().getDimensionPixelOffset(R.dimen.dim185) - holder.tv_time.getMeasuredWidth());
		holder.tv_name.setText(((PostModel) mList.get(position)).getUsername());
		holder.tv_post_title.setText(((PostModel) mList.get(position)).getTitle());
		holder.tv_collect.setText(((PostModel) mList.get(position)).getCollect());
		holder.tv_reply.setText(((PostModel) mList.get(position)).getComment());
		holder.tv_zan.setText(((PostModel) mList.get(position)).getPraise());
		// The selected state must match iscollect and ispraise, because onClickListener reads
		// v.isSelected() to choose between the request and its cancel.
		if ("1".equals(((PostModel) mList.get(position)).getIscollect())) {
			holder.ll_collect.setSelected(true);
		} else {
			holder.ll_collect.setSelected(false);
		}
		if ("1".equals(((PostModel) mList.get(position)).getIspraise())) {
			holder.ll_zan.setSelected(true);
		} else {
			holder.ll_zan.setSelected(false);
		}
		loadHeadImage(holder.im_head, ((PostModel) mList.get(position)).getHeadimg());
		return convertView;
	}

	/**
	 * Caches the row's child views so a recycled row skips findViewById.
	 */
	class ViewHolder {

		private ImageView im_head;
		private ImageView im_big_pic;
		private ImageView im_video_bg;
		private ImageView bg_video;
		private ImageView im_share;
		private LinearLayout ll_zan;
		private LinearLayout ll_reply;
		private LinearLayout ll_collect;
		private TextView tv_name;
		private TextView tv_time;
		private TextView tv_post_title;
		private TextView tv_collect;
		private TextView tv_reply;
		private TextView tv_zan;
		private RelativeLayout rl_big_pic;
	}

	/**
	 * Applies a finished collect or praise request to the post at the stored position, matched by
	 * request code. Counts are parsed, changed by one and stored back as text; for example, "7"
	 * becomes "8" after rq_collect.
	 */
	public void onsuccess(BaseModel result) {
		if ("rq_collect".equals(result.getRequestcode())) {
			((PostModel) mList.get(position)).setCollect((StringUtil.parseInt(((PostModel) mList.get(position)).getCollect()) + 1) + "");
			((PostModel) mList.get(position)).setIscollect("1");
			context.showToast(result.getError());
		} else if ("rq_cancel_collect".equals(result.getRequestcode())) {
			((PostModel) mList.get(position)).setCollect((StringUtil.parseInt(((PostModel) mList.get(position)).getCollect()) - 1) + "");
			((PostModel) mList.get(position)).setIscollect("0");
			// The post is removed only after its fields are updated; the refresh below then
			// redraws the shorter list.
			if ("5".equals(type)) {
				mList.remove(position);
			}
			context.showToast(result.getError());
		} else if ("rq_praise".equals(result.getRequestcode())) {
			((PostModel) mList.get(position)).setPraise((StringUtil.parseInt(((PostModel) mList.get(position)).getPraise()) + 1) + "");
			((PostModel) mList.get(position)).setIspraise("1");
			context.showToast(result.getError());
		} else if ("rq_cancel_praise".equals(result.getRequestcode())) {
			((PostModel) mList.get(position)).setPraise((StringUtil.parseInt(((PostModel) mList.get(position)).getPraise()) - 1) + "");
			((PostModel) mList.get(position)).setIspraise("0");
			context.showToast(result.getError());
		}
		// Runs for every result, including request codes that match none of the branches.
		notifyDataSetChanged();
	}

	/**
	 * Handles every child-view tap from getView. It stores the index first so later callbacks know
	 * which post to change.
	 */
	BaseListAdapter.OnCustomListener onClickListener = new BaseListAdapter.OnCustomListener() {

		@Override
		public void onCustomerListener(View v, int position) {
			PostAdapter.this.position = position;
			switch (v.getId()) {
			case R.id.im_head:
			case R.id.tv_name:
				// Avatar and name open the author's profile page with the userid, except when type
				// is "10".
				if (!"10".equals(type))
					context.startActivity(PersonCenterActivity.class, ((PostModel) mList.get(PostAdapter.this.position)).getUserid());
				break;
			// Opens ReplyActivity with reply set to "1", while a whole-row tap sends "0". The
			// request code 12345 is the one onActivityResult checks.
			case R.id.ll_reply:
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", ((PostModel) mList.get(PostAdapter.this.position)).getTopicid());
				map.put("type", ((PostModel) mList.get(PostAdapter.this.position)).getType());
				map.put("reply", "1");
				context.startActivityForResult(ReplyActivity.class, map, 12345);
				break;
			case R.id.ll_zan:
				// A selected praise area sends cancelpraise, otherwise praise. Each first appends
				// false to the activity's isControl list and shows a progress dialog.
				if (v.isSelected()) {
					((BaseProtocolActivity) context).isControl.add(Boolean.valueOf(false));
					((BaseProtocolActivity) context).showDialog("取消点赞中...");
					ProtocolBill.getInstance().cancelpraise((BaseProtocolActivity) context, (BaseProtocolActivity) context, context.getNowUser().getUserid(),
							((PostModel) mList.get(PostAdapter.this.position)).getTopicid(), "", ((PostModel) mList.get(position)).getType());
				} else {
					((BaseProtocolActivity) context).isControl.add(Boolean.valueOf(false));
					((BaseProtocolActivity) context).showDialog("点赞中...");
					ProtocolBill.getInstance().praise((BaseProtocolActivity) context, (BaseProtocolActivity) context, context.getNowUser().getUserid(),
							((PostModel) mList.get(PostAdapter.this.position)).getTopicid(), "", ((PostModel) mList.get(position)).getType());
				}
				break;
			case R.id.ll_collect:
				// Same pattern as praise, but with collect and cancelcollect, which take no
				// empty-string argument.
				if (v.isSelected()) {
					((BaseProtocolActivity) context).isControl.add(Boolean.valueOf(false));
					((BaseProtocolActivity) context).showDialog("取消收藏中...");
					ProtocolBill.getInstance().cancelcollect((BaseProtocolActivity) context, (BaseProtocolActivity) context, context.getNowUser().getUserid(),
							((PostModel) mList.get(PostAdapter.this.position)).getTopicid(), ((PostModel) mList.get(position)).getType());
				} else {
					((BaseProtocolActivity) context).isControl.add(Boolean.valueOf(false));
					((BaseProtocolActivity) context).showDialog("收藏中...");
					ProtocolBill.getInstance().collect((BaseProtocolActivity) context, (BaseProtocolActivity) context, context.getNowUser().getUserid(),
							((PostModel) mList.get(PostAdapter.this.position)).getTopicid(), ((PostModel) mList.get(position)).getType());
				}
				break;
			case R.id.im_share:
				// Builds the share data from the post's cover address, share URL, description and
				// title, then shows the share dialog.
				ShareObj s = new ShareObj();
				s.setImageUrl("http://www.app.example/app" + ((PostModel) mList.get(PostAdapter.this.position)).getSpicurl());
				s.setUrl(((PostModel) mList.get(PostAdapter.this.position)).getShareurl());
				s.setContent(((PostModel) mList.get(PostAdapter.this.position)).getDescr());
				s.setTitle(((PostModel) mList.get(PostAdapter.this.position)).getTitle());
				DialogUtil.getShareDialog(context, s).show();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Handles a tap on a whole row. It uses the row id as the list index and ignores negative ids.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (id >= 0) {
				PostAdapter.this.position = (int) id;
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", ((PostModel) mList.get((int) id)).getTopicid());
				map.put("type", ((PostModel) mList.get((int) id)).getType());
				map.put("reply", "0");
				// Opens ReplyActivity with reply set to "0"; the shared request code routes the
				// result to onActivityResult.
				context.startActivityForResult(ReplyActivity.class, map, 12345);
			}
		}
	};

	public AdapterView.OnItemClickListener getItemClickListener() {
		return itemClickListener;
	}

	/**
	 * Takes the ReplyActivity result and copies its praise state, praise count and comment count
	 * into the post at the stored position.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == 12345) {
			// The model is read from the extras under the key "replyactivity"; a null model leaves
			// the list unchanged.
			HasReplyModel reply = (HasReplyModel) data.getExtras().get("replyactivity");
			if (reply != null) {
				PostModel post = (PostModel) mList.get(position);
				post.setIspraise(reply.getIspraise());
				post.setPraise(reply.getPraise());
				post.setComment(reply.getComment());
				// The same post object is removed and put back at the same index before the
				// refresh.
				mList.remove(position);
				mList.add(position, post);
				notifyDataSetChanged();
			}
		}
	}
}
