/*
 * Shows images full screen in a swipeable pager, either as a plain gallery or as a selection
 * editor for the album grid. The "data" extra is a map: "list" supplies the paths and "position"
 * the start page. A present "select" entry switches type to 1, which shows the title checkbox and
 * the complete button and edits those PhotoModel flags by page index. Toggling a check tests a
 * nine-photo cap that includes the model's existing pics. finish() hands the edited list back,
 * while finish(int) marks the result OK after completing.
 */
package com.bratelor.process.album;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.activity.person.ReleaseActivity;
import com.bratelor.process.adapter.ViewPicPageAdapter;
import com.bratelor.process.model.PhotoModel;
import com.bratelor.process.model.ReleaseModel;
import com.bratelor.process.photozoom.PhotoView;
import com.bratelor.process.photozoom.ViewPagerFixed;
import com.bratelor.process.widgets.CommonTitleBar;
import com.bratelor.process.widgets.ImageCountView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看大图片
 */
public class ViewBigPicActivity extends BaseActivity implements View.OnClickListener {
    private ViewPagerFixed vp_fixed;
    private ProgressBar vp_pr;
    private ImageCountView ic_count;
    private ViewPicPageAdapter adapter;
    private List<String> list;
    /**
     * Entries are read by pager index, so index i here must describe the same image as index i of
     * list.
     */
    private ArrayList<PhotoModel> select ;
    private TextView tv_complete;//完成
    /**
     * Current page, kept up to date by the page listener and used by the checkbox toggle.
     */
    private int position = 0;
    /**
     * 0 for plain viewing, 1 when a selection list was passed.
     */
    private int type = 0;
    private ReleaseModel releaseModel;

    public ViewBigPicActivity() {
        super(R.layout.act_view_pic);
    }

    @Override
    public void getIntentData() {
        list = new ArrayList<>();
        select = new ArrayList<>();
        if (getIntent() != null && getIntent().getExtras() != null) {
            // A null or empty "list" leaves the pager empty, and a missing "position" starts at
            // page 0.
            Map<String, Object> map = (HashMap<String, Object>) getIntent().getExtras().getSerializable("data");
            ArrayList<String> temp = (ArrayList<String>) map.get("list");
            if (temp != null && temp.size() != 0){
                list.addAll(temp);
            }
            position = map.get("position") == null ? 0 : (int) map.get("position");
            if (map.get("select") == null) {
                type = 0;
            } else {
                type = 1;
                select = (ArrayList<PhotoModel>) map.get("select");
                // releaseModel stays null unless a model comes along with the selection.
                if (map.get("model") != null) {
                    releaseModel = (ReleaseModel) map.get("model");
                }
            }
        }
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.hideLeftText();
        mTitle.setRightIcon(R.drawable.selector_checkbox_title, this);
        ic_count = (ImageCountView) findViewById(R.id.ic_count);
        vp_fixed = (ViewPagerFixed) findViewById(R.id.vp_fixed);
        vp_pr = (ProgressBar) findViewById(R.id.vp_process);
        tv_complete = (TextView) findViewById(R.id.tv_complete);//完成
        // Type 0 shows only the page counter; type 1 shows the title checkbox and the complete
        // button instead.
        if (type == 0) {
            mTitle.setVisibility(View.GONE);
            ic_count.setVisibility(View.VISIBLE);
            tv_complete.setVisibility(View.GONE);
        } else {
            tv_complete.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            // The checkbox mirrors the starting page's flag; with an empty selection list it is
            // left untouched.
            if (select.size() != 0){
                mTitle.getRight().setSelected(select.get(position).isSelect());
            }
            ic_count.setVisibility(View.GONE);
            setBottomview();
        }
        tv_complete.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        adapter = new ViewPicPageAdapter(this, list,vp_pr);
        vp_fixed.setAdapter(adapter);
        vp_fixed.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dim10));
        // The listener is added only after this jump, so the counter and checkbox for the start
        // page are set directly rather than through onPageSelected.
        vp_fixed.setCurrentItem(position);
        ic_count.setCountNum(list.size());
        ic_count.setSelectOrder(position);
        vp_fixed.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                ic_count.setSelectOrder(index);
                if (type != 0) {
                    mTitle.getRight().setSelected(select.get(index).isSelect());
                }
                position = index;
                // Fetches the page view for index so its zoom can be reset when it becomes
                // current; the cast assumes the adapter returns a View holding R.id.pv.
                View view = (View) adapter.instantiateItem(vp_fixed, index);
                PhotoView photoView = (PhotoView) view.findViewById(R.id.pv);
                photoView.reset();
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Walks the indexes of list, reads the flag at the same index in select and returns the path
     * from list, so select must be at least as long as list.
     */
    private ArrayList<String> getSelectImagePaths() {
        ArrayList<String> selectedImageList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (select.get(i).isSelect()) {
                selectedImageList.add(list.get(i));
            }
        }
        return selectedImageList;
    }

    /**
     * Same button rule as the grid screen, without a preview button to update.
     */
    private void setBottomview() {
        if (getSelectImagePaths().isEmpty()) {
            tv_complete.setText(R.string.ui_album_complete);
            tv_complete.setTextColor(ViewBigPicActivity.this.getResources().getColor(R.color.t3a3a3a));
            tv_complete.setEnabled(false);
        } else {
            String text = getResources().getString(R.string.ui_album_complete) + "(" + getSelectImagePaths().size() + ")";
            tv_complete.setText(text);
            tv_complete.setTextColor(ViewBigPicActivity.this.getResources().getColor(R.color.t289eef));
            tv_complete.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_complete:
                // Needs the model that came in with the extras; the selected paths are appended to
                // its pics before ReleaseActivity opens.
                releaseModel.getPic().addAll(getSelectImagePaths());
                startActivity(ReleaseActivity.class, releaseModel);
                finish(1);
                break;
            case R.id.im_right:
                // A toggle is allowed when unchecking, because the checkbox is currently selected,
                // or when existing pics plus checked ones stay below 9. E.g. 5 in the model and 3
                // checked give 8, so one more may be checked, but at 9 only unchecking works.
                if (select.size() != 0 && (releaseModel.getPic().size() + getSelectImagePaths().size() < 9 || v.isSelected())){
                    // Flips the current page's flag, syncs the checkbox to it and refreshes the
                    // complete button.
                    select.get(position).setIsSelect(v.isSelected() ? false : true);
                    mTitle.getRight().setSelected(select.get(position).isSelect());
                    setBottomview();
                } else {
                    // The limit toast appears only in selection mode; with no selection list a tap
                    // does nothing.
                    if (select.size() != 0) {
                        showToast("最多选中9张图片");
                    }
                }
                break;
        }
    }

    @Override
    public void finish() {
        // Every plain close, including back, returns the edited select list with RESULT_CANCELED.
        // The caller reads it to update its grid.
        Intent intent = new Intent();
        intent.putExtra("select", select);
        setResult(RESULT_CANCELED, intent);
        super.finish();
    }

    @Override
    public void finish(int id) {
        // Marks the result OK before handing off to the base close.
        setResult(RESULT_OK);
        super.finish(id);
    }
}
