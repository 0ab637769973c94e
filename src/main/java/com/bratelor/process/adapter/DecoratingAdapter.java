package com.bratelor.process.adapter;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.model.GroupModel;
import com.bratelor.process.utils.BitmapUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DecoratingAdapter extends BaseListAdapter {

    // 需要转换的
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    // 转换后的
    SimpleDateFormat timeFormat = new SimpleDateFormat("aa HH:mm", Locale.getDefault());
    SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd", Locale.getDefault());

    /**
     * @param context 上下文
     * @param list    数据集合
     */
    public DecoratingAdapter(BaseActivity context, List list) {
        super(context, list);
    }

    /**
     * 时间转换
     */
    public String afterDate(String s) {
        String result = "";
        Date date = null;
        try {
            date = df.parse(s);
            long diff = (System.currentTimeMillis() - date.getTime()) / 1000 / 60 / 60 / 24;
            if (diff == 0) {
                result = timeFormat.format(date);
            } else {
                result = dateFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 图片加载
     *
     * @param <Z>
     */
    public abstract class MySimpleTarget<Z> extends SimpleTarget<Z> {

        public int p = 0;

        public MySimpleTarget() {
        }

        public MySimpleTarget(int width, int height) {
            super(width, height);
        }

        public MySimpleTarget(int width, int height, int position) {
            super(width, height);
            this.p = position;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_invite_message_list, null);
            holder = new ViewHolder();
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.im_head = (ImageView) convertView.findViewById(R.id.im_head);
            holder.im_head_bg = (ImageView) convertView.findViewById(R.id.im_head_bg);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_news = (TextView) convertView.findViewById(R.id.tv_news);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setModel((GroupModel) mList.get(position));
        holder.init();
        return convertView;
    }


    private class ViewHolder {

        LinearLayout ll_item;
        ImageView im_head;
        ImageView im_head_bg;
        TextView tv_name;
        TextView tv_news;
        TextView tv_content;
        TextView tv_time;
        private GroupModel model;

        public GroupModel getModel() {
            return model;
        }

        public void setModel(GroupModel model) {
            this.model = model;
        }

        public void init() {
            // The loads below finish after this bind: they keep to this group, and draw only while
            // the row still shows it.
            final GroupModel model = this.model;
            if (model.getIstop().equals("1")) {
                ll_item.setBackgroundResource(R.color.tf1f1f1);
            } else {
                ll_item.setBackgroundResource(R.color.tffffff);
            }

            tv_name.setText(model.getGroupname());

            //消息条数
            if (model.getMessage().isEmpty() || "0".equals(model.getMessage())) {
                tv_news.setVisibility(View.INVISIBLE);
            } else {
                tv_news.setVisibility(View.VISIBLE);
                tv_news.setText(model.getMessage());
            }

            //时间显示
            im_head_bg.setImageResource(R.drawable.bg_group_img);
            tv_time.setText(afterDate(model.getShowtime()));

            if (model.getType().equals("1")) {
                im_head.setVisibility(View.VISIBLE);
                tv_content.setText(model.getFirstmessage().getTitle());

                if (model.getHeadImgList().size() == 0) {
                    im_head.setImageDrawable(null);
                    return;
                } else if (model.getHeadImgList().size() > 1) {
                    if (model.getmBitmaps() == null) {
                        model.setmBitmaps(new ArrayList<Bitmap>());
                        model.setmEntityList(BitmapUtil.getBitmapEntitys(context, model.getHeadImgList().size()));
                        for (int i = 0; i < model.getHeadImgList().size(); i++) {
                            if (TextUtils.isEmpty(model.getHeadImgList().get(i))) {
                                model.getmBitmaps().add(ThumbnailUtils.extractThumbnail(BitmapUtil.getScaleBitmap(
                                                context.getResources(),
                                                R.drawable.ic_default_head),
                                        (int) model.getmEntityList().get(i).width,
                                        (int) model.getmEntityList().get(i).width));

                                if (model.getmBitmaps().size() >= model.getHeadImgList().size()) {
                                    im_head.setImageBitmap(BitmapUtil.getCombineBitmaps(model.getmEntityList(), model.getmBitmaps()));
                                }
                                continue;
                            }
                            ImageUtil.loadBitmap(context, ImageUtil.hasImageFile("http://www.server.example/files" + model.getHeadImgList().get(i)), new MySimpleTarget<Bitmap>(400, 400, i) {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    if (model.getmBitmaps().size() < model.getHeadImgList().size()) {
                                        model.getmBitmaps().add(ThumbnailUtils.extractThumbnail(resource, (int) model.getmEntityList().get(p).width, (int) model.getmEntityList().get(p).width));
                                        if (model.getmBitmaps().size() >= model.getHeadImgList().size() && model == getModel()) {
                                            im_head.setImageBitmap(BitmapUtil.getCombineBitmaps(model.getmEntityList(), model.getmBitmaps()));
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        im_head.setImageBitmap(BitmapUtil.getCombineBitmaps(model.getmEntityList(),
                                model.getmBitmaps()));
                    }

                } else {


                    model.setmBitmaps(new ArrayList<Bitmap>());
                    model.setmEntityList(BitmapUtil.getBitmapEntitys(context, 9));
                    if (TextUtils.isEmpty(model.getHeadImgList().get(0))) {

                        im_head.setImageBitmap(ThumbnailUtils.extractThumbnail(BitmapUtil.getScaleBitmap(
                                        context.getResources(),
                                        R.drawable.ic_default_head),
                                (int) model.getmEntityList().get(5).width,
                                (int) model.getmEntityList().get(5).width));
                        return;
                    }
                    ImageUtil.loadBitmap(context, ImageUtil.hasImageFile("http://www.server.example/files" + model.getHeadImgList().get(0)), new SimpleTarget<Bitmap>(400, 400) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (model == getModel()) {
                                im_head.setImageBitmap(ThumbnailUtils.extractThumbnail(resource, (int) model.getmEntityList().get(5).width, (int) model.getmEntityList().get(5).width));
                            }
                        }
                    });



                }
            } else {
                if (model.getType().equals("2")) {
                    im_head_bg.setImageResource(R.drawable.ic_home_item2);

                    tv_content.setText(model.getFirstmessage().getTitle());
                } else if (model.getType().equals("3")) {
                    im_head_bg.setImageResource(R.drawable.ic_home_item3);

                    tv_content.setText(model.getFirstmessage().getContent());

                }
                im_head.setVisibility(View.GONE);
            }
        }
    }
}
