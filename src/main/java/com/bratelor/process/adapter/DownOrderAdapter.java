/*
 * Shows order materials with picture, name, brand, price and an editable quantity, and reports
 * price changes as the quantity is typed. getView makes one ViewHolder per row view and reuses it.
 * The holder is also the quantity field's TextWatcher, so edits write straight into the
 * MaterialModel it is bound to at that moment. The isGroup flag, fixed at construction, decides
 * whether the tick is shown, the quantity can be edited and row clicks reach the OnCustomListener.
 * Price deltas go to the OnPriceChangeListener, which must be set before editing starts for totals
 * to follow.
 */
package com.bratelor.process.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.model.MaterialModel;

import java.util.List;

/**
 * 订单材料: the material row of MaterialListExpandableAdapter (same layout, same quantity rules).
 * Only in group mode are rows ticked (row click -> OnCustomListener) and quantities edited.
 */
public class DownOrderAdapter extends BaseListAdapter {
    /**
     * Fixed for the adapter's life; it switches tick visibility, quantity editing and row clicks
     * together.
     */
    private boolean isGroup;
    private OnPriceChangeListener onPriceChangeListener;

    public DownOrderAdapter(BaseActivity context, List list, boolean isGroup) {
        super(context, list);
        this.isGroup = isGroup;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lv_item_material, null);
            holder = new ViewHolder();
            holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.et_num = (EditText) convertView.findViewById(R.id.et_num);
            // The watcher is attached once, when the row view is made; rebinding changes only the
            // holder's mm, never the listener.
            holder.et_num.addTextChangedListener(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.init((MaterialModel) mList.get(position), position);
        // Outside group mode no click listener is set, so rows cannot be ticked.
        if (isGroup) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCustomerListener(v, position);
                }
            });
        }
        return convertView;
    }

    private class ViewHolder implements TextWatcher {
        ImageView iv_select, iv_pic, iv_line;
        TextView tv_content, tv_name, tv_money;
        EditText et_num;
        /**
         * The row's material; null while init sets the quantity text.
         */
        MaterialModel mm;

        void init(MaterialModel model, int position) {
            // Clearing mm first turns the setText below, which fires afterTextChanged, into a
            // no-op instead of writing a quantity into the model or reporting a false price
            // change.
            mm = null;
            // The divider is hidden above the first row only.
            iv_line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            iv_select.setVisibility(isGroup ? View.VISIBLE : View.GONE);
            iv_select.setImageResource(model.is_select() ? R.drawable.ic_material_sel : R.drawable.ic_material_nor);
            ImageUtil.loadImage(context, ImageUtil.hasImageFile("http://www.shop.example/shop" + model.getSpicurl()), iv_pic);
            tv_content.setText(model.getName());
            tv_name.setText(model.getBrand());
            tv_money.setText("\uffe5" + model.getPrice());
            et_num.setEnabled(isGroup);
            et_num.setText("" + model.getCount());
            mm = model;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mm == null) {
                return;
            }
            // Empty text becomes "0", which comes back here; a negative entry counts as its
            // absolute value.
            if (s.length() == 0) {
                et_num.setText("0");
                return;
            }
            // mm still holds the old count here, which the delta below needs; it is overwritten
            // only after the listener has run.
            double materialCount = Math.abs(Double.parseDouble(s.toString()));
            // (new - old) x price, only for ticked items, e.g. 2 -> 5 at "3.5" reports 10.5
            if (onPriceChangeListener != null && mm.is_select()) {
                // Unticked items still store their new count but report no price change.
                onPriceChangeListener.onPriceChange((materialCount - mm.getCount()) * Double.parseDouble(mm.getPrice()));
            }
            mm.setCount(materialCount);
        }
    }

    public void setOnPriceChangeListener(OnPriceChangeListener onPriceChangeListener) {
        this.onPriceChangeListener = onPriceChangeListener;
    }

    public interface OnPriceChangeListener {
        void onPriceChange(double delta);
    }
}
