/*
 * Backs a list where each row shows a group's name and up to three of its MaterialModel items,
 * each slot with a picture, a name and a radio button. getView inflates a row once, keeps its
 * views in a ViewHolder stored as the view tag, and calls init on every bind, so a recycled row is
 * reset and refilled from the model at its position. Selection lives in each MaterialModel's
 * is_select flag. Within one row, checking a slot unchecks the slot checked before it and clears
 * that slot's flag.
 */
package com.bratelor.process.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.model.MaterialListModel;
import com.bratelor.process.model.MaterialModel;

import java.util.List;

public class MaterialGroupAdapter extends BaseListAdapter {

    private boolean hasHomer = false;

    public MaterialGroupAdapter(BaseActivity context, List mList) {

        super(context, mList);
    }

    /**
     * When Android hands back a convertView, its tagged holder is reused, so the findViewById
     * lookups run only when a row is first inflated.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_material_group, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.inclode_1 = convertView.findViewById(R.id.inclode_1);
            holder.inclode_2 = convertView.findViewById(R.id.inclode_2);
            holder.inclode_3 = convertView.findViewById(R.id.inclode_3);
            // The three includes share the same child ids, so each slot's views are looked up
            // inside its own include rather than on the whole row.
            holder.iv_pic1 = (ImageView) holder.inclode_1.findViewById(R.id.iv_pic);
            holder.tv_content1 = (TextView) holder.inclode_1.findViewById(R.id.tv_content);
            holder.cb_select1 = (RadioButton) holder.inclode_1.findViewById(R.id.cb_select);
            holder.iv_pic2 = (ImageView) holder.inclode_2.findViewById(R.id.iv_pic);
            holder.tv_content2 = (TextView) holder.inclode_2.findViewById(R.id.tv_content);
            holder.cb_select2 = (RadioButton) holder.inclode_2.findViewById(R.id.cb_select);
            holder.iv_pic3 = (ImageView) holder.inclode_3.findViewById(R.id.iv_pic);
            holder.tv_content3 = (TextView) holder.inclode_3.findViewById(R.id.tv_content);
            holder.cb_select3 = (RadioButton) holder.inclode_3.findViewById(R.id.cb_select);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.init(position);
        return convertView;
    }

    private class ViewHolder {

        private TextView tv_title;
        private View inclode_1, inclode_2, inclode_3;
        private ImageView iv_pic1, iv_pic2, iv_pic3;
        private TextView tv_content1, tv_content2, tv_content3;
        private RadioButton cb_select1, cb_select2, cb_select3;


        /**
         * One listener serves all three slots of this row. Each button's tag must already hold its
         * MaterialModel before the listener is attached, because both the new and the previous
         * button are cast through getTag. Unchecking the previous button calls back here with
         * isChecked false, which does nothing, so that model's flag is cleared explicitly.
         */
        private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (currentCheckBox != null) {
                        currentCheckBox.setChecked(false);
                        ((MaterialModel) currentCheckBox.getTag()).setIs_select(false);
                    }
                    ((MaterialModel) buttonView.getTag()).setIs_select(isChecked);
                    currentCheckBox = (RadioButton) buttonView;
                }
            }
        };
        /**
         * Holds the button in this row whose model is selected, or null; each init call rebuilds
         * it.
         */
        private RadioButton currentCheckBox;

        public void init(int position) {
            MaterialListModel mlm = (MaterialListModel) getItem(position);
            tv_title.setText(mlm.getName());
            List<MaterialModel> list = mlm.getShopinfo();
            // INVISIBLE rather than GONE keeps each unused slot's layout space.
            inclode_1.setVisibility(View.INVISIBLE);
            inclode_2.setVisibility(View.INVISIBLE);
            inclode_3.setVisibility(View.INVISIBLE);
            // Listeners are detached before the reset, so unchecking a recycled row's buttons does
            // not clear the flags of the models that row showed before.
            cb_select1.setOnCheckedChangeListener(null);
            cb_select2.setOnCheckedChangeListener(null);
            cb_select3.setOnCheckedChangeListener(null);
            cb_select1.setChecked(false);
            cb_select2.setChecked(false);
            cb_select3.setChecked(false);
            currentCheckBox = null;
            ((View) inclode_1.getParent().getParent()).setVisibility(View.VISIBLE);
            // cases fall through so every slot up to the list size is filled
            switch (list.size()) {
                // Slots are filled from the highest index down. When several models are selected,
                // currentCheckBox ends on the lowest one; for example, two items that are both
                // selected leave it at cb_select1. A size above three matches no case, so all
                // slots stay invisible.
                case 3:
                    cb_select3.setTag(list.get(2));

                    if (list.get(2).is_select())
                        currentCheckBox = cb_select3;

                    cb_select3.setChecked(list.get(2).is_select());

                    // The listener is attached only after setChecked, so restoring the saved state
                    // does not run it.
                    cb_select3.setOnCheckedChangeListener(listener);
                    ImageUtil.loadImage(context, ImageUtil.hasImageFile("http://www.shop.example/shop" + list.get(2).getSpicurl()), iv_pic3);
                    tv_content3.setText(list.get(2).getName());
                    inclode_3.setVisibility(View.VISIBLE);
                case 2:
                    cb_select2.setTag(list.get(1));
                    if (list.get(1).is_select())
                        currentCheckBox = cb_select2;
                    cb_select2.setChecked(list.get(1).is_select());
                    cb_select2.setOnCheckedChangeListener(listener);
                    ImageUtil.loadImage(context, ImageUtil.hasImageFile("http://www.shop.example/shop" + list.get(1).getSpicurl()), iv_pic2);
                    tv_content2.setText(list.get(1).getName());
                    inclode_2.setVisibility(View.VISIBLE);
                case 1:
                    cb_select1.setTag(list.get(0));
                    if (list.get(0).is_select())
                        currentCheckBox = cb_select1;
                    cb_select1.setChecked(list.get(0).is_select());
                    cb_select1.setOnCheckedChangeListener(listener);
                    ImageUtil.loadImage(context, ImageUtil.hasImageFile("http://www.shop.example/shop" + list.get(0).getSpicurl()), iv_pic1);
                    tv_content1.setText(list.get(0).getName());
                    inclode_1.setVisibility(View.VISIBLE);
                    break;
                // An empty group hides the container two levels above the first include. The
                // VISIBLE call before the switch undoes this when the row is recycled for a
                // non-empty group.
                case 0:
                    ((View) inclode_1.getParent().getParent()).setVisibility(View.GONE);
                    break;
            }
        }
    }
}
