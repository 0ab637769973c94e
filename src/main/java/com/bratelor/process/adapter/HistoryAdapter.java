/*
 * Shows search history strings, one per row, and only the delete button reports clicks; this
 * adapter sets no listener on the row body.
 */
package com.bratelor.process.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;

import java.util.List;

/**
 * 搜索历史: one search text per row; its delete button goes to the OnCustomListener.
 */
public class HistoryAdapter extends BaseListAdapter {

    public HistoryAdapter(BaseActivity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lv_item_history, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // mList must hold Strings; a null entry shows as empty text.
        holder.tv_name.setText((String) mList.get(position));
        // Set again on each bind so a recycled button deletes the row it now shows.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCustomerListener(v, position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tv_name, tv_delete;
    }
}
