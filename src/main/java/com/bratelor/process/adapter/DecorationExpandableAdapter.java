/*
 * Binds a list of DecorationModel posts to an expandable list, with one group row per post and one
 * child row per comment on that post. A group row shows the author, a type label, text, one
 * picture or a grid of pictures, and either a date column or a compact layout, plus a status or
 * score area. Clicks are passed on with the group position to OnCustomListener, and comment clicks
 * with group and child positions to OnCustomChildListener; with no listener set, clicks do
 * nothing. getGroupView fills the row, then calls initDate unless isPersonCanter is set, and
 * always ends with initStatus, which may hide or restyle the delete icon again. The adapter works
 * on the caller's list, and removeGroupItem edits that list directly.
 */
package com.bratelor.process.adapter;

import android.os.Environment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bratelor.process.ApplicationEx;
import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.album.ViewBigPicActivity;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.model.CommentModel;
import com.bratelor.process.model.DecorationModel;
import com.bratelor.process.model.PicModel;
import com.bratelor.process.utils.SPUtil;
import com.bratelor.process.widgets.MyTextView;
import com.bratelor.process.widgets.ScrollDisabledGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DecorationExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * When true, group rows get fixed paddings, their timeline parts collapse and the delete icon
	 * is hidden. It can only be set through the constructor.
	 */
	private boolean  isPersonCanter = false;
	public BaseActivity context;
	protected LayoutInflater mInflater;
	protected List<DecorationModel> mList;
	protected OnCustomListener listener;
	protected OnCustomChildListener childListener;
	/**
	 * Group id of the group whose child row was bound last; getChildView inflates a fresh child
	 * row when the group differs from this one.
	 */
	private long lastgroupid;
	/**
	 * When set, initDate numbers each post by its day count since this time, parsed with df. If
	 * parsing fails, the day stays "1" and the date and year fields of that row keep their
	 * previous text.
	 */
	private String createGroupTime;
	public void setCreateGroupTime(String createGroupTime){
		this.createGroupTime = createGroupTime;
	}
	/**
	 * Uses the normal timeline layout; isPersonCanter stays false.
	 */
	public DecorationExpandableAdapter(BaseActivity context, List<DecorationModel> list) {
		this(context,list,false);
	}
	public DecorationExpandableAdapter(BaseActivity context, List<DecorationModel> list,boolean isPersonCanter) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mList = list;
		this.isPersonCanter = isPersonCanter;
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Counts the post's comments, read from getTopiccomment, which must not be null.
		return mList.get(groupPosition).getTopiccomment().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null for a post with no comments; otherwise childPosition must lie within the
		// comment list.
		return getChildrenCount(groupPosition) == 0 ? null : mList.get(
				groupPosition).getTopiccomment().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so they shift when removeGroupItem drops an entry. hasStableIds
		// reports false to match this.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	/**
	 * Only removes the post from the backing list; the list view does not learn of the change
	 * here.
	 */
	public void removeGroupItem(int group_position){
		this.mList.remove(group_position);
	}
	@Override
	public View getGroupView(final int position, boolean isExpanded, View convertView,ViewGroup parent) {
		// Holders are stored in the row's tag, so a recycled row skips inflating and the
		// findViewById lookups.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_item_decoration, null);
			holder.im_line = (ImageView) convertView.findViewById(R.id.im_line);
			holder.im_type_top = (ImageView) convertView.findViewById(R.id.im_type_top);
			holder.im_aa = (ImageView) convertView.findViewById(R.id.im_aa);
			holder.im_bottom = (ImageView) convertView.findViewById(R.id.im_bottom);
			holder.im_reply = (ImageView) convertView.findViewById(R.id.im_reply);
			holder.im_one_pic = (ImageView) convertView.findViewById(R.id.im_one_pic);
			holder.im_head = (ImageView) convertView.findViewById(R.id.im_head);
			holder.im_delete = (ImageView) convertView.findViewById(R.id.im_delete);
			holder.gv_photo = (ScrollDisabledGridView) convertView.findViewById(R.id.gv_decorate_photo);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_after_time = (TextView) convertView.findViewById(R.id.tv_after_time);
			holder.tv_after_date = (TextView) convertView.findViewById(R.id.tv_after_date);
			holder.tv_after_year = (TextView) convertView.findViewById(R.id.tv_after_year);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_status_time = (TextView) convertView.findViewById(R.id.tv_status_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.bn_ok = (Button) convertView.findViewById(R.id.btn_ok);
			holder.rb_point = (RatingBar) convertView.findViewById(R.id.rb_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// initDate and initStatus only hide the delete icon or switch its image, so a recycled row
		// gets it back first.
		holder.im_delete.setVisibility(View.VISIBLE);
		holder.im_delete.setImageResource(R.drawable.ic_decoration_delete);
		// The first post has no line above it, so the connector is hidden and the timeline markers
		// become transparent there.
		if(position==0){
			holder.im_line.setVisibility(View.INVISIBLE);
			holder.im_type_top.setBackgroundColor(context.getResources().getColor(R.color.t00000000));
			holder.im_aa.setBackgroundColor(context.getResources().getColor(R.color.t00000000));
		}else{
			holder.im_line.setVisibility(View.VISIBLE);
			holder.im_type_top.setBackgroundColor(context.getResources().getColor(R.color.tcdcdcd));
			holder.im_aa.setBackgroundColor(context.getResources().getColor(R.color.tcdcdcd));
		}
		// The bottom cap shows only when the post has no comments; otherwise the last child row
		// draws the bottom through ll_bottom.
		if (getChildrenCount(position)==0) {
			holder.im_bottom.setVisibility(View.VISIBLE);
		}else {
			holder.im_bottom.setVisibility(View.GONE);
		}
		// 实现所有的监听
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
			}
		});
		// Every listener sends the clicked view itself, so the receiver tells reply, delete, type,
		// head and name apart by the view. The group position is captured as final.
		holder.im_reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
			}
		});
		holder.im_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
			}
		});
		holder.tv_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
			}
		});
		holder.im_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
			}
		});
		holder.tv_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
			}
		});
		// 装载数据
		holder.tv_name.setMaxWidth(ApplicationEx.getInstance().getmWidth()-context.getResources().getDimensionPixelOffset(R.dimen.dim285)- holder.tv_time.getMeasuredWidth());
		// getMeasuredWidth returns tv_time's size from its last measure pass, which is 0 on a
		// newly inflated row.
		holder.tv_name.setText(mList.get(position).getUsername());
		if(TextUtils.isEmpty(mList.get(position).getDescr())){
			holder.tv_title.setVisibility(View.GONE);
		}else{
			holder.tv_title.setVisibility(View.VISIBLE);
			holder.tv_title.setText(mList.get(position).getDescr());
		}
		holder.tv_content.setVisibility(View.GONE);
		// An empty detailid gives a fixed label and no detail text. Otherwise the detail name is
		// the label, and the detail description is shown only when it is not empty.
		if(TextUtils.isEmpty(mList.get(position).getDetailid())){
			holder.tv_type.setText("自由发表");
		}else{
			if(!TextUtils.isEmpty(mList.get(position).getDetaildescr())){
				holder.tv_content.setVisibility(View.VISIBLE);
				holder.tv_content.setText(mList.get(position).getDetaildescr());
			}
			holder.tv_type.setText(mList.get(position).getDetailname());
		}
		// The head image path is relative and gets the server base prefixed.
		ImageUtil.loadImage(context, holder.im_head,
				ImageUtil.hasImageFile("http://images.example/static"+mList.get(position).getHeadimg()), R.drawable.ic_default_head, -1);
		// Exactly one picture shows as a single large image. A path containing the external
		// storage directory is a local file and is loaded as is; any other path is prefixed with
		// the server base.
		if(mList.get(position).getTopicpic().size()==1){
			holder.im_one_pic.setVisibility(View.VISIBLE);
			holder.gv_photo.setVisibility(View.GONE);
			//本地缓存
			if(mList.get(position).getTopicpic().get(0).getSpicurl().contains(Environment.getExternalStorageDirectory().getPath())){
				ImageUtil.loadImage(context, holder.im_one_pic,
						ImageUtil.hasImageFile(mList.get(position).getTopicpic().get(0).getSpicurl()), R.drawable.ic_default_420x420, 0);
			}else{
				ImageUtil.loadImage(context, holder.im_one_pic,
						ImageUtil.hasImageFile("http://images.example/static"+mList.get(position).getTopicpic().get(0).getSpicurl()), R.drawable.ic_default_420x420, 0);
			}
			// The viewer receives the stored path, not the prefixed one.
			final ArrayList<String> onePicUrls = new ArrayList<String>();
			onePicUrls.add(mList.get(position).getTopicpic().get(0).getSpicurl());
			holder.im_one_pic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("list", onePicUrls);
					map.put("position", 0);
					context.startActivity(ViewBigPicActivity.class, map);
				}
			});
		}else{
			// Zero pictures also take this branch and show the grid with no cells.
			holder.im_one_pic.setVisibility(View.GONE);
			holder.gv_photo.setVisibility(View.VISIBLE);
			ArrayList<PicModel> p = new ArrayList<PicModel>();
			
			// At most nine pictures are shown; with 12, only indexes 0 to 8 are kept. picUrls is
			// built from the same list p, so a grid cell index maps to the matching url.
			if(mList.get(position).getTopicpic().size() > 9){
				p.addAll(mList.get(position).getTopicpic().subList(0, 9));
			}else {
				p.addAll(mList.get(position).getTopicpic());
			}
			
			PicGridAdapter g_adapter = new PicGridAdapter(context, p);
			final ArrayList<String> picUrls = new ArrayList<String>();
			for(PicModel pic : p){
				picUrls.add(pic.getSpicurl());
			}
			g_adapter.notifyDataSetChanged();
			holder.gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// This position shadows the group position and is the index of the tapped grid
					// cell. Cells whose url is empty open nothing.
					if(!TextUtils.isEmpty(picUrls.get(position))){
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("list", picUrls);
						map.put("position", position);
						context.startActivity(ViewBigPicActivity.class, map);
					}
				}
			});
			holder.gv_photo.setAdapter(g_adapter);
		}
		if(isPersonCanter){
			
			//隐藏部分元素，计算位置
			((View)holder.im_line.getParent().getParent()).setPadding(context.getResources().getDimensionPixelOffset(R.dimen.dim30), context.getResources().getDimensionPixelOffset(R.dimen.dim30), context.getResources().getDimensionPixelOffset(R.dimen.dim30),context.getResources().getDimensionPixelOffset(R.dimen.dim30));
			((View)holder.im_line.getParent()).setVisibility(View.GONE);
			((View)holder.im_type_top.getParent()).setVisibility(View.GONE);
			((View)holder.tv_after_year.getParent()).setVisibility(View.GONE);
			((View)holder.tv_content.getParent()).setPadding(context.getResources().getDimensionPixelOffset(R.dimen.dim40), context.getResources().getDimensionPixelOffset(R.dimen.dim0), context.getResources().getDimensionPixelOffset(R.dimen.dim0), context.getResources().getDimensionPixelOffset(R.dimen.dim30));
			holder.tv_type.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.dim30), context.getResources().getDimensionPixelOffset(R.dimen.dim30), context.getResources().getDimensionPixelOffset(R.dimen.dim0), context.getResources().getDimensionPixelOffset(R.dimen.dim0));
			((View)holder.im_aa.getParent()).setVisibility(View.GONE);
			holder.im_delete.setVisibility(View.GONE);
		}else{
			// Only the timeline layout shows the date column and hides delete on posts older than
			// seven days.
			holder.initDate(mList.get(position).getAdddate());
		}
		holder.initStatus(position);
		return convertView;
	}

	/**
	 * A non-static inner class, so initDate and initStatus read the adapter's mList, listener,
	 * createGroupTime and date formats directly.
	 */
	private class ViewHolder {
		ImageView im_aa;
		ImageView im_head, im_delete, im_reply,/* 头像，删除，回复 */
		im_line, im_type_top,/* 上面灰色线,灰色方形 */
		im_one_pic, im_bottom;

		TextView tv_type, tv_time, tv_name, tv_title, tv_after_time,
				tv_after_date, tv_after_year,
				tv_status_time;
		RatingBar rb_point;
		TextView tv_status, tv_content;
		Button bn_ok;
		ScrollDisabledGridView gv_photo;
		
		/**
		 * Parses the post date with df. On a ParseException, nothing after the parse runs, so the
		 * row keeps the values of the post it showed before.
		 */
		public void initDate(String date){
			Date d = null;
			try {
				d = df.parse(date);
				long now = System.currentTimeMillis();
				long postTime = d.getTime();
				// Integer division counts whole days only: 8.5 days gives 8 and hides delete,
				// while 7.9 days gives 7 and keeps it.
				long daysOld = (now-postTime)/1000/60/60/24;
				if(daysOld>7){
					im_delete.setVisibility(View.GONE);
				}
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(d.getTime());
				tv_time.setText(timeFormat.format(d));
				tv_after_time.setText("1");
				if(createGroupTime!=null){
					// Whole days since createGroupTime plus one. A post 36 hours later gives 1 + 1
					// = 2, and a post on the same day gives 1.
					long day = (d.getTime()-df.parse(createGroupTime).getTime())/1000/60/60/24+1;
					tv_after_time.setText(""+day);
				}
				tv_after_date.setText(""+cal.get(Calendar.DATE));
				// Calendar months start at 0, so a stored value of 2 shows as "3", in the form
				// year.month.
				tv_after_year.setText(cal.get(Calendar.YEAR)+"."+(cal.get(Calendar.MONTH)+1));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		public void initStatus(final int position){
			// Only the post's author keeps the delete icon; everyone else has it hidden here.
			if(!context.getNowUser().getUserid().equals(mList.get(position).getUserid())){
				im_delete.setVisibility(View.GONE);
			}
			// The button, status line and rating area start hidden on every call, and then only
			// the branch that applies shows them again.
			bn_ok.setVisibility(View.GONE);
			((View)tv_status.getParent()).setVisibility(View.GONE);
			((View)rb_point.getParent()).setVisibility(View.GONE);
			// 是否已经有工种，且不是自由发表
			if(mList.get(position).getDetailid()!=null&&!mList.get(position).getDetailid().isEmpty()){
				//将工人可见性设置为VISIBLE
				((View)tv_status.getParent().getParent()).setVisibility(View.VISIBLE);
				// 是否已经结束
				if( mList.get(position).getIspass() !=null && !mList.get(position).getIspass().isEmpty() ){
					// "0" means not yet passed, and only a user whose key_isleader is "1" gets the
					// ok button. Any other non-empty value counts as passed.
					if(mList.get(position).getIspass().equals("0")){
						//打分
						if("1".equals(SPUtil.getString("key_isleader"))){
							bn_ok.setVisibility(View.VISIBLE);
							bn_ok.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if(listener!=null){
										listener.onCustomerListener(v, position);
									}
								}
							});
						}
					}else{
						bn_ok.setVisibility(View.GONE);
						// A passed post shows the grey delete image with no click listener.
						// getGroupView attaches a listener again when the row is reused.
						im_delete.setVisibility(View.VISIBLE);
						im_delete.setImageResource(R.drawable.ic_decoration_delete_not);
						im_delete.setOnClickListener(null);
						((View)tv_status.getParent()).setVisibility(View.VISIBLE);
						SpannableStringBuilder s = new SpannableStringBuilder();
						String homerName = mList.get(position).getHomername();
						String passedText = " 通过 ";
						String detailName = mList.get(position).getDetailname();
						SpannableString spanString = new SpannableString(homerName);
						// The span covers all of homerName. getHomername and getDetailname must be
						// non-null here, or building the SpannableString throws.
						spanString.setSpan(new TextAppearanceSpan(context, R.style.style1), 0, homerName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						s.append(spanString);
						// The status reads homer name, the pass word, then detail name, with both
						// names styled by style1.
						s.append(passedText);
						spanString = new SpannableString(detailName);
						spanString.setSpan(new TextAppearanceSpan(context, R.style.style1), 0, detailName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						s.append(spanString);
						tv_status.setText(s);
						try {
							// If passtime fails to parse, tv_status_time keeps its old text.
							tv_status_time.setText(timeFormat.format(df.parse(mList.get(position).getPasstime())));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}else{
					//显示打分区域
					((View)rb_point.getParent()).setVisibility(View.VISIBLE);
					// An empty ispass shows the score area instead. getPoint must hold a number,
					// or Float.parseFloat throws.
					float point =  Float.parseFloat(mList.get(position).getPoint());
					// A recycled bar may still carry the listeners of the row it showed before,
					// which would take this score as a change of that row.
					rb_point.setOnRatingBarChangeListener(null);
					rb_point.setOnTouchListener(null);
					rb_point.setRating(Float.parseFloat(mList.get(position).getPoint()));
					// Only an unscored post (point 0) seen by a leader can be rated. Every other
					// case shows the score read-only.
					if(point==0 && "1".equals(SPUtil.getString("key_isleader"))){

						rb_point.setIsIndicator(false);
						rb_point.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
							@Override
							public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
								if(listener!=null){
									listener.onRatingBarChangeListener(ratingBar,rating,fromUser, position);
								}
							}
						});
						// Returns false, so the RatingBar still handles the touch itself. Lifting
						// the finger inside the bar's height reports a click with the bar as the
						// view; lifting it above or below resets the rating to 0.
						rb_point.setOnTouchListener(new View.OnTouchListener() {
							float currentY = 0;
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch(event.getAction())
								{
									case MotionEvent.ACTION_DOWN:
										currentY =event.getY();
										break;
									case MotionEvent.ACTION_UP:
										if(event.getY()>0&&event.getY()<rb_point.getHeight()){
											if(listener!=null){
												listener.onCustomerListener(v, position);
											}
										}else{
											rb_point.setRating(0);
										}
										break;
								}
								return false;
							}
						});
					}else{
						rb_point.setIsIndicator(true);
					}
				}
			}else{
				((View)tv_status.getParent().getParent()).setVisibility(View.GONE);
			}
		}

	}
	/**
	 * Shared by every row to parse server time strings in the pattern yyyy-MM-dd HH:mm:ss.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
	/**
	 * Formats a time as the AM/PM marker followed by the 24-hour time, worded by the default
	 * locale.
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat("aa HH:mm",Locale.getDefault());
	/**
	 * onCustomerListener receives the clicked view and group position; onRatingBarChangeListener
	 * receives every rating change on an editable score bar, with its group position.
	 */
	public interface OnCustomListener {
		/** 监听 */
	public void onCustomerListener(View v, int position);
	public void onRatingBarChangeListener(RatingBar ratingBar, float rating,boolean fromUser,final int position);
	}

	public void setOnCustomListener(OnCustomListener listener) {
		this.listener = listener;
	}
	/**
	 * Receives comment clicks as the clicked view, group position and comment position.
	 */
	public interface OnCustomChildListener {
		/** 监听 */
	public void onCustomerListener(View v, int groupposition,int position);
	}

	public void setOnCustomChildListener(OnCustomChildListener listener) {
		this.childListener = listener;
	}

	@Override
	public View getChildView(final int groupPosition, final int position, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		// A recycled child row is reused only when it was last bound for the same group; otherwise
		// a new row is inflated.
		if (convertView == null || !(lastgroupid == this.getGroupId(groupPosition))) {
			holder = new ChildViewHolder();
			convertView = mInflater.inflate(R.layout.lv_item_decorate_child, null);
			holder.im_top = (ImageView) convertView.findViewById(R.id.im_top);// 分割线
			holder.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);//最后底部
			holder.tv_content = (MyTextView) convertView.findViewById(R.id.tv_content);// 内容
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		lastgroupid = this.getGroupId(groupPosition);
		// The divider appears above the first comment only, and the bottom cap below the last
		// comment only.
		if(position==0){
			holder.im_top.setVisibility(View.VISIBLE);
		}else{
			holder.im_top.setVisibility(View.GONE);
		}
		if(isLastChild){
			holder.ll_bottom.setVisibility(View.VISIBLE);
		}else{
			holder.ll_bottom.setVisibility(View.GONE);
		}
		holder.tv_content.setOnClickListener(new View.OnClickListener() {

			@Override
		public void onClick(View v) {
				if(childListener!=null){
					childListener.onCustomerListener(v,groupPosition, position);
				}
			}
		});
		// With a replied-to name, the text is the user name, the reply word, the replied name with
		// a full-width colon, then the content. For example, A replying to B with "hi" shows both
		// names styled and "hi" plain. Without one, it is the user name with a colon, then the
		// content.
		if (!TextUtils.isEmpty(((CommentModel)getChild(groupPosition, position)).getCommentedusername())) {
			SpannableStringBuilder s = new SpannableStringBuilder();
			String userName = ((CommentModel)getChild(groupPosition, position)).getUsername();
			String replyWord = " 回复 ";
			String repliedName = ((CommentModel)getChild(groupPosition, position)).getCommentedusername()+"：";
			String content = ((CommentModel)getChild(groupPosition, position)).getContent();
			SpannableString spanString = new SpannableString(userName);
			spanString.setSpan(new TextAppearanceSpan(context, R.style.style1), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.append(spanString);
			s.append(replyWord);
			spanString = new SpannableString(repliedName);
			spanString.setSpan(new TextAppearanceSpan(context, R.style.style1), 0, repliedName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.append(spanString);
			s.append(content);
			holder.tv_content.setDesc(s);
		}else{
			SpannableStringBuilder s = new SpannableStringBuilder();
			String userName = ((CommentModel)getChild(groupPosition, position)).getUsername()+"：";
			String content = ((CommentModel)getChild(groupPosition, position)).getContent();
			SpannableString spanString = new SpannableString(userName);
			spanString.setSpan(new TextAppearanceSpan(context, R.style.style1), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.append(spanString);
			s.append(content);
			holder.tv_content.setDesc(s);
		}
		return convertView;
	}

	/**
	 * Children are not selectable; comment taps arrive through the tv_content listener instead.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Holds the divider, bottom cap and text views of one comment row, stored in its tag.
	 */
	private class ChildViewHolder {
		ImageView im_top;
		LinearLayout ll_bottom;
		MyTextView tv_content;
	}
}
