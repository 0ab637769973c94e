/*
 * Shows an acceptance-check template for one group and sends a chosen sub-item, with a photo, on
 * to a release screen. A gallery of top-level items sits above a list of their sub-items.
 * getIntentData takes the group id, initViews wires both adapters to list and list_min and
 * requests the group check info, and onTaskSuccess fills the lists. Picking a gallery item swaps
 * list_min to that item's sub-items. Tapping a sub-item records selectedItemPosition and opens a
 * photo dialog. Both the camera and album paths build a ReleaseModel from the two selected
 * indexes, so the lists and indexes must stay unchanged between the tap and the returned result.
 */
package com.bratelor.process.activity.decoration;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratelor.process.ApplicationEx;
import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.activity.person.ReleaseActivity;
import com.bratelor.process.adapter.BaseListAdapter;
import com.bratelor.process.adapter.GalleryAdapter;
import com.bratelor.process.adapter.SelectCheckAdapter;
import com.bratelor.process.album.PhotoAlbumActivity;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.image.SelectImageListener;
import com.bratelor.process.model.MaxtermModel;
import com.bratelor.process.model.MintermModel;
import com.bratelor.process.model.ReleaseModel;
import com.bratelor.process.model.TempletInfoModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.DialogUtil;
import com.bratelor.process.utils.SPUtil;
import com.bratelor.process.widgets.CommonTitleBar;
import com.bratelor.process.widgets.CustomGallery;
import com.bratelor.process.widgets.FramentRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 节点验收选择
 */
public class SelectCheckActivity extends BaseProtocolActivity {

    private CustomGallery gallery;

    private FramentRefreshListView listView;

    /**
     * Top-level items shown in the gallery, filled only by onTaskSuccess.
     */
    private List<MaxtermModel> list;

    /**
     * Sub-items of the selected gallery item. The list is cleared and refilled in place because
     * SelectCheckAdapter was given this same list object.
     */
    private List<MintermModel> list_min;

    private SelectCheckAdapter adapter;

    private GalleryAdapter g_adapter;

    /**
     * Indexes into list and list_min that are read later when a ReleaseModel is built.
     */
    private int selectedGalleryPosition, selectedItemPosition;

    private String groupid, s, templetid;

    /**
     * The most recently shown photo dialog. The album button and the camera result both dismiss
     * it, so it must exist before either runs.
     */
    private Dialog dialog;

    public SelectCheckActivity() {
        super(R.layout.act_select_check);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("节点验收选择");
    }

    @Override
    public void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The extra under "data" is cast to String. If there are no extras, groupid stays null
            // and is sent to the request unchanged.
            groupid = (String) getIntent().getExtras().getSerializable("data");
        }
    }

    @Override
    public void initViews() {
        list = new ArrayList<>();
        list_min = new ArrayList<>();

        adapter = new SelectCheckAdapter(this, list_min);
        adapter.setOnCustomListener(new BaseListAdapter.OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                selectedItemPosition = position;
                showPhotoDialog();
            }
        });

        // The gallery is inflated from a header layout and handed to FramentRefreshListView as its
        // header view.
        View v = LayoutInflater.from(this).inflate(R.layout.headerview_shooting, null);
        gallery = (CustomGallery) v.findViewById(R.id.gallery);

        g_adapter = new GalleryAdapter(this, list);
        gallery.setAdapter(g_adapter);

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Enlarges the selected item and shrinks every other attached child, so only one
                // item is large at a time. The selected item gets a dim200 photo and 18.3 text;
                // the others get dim130 and 12.5.
                selectedGalleryPosition = position;

                LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
                ImageView im_photo = (ImageView) view.findViewById(R.id.im_photo);
                TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
                TextView tv_spacing = (TextView) view.findViewById(R.id.tv_spacing);

                ViewGroup.LayoutParams lp = ll.getLayoutParams();
                lp.height = getResources().getDimensionPixelSize(R.dimen.dim320);
                lp.width = ApplicationEx.getInstance().getmWidth() / 3;
                ll.setLayoutParams(lp);

                lp = im_photo.getLayoutParams();
                lp.width = getResources().getDimensionPixelSize(R.dimen.dim200);
                lp.height = getResources().getDimensionPixelSize(R.dimen.dim200);
                im_photo.setLayoutParams(lp);

                lp = tv_spacing.getLayoutParams();
                lp.height = getResources().getDimensionPixelSize(R.dimen.dim26);
                tv_spacing.setLayoutParams(lp);

                tv_text.setTextSize(18.3f);

                // Only children currently attached to parent are reset, because getChildCount
                // counts only those views.
                for (int i1 = 0; i1 < parent.getChildCount(); i1++) {
                    if (parent.getChildAt(i1) != view) {
                        LinearLayout ll1 = (LinearLayout) parent.getChildAt(i1).findViewById(R.id.ll);
                        ImageView im_photo1 = (ImageView) parent.getChildAt(i1).findViewById(R.id.im_photo);
                        TextView tv_text1 = (TextView) parent.getChildAt(i1).findViewById(R.id.tv_text);
                        TextView tv_spacing1 = (TextView) parent.getChildAt(i1).findViewById(R.id.tv_spacing);

                        ViewGroup.LayoutParams lp1 = ll1.getLayoutParams();
                        lp1.height = getResources().getDimensionPixelSize(R.dimen.dim320);
                        lp1.width = ApplicationEx.getInstance().getmWidth() / 3;
                        ll1.setLayoutParams(lp1);

                        lp1 = im_photo1.getLayoutParams();
                        lp1.width = getResources().getDimensionPixelSize(R.dimen.dim130);
                        lp1.height = getResources().getDimensionPixelSize(R.dimen.dim130);
                        im_photo1.setLayoutParams(lp1);

                        lp1 = tv_spacing1.getLayoutParams();
                        lp1.height = getResources().getDimensionPixelSize(R.dimen.dim10);
                        tv_spacing1.setLayoutParams(lp1);

                        tv_text1.setTextSize(12.5f);
                    }
                }

                // Shows the sub-items of the chosen top-level item, reusing the list object the
                // adapter holds.
                list_min.clear();
                list_min.addAll(list.get(position).getMinterm());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        listView = new FramentRefreshListView(this, null, list, adapter, null, v);
        listView.setCanrefresh(false);
        listView.getListview().setDividerHeight(getResources().getDimensionPixelSize(R.dimen.dim1));

        showDialog();

        isControl.add(false);

        // The answer arrives in onTaskSuccess under the request code rq_get_TempletInfo.
        ProtocolBill.getInstance().getGroupCheckInfo(this, this, getNowUser().getUserid(), groupid);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Success is flagged by the string "t". Any other value shows the server message and
        // closes the screen.
        if ("rq_get_TempletInfo".equals(result.getRequestcode())) {
            if (result.getSuccess().equals("t")) {
                TempletInfoModel t = (TempletInfoModel) result.getResult();
                if (t != null) {
                    list.clear();
                    list.addAll(t.getMaxterm());

                    templetid = t.getTempletid();
                    g_adapter.notifyDataSetChanged();

                    list_min.clear();
                    // Starts on the first item's sub-items. An empty template leaves the sub-item
                    // list empty.
                    if (list.size() != 0){
                        list_min.addAll(list.get(0).getMinterm());
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                showToast(result.getError_msg());
                finish();
            }
        }
    }

    private void showPhotoDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_selecthead, null);

        TextView take_photo = (TextView) view.findViewById(R.id.take_photo);
        TextView select_album = (TextView) view.findViewById(R.id.select_album);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path leaves the dialog open. It is dismissed in selectPic once the
                // picture comes back.
                ImageUtil.takePhoto(SelectCheckActivity.this, "temp.jpg");
            }
        });

        select_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                ReleaseModel r = new ReleaseModel();
                r.setDetailname(list_min.get(selectedItemPosition).getDetailname());
                r.setDetaildescr(list.get(selectedGalleryPosition).getName());//详情描述
                r.setHomername("");
                r.setGroupid(groupid);
                r.setDetailsid(list_min.get(selectedItemPosition).getAcskey());
                r.setStepid(list.get(selectedGalleryPosition).getAcskey());
                // The album path starts with an empty picture list and opens PhotoAlbumActivity
                // under request code 1.
                r.setPic(new ArrayList<String>());
                r.setType("2");

                startActivityForResult(PhotoAlbumActivity.class, r,1);
            }
        });

        // The listeners only run after show, so they always see the dialog created by this call,
        // which replaces any earlier one.
        dialog = DialogUtil.getDialog(this, view, Gravity.BOTTOM, false);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK, such as a cancelled camera, are ignored completely.
        if (resultCode == RESULT_OK) {
            // selectPic builds the same model as the album path, but with the file name from
            // ImageUtil.getFileName as its one picture, and opens ReleaseActivity under request
            // code 1.
            ImageUtil.onActivityResult(this, requestCode, resultCode, data, new SelectImageListener() {
                @Override
                public void selectPic() {
                    dialog.dismiss();

                    ReleaseModel r = new ReleaseModel();
                    r.setDetailname(list_min.get(selectedItemPosition).getDetailname());
                    r.setDetaildescr(list.get(selectedGalleryPosition).getName());//详情描述
                    r.setHomername("");
                    r.setGroupid(groupid);
                    r.setDetailsid(list_min.get(selectedItemPosition).getAcskey());
                    r.setStepid(list.get(selectedGalleryPosition).getAcskey());
                    ArrayList<String> l = new ArrayList<>();
                    l.add(ImageUtil.getFileName());
                    r.setPic(l);
                    r.setType("2");

                    startActivityForResult(ReleaseActivity.class, r,1);
                }
            });

            // Request code 1 returns from both PhotoAlbumActivity and ReleaseActivity. The first
            // OK result while key_release is false sets this activity's result to OK and sets the
            // flag, so later results don't repeat it.
            if(requestCode == 1){
                if(!SPUtil.getBoolean("key_release")){
                    setResult(RESULT_OK);
                    SPUtil.saveboolean("key_release",true);
                }
            }
        }
    }
}
