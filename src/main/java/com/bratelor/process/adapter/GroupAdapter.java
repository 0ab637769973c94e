/*
 * Lists group members with two rights toggles drawn through the selected state of the camera and
 * user views. Every click, on the head or on either toggle, reports the row position to the
 * OnCustomListener, which must tell them apart by the clicked view. The adapter itself changes no
 * member data.
 */
package com.bratelor.process.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.model.MemberModel;

import java.util.List;

/**
 * 装修组成员: head, name, photo right (im_camera selected when ispic "1") and house owner
 * (im_user selected when ishomer "1"); clicks go to the OnCustomListener.
 */
public class GroupAdapter extends BaseListAdapter {

    public GroupAdapter(BaseActivity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lv_item_group_member, null);
            holder = new ViewHolder();
            holder.im_head = (ImageView) convertView.findViewById(R.id.im_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            // Kept as plain View because only the selected state and the click listener are used.
            holder.im_camera = convertView.findViewById(R.id.im_camera);
            holder.im_user = convertView.findViewById(R.id.im_user);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MemberModel model = (MemberModel) mList.get(position);
        loadHeadImage(holder.im_head, model.getHeadimg());
        holder.tv_name.setText(model.getUsername());
        // Any value other than "1", null included, shows as unselected.
        holder.im_camera.setSelected("1".equals(model.getIspic()));
        holder.im_user.setSelected("1".equals(model.getIshomer()));
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCustomerListener(v, position);
            }
        };
        // The head is always clickable, whatever can_change says.
        holder.im_head.setOnClickListener(click);
        // GroupActivity marks the leader's own row can_change; its rights are not changed from here
        holder.im_camera.setOnClickListener(model.isCan_change() ? null : click);
        holder.im_user.setOnClickListener(model.isCan_change() ? null : click);
        return convertView;
    }

    private class ViewHolder {
        ImageView im_head;
        TextView tv_name;
        View im_camera, im_user;
    }
}
