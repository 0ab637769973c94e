/*
 * Binds MemberModel rows for picking members to delete: each row shows the head picture through
 * the base class's loadHeadImage, the user name and a tick image chosen from isSelect. The tick is
 * redrawn only when getView runs again, so whatever flips isSelect must make the list rebind
 * before the change shows.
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
 * 删除成员: head, name and a tick from MemberModel.isSelect(); a row click goes to the
 * OnCustomListener, which flips the tick.
 */
public class DeleteMemberAdapter extends BaseListAdapter {

    public DeleteMemberAdapter(BaseActivity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lv_item_delete_member, null);
            holder = new ViewHolder();
            holder.im_head = (ImageView) convertView.findViewById(R.id.im_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.im_select = (ImageView) convertView.findViewById(R.id.im_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // mList must hold MemberModel objects; any other type fails this cast.
        MemberModel model = (MemberModel) mList.get(position);
        loadHeadImage(holder.im_head, model.getHeadimg());
        holder.tv_name.setText(model.getUsername());
        holder.im_select.setImageResource(model.isSelect() ? R.drawable.ic_material_sel : R.drawable.ic_material_nor);
        // A new listener is set on every bind because a recycled row view would otherwise report
        // the position it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCustomerListener(v, position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView im_head, im_select;
        TextView tv_name;
    }
}
