/*
 * Lists group invitations with name, description, and either agree and refuse buttons or a status
 * text, and draws each group's head as a grid of member heads. The member bitmaps are gathered
 * asynchronously into the model itself. A model whose loads have already started is therefore not
 * requested again, and a later bind can show the finished picture at once. loadGroupHead starts
 * the loads, addGroupHead counts arrivals and showGroupHead combines them through BitmapUtil once
 * every head is in.
 */
package com.bratelor.process.adapter;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.model.InviteMessageListModel;
import com.bratelor.process.utils.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请消息: a group invite with agree/refuse while its status is "0"; "1" agreed, "2" refused.
 * The group's head is the members' heads combined, as DecoratingAdapter draws it.
 */
public class InviteAdapter extends BaseDeleteAdapter {

    public InviteAdapter(BaseActivity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lv_item_invite_group, null);
            holder = new ViewHolder();
            holder.im_head = (ImageView) convertView.findViewById(R.id.im_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.im_agree = convertView.findViewById(R.id.im_agree);
            holder.im_refuse = convertView.findViewById(R.id.im_refuse);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InviteMessageListModel model = (InviteMessageListModel) mList.get(position);
        holder.tv_name.setText(model.getGroupname());
        holder.tv_content.setText(model.getDescr());
        boolean pending = "0".equals(model.getStatus());
        holder.im_agree.setVisibility(pending ? View.VISIBLE : View.GONE);
        holder.im_refuse.setVisibility(pending ? View.VISIBLE : View.GONE);
        holder.tv_status.setVisibility(pending ? View.GONE : View.VISIBLE);
        // The status text is set even while pending but stays hidden then; any status other than
        // "1" reads as refused.
        holder.tv_status.setText("1".equals(model.getStatus()) ? "已同意" : "已拒绝");
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCustomerListener(v, position);
            }
        };
        // Both buttons share one listener, so the OnCustomListener tells agree from refuse by the
        // view it receives.
        holder.im_agree.setOnClickListener(click);
        holder.im_refuse.setOnClickListener(click);
        loadGroupHead(model, holder.im_head);
        return convertView;
    }

    private class ViewHolder {
        ImageView im_head;
        TextView tv_name, tv_content, tv_status;
        View im_agree, im_refuse;
    }

    /**
     * The heads are loaded once per model and kept in it; one head is shown alone at the size of
     * a cell of nine.
     */
    private void loadGroupHead(final InviteMessageListModel model, final ImageView im_head) {
        // Clearing first keeps a recycled view from showing another group's head while this one
        // loads.
        im_head.setImageDrawable(null);
        int n = model.getHeadImgList().size();
        if (n == 0) {
            return;
        }
        // A non-null list means loads have already started: the head is drawn here only if all
        // have arrived, otherwise the last pending callback draws it.
        if (model.getmBitmaps() != null) {
            if (model.getmBitmaps().size() >= n) {
                showGroupHead(model, im_head);
            }
            return;
        }
        model.setmBitmaps(new ArrayList<Bitmap>());
        // For example, three heads get three entities and each bitmap is cut to its own entity's
        // width; a single head is cut to entity 5 of nine.
        model.setmEntityList(BitmapUtil.getBitmapEntitys(context, n > 1 ? n : 9));
        for (int i = 0; i < n; i++) {
            final int w = (int) model.getmEntityList().get(n > 1 ? i : 5).width;
            String head = model.getHeadImgList().get(i);
            // An empty path uses the default head at once, cut to the same square so it combines
            // like the others.
            if (TextUtils.isEmpty(head)) {
                addGroupHead(model, im_head, ThumbnailUtils.extractThumbnail(
                        BitmapUtil.getScaleBitmap(context.getResources(), R.drawable.ic_default_head), w, w));
                continue;
            }
            // A failed load never reaches onResourceReady, so the count stays short and that
            // group's head is not drawn.
            ImageUtil.loadBitmap(context, ImageUtil.hasImageFile("http://www.server.example/files" + head), new SimpleTarget<Bitmap>(400, 400) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    addGroupHead(model, im_head, ThumbnailUtils.extractThumbnail(resource, w, w));
                }
            });
        }
    }

    private void addGroupHead(InviteMessageListModel model, ImageView im_head, Bitmap bitmap) {
        model.getmBitmaps().add(bitmap);
        // Runs once per arrival; only the arrival that completes the set triggers drawing.
        if (model.getmBitmaps().size() >= model.getHeadImgList().size()) {
            showGroupHead(model, im_head);
        }
    }

    private void showGroupHead(InviteMessageListModel model, ImageView im_head) {
        // A single bitmap is shown as it is, already cut to its cell size.
        if (model.getmBitmaps().size() > 1) {
            im_head.setImageBitmap(BitmapUtil.getCombineBitmaps(model.getmEntityList(), model.getmBitmaps()));
        } else {
            im_head.setImageBitmap(model.getmBitmaps().get(0));
        }
    }
}
