/*
 * Binds CommentModel items into reply rows showing the author, a shortened time, the praise count
 * and state, the avatar and the content. A reply to another user gets a styled name prefix. Taps
 * on the praise area or the whole row are forwarded with the row index to the inherited listener,
 * which this class never assigns itself. Rows whose data is "false" are hidden but keep their
 * space.
 */
package com.bratelor.process.adapter;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.model.CommentModel;

import java.util.List;

public class ReplyAdapter extends BaseListAdapter{

	public ReplyAdapter(BaseActivity context, List list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_reply, null);
			holder = new ViewHolder();
			
			holder.ll = (LinearLayout)convertView.findViewById(R.id.ll);
			holder.ll_zan = (LinearLayout)convertView.findViewById(R.id.ll_zan);
			holder.im_head = (ImageView)convertView.findViewById(R.id.im_head);
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
			holder.tv_content= (TextView)convertView.findViewById(R.id.tv_content);
			holder.tv_zan= (TextView)convertView.findViewById(R.id.tv_zan);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Rows whose data is "false" become INVISIBLE rather than GONE, so they still take up
		// their height. Their texts and listeners are not rebound.
		if("false".equals(((CommentModel)mList.get(position)).getData()))
			convertView.setVisibility(View.INVISIBLE);
		else{
			convertView.setVisibility(View.VISIBLE);
			holder.tv_name.setText(((CommentModel)mList.get(position)).getUsername());
			// Dates of 16 or more characters are cut to characters 5 to 15, so "yyyy-MM-dd
			// HH:mm:ss" becomes "MM-dd HH:mm". Shorter values are shown whole.
			if(((CommentModel)mList.get(position)).getAdddate().length()<16)
				holder.tv_time.setText(((CommentModel)mList.get(position)).getAdddate());
			else
				holder.tv_time.setText(((CommentModel)mList.get(position)).getAdddate().substring(5,16));
			holder.tv_zan.setText(((CommentModel)mList.get(position)).getPraise());
			// The selected state must be set both ways, because a recycled row may still carry the
			// previous comment's state.
			if("1".equals(((CommentModel)mList.get(position)).getIspraise()))
				holder.ll_zan.setSelected(true);
			else
				holder.ll_zan.setSelected(false);
			// Listeners are set on each bind so a recycled row reports its current position.
			holder.ll_zan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onCustomerListener(v, position);
				}
			});
			holder.ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onCustomerListener(v, position);
				}
			});
			// With a replied-to user, the text is the reply word, then that name plus a colon
			// styled by R.style.style0, then the content. The span covers only the name and colon
			// because it is set on that piece alone before appending.
			if(!TextUtils.isEmpty(((CommentModel)mList.get(position)).getCommentedusername())){
				SpannableStringBuilder s = new SpannableStringBuilder();
				String replyWord = "回复";
				String repliedName = ((CommentModel)mList.get(position)).getCommentedusername()+":";
				String replyContent = ((CommentModel)mList.get(position)).getContent();
				
				s.append(replyWord);
				
				SpannableString spanString = new SpannableString(repliedName);
				spanString.setSpan(new TextAppearanceSpan(context, R.style.style0), 0, repliedName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				s.append(spanString);
				
				s.append(replyContent);
				holder.tv_content.setText(s);
			}else {
				holder.tv_content.setText(((CommentModel)mList.get(position)).getContent());
			}
			// The avatar path is appended to a fixed base address and passed through
			// ImageUtil.hasImageFile. R.drawable.ic_default_head is the drawable given to
			// loadImage.
			ImageUtil.loadImage(context, holder.im_head, ImageUtil.hasImageFile("http://www.app.example/app"+((CommentModel)mList.get(position)).getHeadimg()), R.drawable.ic_default_head, -1);
		}
		return convertView;
	}

	private class ViewHolder{
		LinearLayout ll;
		ImageView im_head;
		TextView tv_name;
		TextView tv_time;
		TextView tv_content;
		
		TextView tv_zan;
		LinearLayout ll_zan;
	}

}
