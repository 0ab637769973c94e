/*
 * Shows a group's decoration topic feed, or an invitation or start screen for a user with no
 * group, using HomeActivity's title bar, reply box and request helpers. initViews first fills the
 * list from the shared-preference cache, then either cache() restores the rest from preferences or
 * refresh() asks for user info. onSuccess routes each reply by its request code; after user info,
 * checkBill asks for either the latest invite or page 1 of topics. Adapter callbacks, showEdit and
 * reply store group_position and child_position, and the reply handlers in onSuccess read those
 * fields to patch listdata, so they must still point at the item that started the request when the
 * reply arrives.
 */
package com.bratelor.process.activity.decoration;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bratelor.process.ApplicationEx;
import com.bratelor.process.R;
import com.bratelor.process.activity.home.HomeActivity;
import com.bratelor.process.activity.home.ReplyActivity;
import com.bratelor.process.activity.person.PersonCenterActivity;
import com.bratelor.process.activity.person.ReleaseActivity;
import com.bratelor.process.adapter.DecorationExpandableAdapter;
import com.bratelor.process.album.PhotoAlbumActivity;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.image.SelectImageListener;
import com.bratelor.process.model.CommentModel;
import com.bratelor.process.model.DecorationInfoModel;
import com.bratelor.process.model.DecorationModel;
import com.bratelor.process.model.InviteMessageListModel;
import com.bratelor.process.model.ListNullModel;
import com.bratelor.process.model.ReleaseModel;
import com.bratelor.process.model.UserModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.BitmapUtil;
import com.bratelor.process.utils.DateUtil;
import com.bratelor.process.utils.DialogUtil;
import com.bratelor.process.utils.InputUtil;
import com.bratelor.process.utils.SPUtil;
import com.bratelor.process.utils.StringUtil;
import com.bratelor.process.widgets.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own button clicks and both pull-to-refresh gestures. onAttach must run before
 * onCreateView, because every view lookup and request goes through mActivity, which only onAttach
 * sets.
 */
public class DecorationFrament extends Fragment implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Host activity, cast in onAttach; it owns the title bar views, the shared reply box et_reply,
     * the isControl list and the current user used by every request here.
     */
    private HomeActivity mActivity;
    /**
     * Built once in showListView over the listdata instance, so the list must be changed in place
     * (clear/addAll/add/remove) rather than replaced for the adapter to see the change.
     */
    private DecorationExpandableAdapter adapter;
    /**
     * Topics shown as expandable groups; each topic's comments are its children, read through
     * getTopiccomment().
     */
    private List<DecorationModel> listdata;
    private TextView tv_news, tv_time, tv_name, tv_invite_message;
    private RelativeLayout rl_right;
    private ImageView im_show, im_camera, im_head, im_head_bg,
            im_invite_team, im_start_decorate;
    private TextView tv_accept, tv_refuse;
    /**
     * Starts true; show() clears it so the next refresh skips the loading dialog unless the
     * activity's frist_deco flag is set, and refresh sets it back to true.
     */
    private boolean isshow = true;
    private PullToRefreshView pull;
    private ExpandableListView listview;
    private LinearLayout ll_decorating, ll_add_partner, ll_shooting,
            ll_check, ll_no_content, ll_invite, ll_no_add;
    private PopupWindow popupWindow;
    private TextView tv_popup_news;
    /**
     * page is the topic page last asked for, starting at 1; group_position and child_position are
     * -1 until a row is touched, and a child_position below 0 means a reply to the topic itself
     * rather than to one comment.
     */
    private int page = 1, group_position = -1, child_position = -1;
    /**
     * Holds the confirmed rating between the addMark request and its rq_add_mark_ reply, which
     * writes it into the topic's point.
     */
    private float currentRating = 0f;
    /**
     * Key of the invite shown on the invite panel, taken from the invite message's acskey; accept
     * and refuse send it back.
     */
    private String inviteid;
    /**
     * list_head has one head image path per group member, with an empty string where a member has
     * none; p_list holds the indexes of those empty entries, so their count decides how many
     * downloads the combined picture waits for.
     */
    private ArrayList<String> list_head;
    /**
     * mBitmaps collects square thumbnails in the order they become ready; mEntityList holds the
     * layout cells from BitmapUtil, whose width is used as each thumbnail's side.
     */
    private ArrayList<Bitmap> mBitmaps;
    private List<BitmapUtil.MyBitmapEntity> mEntityList;
    private ArrayList<Integer> p_list;
    /**
     * Photo chooser dialog created by showPhotoDialog; the album button and the selectPic callback
     * in onActivityResult both dismiss it.
     */
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with the activity and no parent; findIds must run before initViews because
        // initViews and the loaders it starts use the fields findIds sets.
        View v = LayoutInflater.from(mActivity).inflate(
                R.layout.act_decoration, null);
        findIds(v);
        initViews();
        return v;
    }

    /**
     * Hides the camera button and clears isshow so that a later refresh does not show the loading
     * dialog on its own account.
     */
    public void show() {
        isshow = false;
        im_camera.setVisibility(View.GONE);
    }

    /**
     * 查找view
     */
    public void findIds(View v) {
        // These three views belong to the host's title bar, not this fragment's layout, so their
        // state is shared with the activity.
        tv_news = mActivity.mTitle.getTv_news();
        rl_right = mActivity.mTitle.getRl_right();
        im_show = mActivity.mTitle.getIm_show();

        im_camera = (ImageView) v.findViewById(R.id.im_camera);
        pull = (PullToRefreshView) v.findViewById(R.id.pull_refresh_view);
        listview = (ExpandableListView) v.findViewById(R.id.lv_decoration);
        ll_no_content = (LinearLayout) v.findViewById(R.id.ll_no_content);
        im_head = (ImageView) v.findViewById(R.id.im_head);
        tv_name = (TextView) v.findViewById(R.id.tv_name);
        tv_time = (TextView) v.findViewById(R.id.tv_time);
        // The empty-content panel is itself clickable and opens the shooting screen from onClick.
        ll_no_content.setOnClickListener(this);
        ll_invite = (LinearLayout) v
                .findViewById(R.id.ll_invite);
        im_invite_team = (ImageView) v.findViewById(R.id.im_invite_team);
        tv_invite_message = (TextView) v
                .findViewById(R.id.tv_invite_message);
        im_head_bg = (ImageView) v.findViewById(R.id.im_head_bg);
        tv_accept = (TextView) v.findViewById(R.id.tv_accept);
        tv_refuse = (TextView) v.findViewById(R.id.tv_refuse);
        // Both lists are created here so that the invite reply in onSuccess can clear and refill
        // them.
        list_head = new ArrayList<>();
        p_list = new ArrayList<>();
        tv_accept.setOnClickListener(this);
        tv_refuse.setOnClickListener(this);
        ll_no_add = (LinearLayout) v.findViewById(R.id.ll_no_add);
        im_start_decorate = (ImageView) v.findViewById(R.id.im_start_decorate);
        im_start_decorate.setOnClickListener(this);
    }

    /**
     * 显示内容列表
     */
    private void showListView() {
        // A fresh list is made each call; the adapter below is bound to this instance, which
        // initViews and every reply handler then fill in place.
        listdata = new ArrayList<>();
        // A null indicator removes the default expand arrow; groups are expanded in code after
        // each load instead.
        listview.setGroupIndicator(null);
        pull.setOnHeaderRefreshListener(this);
        pull.setOnFooterRefreshListener(this);

        adapter = new DecorationExpandableAdapter(mActivity,
                listdata);
        // Group-level callbacks from the adapter; position is the index of the topic in listdata.
        adapter.setOnCustomListener(new DecorationExpandableAdapter.OnCustomListener() {
            @Override
            public void onCustomerListener(View v, final int position) {
                // Stored before any dialog opens so the confirm handlers and the matching
                // onSuccess branches (adopt, delete topic) act on this topic.
                group_position = position;
                Map<String, String> map = new HashMap<>();
                switch (v.getId()) {
                    case R.id.im_head:
                    case R.id.tv_name: // 详情页
                        // Tapping the author's head or name opens that author's personal center
                        // with the topic's user id.
                        mActivity.startActivity(PersonCenterActivity.class,
                                listdata.get(position).getUserid());
                        break;
                    case R.id.btn_ok: // 审核
                        // Approval asks for confirmation first; on confirm it sends adopt with the
                        // current user, the user's group and the topic id read through
                        // group_position, and the rq_adopt_ reply sets the topic's ispass.
                        DialogUtil.getNoAlertDialog(mActivity,
                                "确认要通过吗？", "确定", "取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        mActivity.showDialog("批准通过中...");
                                        mActivity.isControl.add(false);
                                        ProtocolBill
                                                .getInstance()
                                                .adopt(mActivity,
                                                        mActivity,
                                                        mActivity.
                                                                getNowUser()
                                                                .getUserid(),
                                                        mActivity.
                                                                getNowUser()
                                                                .getGroupid(),
                                                        listdata
                                                                .get(
                                                                        group_position)
                                                                .getTopicid()
                                                );
                                    }

                                }
                        ).show();
                        break;
                    // The type label and icon open the reply screen with type "3" for the topic's
                    // detail id, and do nothing when that id is empty.
                    case R.id.tv_type: // 详情页
                    case R.id.im_type: // 详情页
                        if (!TextUtils.isEmpty(
                                listdata
                                        .get(position).
                                        getDetailid())) {
                            map.put("id", listdata.get(position)
                                    .getDetailid());
                            map.put("type", "3");
                            mActivity.startActivity(ReplyActivity.class,
                                    map);
                        }
                        break;
                    // Ratings are not handled by a tap here; they arrive through
                    // onRatingBarChangeListener below.
                    case R.id.rb_point: // 评分

                        break;
                    case R.id.im_reply: // 设置回复输入框
                        // Passing -1 as the child makes the reply box address the topic itself,
                        // not a comment.
                        showEdit(position, -1);
                        break;
                    case R.id.im_delete: // 删除帖子
                        // Deleting a topic also needs confirmation; the request carries the user
                        // id and topic id, and the rq_delete_topic_ reply removes the group
                        // through the adapter.
                        DialogUtil.getNoAlertDialog(mActivity,
                                "确认要删除吗？", "删除", "取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        mActivity.showDialog("删除帖子中...");
                                        mActivity.isControl.add(false);
                                        ProtocolBill
                                                .getInstance()
                                                .deleteTopic(
                                                        mActivity,
                                                        mActivity,
                                                        mActivity.getNowUser()
                                                                .getUserid(),
                                                        listdata
                                                                .get(
                                                                        group_position)
                                                                .getTopicid());
                                    }

                                }
                        ).show();
                        break;
                    default: // 进入详情页
                        // Any other view in the topic row opens the reply screen with type "2" for
                        // the topic id.
                        map.put("id", listdata.get(position)
                                .getTopicid());
                        map.put("type", "2");
                        mActivity.startActivity(
                                ReplyActivity.class, map);
                        break;
                }
            }

            @Override
            public void onRatingBarChangeListener(final RatingBar ratingBar,
                                                  final float rating,
                                                  boolean fromUser,
                                                  final int position) {
                group_position = position;
                // A zero rating is ignored, which covers the reset done by the cancel button
                // below, so resetting the bar does not reopen this dialog if the adapter forwards
                // that reset here.
                if (rating != 0f) { // 评分
                    // The rating is truncated for both the prompt and the request, so a bar value
                    // of 3.5 asks about and sends "3".
                    DialogUtil
                            .getNoAlertDialog(
                                    mActivity,
                                    "确认要" + (int) rating + "评分吗？",
                                    "确定",
                                    "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            mActivity.showDialog("评分中...");
                                            mActivity.isControl.add(false);
                                            // Saved at confirm time so the rq_add_mark_ reply can
                                            // store it; a confirmed 4 is sent as "4" but later
                                            // stored as the point "4.0".
                                            currentRating = rating;
                                            // Sends user, group, topic id, the mark, a fixed "1"
                                            // and the topic author's user id; unlike the approve
                                            // and delete handlers, it indexes listdata by the
                                            // captured position rather than group_position.
                                            ProtocolBill
                                                    .getInstance()
                                                    .addMark(
                                                            mActivity,
                                                            mActivity,
                                                            mActivity.getNowUser()
                                                                    .getUserid(),
                                                            mActivity.getNowUser()
                                                                    .getGroupid(),
                                                            listdata
                                                                    .get(
                                                                            position)
                                                                    .getTopicid(),
                                                            "" + (int) rating,
                                                            "1",
                                                            listdata.get(position
                                                            ).getUserid());
                                        }

                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // Cancelling puts the bar back to zero so an
                                            // unconfirmed rating is not left on screen.
                                            ratingBar
                                                    .setRating(0f);
                                        }

                                    }).show();
                }
            }
        });
        // Comment-level callbacks; position is the topic index and childposition the comment index
        // inside that topic's comment list.
        adapter.setOnCustomChildListener(new DecorationExpandableAdapter.OnCustomChildListener() {
            @Override
            public void onCustomerListener(View v, final int position, final int childposition) {
                group_position = position;
                child_position = childposition;
                // A comment written by the current user offers deletion; anyone else's comment
                // opens the reply box addressed to that comment.
                if (listdata
                        .get(position)
                        .getTopiccomment()
                        .get(childposition)
                        .getUserid()
                        .equals(mActivity.getNowUser()
                                .getUserid())) { // 是自己的回复 选择删除评论
                    DialogUtil.getNoAlertDialog(mActivity,
                            "确认要删除吗？", "删除", "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    mActivity.showDialog("删除评论中...");
                                    mActivity.isControl.add(false);
                                    // Deletion sends the comment's acskey with a fixed "2"; the
                                    // rq_delete_comment reply removes child_position from the
                                    // topic's comments, so both stored positions must still match
                                    // when it arrives.
                                    ProtocolBill
                                            .getInstance()
                                            .deletecomment(
                                                    mActivity,
                                                    mActivity,
                                                    mActivity.getNowUser()
                                                            .getUserid(),
                                                    listdata
                                                            .get(
                                                                    group_position)
                                                            .getTopiccomment()
                                                            .get(
                                                                    child_position)
                                                            .getAcskey(),
                                                    "2"
                                            );
                                }

                            }
                    ).show();
                } else {
                    showEdit(position, childposition);
                }
            }
        });
        // Set after both listeners are attached so the first rows the adapter builds already route
        // their clicks here.
        listview.setAdapter(adapter);

        // The reply box lives in the host activity; this watcher turns the send button grey and
        // unclickable while the box is empty and green and clickable once it holds text.
        mActivity.et_reply.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(mActivity.et_reply.getText().toString())) {
                    mActivity.tv_send.setClickable(false);
                    mActivity.tv_send.setBackgroundResource(R.drawable.shape_round_td0d0d0);
                    mActivity.tv_send.setTextColor(getResources().getColor(R.color.td0d0d0));
                } else {
                    mActivity.tv_send.setClickable(true);
                    mActivity.tv_send.setBackgroundResource(R.drawable.shape_round_t1dcc1d);
                    mActivity.tv_send.setTextColor(getResources().getColor(R.color.tffffff));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Sends the reply box text to whatever topic or comment showEdit last stored, so showEdit must
     * have run first.
     */
    public void send() {
        reply(group_position, child_position);
    }

    public void hide() {
        InputUtil.hideInputMethdView(mActivity, mActivity.et_reply);
    }

    /**
     * Builds the group avatar on the invite panel: mEntityList gets one cell per head and mBitmaps
     * starts empty, then the loop adds one square thumbnail per head.
     */
    private void showInviteView() {
        mEntityList = BitmapUtil.getBitmapEntitys(mActivity,
                list_head.size());
        mBitmaps = new ArrayList<>();
        // The background is reset before any thumbnail is drawn over it.
        im_head_bg.setImageResource(R.drawable.bg_group_img);

        // With several heads, empty paths get the default head at once while the others load
        // asynchronously; the combined picture is drawn once mBitmaps reaches list_head.size() -
        // p_list.size() and again on every later addition.
        if (list_head.size() > 1) {
            // Example: for four heads with index 1 empty, p_list has one entry and the threshold
            // is 3; the default head is added during the loop, so the first combined draw happens
            // when the second download lands and the last one when the third lands.
            for (int i = 0; i < list_head.size(); i++) {
                // j is copied into a final variable so the asynchronous callback can read its own
                // cell width.
                final int j = i;
                if (!TextUtils.isEmpty(list_head.get(i))) {
                    ImageUtil
                            .loadBitmap(
                                    mActivity,
                                    ImageUtil.hasImageFile("http://www.decoration.example/images" + list_head.get(i)),
                                    new SimpleTarget<Bitmap>(800,
                                            800) {
                                        @Override
                                        public void onResourceReady(
                                                Bitmap bitmap,
                                                GlideAnimation<? super Bitmap> glideAnimation) {
                                            // Thumbnails are appended in arrival order, so the
                                            // cell a face lands in follows download order, not
                                            // member order.
                                            mBitmaps.add(ThumbnailUtils
                                                    .extractThumbnail(
                                                            bitmap,
                                                            (int) mEntityList
                                                                    .get(
                                                                            j).width,
                                                            (int) mEntityList
                                                                    .get(
                                                                            j).width));
                                            // Each successful download checks the same threshold,
                                            // so the picture is redrawn as more faces arrive.
                                            if (mBitmaps.size() >= list_head.size() - p_list
                                                    .size()) {
                                                im_invite_team
                                                        .setImageBitmap(BitmapUtil
                                                                .getCombineBitmaps(
                                                                        mEntityList,
                                                                        mBitmaps));
                                            }
                                        }
                                    });
                } else {
                    // The default head is added synchronously, so an all-empty list (threshold 0)
                    // draws the combined picture on the first pass through the loop.
                    mBitmaps.add(ThumbnailUtils.extractThumbnail(BitmapUtil
                            .getScaleBitmap(mActivity.getResources(),
                                    R.drawable.ic_default_head),
                            (int) mEntityList.get(j).width,
                            (int) mEntityList.get(j).width));
                    if (mBitmaps.size() >= list_head.size() - p_list.size()) {
                        im_invite_team.setImageBitmap(BitmapUtil
                                .getCombineBitmaps(mEntityList,
                                        mBitmaps));
                    }
                }
            }
        } else if (list_head.size() == 1) {
            // A single head is not combined; cells are laid out as for four and the second cell's
            // width sets the size of the one square thumbnail.
            mEntityList = BitmapUtil.getBitmapEntitys(mActivity, 4);
            if (!TextUtils.isEmpty(list_head.get(0))) {
                ImageUtil.loadBitmap(
                        mActivity,
                        ImageUtil
                                .hasImageFile("http://www.decoration.example/images"
                                        + list_head.get(0)),
                        new SimpleTarget<Bitmap>(800, 800) {
                            @Override
                            public void onResourceReady(
                                    Bitmap bitmap,
                                    GlideAnimation<? super Bitmap> glideAnimation) {
                                im_invite_team
                                        .setImageBitmap(ThumbnailUtils.extractThumbnail(
                                                bitmap,
                                                (int) mEntityList
                                                        .get(1).width,
                                                (int) mEntityList
                                                        .get(1).width));
                            }
                        });
            } else {
                im_invite_team.setImageBitmap(ThumbnailUtils
                                .extractThumbnail(
                                        BitmapUtil
                                                .getScaleBitmap(
                                                        mActivity
                                                                .getResources(),
                                                        R.drawable.ic_default_head),
                                        (int) mEntityList.get(1).width,
                                        (int) mEntityList.get(1).width
                                )
                );
            }
        }
    }

    /**
     * 初始化界面
     */
    public void initViews() {
        // Both flags are cleared before loading; the rq_get_topic_list reply writes them again.
        SPUtil.saveString("key_isleader", "");
        SPUtil.saveString("key_ispic", "");
        showListView();
        // Cached topics appear straight away, before any request finishes; the cast relies on the
        // list having been stored as an ArrayList by saveObjectToShare.
        if (SPUtil.getObjectFromShare(mActivity, "key_decoration_info") != null) {
            listdata.clear();
            listdata.addAll((ArrayList<DecorationModel>) SPUtil.
                    getObjectFromShare(mActivity, "key_decoration_info"));
            adapter.notifyDataSetChanged();
        }
        rl_right.setOnClickListener(this);
        im_camera.setOnClickListener(this);
        // The camera stays hidden until header data with ispic "1" shows it.
        im_camera.setVisibility(View.GONE);

        // With a stored user, cache() restores from preferences or fetches topics; without one,
        // refresh() returns at once, so nothing further is loaded here.
        UserModel u = mActivity.getNowUser();
        if (u != null) {
            cache();
        } else {
            refresh();
        }
    }

    /**
     * 显示消息数量
     *
     * @param msg
     */
    public void showMessage(int msg) {
        // The same count goes to the title badge and to the popup badge, which exists only after
        // showWindow has built the popup.
        tv_news.setText(msg + "");
        if (tv_popup_news != null) {
            tv_popup_news.setText(msg + "");
        }

        // Zero hides both badges.
        if (msg == 0) {
            tv_news.setVisibility(View.INVISIBLE);
            if (tv_popup_news != null) {
                tv_popup_news.setVisibility(View.INVISIBLE);
            }
        } else {
            // While the menu is open (rl_right selected) the title badge is hidden and the popup
            // badge carries the count; for example, 3 messages with the menu open show only the
            // popup badge.
            if (!rl_right.isSelected()) {
                tv_news.setVisibility(View.VISIBLE);
            } else {
                tv_news.setVisibility(View.INVISIBLE);
            }
            if (tv_popup_news != null) {
                tv_popup_news.setVisibility(View.VISIBLE);
            }
        }
    }

    public void refresh() {
        // With no stored user there is no id to load with, so nothing is asked for.
        if (mActivity.getNowUser() == null) {
            return;
        }
        // The activity's isControl list is emptied and then gets one entry for the user-info
        // request below.
        mActivity.isControl.clear();
        // The loading dialog shows on the activity's first load, flagged by frist_deco, or while
        // isshow is true; frist_deco is cleared so only the first load forces it.
        if (mActivity.frist_deco || isshow) {
            mActivity.showDialog();
            mActivity.frist_deco = false;
            isshow = true;
        }
        mActivity.isControl.add(false);
        // The user-info reply is handled in onSuccess, which stores the user and continues with
        // checkBill.
        ProtocolBill
                .getInstance()
                .getUserInfo(mActivity, mActivity,
                        mActivity.getNowUser().getUserid());
    }

    /**
     * 根据条件确认显示的界面
     */
    private void checkBill() {
        // An empty group id means the user is in no group, so the latest invite message is fetched
        // instead of topics.
        if (TextUtils.isEmpty(mActivity.getNowUser().getGroupid())) {  // 流浪汉
            // 显示邀请信息
            mActivity.isControl.add(false);
            ProtocolBill
                    .getInstance()
                    .getRecentInviteMessage(
                            mActivity,
                            mActivity,
                            mActivity.getNowUser().getUserid());
        } else { // 在组内
            mActivity.isControl.add(false);
            // page returns to 1 so the topic reply takes the first-page branch and replaces the
            // list instead of appending to it.
            page = 1;
            ProtocolBill
                    .getInstance()
                    .getDecorationTopicList(
                            mActivity,
                            mActivity,
                            mActivity.getNowUser().getUserid(),
                            mActivity.getNowUser().getGroupid(), page);
        }
    }

    /**
     * 加载缓存
     */
    public void cache() {
        // The title shows the group name, or a fixed title when the user has no group.
        UserModel u = mActivity.getNowUser();
        if (TextUtils.isEmpty(u.getGroupid())) {
            mActivity.mTitle.setTitle("装修");
        } else {
            mActivity.mTitle.setTitle(u.getGroupname());
        }
        // Both branches add an isControl entry; in the no-group branch no request is sent here.
        if (TextUtils.isEmpty(mActivity.getNowUser().getGroupid())) {
            mActivity.isControl.add(false);
        } else {
            mActivity.isControl.add(false);
            // Topics are fetched from the server while this flag is set; the first successful
            // rq_get_topic_list reply sets it to false, after which later calls take the cached
            // branch.
            if (SPUtil
                    .getBoolean("key_is_first_decoration_info")) {
                ProtocolBill
                        .getInstance()
                        .getDecorationTopicList(
                                mActivity,
                                mActivity,
                                mActivity.getNowUser().getUserid(),
                                mActivity.getNowUser().getGroupid(), page);

            } else { // 缓存内容
                // Cached branch: the group creation time, the topic list and the header data are
                // all read from preferences, with no request sent.
                adapter.setCreateGroupTime(SPUtil
                        .getString("key_create_group_time"));
                ArrayList<DecorationModel> list = (ArrayList<DecorationModel>) SPUtil
                        .getObjectFromShare("key_decoration_info");
                if (list != null && list.size() != 0) {
                    // A non-empty cache shows the list panel, refills listdata, resets the adapter
                    // on the list view and expands every group so comments are visible; an empty
                    // or missing cache shows the empty-content panel.
                    showView(1);
                    listdata.clear();
                    listdata.addAll(list);
                    listview.setAdapter(adapter);
                    for (int j = 0; j < listdata.size(); j++) {
                        listview.expandGroup(j);
                    }
                } else {
                    showView(2);
                }
                // Header data comes from the last rq_get_topic_list_null reply stored in
                // preferences; when it is missing, the header is left as it is.
                ListNullModel data = (ListNullModel) SPUtil
                        .getObjectFromShare("key_topic_list_null");
                if (data != null) {
                    ImageUtil.loadImage(
                            mActivity,
                            im_head,
                            ImageUtil.hasImageFile("http://www.decoration.example/images"
                                    + data.getHeadimg()),
                            R.drawable.ic_default_head, -1);
                    // Measuring with 0, 0 (unspecified) gives the time label's full width before
                    // layout, so the name can use the rest: with a 1080 px screen, a 300 px dim260
                    // offset and a 120 px time label, the name is capped at 660 px.
                    tv_time.setText(DateUtil.getDistanceTime((data.getTime())));
                    tv_time.measure(0, 0);
                    tv_name.setMaxWidth(ApplicationEx.getInstance().getmWidth() - getResources().getDimensionPixelOffset(R.dimen.dim260) - tv_time.getMeasuredWidth());
                    tv_name.setText(data.getUsername());
                    // Only an ispic of exactly "1" shows the camera button.
                    if ("1".equals(data.getIspic())) {
                        im_camera.setVisibility(View.VISIBLE);
                    } else {
                        im_camera.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 请求成功
     */
    public void onSuccess(BaseModel result) {
        // Replies are dispatched by exact request code, including the trailing underscores some
        // codes carry; a reply with any other code is ignored.
        if ("rq_get_userinfo".equals(result.getRequestcode())) {
            // A reply without a user keeps the stored one.
            UserModel u = result.getResult() != null ? (UserModel) result.getResult() : mActivity.getNowUser();
            // The user is stored before checkBill, which reads the group id from the stored user.
            mActivity.setNowUser(u);
            if (TextUtils.isEmpty(u.getGroupid())) {
                mActivity.mTitle.setTitle("装修");
            } else {
                mActivity.mTitle.setTitle(u.getGroupname());
            }
            checkBill();
        } else if ("rq_get_topic_list".equals(result
                .getRequestcode())) {
            // Topic list reply: the leader flag, the picture flag and the group creation time are
            // saved on every page, and the first successful reply also clears the first-load flag
            // used by cache().
            DecorationInfoModel model = (DecorationInfoModel) result
                    .getResult();
            SPUtil.saveboolean("key_is_first_decoration_info", false);
            SPUtil.saveString("key_isleader", model.getTopicnull().getIsleader());
            SPUtil.saveString("key_ispic", model.getIspic());
            SPUtil.saveString("key_create_group_time", model.getAdddate());
            adapter.setCreateGroupTime(model.getAdddate());
            ArrayList<DecorationModel> list = model.getTopics();
            // Page 1 replaces the list and the cache, and later pages append; since only page 1 is
            // written to preferences, a restart restores just the first page.
            if (page == 1) {
                if (list != null && list.size() != 0) {
                    showView(1);
                    listdata.clear();
                    SPUtil.saveObjectToShare(
                            "key_decoration_info", list);
                    listdata.addAll(list);
                    listview.setAdapter(adapter);
                    // Every group is expanded after each load so all comments stay visible.
                    for (int j = 0; j < listdata.size(); j++) {
                        listview.expandGroup(j);
                    }
                } else {
                    showView(2);
                }
                // Header data (author, time, picture flag) is requested only with the first page.
                ProtocolBill
                        .getInstance()
                        .getTopicListOfNull(
                                mActivity,
                                mActivity,
                                mActivity.getNowUser().getUserid(),
                                mActivity.getNowUser().getGroupid());
            } else {
                if (list != null && list.size() != 0) {
                    listdata.addAll(list);
                    adapter.notifyDataSetChanged();
                    for (int j = 0; j < listdata.size(); j++) {
                        listview.expandGroup(j);
                    }
                } else {
                    // An empty later page leaves the list unchanged and shows a no-more-data
                    // toast.
                    mActivity.showToast(mActivity.getResources().getString(R.string.tip_nomoredata));
                }
            }
            // The home message count is requested after every topic page.
            ProtocolBill.getInstance().getHomeMessage(mActivity, mActivity,
                    mActivity.getNowUser().getUserid());
        } else if ("rq_getInviteMessage".equals(result.getRequestcode())) {
            // A non-null description marks a pending invite; without one, the no-group start panel
            // is shown instead.
            InviteMessageListModel invite = (InviteMessageListModel) result.getResult();
            if (invite.getDescr() != null) {
                tv_invite_message.setText(invite.getDescr());
                inviteid = invite.getAcskey();
                list_head.clear();
                p_list.clear();
                // Empty head paths are kept in list_head so positions line up and are also indexed
                // in p_list; for heads ["a", "", "b"], list_head has 3 entries and p_list holds
                // [1].
                for (int i = 0; i < invite.getGroupheadimg().size(); i++) {
                    list_head.add(invite.getGroupheadimg().get(i).getHeadimg());
                    if (TextUtils.isEmpty(invite.getGroupheadimg().get(i).getHeadimg())) {
                        p_list.add(i);
                    }
                }
                // With no members at all, one empty entry is added so showInviteView still draws
                // the default head.
                if (list_head.size() == 0) {
                    list_head.add("");
                    p_list.add(0);
                }
                showView(3);
                if (list_head.size() != 0) {
                    showInviteView();
                }
            } else {
                showView(4);
                ProtocolBill.getInstance().getHomeMessage(mActivity, mActivity,
                        mActivity.getNowUser().getUserid());
            }
        } else if ("rq_delete_comment".equals(result.getRequestcode())) { // 删除评论
            // Removes the comment at the stored positions, which were set when the delete dialog
            // was opened.
            listdata
                    .get(group_position)
                    .getTopiccomment()
                    .remove(child_position);
            mActivity.showToast(result.getError());
            adapter.notifyDataSetChanged();
        } else if ("rq_comment".equals(result.getRequestcode())) { // 评论回复
            // The server's new comment goes to the front of the topic's comments, the reply box is
            // cleared and the keyboard is hidden.
            mActivity.showToast(result.getError());
            CommentModel c = (CommentModel) result
                    .getResult();
            mActivity.et_reply.setText("");
            listdata
                    .get(group_position)
                    .getTopiccomment()
                    .add(0, c);
            adapter.notifyDataSetChanged();
            hide();
        } else if ("rq_get_topic_list_null".equals(result
                .getRequestcode())) {
            ListNullModel data = (ListNullModel) result.getResult();
            // The header data is cached before the null check, so a null reply also overwrites the
            // stored header.
            SPUtil.saveObjectToShare(mActivity,
                    "key_topic_list_null", data);
            if (data != null) {
                ImageUtil.loadImage(
                        mActivity,
                        im_head,
                        ImageUtil.hasImageFile("http://www.decoration.example/images"
                                + data.getHeadimg()),
                        R.drawable.ic_default_head, -1);
                tv_time.setText(DateUtil.getDistanceTime((data.getTime())));
                tv_time.measure(0, 0);
                tv_name.setMaxWidth(ApplicationEx.getInstance().getmWidth() - getResources().getDimensionPixelOffset(R.dimen.dim260) - tv_time.getMeasuredWidth());
                tv_name.setText(data.getUsername());
                // The picture flag is saved again here and decides whether the camera button
                // shows.
                SPUtil.saveString("key_ispic", data.getIspic());
                if ("1".equals(data.getIspic())) {
                    im_camera.setVisibility(View.VISIBLE);
                } else {
                    im_camera.setVisibility(View.GONE);
                }
            }
        } else if ("rq_agree_nvitet".equals(result.getRequestcode())) { // 接受邀请
            mActivity.showToast(result.getError());
            // Accepting or refusing reloads from user info, so a newly joined group switches the
            // fragment to the topic feed.
            refresh();
        } else if ("rq_refuse_nvitet".equals(result.getRequestcode())) { // 拒绝邀请
            mActivity.showToast(result.getError());
            refresh();
        } else if ("rq_delete_topic_".equals(result.getRequestcode())) { // 删除帖子
            // The topic is removed through the adapter rather than from listdata directly.
            adapter.removeGroupItem(group_position);
            mActivity.showToast(result.getError());
            adapter.notifyDataSetChanged();
        } else if ("rq_add_mark_".equals(result.getRequestcode())) { // 给分
            // The stored rating is written only when the reply's success field is "t"; the toast
            // shows either way.
            if (result.getSuccess().equals("t")) {
                listdata.get(group_position).setPoint("" + currentRating);
            }
            mActivity.showToast(result.getError());
            adapter.notifyDataSetChanged();
        } else if ("rq_adopt_".equals(result.getRequestcode())) { // 批准通过
            // A failed approval marks the topic as not passed; a successful one marks it passed
            // and records the current user's name as homername.
            if (!result.getSuccess().equals("t")) { //设置为未通过
                listdata.get(group_position).setIspass("0");
            } else { // 设置为通过
                listdata.get(group_position).setIspass("1");
                listdata.get(group_position).setHomername(mActivity.getNowUser().getUsername());
            }
            mActivity.showToast(result.getError());
            adapter.notifyDataSetChanged();
        } else if ("rq_release_topic_".equals(result.getRequestcode())) { // 发布装修内容
            // A failed release drops the first topic in the list and writes the shortened list
            // back to the cache.
            if (!result.getSuccess().equals("t")) { //删除这条帖子
                listdata.remove(0);
                adapter.notifyDataSetChanged();
                SPUtil.saveObjectToShare(mActivity,
                        "key_decoration_info", listdata);
            }
            mActivity.showToast(result.getError());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a HomeActivity, since the cast throws otherwise.
        mActivity = (HomeActivity) activity;
    }

    public void onFail(BaseModel result) {
        // A later page that failed is asked for again by the next load.
        if ("rq_get_topic_list".equals(result.getRequestcode()) && page > 1) {
            // For example, if page 3 fails, page drops back to 2 and the next pull-up asks for 3
            // again.
            page--;
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The pull gesture ends immediately and the loading dialog takes over.
        view.onFooterRefreshComplete();
        mActivity.showDialog();
        mActivity.isControl.add(false);
        // page advances only when something is already listed; for an empty list the load starts
        // again from page 1.
        if (listdata.size() != 0) {
            page = page + 1;
        } else {
            page = 1;
        }
        ProtocolBill.getInstance().getDecorationTopicList(
                mActivity, mActivity,
                mActivity.getNowUser().getUserid(),
                mActivity.getNowUser().getGroupid(), page);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pulling down always reloads page 1, which replaces the list in onSuccess.
        view.onHeaderRefreshComplete();
        mActivity.showDialog();
        mActivity.isControl.add(false);
        page = 1;
        ProtocolBill.getInstance().getDecorationTopicList(
                mActivity, mActivity,
                mActivity.getNowUser().getUserid(),
                mActivity.getNowUser().getGroupid(), page);
    }

    /**
     * @param type 1 显示 有内容的视图
     *             2 显示 是否需要添加图片的视图
     *             3 显示 邀请视图
     */
    private void showView(int type) {
        // Every panel, the camera button and the menu button are hidden first, so each call shows
        // exactly the views of one state.
        ll_invite.setVisibility(View.GONE);
        ll_no_add.setVisibility(View.GONE);
        ll_no_content.setVisibility(View.GONE);
        im_camera.setVisibility(View.GONE);
        pull.setVisibility(View.GONE);
        rl_right.setVisibility(View.GONE);
        // 1 is the topic list with menu, 2 the empty-content prompt with menu, 3 the invite panel,
        // 4 the no-group start panel, and any other value shows only the menu button.
        switch (type) {
            case 1:
                pull.setVisibility(View.VISIBLE);
                rl_right.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll_no_content.setVisibility(View.VISIBLE);
                rl_right.setVisibility(View.VISIBLE);
                break;

            case 3:
                ll_invite.setVisibility(View.VISIBLE);
                break;

            case 4:
                ll_no_add.setVisibility(View.VISIBLE);
                break;

            default:
                rl_right.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 显示右上角菜单
     */
    private void showWindow(View parent) {
        // The popup is built once; tv_popup_news is assigned here, which is why showMessage checks
        // it for null.
        if (popupWindow == null) {
            View view = LayoutInflater.from(mActivity).inflate(
                    R.layout.view_popupwindow, null);
            ll_decorating = (LinearLayout) view
                    .findViewById(R.id.ll_decorate);
            ll_add_partner = (LinearLayout) view
                    .findViewById(R.id.ll_add_partner);
            ll_shooting = (LinearLayout) view.findViewById(R.id.ll_shooting);
            ll_check = (LinearLayout) view.findViewById(R.id.ll_check);
            tv_popup_news = (TextView) view.findViewById(R.id.tv_news);
            // Passing true makes the popup focusable, so it takes touches while open.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so touches outside the window can dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(parent, 0, 10);
        // On dismiss, the menu button is deselected and the badges recomputed so the title badge
        // shows the count again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                rl_right.setSelected(false);
                showMessage(StringUtil.parseInt(tv_news.getText()
                        .toString()));
            }
        });
        // The count is read back from the title badge's text; with the menu open this hides the
        // title badge and shows the popup badge.
        showMessage(StringUtil.parseInt(tv_news.getText().toString()));
        // Listeners are attached on every showing; each item's click closes the popup in onClick.
        ll_decorating.setOnClickListener(this);
        ll_add_partner.setOnClickListener(this);
        ll_shooting.setOnClickListener(this);
        ll_check.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Accepting adds two isControl entries, refusing adds one; both replies call refresh,
            // which clears the list again.
            case R.id.tv_accept: // 接受邀请
                mActivity.showDialog("正在接受...");
                mActivity.isControl.add(false);
                mActivity.isControl.add(false);
                ProtocolBill.getInstance().agreeInvite(mActivity, mActivity,
                        mActivity.getNowUser().getUserid(), inviteid);
                break;
            case R.id.tv_refuse: // 拒绝邀请
                mActivity.showDialog("正在拒绝...");
                mActivity.isControl.add(false);
                ProtocolBill.getInstance().refuseInvite(mActivity, mActivity,
                        mActivity.getNowUser().getUserid(), inviteid);
                break;
            // Opens the add-member screen with an empty group id and a zero count; request code 25
            // makes a successful return call refresh.
            case R.id.im_start_decorate: // 邀请加入组
                Map<String, String> map = new HashMap<>();
                map.put("groupid", "");
                map.put("num", "0");
                mActivity.startActivityForResult(
                        AddMemberActivity.class, map, 25);
                break;
            case R.id.ll_no_content: // 没内容
                // Opens the shooting screen for the user's group with request code 23, which
                // onActivityResult does not refresh on.
                mActivity.startActivityForResult(ShootingActivity.class, mActivity.getNowUser().getGroupid(), 23);
                break;
            case R.id.im_camera: // 显示图片添加
                showPhotoDialog();
                break;
            // The selected state of rl_right tracks whether the popup is open; the badges are
            // updated before the popup opens or closes.
            case R.id.rl_right: // 显示右上角视图
                if (rl_right.isSelected()) {
                    rl_right.setSelected(false);
                    showMessage(StringUtil.parseInt(tv_news.getText()
                            .toString()));
                    popupWindow.dismiss();
                } else {
                    rl_right.setSelected(true);
                    showMessage(StringUtil.parseInt(tv_news.getText()
                            .toString()));
                    showWindow(im_show);
                }
                break;
            case R.id.ll_decorate: // 快快装修
                // Request codes 21 and 24 lead to refresh on a successful return, while 23 and 26
                // do not.
                mActivity.startActivityForResult(DecoratingActivity.class, null, 21);
                popupWindow.dismiss();
                break;
            case R.id.ll_add_partner: // 添加工友
                mActivity.startActivityForResult(GroupActivity.class, mActivity.getNowUser().getGroupid(), 24);
                popupWindow.dismiss();
                break;
            case R.id.ll_shooting: // 开始拍摄
                mActivity.startActivityForResult(ShootingActivity.class, mActivity.getNowUser().getGroupid(), 23);
                popupWindow.dismiss();
                break;
            case R.id.ll_check: // 开始质检
                mActivity.startActivityForResult(SelectCheckActivity.class, mActivity.getNowUser().getGroupid(), 26);
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A false release flag means a topic is waiting to be sent: the list is reloaded from the
        // cache and the stored ReleaseModel is sent with releaseTopic.
        if (!SPUtil.getBoolean("key_release_flag")) {
            listdata.clear();
            listdata.addAll((ArrayList<DecorationModel>) SPUtil.
                    getObjectFromShare(mActivity, "key_decoration_info"));
            adapter.notifyDataSetChanged();
            ReleaseModel releaseModel = (ReleaseModel) SPUtil
                    .getObjectFromShare(getActivity(),
                            "key_release_model");
            ProtocolBill.getInstance().releaseTopic(
                    mActivity, mActivity,
                    mActivity.getNowUser().getUserid(),
                    releaseModel.getStepid(),
                    releaseModel.getDetailsid(),
                    releaseModel.getContent(),
                    releaseModel.getAddress(),
                    releaseModel.getLongitude(),
                    releaseModel.getLatitude(),
                    releaseModel.getType(),
                    releaseModel.getListBit());
            // The flag is set back to true so the same release is not sent again on the next
            // resume.
            SPUtil.saveboolean("key_release_flag", true);
        }
    }

    /*
     * 显示添加图片的dialog
     */
    private void showPhotoDialog() {
        // Bottom-anchored chooser for taking a photo or picking from the album; it is stored in
        // dialog so later callbacks can dismiss it.
        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.dialog_selecthead, null);
        TextView take_photo = (TextView) view
                .findViewById(R.id.take_photo);
        TextView select_album = (TextView) view
                .findViewById(R.id.select_album);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        take_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The camera result comes back through onActivityResult, where selectPic opens the
                // release screen with that photo.
                ImageUtil.takePhoto(mActivity, "temp.jpg");
            }
        });
        select_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Album picks start from a ReleaseModel whose text fields are blank, with the
                // user's group, type "3" and an empty picture list.
                ReleaseModel r = new ReleaseModel();
                r.setGroupid(mActivity.getNowUser().getGroupid());
                r.setDetailname("");
                r.setDetaildescr("");
                r.setHomername("");
                r.setDetailsid("");
                r.setStepid("");
                r.setType("3");
                r.setPic(new ArrayList<String>());
                mActivity.startActivity(PhotoAlbumActivity.class, r);
            }
        });
        dialog = DialogUtil.getDialog(mActivity, view, Gravity.BOTTOM,
                false);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * 显示回复输入框
     *
     * @param position
     */
    private void showEdit(int position, int child_position) {
        // Stores the target for send(); a child index of 0 or more addresses that comment,
        // anything lower addresses the topic.
        group_position = position;
        this.child_position = child_position;
        mActivity.et_reply.setFocusable(true);
        if (child_position >= 0) {
            // For a comment by a user named Lee, the hint reads as a reply to Lee followed by a
            // colon.
            mActivity.et_reply.setHint("回复"
                    + listdata.get(position).getTopiccomment()
                    .get(child_position).getUsername() + ":");
        } else {
            mActivity.et_reply.setHint(R.string.ui_reply_hint);
        }
        // The keyboard opens on the activity's shared reply box.
        InputUtil.showInputMethodView(mActivity, mActivity.et_reply);
    }

    public void select() {
        // 参考控制台的位置选中
        if (group_position == listdata.size() - 1) {
            listview.setSelection(listview.getBottom());
            return;
        }
        // off is the height left above the keyboard: screen height minus the reply bar
        // (rl_menu_item1 stands in while ll_edit has zero height), the title bar, the status bar
        // and the keyboard; for example, 1920 - 120 - 150 - 60 - 800 = 790 px.
        int off = mActivity.getScreenHeight()
                - (mActivity.ll_edit.getHeight() == 0 ? mActivity.
                rl_menu_item1
                .getHeight()
                :
                mActivity.ll_edit
                        .getHeight())
                - mActivity.mTitle
                .getRl_title().getHeight()
                - mActivity
                .getStatusBarHeight(mActivity)
                - mActivity.getkeyboardHeight();
        // Counts one extra flat row for each group up to group_position that has children. For
        // example, with group_position 2 and only groups 0 and 2 having children, the target row
        // is 2 + 1 + 2 = 5, placed off pixels from the top.
        int off_position = 0;
        for (int j = 0; j <= group_position; j++) {
            if (adapter.getChildrenCount(j) > 0) {
                off_position++;
            }
        }
        // setSelectionFromTop puts the top of the row after group group_position at off, so that
        // group ends just above the reply bar.
        listview.setSelectionFromTop(group_position + 1 + off_position, off);
    }

    /**
     * 回复评论
     */
    private void reply(int position, int child_position) {
        // The positions are stored again so the rq_comment reply adds the new comment to this
        // topic.
        group_position = position;
        this.child_position = child_position;
        mActivity.showDialog("评论中...");
        mActivity.isControl.add(false);
        // A topic-level reply sends an empty parent key; a comment reply sends that comment's
        // acskey, along with the reply box text and a fixed "2".
        ProtocolBill.getInstance().comment(
                mActivity,
                mActivity,
                mActivity.getNowUser().getUserid(),
                listdata.get(group_position).getTopicid(),
                child_position < 0 ? "" : listdata
                        .get(group_position).getTopiccomment()
                        .get(child_position).getAcskey(),
                mActivity.et_reply.getText().toString(),
                "2");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results neither handle a photo nor refresh.
        if (resultCode == Activity.RESULT_OK) {
            // ImageUtil handles camera and album results; its selectPic callback dismisses the
            // chooser and opens the release screen with a ReleaseModel whose single picture is
            // ImageUtil's current file name.
            ImageUtil.onActivityResult(mActivity, requestCode, resultCode, data,
                    new SelectImageListener() {
                        @Override
                        public void selectPic() {
                            dialog.dismiss();
                            ReleaseModel r = new ReleaseModel();
                            r.setGroupid(mActivity.getNowUser().getGroupid());
                            r.setDetailname("");
                            r.setDetaildescr("");
                            r.setHomername("");
                            r.setDetailsid("");
                            r.setStepid("");
                            r.setType("3");
                            ArrayList<String> l = new ArrayList<>();
                            l.add(ImageUtil.getFileName());
                            r.setPic(l);
                            mActivity.startActivity(ReleaseActivity.class, r);
                        }
                    }
            );
            // Returns with codes 21, 22, 24 and 25 reload everything from user info.
            if (requestCode == 21
                    || requestCode == 22
                    || requestCode == 24
                    || requestCode == 25) {
                refresh();
            }
        }
    }
}
