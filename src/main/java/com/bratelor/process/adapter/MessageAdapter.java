/*
 * Binds messages with the sender's head, name, a shortened send time and the text; it extends
 * BaseDeleteAdapter and adds only the row binding.
 */
package com.bratelor.process.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.model.MessageModel;

import java.util.List;

/**
 * 我的消息: sender's head, name, time and the message; rows are swiped to delete.
 */
public class MessageAdapter extends BaseDeleteAdapter {

    public MessageAdapter(BaseActivity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lv_item_message, null);
            holder = new ViewHolder();
            holder.im_head = (ImageView) convertView.findViewById(R.id.im_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageModel model = (MessageModel) mList.get(position);
        // loadHeadImage comes from the base adapter and is given the raw head path.
        loadHeadImage(holder.im_head, model.getHeadimg());
        holder.tv_name.setText(model.getUsername());
        // "yyyy-MM-dd HH:mm:ss" shows as "MM-dd HH:mm"
        if (model.getAdddate().length() < 16)
            holder.tv_time.setText(model.getAdddate());
        else
            holder.tv_time.setText(model.getAdddate().substring(5, 16));
        // The length check above guards substring(5, 16), which needs at least 16 characters;
        // shorter times are shown whole.
        holder.tv_content.setText(model.getContent());
        return convertView;
    }

    private class ViewHolder {
        ImageView im_head;
        TextView tv_name, tv_time, tv_content;
    }
}
