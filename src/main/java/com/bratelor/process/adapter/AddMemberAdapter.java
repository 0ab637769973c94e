/*
 * Binds ContactModel rows for a member list that works in one of two modes chosen at construction.
 * With type 1 each row shows a delete icon, and otherwise it shows a select icon whose state comes
 * from the model. Contacts with no user id show only their mobile number, while registered users
 * show a head image and user name. Delete taps are passed to the OnCustomListener from the base
 * class along with the row position.
 */
package com.bratelor.process.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.model.ContactModel;

import java.util.List;

public class AddMemberAdapter extends BaseListAdapter{
    /**
     * Any value other than 1 gives selection mode. In delete mode im_select is GONE, while in
     * selection mode im_delete is INVISIBLE, so it still takes up space.
     */
    private int type;

    public AddMemberAdapter(BaseActivity context, List list, int type) {
        super(context, list);
        this.type=type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse their holder, so every visibility and state below is set again on
        // each bind to clear values left from the previous row.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.lv_item_add_member, null);
            holder = new ViewHolder();
            holder.im_head=(ImageView) convertView.findViewById(R.id.im_head);
            holder.im_select=(ImageView) convertView.findViewById(R.id.im_select);
            holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
            holder.im_delete=(ImageView) convertView.findViewById(R.id.im_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(type==1){
            holder.im_select.setVisibility(View.GONE);
            holder.im_delete.setVisibility(View.VISIBLE);
        }else{
            holder.im_select.setVisibility(View.VISIBLE);
            holder.im_delete.setVisibility(View.INVISIBLE);
        }
        // An empty or null user id is treated as a contact who is not registered, so only the
        // mobile number is shown and no head image is loaded.
        if(TextUtils.isEmpty(((ContactModel)mList.get(position)).getUserid())){
            holder.im_head.setVisibility(View.GONE);
            holder.tv_name.setText(((ContactModel)mList.get(position)).getMobile());
        }else{
            holder.im_head.setVisibility(View.VISIBLE);
            loadHeadImage(holder.im_head,((ContactModel)mList.get(position)).getHeadimg());
            holder.tv_name.setText(((ContactModel)mList.get(position)).getUsername());
        }
        // The select icon's selected state is read from the model, so it only changes when
        // isselect changes and the list redraws.
        if(((ContactModel)mList.get(position)).isselect()){
            holder.im_select.setSelected(true);
        }else{
            holder.im_select.setSelected(false);
        }
        // A new listener is attached on each bind so that it captures this row's final position.
        holder.im_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCustomerListener(v, position);
            }
        });
        return convertView;
    }
    private class ViewHolder {
         private ImageView im_head;
         private TextView tv_name;
         private ImageView im_delete,im_select;
    }
    
}
