/*
 * Backs a list of OrderModel rows. Each row shows the shop header, the product picture and
 * description, the unit price, the count and a computed total, plus a status label and action
 * buttons. The order's status string is parsed as an int; it picks both the label and which
 * buttons appear. Each bind goes through ViewHolder.init, which rewrites every field of a recycled
 * row. Button clicks are passed with the row position to the OnCustomListener set by the caller.
 */
package com.bratelor.process.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.model.OrderModel;

import java.util.List;

public class OrderAdapter extends BaseListAdapter {

    private boolean hasHomer = false;
    /**
     * Status labels indexed by the order's numeric status code, 0 through 4.
     */
    private String[] status = {"待付款", "待发货", "待验收", "待评价", "交易成功"};
    private String[] btn_status = {"确认付款", "确认发货", "确认验收", "确认评价", "交易成功"};

    public OrderAdapter(BaseActivity context, List mList) {

        super(context, mList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_order, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.im_head = (ImageView) convertView.findViewById(R.id.im_head);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_monery = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);

            holder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
            holder.btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
            holder.btn_check = (Button) convertView.findViewById(R.id.btn_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.init(position);
        return convertView;
    }

    protected OnCustomListener listener;

    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }

    /**
     * Button clicks arrive through onCustomerListener together with the row position.
     */
    public interface OnCustomListener {

        void onCustomerListener(View v, int position);

        void onRatingBarChangeListener(RatingBar ratingBar, float arg1, boolean arg2, int position);

    }

    private class ViewHolder {

        private TextView tv_title, tv_status;
        private ImageView im_head, iv_pic;
        private TextView tv_content, tv_name, tv_monery, tv_count, tv_total;
        private Button btn_delete, btn_pay, btn_check;
        OrderModel om;

        public void init(final int position) {

            om = ((OrderModel) getItem(position));
            ImageUtil.loadImage(context, im_head, ImageUtil.hasImageFile("http://www.shop.example/shop" + om.getShopimg()), R.drawable.ic_default_head, -1);
            tv_title.setText(om.getShopname());
            // The status string is parsed as an int and used directly as an index into the label
            // array.
            tv_status.setText(status[Integer.parseInt(om.getStatus())]);

            ImageUtil.loadImage(context, ImageUtil.hasImageFile("http://www.shop.example/shop" + om.getProductimg()), iv_pic);
            tv_content.setText(om.getDescript());
            tv_monery.setText("\uffe5" + om.getPrice());
            tv_count.setText("x" + om.getCount());
            // The total is price times count, both parsed as doubles; for example, price "12.5"
            // and count "3" give 37.5, appended after the fixed label text.
            tv_total.setText("合计:\uffe5" + Double.parseDouble(om.getPrice()) * Double.parseDouble(om.getCount()));

            // All buttons are hidden first, so a recycled row never keeps buttons from a previous
            // status. The switch then shows pay for status 0 and check for status 2.
            btn_delete.setVisibility(View.GONE);
            btn_pay.setVisibility(View.GONE);
            btn_check.setVisibility(View.GONE);

            switch (Integer.parseInt(om.getStatus())) {

                case 0://待付款
                    btn_pay.setVisibility(View.VISIBLE);
                    break;
                case 1://待发货
                    break;
                case 2://待验收
                    btn_check.setVisibility(View.VISIBLE);
                    break;
                case 3://待评价
                    break;
                case 4://交易成功
                    break;
            }

            // All three buttons report the same position; the listener tells them apart by the
            // clicked view.
            btn_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCustomerListener(v, position);
                    }
                }
            });

            btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCustomerListener(v, position);
                    }
                }
            });

            btn_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCustomerListener(v, position);
                    }
                }
            });
        }
    }
}
