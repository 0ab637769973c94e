/*
 * Binds each row of a list of MintermModel entries to a header, a type name, content text and a
 * nested photo grid. For every row it builds a short list of TempletreferenceModel cells from the
 * row's references, stores the row's full reference count on the first cell, and hands that list
 * to a new SelectCheckGridAdapter. Two stored preferences choose the mode. When key_isleader is
 * not "1" and key_ispic is "1", the grid holds at most 8 photos plus a trailing camera cell;
 * otherwise it holds at most 9 photos and no camera cell. Cell taps come back through the grid
 * adapter's listener and either reach this adapter's own listener or open ReplyActivity.
 */
package com.bratelor.process.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.activity.home.ReplyActivity;
import com.bratelor.process.model.MintermModel;
import com.bratelor.process.model.TempletreferenceModel;
import com.bratelor.process.utils.SPUtil;
import com.bratelor.process.widgets.ScrollDisabledGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCheckAdapter extends BaseListAdapter {

    public SelectCheckAdapter(BaseActivity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_shooting, null);
            holder = new ViewHolder();
            holder.gv_photo = (ScrollDisabledGridView) convertView.findViewById(R.id.gv_photo);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
            holder.tv_top = (TextView) convertView.findViewById(R.id.tv_top);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The header text shows only above the first row. It is hidden explicitly otherwise
        // because a recycled view may come from row 0.
        if (position == 0) {
            holder.tv_top.setVisibility(View.VISIBLE);
        } else {
            holder.tv_top.setVisibility(View.GONE);
        }

        holder.tv_type_name.setText(((MintermModel) mList.get(position)).getDetailname());
        holder.tv_content.setText(((MintermModel) mList.get(position)).getContent());

        final ArrayList<TempletreferenceModel> list = new ArrayList<TempletreferenceModel>();

        // Example: a row with 12 references in this mode gives the first 8 photos, with size 12 on
        // the first, plus the camera cell, for 9 cells in all. A single reference with an empty
        // spicname counts as no photo and leaves only the camera cell.
        if (!"1".equals(SPUtil.getString("key_isleader")) && (SPUtil.getString("key_ispic").equals("1"))) {
            if (((MintermModel) mList.get(position)).getTempletreference().size() > 8) {
                list.addAll(((MintermModel) mList.get(position)).getTempletreference().subList(0, 8));
            } else if (((MintermModel) mList.get(position)).getTempletreference().size() == 1) {
                if (!((MintermModel) mList.get(position)).getTempletreference().get(0).getSpicname().isEmpty()) {
                    list.addAll((((MintermModel) mList.get(position)).getTempletreference()));
                }
            } else {
                list.addAll((((MintermModel) mList.get(position)).getTempletreference()));
            }
            if (list.size() != 0) {
                // addAll copies references, so setSize writes the total onto the row's own first
                // model object, where the grid adapter reads it from index 0.
                list.get(0).setSize((((MintermModel) mList.get(position)).getTempletreference()).size());
            }
            // trailing empty item acts as the camera button
            TempletreferenceModel te = new TempletreferenceModel();
            te.setSize(0);
            list.add(te);
        } else {
            // Without a camera cell one more photo fits, so 12 references give 9 cells. A lone
            // reference with an empty spicname leaves the grid empty.
            if (((MintermModel) mList.get(position)).getTempletreference().size() > 9) {
                list.addAll(((MintermModel) mList.get(position)).getTempletreference().subList(0, 9));
            } else if (((MintermModel) mList.get(position)).getTempletreference().size() == 1) {
                if (!((MintermModel) mList.get(position)).getTempletreference().get(0).getSpicname().isEmpty()) {
                    list.addAll((((MintermModel) mList.get(position)).getTempletreference()));
                }
            } else {
                list.addAll((((MintermModel) mList.get(position)).getTempletreference()));
            }
            if (list.size() != 0) {
                list.get(0).setSize((((MintermModel) mList.get(position)).getTempletreference()).size());
            }
        }
        // A new grid adapter is made on every bind, so a recycled row never keeps the cells of the
        // row it showed before.
        holder.g_adapter = new SelectCheckGridAdapter(context, list);
        holder.gv_photo.setAdapter(holder.g_adapter);

        holder.g_adapter.setOnCustomListener(new SelectCheckAdapter.OnCustomListener() {
                    @Override
                    public void onCustomerListener(View v, int position_g) {
                        // The mode is read again at tap time. In camera mode the last index of
                        // list is the camera cell, which reports the outer row position, not the
                        // cell index, to this adapter's listener.
                        if (!"1".equals(SPUtil.getString("key_isleader")) && (SPUtil.getString("key_ispic").equals("1"))) {
                            if (position_g == list.size() - 1)
                                listener.onCustomerListener(v, position);
                        else {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("id", ((MintermModel) mList.get(position)).getAcskey());
                            // Other taps open ReplyActivity for the row's acskey with type "4",
                            // where ShootingAdapter passes "3".
                            map.put("type", "4");
                            context.startActivity(ReplyActivity.class, map);
                            }
                        } else {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("id", ((MintermModel) mList.get(position)).getAcskey());
                            map.put("type", "4");
                            context.startActivity(ReplyActivity.class, map);
                        }
                    }
                }
        );
        return convertView;
    }

    private class ViewHolder {
        ScrollDisabledGridView gv_photo;
        TextView tv_type_name;
        TextView tv_top;
        TextView tv_content;
        SelectCheckGridAdapter g_adapter;
    }
}
