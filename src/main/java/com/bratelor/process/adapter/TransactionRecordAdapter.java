/*
 * Binds transaction records: the type text, description, time and an amount signed by type.
 */
package com.bratelor.process.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.model.TransactionRecordModel;

import java.util.List;

/**
 * 交易记录. type is the kind of transaction as the server names it: 充值, 支付 or 提现.
 */
public class TransactionRecordAdapter extends BaseListAdapter {

    public TransactionRecordAdapter(BaseActivity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Row views are reused; the ViewHolder saves the four findViewById lookups on every
        // rebind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lv_item_transaction_record, null);
            holder = new ViewHolder();
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_descr = (TextView) convertView.findViewById(R.id.tv_descr);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // mList must hold TransactionRecordModel objects.
        TransactionRecordModel model = (TransactionRecordModel) mList.get(position);
        // type is shown as received and also picks the amount's sign: only an exact "充值" gets "+";
        // every other value, null included, gets "-".
        String type = model.getType();
        holder.tv_type.setText(type);
        holder.tv_descr.setText(model.getDescr());
        // adddate is shown in full, not shortened as MessageAdapter does.
        holder.tv_time.setText(model.getAdddate());
        // a recharge adds to the balance, payments and extracts take from it
        holder.tv_money.setText(("充值".equals(type) ? "+" : "-") + model.getMoney());
        return convertView;
    }

    private class ViewHolder {
        TextView tv_type, tv_descr, tv_time, tv_money;
    }
}
