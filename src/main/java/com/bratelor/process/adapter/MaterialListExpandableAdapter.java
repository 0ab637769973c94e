/*
 * Drives an expandable list whose groups are MaterialListModel entries and whose children are the
 * MaterialModel items in each group's getShopinfo list. A group header shows only the name. A
 * child row shows a selection icon, a picture, a name, a brand, a price and an editable quantity.
 * Quantity edits are written back to the model's count, and for selected items the cost difference
 * goes to OnPriceChangeListener. Row taps go to OnCustomListener. The index and groupIndex fields
 * remember the last touched quantity field, so that field takes focus again after the rows are
 * rebuilt.
 */
package com.bratelor.process.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.model.MaterialListModel;
import com.bratelor.process.model.MaterialModel;

import java.util.List;

public class MaterialListExpandableAdapter extends BaseExpandableListAdapter {

    protected LayoutInflater mInflater;

    public BaseActivity context;

    protected List<MaterialListModel> mList;

    /**
     * A single instance is reused for every child row added to its wrapper layout.
     */
    private LinearLayout.LayoutParams matchParentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public MaterialListExpandableAdapter(BaseActivity context, List<MaterialListModel> list) {
        super();
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mList.get(groupPosition).getShopinfo().size();

    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Returns null for a group with no children; otherwise reads the item straight from the
        // group's list.
        return getChildrenCount(groupPosition) == 0 ? null : mList.get(groupPosition).getShopinfo().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, which matches hasStableIds returning false.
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
     * Removes the group from the list shared with the caller; nothing here notifies the list view
     * of the change.
     */
    public void removeGroupItem(final int group_position) {
        mList.remove(group_position);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_material_head, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(((MaterialListModel) getGroup(groupPosition)).getName());
        return convertView;
    }

    private long lastgroupid;

    @Override
    public View getChildView(final int groupPosition, final int position, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = new LinearLayout(context);
        } else {
            ((LinearLayout) convertView).removeAllViews();//重要
        }
        // Set on every bind: a recycled row reports the item it shows now.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerChildListener(v, groupPosition, position);
                }
            }

        });

        View rowView = LayoutInflater.from(context).inflate(R.layout.lv_item_material, null);
        ChildViewHolder holder = new ChildViewHolder();
        holder.iv_select = (ImageView) rowView.findViewById(R.id.iv_select);
        holder.iv_pic = (ImageView) rowView.findViewById(R.id.iv_pic);
        holder.tv_content = (TextView) rowView.findViewById(R.id.tv_content);
        holder.tv_name = (TextView) rowView.findViewById(R.id.tv_name);
        holder.tv_monery = (TextView) rowView.findViewById(R.id.tv_money);
        holder.et_num = (EditText) rowView.findViewById(R.id.et_num);
        holder.iv_line = (ImageView) rowView.findViewById(R.id.iv_line);

        // Only a group's first child hides its separator; every other row is freshly inflated and
        // keeps the layout's own visibility.
        if (position == 0) {
            holder.iv_line.setVisibility(View.GONE);
        }
        ((LinearLayout) convertView).addView(rowView, matchParentLayoutParams);

        lastgroupid = getGroupId(groupPosition);
        holder.init(groupPosition, position);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable; row taps are handled instead by the click listener
        // set on the wrapper in getChildView.
        return false;
    }

    private class ViewHolder {
        TextView tv_title;
    }

    private class ChildViewHolder {

        ImageView iv_pic, iv_line;
        TextView tv_content, tv_name, tv_monery;
        EditText et_num;
        ImageView iv_select;
        MaterialModel mm;

        public void init(final int groupPosition, final int position) {

            mm = (MaterialModel) getChild(groupPosition, position);

            iv_select.setImageResource(mm.is_select() ? R.drawable.ic_material_sel : R.drawable.ic_material_nor);
            ((View) iv_select.getParent()).setTag(mm);

            ImageUtil.loadImage(context, ImageUtil.hasImageFile("http://www.shop.example/shop" + mm.getSpicurl()), iv_pic);
            tv_content.setText(mm.getName());
            tv_name.setText(mm.getBrand());
            tv_monery.setText("\uffe5" + mm.getPrice());

            // A count of -1 is turned into 0 in the model before it is shown, so the field never
            // displays -1.
            if (mm.getCount() == -1) {
                mm.setCount(0);
            }

            // The text is set before the watcher is added, so showing the stored count does not
            // report a price change.
            et_num.setText("" + mm.getCount());
            et_num.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Records the row when the touch is released; returning false lets the
                    // EditText still handle the touch itself.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        groupIndex = groupPosition;
                        index = position;
                    }
                    return false;
                }
            });
            et_num.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    double materialCount = 0;
                    // An empty field is rewritten to "0". That re-enters this method with "0"
                    // before this call continues with materialCount 0. A negative entry counts by
                    // its absolute value.
                    if (s.length() == 0) {
                        et_num.setText("0");
                    } else if (Double.parseDouble(s.toString()) < 0) {
                        materialCount = Math.abs(Double.parseDouble(s.toString()));
                    } else{
                        materialCount = Double.parseDouble("" + s);
                    }

                    // Only selected items report a change in cost. For example, count 2 changed to
                    // 5 at price "3.5" reports (5 - 2) * 3.5 = 10.5, and then the model count
                    // becomes 5.
                    if (onPriceChangeListener != null && mm.is_select()) {
                        onPriceChangeListener.onPriceChange((materialCount - mm.getCount()) * Double.parseDouble(mm.getPrice()));
                    }
                    mm.setCount(materialCount);
                }
            });

            // restore focus to the field that was last touched
            et_num.clearFocus();
            // Both indices stay -1 until a quantity field is first touched, so no row takes focus
            // before then.
            if (index != -1 && groupIndex != -1) {
                if (index == position && groupIndex == groupPosition) {
                    et_num.requestFocus();
                }
            }
        }
    }

    /**
     * Group and child position of the quantity field touched last, shared by every child row.
     */
    private int index = -1;
    private int groupIndex = -1;

    protected OnCustomListener listener;

    private OnPriceChangeListener onPriceChangeListener;

    public void setOnPriceChangeListener(OnPriceChangeListener onPriceChangeListener) {
        this.onPriceChangeListener = onPriceChangeListener;
    }

    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }

    public interface OnPriceChangeListener {
        void onPriceChange(double price);
    }

    /**
     * Child row clicks arrive through onCustomerChildListener with the group and child positions
     * bound when the row was built.
     */
    public interface OnCustomListener {
        void onCustomerListener(View v, int group_position);

        void onCustomerChildListener(View v, int group_position, int position);
    }
}
