/*
 * Shows a group's decoration feed as an expandable list of topics with their comments or, when the
 * user has no group, the latest group invitation or a start prompt. Loading is a chain: refresh
 * asks for the user info, that answer picks either the invitation or page one of the topics, and
 * the topic answer then asks for the header data and home messages. Answers come back through
 * onTaskSuccess or onTaskFail, keyed by request code. The fields group_position and child_position
 * record which topic and comment a dialog, rating or reply targets, so they must be set before the
 * request whose answer reads them. The topic list is cached in shared preferences, so it can be
 * shown at once and restored when a pending post is sent again in onResume; keyboard callbacks
 * switch between the bottom posting bar and the reply bar.
 */
package com.bratelor.process.activity.decoration;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bratelor.process.ApplicationEx;
import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.activity.home.ReplyActivity;
import com.bratelor.process.activity.person.PersonCenterActivity;
import com.bratelor.process.activity.person.ReleaseActivity;
import com.bratelor.process.adapter.DecorationExpandableAdapter;
import com.bratelor.process.adapter.DecorationExpandableAdapter.OnCustomListener;
import com.bratelor.process.adapter.DecorationExpandableAdapter.OnCustomChildListener;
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
import com.bratelor.process.widgets.CommonTitleBar;
import com.bratelor.process.widgets.PullToRefreshView;
import com.bratelor.process.widgets.PullToRefreshView.OnFooterRefreshListener;
import com.bratelor.process.widgets.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks on its own views and both pull-to-refresh directions; each network request is
 * answered back into this instance.
 */
public class DecoratingListActivity extends BaseProtocolActivity implements
        OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener {
    private EditText et_sendmessage;
    private Button btn_more, btn_send;
    private TextView tv_time ,tv_name,tv_invite_message,tv_accept,tv_refuse;
    public TextView tv_bg, tv_send;
    private LinearLayout ll_no_content,ll_shooting,ll_check,ll_no_add,ll_invite;
    public LinearLayout ll_edit;
    private ImageView im_head,im_invite_team,im_head_bg,im_show,im_start_decorate;
    private RelativeLayout rl;
    /**
     * Group id of the user when the views were bound; onActivityResult compares it with the
     * current user to notice that the group changed while another screen was open.
     */
    private String groupId;
    /**
     * Together with frist_deco, decides in refresh whether the loading dialog is shown.
     */
    private boolean isshow=true;
    /**
     * Topic page last asked for, starting at 1. The footer raises it, the header and checkBill
     * reset it, and onTaskFail lowers it again when a later page fails.
     */
    private int page = 1;


    /**
     * Hands the layout to the base activity, which inflates it.
     */
    public DecoratingListActivity() {
        super(R.layout.act_home_list);
    }

    @Override
    public void findIds() {
        // Captured once here and never refreshed, so it keeps the group the screen was opened for.
        groupId = getNowUser().getGroupid();
        mTitle = new CommonTitleBar(this);
        // The title's right icon opens the group screen under request code 24, which
        // onActivityResult answers with a refresh.
        mTitle.setRightIcon(R.drawable.ic_decorating_title_right,
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivityForResult(GroupActivity.class, getNowUser()
                                .getGroupid(), 24);
                    }
                });


        tv_bg=(TextView)findViewById(R.id.tv_bg);
        ll_edit=(LinearLayout)findViewById(R.id.ll_edit);
        et_reply=(EditText)findViewById(R.id.et_reply);
        tv_send=(TextView)findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        // Like the watcher below, sending waits for text in the reply box.
        tv_send.setClickable(false);
        // The overlay only swallows the touch while the keyboard is up, so the first tap closes
        // the keyboard instead of reaching the list.
        tv_bg.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isShowKeyboard) {
                    hide();
                    return true;
                }
                return false;
            }
        });

        rl=(RelativeLayout)findViewById(R.id.rl);

        setRl(rl);


        bar_bottom=findViewById(R.id.bar_bottom);

        tl_btn_container=(TableLayout)findViewById(R.id.tl_btn_container);
        et_sendmessage=(EditText)findViewById(R.id.et_sendmessage);
        btn_more=(Button)findViewById(R.id.btn_more);
        btn_send=(Button)findViewById(R.id.btn_send);

        btn_shooting=findViewById(R.id.btn_shooting);
        btn_photo=findViewById(R.id.btn_photo);
        btn_evaluate=findViewById(R.id.btn_evaluate);
        btn_check=findViewById(R.id.btn_check);
        btn_shopkeeper=findViewById(R.id.btn_shopkeeper);
        btn_amount_room=findViewById(R.id.btn_amount_room);
        btn_material_group=findViewById(R.id.btn_material_group);

        // One listener serves all buttons of the expandable button grid by dispatching on the view
        // id.
        OnClickListener linsterer = new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btn_shooting:
                        // The captured photo comes back through onActivityResult, where
                        // ImageUtil's selectPic callback opens the release screen with it.
                        ImageUtil.takePhoto(DecoratingListActivity.this,"temp.jpg");
                        break;
                    case R.id.btn_photo:
                        // An empty ReleaseModel of type "3" with no pictures, only the group id
                        // set; the album screen fills in the pictures.
                        ReleaseModel r=new ReleaseModel();
                        r.setGroupid(getNowUser().getGroupid());
                        r.setDetailname("");
                        r.setDetaildescr("");
                        r.setHomername("");
                        r.setDetailsid("");
                        r.setStepid("");
                        r.setType("3");
                        r.setPic(new ArrayList<String>());
                        startActivity(PhotoAlbumActivity.class,r);
                        break;
                    case R.id.btn_evaluate:
                        startActivityForResult(ShootingActivity.class, getNowUser()
                                .getGroupid(), 23);
                        break;
                    case R.id.btn_check:
                        startActivityForResult(SelectCheckActivity.class, getNowUser()
                                .getGroupid(), 26);
                        break;
                    case R.id.btn_shopkeeper:
                        startActivity(ChooseShopkeeperActivity.class);
                        break;
                    case R.id.btn_material_group:
                        startActivityForResult(MaterialGroupActivity.class, getNowUser()
                                .getGroupid(), 27);
                        break;
                }
            }
        };

        btn_shooting.setOnClickListener(linsterer);
        btn_photo.setOnClickListener(linsterer);
        btn_evaluate.setOnClickListener(linsterer);
        btn_check.setOnClickListener(linsterer);
        btn_shopkeeper.setOnClickListener(linsterer);
        // No case in the shared listener matches this button, and the next line hides its parent
        // row.
        btn_amount_room.setOnClickListener(linsterer);
        ((View) btn_amount_room.getParent()).setVisibility(View.GONE);
        btn_material_group.setOnClickListener(linsterer);
        // Each press flips the button grid and closes the keyboard; onShowKeyboard later collapses
        // the grid again.
        btn_more.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isShowContainer = !isShowContainer;
                tl_btn_container.setVisibility(isShowContainer ? View.VISIBLE : View.GONE);
                hide();
            }
        });

        btn_send.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Posts the bottom bar's text as a topic of type "4" with no pictures; the answer
                // arrives under rq_release_topic_.
                ProtocolBill.getInstance().releaseTopic(DecoratingListActivity.this, DecoratingListActivity.this,
                        getNowUser().getUserid(),"","",
                        et_sendmessage.getText().toString(),"","","","4",new ArrayList<String>());

                // Clearing the box right after sending makes its watcher swap the send button back
                // to the more button.
                et_sendmessage.setText("");
            }
        });
        
        pull = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        listview = (ExpandableListView) findViewById(R.id.lv_decoration);
        ll_no_content=(LinearLayout)findViewById(R.id.ll_no_content);
        im_head=(ImageView) findViewById(R.id.im_head);
        tv_name=(TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_no_content.setOnClickListener(this);

        ll_invite=(LinearLayout) findViewById(R.id.ll_invite);
        im_invite_team=(ImageView) findViewById(R.id.im_invite_team);
        tv_invite_message=(TextView) findViewById(R.id.tv_invite_message);
        im_head_bg=(ImageView) findViewById(R.id.im_head_bg);
        tv_accept=(TextView) findViewById(R.id.tv_accept);
        tv_refuse=(TextView) findViewById(R.id.tv_refuse);
        // Both lists are created here because showInviteView and the invitation branch of
        // onTaskSuccess clear and refill them.
        list_head=new ArrayList<String>();
        p_list=new ArrayList<Integer>();
        tv_accept.setOnClickListener(this);
        tv_refuse.setOnClickListener(this);
        
        ll_no_add=(LinearLayout) findViewById(R.id.ll_no_add);

        im_start_decorate=(ImageView)findViewById(R.id.im_start_decorate);
        im_start_decorate.setOnClickListener(this);
    }
    /**
     * Builds an empty list and adapter and wires pull-to-refresh, the adapter callbacks and the
     * two text watchers; initViews must call it before anything fills listdata.
     */
    private void showListView(){
        listdata = new ArrayList<DecorationModel>();
        listview.setGroupIndicator(null);
        pull.setOnHeaderRefreshListener(this);
        pull.setOnFooterRefreshListener(this);
        adapter = new DecorationExpandableAdapter(this,
                listdata);
        // Group-row callbacks receive the clicked view and the group's position in listdata.
        adapter.setOnCustomListener(new OnCustomListener() {

            @Override
            public void onCustomerListener(View v,
                                           int position) {
                // Stored first because the confirm dialogs and the later request answers read
                // group_position, not the position argument.
                group_position = position;
                Map<String, String> map = new HashMap<String, String>();
                switch (v.getId()) {
                    case R.id.tv_type:
                    case R.id.im_type:
                        // A detail id is optional; without one the type label does nothing.
                        if(!TextUtils.isEmpty(listdata.get(position).getDetailid())) {
                            map.put("id", listdata.get(position).getDetailid());
                            map.put("type", "3");
                            startActivity(ReplyActivity.class, map);
                        }
                        break;
                    case R.id.im_head:
                    case R.id.tv_name:
                        startActivity(PersonCenterActivity.class, listdata.get(position).getUserid());
                        break;
                    case R.id.im_delete:
                        // The topic id is read when the user confirms, from group_position; the
                        // answer removes that group in the rq_delete_topic_ branch.
                        DialogUtil.getNoAlertDialog(DecoratingListActivity.this, "确认要删除吗？", "删除", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showDialog("删除帖子中...");
                                DecoratingListActivity.this.isControl.add(false);
                                ProtocolBill.getInstance().deleteTopic(DecoratingListActivity.this, DecoratingListActivity.this,
                                        getNowUser().getUserid(), listdata.get(group_position).getTopicid());
                            }
                        }).show();
                        break;
                    case R.id.btn_ok:
                        // On the rq_adopt_ answer the topic's ispass becomes "1" and its homer
                        // name the current user, or "0" if the server refuses.
                        DialogUtil.getNoAlertDialog(DecoratingListActivity.this, "确认要通过吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showDialog("批准通过中...");
                                DecoratingListActivity.this.isControl.add(false);
                                ProtocolBill.getInstance().adopt(DecoratingListActivity.this, DecoratingListActivity.this,
                                        getNowUser().getUserid()
                                        , getNowUser().getGroupid(), listdata.get(group_position).getTopicid());//审批
                            }
                        }).show();
                        break;
                    // Arms the next rating change for this row; a rating callback without this
                    // earlier click is undone.
                    case R.id.rb_point:
                        canChange=true;
                        break;
                    // A child position of -1 means the reply goes to the topic itself rather than
                    // to a comment.
                    case R.id.im_reply:
                        showEdit(position,-1);
                        break;
                    // Any other view opens the topic's reply screen with type "2" and the topic
                    // id.
                    default:
                        map.put("id",  listdata.get(position).getTopicid());
                        map.put("type", "2");
                        startActivity(ReplyActivity.class, map);
                        break;
                }
            }

            @Override
            public void onRatingBarChangeListener(final RatingBar ratingBar, float rating, boolean fromUser, int position) {
                currentRatingBar=ratingBar;
                // Ignoring 0 keeps the resets from this method from opening another dialog.
                if(rating!=0){
                    currentRating=rating;
                    // Only a change on the row whose star bar was just clicked, while still armed,
                    // asks for confirmation; canChange is cleared at once so a second callback for
                    // the same touch is not asked again.
                    if(group_position==position&&canChange) {//防止重复通知
                        canChange=false;
                        DialogUtil.getNoAlertDialog(DecoratingListActivity.this, "确认要" + (int) rating + "评分吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showDialog("评分中...");
                                DecoratingListActivity.this.isControl.add(false);
                                // Sends the rating as a whole number; for example 3.5 stars
                                // becomes "3".
                                ProtocolBill.getInstance().addMark(DecoratingListActivity.this, DecoratingListActivity.this,
                                        getNowUser().getUserid(), getNowUser().getGroupid(), listdata.get(group_position).getTopicid(),
                                        (int) currentRating + "", "1", listdata.get(group_position).getUserid());//评分
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling puts the star bar back to empty, which the rating 0
                                // check above ignores.
                                currentRatingBar.setRating(0);
                            }
                        })
                                .show();
                    }else {
                        currentRatingBar.setRating(0);
                    }
                }
            }
        });
        // Comment-row callbacks carry both the group and the child position.
        adapter.setOnCustomChildListener(new OnCustomChildListener() {

            @Override
            public void onCustomerListener(View v, int position, int childposition) {
                group_position = position;
                child_position=childposition;
                // A comment written by the current user can only be deleted; a comment by anyone
                // else starts a reply to it.
                if(listdata.get(position).getTopiccomment().get(childposition).getUserid()
                        .equals(getNowUser().getUserid())) {
                    DialogUtil.getNoAlertDialog(DecoratingListActivity.this, "确认要删除吗？", "删除", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showDialog("删除评论中...");
                            DecoratingListActivity.this.isControl.add(false);
                            // The comment's acskey identifies it; the rq_delete_comment answer
                            // removes the child at child_position.
                            ProtocolBill.getInstance().deletecomment(DecoratingListActivity.this, DecoratingListActivity.this,
                                    getNowUser().getUserid(), listdata.get(group_position).getTopiccomment().get(child_position).getAcskey(), "2");
                        }
                    }).show();
                }else {
                    showEdit(position,childposition);
                }

            }
        }
        );

        listview.setAdapter(adapter);
        // The reply send button is enabled and coloured only while the reply box holds text.
        et_reply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (TextUtils.isEmpty(et_reply.getText().toString())) {
                    tv_send.setClickable(false);
                    tv_send.setBackgroundResource(R.drawable.shape_round_td0d0d0);
                    tv_send.setTextColor(getResources().getColor(R.color.td0d0d0));
                } else {
                    tv_send.setClickable(true);
                    tv_send.setBackgroundResource(R.drawable.shape_round_t1dcc1d);
                    tv_send.setTextColor(getResources().getColor(R.color.tffffff));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // For the posting bar, empty text shows the more button and hides send; any text does the
        // reverse.
        et_sendmessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (TextUtils.isEmpty(et_sendmessage.getText().toString())) {
                    btn_more.setVisibility(View.VISIBLE);
                    btn_send.setVisibility(View.GONE);
                    btn_send.setClickable(false);
                    btn_send.setBackgroundResource(R.drawable.shape_round_td0d0d0);
                    btn_send.setTextColor(getResources().getColor(R.color.td0d0d0));
                } else {
                    btn_more.setVisibility(View.GONE);
                    btn_send.setVisibility(View.VISIBLE);
                    btn_send.setClickable(true);
                    btn_send.setBackgroundResource(R.drawable.shape_round_t1dcc1d);
                    btn_send.setTextColor(getResources().getColor(R.color.tffffff));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * Sends the reply to the topic and comment chosen in showEdit.
     */
    public void send(){
        reply(group_position,child_position);
    }
    /**
     * Both edit boxes are handled, since either one may hold the focus.
     */
    public void hide(){

        InputUtil.hideInputMethdView(this, et_reply);
        InputUtil.hideInputMethdView(this, et_sendmessage);
    }

    /**
     * Head image paths of the inviting group, one per member; an empty string stands for a member
     * without a picture.
     */
    private ArrayList<String> list_head;
    /**
     * Indexes into list_head whose path is empty.
     */
    private ArrayList<Integer> p_list;
    private ArrayList<Bitmap> mBitmaps;
    private List<BitmapUtil.MyBitmapEntity> mEntityList;
    /**
     * Draws the invitation's group picture: with several heads it combines one thumbnail per
     * member, and with a single head it shows that one thumbnail alone.
     */
    private void showInviteView(){
        // The entity list gives the cell width for each head, sized for the member count.
        mEntityList = BitmapUtil.getBitmapEntitys(this, list_head.size());
        mBitmaps = new ArrayList<>();
        im_head_bg.setImageResource(R.drawable.bg_group_img);
        if(list_head.size()>1) {
            for (int i = 0; i < list_head.size(); i++) {
                final int index=i;
                if(!TextUtils.isEmpty(list_head.get(i))){
                    ImageUtil.loadBitmap(this, ImageUtil.hasImageFile("http://www.homebuild.example/app" + list_head.get(i)), new SimpleTarget<Bitmap>(800, 800) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Thumbnails are added to mBitmaps in the order the loads finish, cut
                            // square to the cell width at that index.
                            mBitmaps.add(ThumbnailUtils.extractThumbnail(bitmap, (int) mEntityList.get(index).width,
                                    (int) mEntityList.get(index).width));
                            // The combined picture is drawn each time the count reaches the
                            // threshold. With heads "a","","b", p_list holds one index, so the
                            // threshold is 2: the empty head adds one bitmap at once, and the
                            // first finished load brings the count to 2 and draws.
                            if (mBitmaps.size() >= list_head.size()-p_list.size()) {
                                im_invite_team.setImageBitmap(BitmapUtil.getCombineBitmaps(mEntityList, mBitmaps));
                            }
                        }
                    });
                }else {
                    // Missing pictures use the scaled default head at once, with no load.
                    mBitmaps.add(ThumbnailUtils.extractThumbnail(BitmapUtil.getScaleBitmap(getResources(),
                            R.drawable.ic_default_head), (int) mEntityList.get(index).width,
                            (int) mEntityList.get(index).width));
                    if (mBitmaps.size() >= list_head.size()-p_list.size()) {
                        im_invite_team.setImageBitmap(BitmapUtil.getCombineBitmaps(mEntityList, mBitmaps));
                    }
                }

            }
        }else if(list_head.size()==1) {
            // A single head is sized with the four-member layout and the width of its second cell.
            mEntityList = BitmapUtil.getBitmapEntitys(this, 4);
            if(!TextUtils.isEmpty(list_head.get(0))) {
                ImageUtil.loadBitmap(this, ImageUtil.hasImageFile("http://www.homebuild.example/app" + list_head.get(0)), new SimpleTarget<Bitmap>(800, 800) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        im_invite_team.setImageBitmap(ThumbnailUtils.extractThumbnail(bitmap, (int) mEntityList.get(1).width,
                                (int) mEntityList.get(1).width));
                    }
                });
            }else {
                im_invite_team.setImageBitmap(ThumbnailUtils.extractThumbnail(BitmapUtil.getScaleBitmap(getResources(),
                        R.drawable.ic_default_head), (int) mEntityList.get(1).width,
                        (int) mEntityList.get(1).width));
            }
        }
    }
    private PopupWindow popupWindow;
    @Override
    public void initViews() {
        SPUtil.saveString("key_isleader","");
        SPUtil.saveString("key_ispic","");
        showListView();
        // A cached list from the last topic answer makes the screen usable before the network
        // replies.
        if(SPUtil.getObjectFromShare(this, "key_decoration_info")!=null) {
            listdata.clear();
            listdata.addAll((ArrayList<DecorationModel>) SPUtil.getObjectFromShare(this, "key_decoration_info"));
            adapter.notifyDataSetChanged();
        }
        refresh();
    }
    /**
     * Restarts the whole load chain from the user info, clearing isControl first so entries from
     * earlier requests don't remain.
     */
    public void refresh(){
        isControl.clear();
        // frist_deco is cleared after the first pass; isshow is set true each time, so the dialog
        // also shows on later refreshes.
        if(frist_deco || isshow) {
            showDialog();
            frist_deco=false;
            isshow=true;
        }
        isControl.add(false);
        ProtocolBill.getInstance().getUserInfo(this, this,
                getNowUser().getUserid());
    }
    /**
     * Chooses the next request from the fresh user: no group asks for the latest invitation, a
     * group asks for page one of its topics.
     */
    private void checkBill() {
        if (TextUtils.isEmpty(getNowUser().getGroupid())) {
            isControl.add(false);
            ProtocolBill.getInstance().getRecentInviteMessage(this, this, getNowUser().getUserid());
        } else {
            isControl.add(false);
            page = 1;
            ProtocolBill.getInstance().getDecorationTopicList(this, this, getNowUser()
                    .getUserid(), getNowUser().getGroupid(), page);
        }
    }
    @Override
    public void onTaskSuccess(BaseModel result) {
        // A non-empty group id shows the group's name as the title.
        if ("rq_get_userinfo".equals(result.getRequestcode())) {
            // A reply without a user keeps the stored one.
            UserModel u = result.getResult() != null ? (UserModel) result.getResult() : getNowUser();
            setNowUser(u);
            if (TextUtils.isEmpty(u.getGroupid())) {
                mTitle.setTitle("装修");
            } else {
                mTitle.setTitle(u.getGroupname());
            }
            checkBill();
        } else if ("rq_get_topic_list".equals(result.getRequestcode())) {
            // The topic answer also carries the leader flag, the picture flag and the group's
            // creation date, which are stored and passed to the adapter before the list is
            // touched.
            DecorationInfoModel model=(DecorationInfoModel)result.getResult();
            SPUtil.saveboolean("key_is_first_decoration_info", false);
            SPUtil.saveString("key_isleader",model.getTopicnull().getIsleader());
            SPUtil.saveString("key_ispic",model.getIspic());
            SPUtil.saveString("key_create_group_time", model.getAdddate());
            adapter.setCreateGroupTime(model.getAdddate());
            ArrayList<DecorationModel> list =model.getTopics();
            if (page == 1) {
                // An empty first page switches to the empty-content view and keeps the old
                // listdata.
                if (list == null || list.size() == 0) {
                    showView(2);
                } else {
                    showView(1);
                    listdata.clear();
                    // Only a non-empty first page is cached, so initViews and onResume restore the
                    // latest first page.
                    SPUtil.saveObjectToShare("key_decoration_info", list);
                    listdata.addAll(list);
                    // Setting the adapter again rebuilds the list so the new groups are laid out
                    // from the top.
                    listview.setAdapter(adapter);
                    // Every group is expanded so each topic's comments show without a tap.
                    for (int group = 0; group < listdata.size(); group++) {
                        listview.expandGroup(group);
                    }
                }
                // The header data is only asked for with the first page.
                ProtocolBill.getInstance().getTopicListOfNull(this, this, getNowUser().getUserid(),getNowUser().getGroupid());
            } else {
                if (list == null || list.size() == 0) {
                    // A later page with no topics only shows a toast; page stays raised.
                    showToast(getResources().getString(R.string.tip_nomoredata));
                } else {
                    listdata.addAll(list);
                    adapter.notifyDataSetChanged();
                    for (int group = 0; group < listdata.size(); group++) {
                        listview.expandGroup(group);
                    }
                }
            }
            ProtocolBill.getInstance().getHomeMessage(this, this, getNowUser().getUserid());
        } else if ("rq_getInviteMessage".equals(result.getRequestcode())) {
            // A non-null description means an invitation is waiting; otherwise the no-group view
            // is shown.
            InviteMessageListModel invite =(InviteMessageListModel)result.getResult();
            if(invite.getDescr()!=null) {
                tv_invite_message.setText(invite.getDescr());
                inviteid=invite.getAcskey();
                list_head.clear();
                p_list.clear();
                // Each head path is kept in member order, and the index of every empty one goes to
                // p_list.
                for (int i = 0; i < invite.getGroupheadimg().size(); i++) {
                    list_head.add(invite.getGroupheadimg().get(i).getHeadimg());
                    if(TextUtils.isEmpty(invite.getGroupheadimg().get(i).getHeadimg())){
                        p_list.add(i);
                    }
                }
                // With no members at all, one empty head at index 0 is added, so showInviteView
                // draws a single default head.
                if(list_head.size()==0){
                    list_head.add("");
                    p_list.add(0);
                }
                showView(3);
                if(list_head.size()!=0){
                    showInviteView();
                }
            }else {
                showView(4);//没有邀请
                ProtocolBill.getInstance().getHomeMessage(this, this, getNowUser().getUserid());
            }
        } else if ("rq_delete_comment".equals(result.getRequestcode())) {
            // Removes the child recorded when the delete was confirmed.
            listdata.get(group_position).getTopiccomment().remove(child_position);
            showToast(result.getError());
            adapter.notifyDataSetChanged();
        } else if ("rq_comment".equals(result.getRequestcode())) {
            showToast(result.getError());
            CommentModel c=(CommentModel)result.getResult();
            et_reply.setText("");
            // The new comment goes first in the topic's comment list.
            listdata.get(group_position).getTopiccomment().add(0,c);
            adapter.notifyDataSetChanged();
            hide();
        } else if ("rq_get_topic_list_null".equals(result.getRequestcode())) {
            // The answer is cached under key_topic_list_null, even when it is null.
            ListNullModel data=(ListNullModel)result.getResult();
            SPUtil.saveObjectToShare(this, "key_topic_list_null", data);
            if(data!=null) {
                ImageUtil.loadImage(this, im_head, ImageUtil.hasImageFile("http://www.homebuild.example/app"
                        + data.getHeadimg()), R.drawable.ic_default_head, -1);
                tv_time.setText(DateUtil.getDistanceTime(data.getTime()));
                // Measuring with zero specs gives the time label's natural width for the next
                // line.
                tv_time.measure(0, 0);
                // The name gets what remains of the screen width after a fixed margin and the time
                // label; for instance 1080 minus 400 minus 120 leaves 560 pixels.
                tv_name.setMaxWidth(ApplicationEx.getInstance().getmWidth() -
                        getResources().getDimensionPixelOffset(R.dimen.dim260) - tv_time.getMeasuredWidth());
                tv_name.setText(data.getUsername());
                SPUtil.saveString("key_ispic", data.getIspic());
            }

        }else if("rq_agree_nvitet".equals(result.getRequestcode())){
            // Accepting or refusing the invitation both reload from the user info, which may now
            // carry a group.
            showToast(result.getError());
            refresh();
        }else if("rq_refuse_nvitet".equals(result.getRequestcode())){
            showToast(result.getError());
            refresh();
        }else if("rq_delete_topic_".equals(result.getRequestcode())){
            // The adapter drops the group recorded when the delete was confirmed.
            adapter.removeGroupItem(group_position);
            showToast(result.getError());
            adapter.notifyDataSetChanged();
        }else if("rq_add_mark_".equals(result.getRequestcode())){
            // Success is the string "t"; only then does the topic keep the new rating.
            // currentRating is reset in both cases.
            if(result.getSuccess().equals("t")) {
                listdata.get(group_position).setPoint(currentRating+"");
            }
            currentRating=0;
            showToast(result.getError());
            adapter.notifyDataSetChanged();
        }else if("rq_adopt_".equals(result.getRequestcode())){
            // A failed approval marks the topic "0", a successful one "1" with the current user as
            // homer.
            if(!result.getSuccess().equals("t")){
                listdata.get(group_position).setIspass("0");
            }else {
                listdata.get(group_position).setIspass("1");
                listdata.get(group_position).setHomername(getNowUser().getUsername());
            }
            showToast(result.getError());
            adapter.notifyDataSetChanged();
        }else if ("rq_release_topic_".equals(result.getRequestcode())) {
            // On a failed release the first item is dropped and the cache is rewritten, so the
            // list and key_decoration_info stay in step. Only a pending post (no topicid yet) is
            // dropped: a text post from the bottom bar puts none at the top.
            if(!result.getSuccess().equals("t") && !listdata.isEmpty() && TextUtils.isEmpty(listdata.get(0).getTopicid())){
                listdata.remove(0);
                adapter.notifyDataSetChanged();
                SPUtil.saveObjectToShare(this, "key_decoration_info", listdata);
            }
            showToast(result.getError());
        }
    }


    @Override
    public void onTaskFail(BaseModel result) {
        // A later page that failed is asked for again by the next load.
        if ("rq_get_topic_list".equals(result.getRequestcode()) && page > 1) {
            page--;
        }
        // A refused post arrives here, not in onTaskSuccess, whose release branch drops it again.
        if ("rq_release_topic_".equals(result.getRequestcode())) {
            onTaskSuccess(result);
        } else {
            super.onTaskFail(result);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView v) {
        v.onFooterRefreshComplete();
        showDialog();
        isControl.add(false);
        // With an empty list the next page would skip data, so the request goes back to page 1.
        if (listdata.size() != 0) {
            page++;
        } else {
            page = 1;
        }
        ProtocolBill.getInstance().getDecorationTopicList(this,
                this, getNowUser().getUserid(),
                getNowUser().getGroupid(), page);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView v) {
        v.onHeaderRefreshComplete();
        showDialog();
        isControl.add(false);
        page = 1;
        ProtocolBill.getInstance().getDecorationTopicList(this,
                this, getNowUser().getUserid(),
                getNowUser().getGroupid(), page);
    }
    /**
     * Hides all four content views, then shows one: 1 the topic list, 2 the empty-content prompt,
     * 3 the invitation, 4 the no-group prompt; any other value leaves all hidden.
     */
    private void showView(int i){
        ll_invite.setVisibility(View.GONE);
        ll_no_add.setVisibility(View.GONE);
        ll_no_content.setVisibility(View.GONE);
        pull.setVisibility(View.GONE);
        switch (i) {
            case 1:
                pull.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll_no_content.setVisibility(View.VISIBLE);
                break;
            case 3:

                ll_invite.setVisibility(View.VISIBLE);
                break;
            case 4:
                ll_no_add.setVisibility(View.VISIBLE);
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                send();
                break;
            case R.id.tv_accept:
                showDialog("正在接受...");
                // Accepting adds two isControl entries, refusing adds one.
                isControl.add(false);
                isControl.add(false);
                ProtocolBill.getInstance().agreeInvite(this,this,getNowUser().getUserid(), inviteid);
                break;
            case R.id.tv_refuse:
                showDialog("正在拒绝...");
                isControl.add(false);
                ProtocolBill.getInstance().refuseInvite(this,this,getNowUser().getUserid(), inviteid);
                break;
            case R.id.im_start_decorate:
                // An empty group id with member count "0" opens the member screen for a new group,
                // answered with request code 25.
                Map<String,String> map=new HashMap<>();
                map.put("groupid", "");
                map.put("num","0");
                startActivityForResult(AddMemberActivity.class, map,
                        25);
                break;
            case R.id.ll_no_content:
                startActivityForResult(ShootingActivity.class,getNowUser().getGroupid(),23);

                break;
            case R.id.im_camera:
                showPhotoDialog();
                break;
            case R.id.tv_header_title1:
                startActivity(DecorationStyleActivity.class);
                break;
            case R.id.tv_header_title2:
                startActivity(ChooseShopkeeperActivity.class);
                break;
            case R.id.tv_header_title5:
                startActivity(DownOrderActivity.class);
                break;
            case R.id.ll_decorate:
                startActivityForResult(DecoratingActivity.class, null,
                        21);
                popupWindow.dismiss();
                break;
            case R.id.ll_add_partner:
                startActivityForResult(GroupActivity.class, getNowUser()
                        .getGroupid(), 24);
                popupWindow.dismiss();
                break;
            case R.id.ll_shooting:
                startActivityForResult(ShootingActivity.class, getNowUser()
                        .getGroupid(), 23);
                popupWindow.dismiss();
                break;
            case R.id.ll_check:
                startActivityForResult(SelectCheckActivity.class, getNowUser()
                        .getGroupid(), 26);
                popupWindow.dismiss();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //发帖失败
        if (!SPUtil.getBoolean("key_release_flag")) {
            // The cached list is restored and the stored ReleaseModel sent again; the flag is then
            // set to true, so each failed post is retried only once.
            listdata.clear();
            listdata.addAll((ArrayList<DecorationModel>) SPUtil.getObjectFromShare(this, "key_decoration_info"));
            adapter.notifyDataSetChanged();
            ReleaseModel releaseModel = (ReleaseModel) SPUtil.getObjectFromShare(this, "key_release_model");
            ProtocolBill.getInstance().releaseTopic(this, this, getNowUser().getUserid()
                    , releaseModel.getStepid(), releaseModel.getDetailsid(),
                    releaseModel.getContent(), releaseModel.getAddress(),
                    releaseModel.getLongitude(), releaseModel.getLatitude(),
                    releaseModel.getType(), releaseModel.getListBit());
            SPUtil.saveboolean("key_release_flag", true);
        }
    }

    private Dialog dialog;

    /**
     * Bottom dialog offering camera or album; cancel closes it.
     */
    private void showPhotoDialog() {

        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_selecthead, null);
        TextView take_photo = (TextView) view.findViewById(R.id.take_photo);
        TextView select_album = (TextView) view.findViewById(R.id.select_album);

        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        // The dialog stays open here and is dismissed in selectPic once the photo is chosen.
        take_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtil.takePhoto(DecoratingListActivity.this, "temp.jpg");
            }
        });
        // The album path closes the dialog first, then opens the album with an empty type "3"
        // release.
        select_album.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ReleaseModel r=new ReleaseModel();
                r.setGroupid(getNowUser().getGroupid());
                r.setDetailname("");
                r.setDetaildescr("");
                r.setHomername("");
                r.setDetailsid("");
                r.setStepid("");
                r.setType("3");
                r.setPic(new ArrayList<String>());
                startActivity(PhotoAlbumActivity.class,r);
            }

        });
        dialog = DialogUtil.getDialog(this, view, Gravity.BOTTOM, false);

        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }
    /**
     * Enters reply mode for a topic, or for one of its comments when child_position is 0 or more,
     * and raises the keyboard; onShowKeyboard then shows the reply bar and scrolls.
     */
    private void showEdit(int position,int child_position){
        isReply=true;
        group_position=position;
        this.child_position=child_position;
        et_reply.setFocusable(true);
        if(child_position>=0) {
            // Replying to a comment names its author in the hint.
            et_reply.setHint("回复" + listdata.get(position).getTopiccomment().get(child_position).getUsername() + ":");
        }else {
            et_reply.setHint(R.string.ui_reply_hint);
        }
        InputUtil.showInputMethodView(this, et_reply);
    }
    /**
     * Scrolls so the replied-to topic sits just above the reply bar and keyboard.
     */
    public void select(){
        if(group_position==listdata.size()-1) {
            listview.setSelection(listview.getBottom());
        }else {
            // Height left for the list: screen height less reply bar, title bar, status bar and
            // keyboard.
            int off=getScreenHeight()-ll_edit.getHeight()-mTitle.getRl_title().getHeight()
                    -getStatusBarHeight(this)-getkeyboardHeight();
            // Counts the groups up to and including the chosen one that have children.
            int off_position=0;
            for(int j=0;j<=group_position;j++){
                if(adapter.getChildrenCount(j)>0){
                    off_position++;
                }
            }
            // Group 2 with children under groups 0 and 2 gives 2 + 1 + 2 = 5, placed with its top
            // at the computed offset.
            listview.setSelectionFromTop(group_position+1+off_position,off);
        }
    }
    /**
     * Sends et_reply's text as a comment on the topic, with the parent comment's acskey, or an
     * empty key for a topic reply.
     */
    private void reply(int position,int child_position) {
        group_position=position;
        this.child_position=child_position;
        showDialog("评论中...");
        isControl.add(false);
        ProtocolBill.getInstance().comment(DecoratingListActivity.this, DecoratingListActivity.this,
                getNowUser().getUserid(), listdata.get(group_position).getTopicid(), child_position<0?"":
                        listdata.get(group_position).getTopiccomment().get(child_position).getAcskey(), et_reply.getText().toString(), "2");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            ImageUtil.onActivityResult(this, requestCode, resultCode, data, new SelectImageListener() {
                @Override
                public void selectPic() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ReleaseModel r=new ReleaseModel();
                    r.setGroupid(getNowUser().getGroupid());
                    r.setDetailname("");
                    r.setDetaildescr("");
                    r.setHomername("");
                    r.setDetailsid("");
                    r.setStepid("");
                    r.setType("3");
                    ArrayList<String> l=new ArrayList<String>();
                    l.add(ImageUtil.getFileName());
                    r.setPic(l);
                    startActivity(ReleaseActivity.class, r);
                }
            });
            // When the user's group no longer matches the one captured in findIds, the old id is
            // stored under key_delete_group and the screen closes.
            if(!groupId.equals(getNowUser().getGroupid())){
                SPUtil.saveString("key_delete_group", groupId);
                finish();
            }else {
                // Any of the request codes 21 to 27 reloads the whole screen.
                switch (requestCode) {
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                        refresh();
                        break;
                }
            }
        }
    }


    private ExpandableListView listview;
    private DecorationExpandableAdapter adapter;
    private PullToRefreshView pull;
    private List<DecorationModel> listdata;
    private String inviteid;

    /**
     * -1 means nothing is selected; child_position -1 also means a reply to the topic itself.
     */
    private int group_position = -1,child_position=-1,rating_position=-1;
    /**
     * Rating kept from the star bar until the rq_add_mark_ answer writes it into the topic.
     */
    private float currentRating=0;//记录当前的评分
    private RatingBar currentRatingBar;
    /**
     * Set by a click on the star bar, cleared when the confirmation dialog opens.
     */
    private boolean canChange=false;

    private View btn_shooting,btn_photo,btn_evaluate,btn_check,btn_shopkeeper,btn_amount_room,btn_material_group;


    /**
     * isReply is set by showEdit and cleared when the keyboard hides; isShowContainer is the
     * button grid's visibility.
     */
    private boolean isReply=false,isShowContainer = false;
    private LinearLayout ll_decorating, ll_add_partner;
    private TableLayout tl_btn_container;
    private View bar_bottom;

    @Override
    public void onShowKeyboard() {
        if (isReply){
            ll_edit.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the bar's space in the layout while the reply bar shows.
            bar_bottom.setVisibility(View.INVISIBLE);
            select();
        }else {
            ll_edit.setVisibility(View.GONE);
            bar_bottom.setVisibility(View.VISIBLE);
        }
        isShowContainer = false;
        tl_btn_container.setVisibility(isShowContainer ? View.VISIBLE : View.GONE);
    }

    public EditText et_reply;
    @Override
    public void onHideKeyboard() {

        ll_edit.setVisibility(View.GONE);
        bar_bottom.setVisibility(View.VISIBLE);
        tl_btn_container.setVisibility(isShowContainer ? View.VISIBLE : View.GONE);
        isReply=false;

    }
    /**
     * True until the first refresh, which shows the loading dialog and clears it.
     */
    public boolean frist_deco=true;
}
