/*
 * Shows every image file in one folder as a checkable grid and lets the user pick photos to add to
 * a ReleaseModel. The folder comes from the model passed under the "data" extra, and updateView
 * fills the shared list of PhotoModel entries that AlbumGridAdapter draws. Check toggles on the
 * grid recompute the complete and preview buttons from that list. Tapping a photo or preview opens
 * ViewBigPicActivity with the folder's paths, the same list and the model; its result either
 * closes this screen or replaces the list with the viewer's edited copy. Completing appends the
 * selected paths to the model's pic list and opens ReleaseActivity.
 */
package com.bratelor.process.album;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.activity.person.ReleaseActivity;
import com.bratelor.process.adapter.AlbumGridAdapter;
import com.bratelor.process.adapter.BaseListAdapter;
import com.bratelor.process.model.PhotoModel;
import com.bratelor.process.model.ReleaseModel;
import com.bratelor.process.utils.Utility;
import com.bratelor.process.widgets.CommonTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有图片
 */
public class MultiAlbumActivity extends BaseActivity implements View.OnClickListener {

    private GridView gv_photo;
    private TextView tv_preview;//预览
    private TextView tv_complete;//完成
    /**
     * Backs the adapter. The grid, getSelectImagePaths and the viewer's returned selection all go
     * through this one instance, so it is cleared and refilled rather than reassigned.
     */
    private ArrayList<PhotoModel> list;
    private AlbumGridAdapter adapter;
    /**
     * Folder shown in the grid; its last path segment becomes the title, e.g. /sdcard/DCIM/Camera
     * gives Camera.
     */
    private String filepath;
    private ReleaseModel releaseModel;

    public MultiAlbumActivity() {
        super(R.layout.act_multialbum);
    }

    @Override
    public void getIntentData() {
        // Reads the model from the serializable "data" extra. Without extras a fresh ReleaseModel
        // is used, and a null model gives an empty filepath.
        if (getIntent() != null && getIntent().getExtras() != null) {
            releaseModel = (ReleaseModel) getIntent().getExtras().getSerializable("data");
        } else {
            releaseModel = new ReleaseModel();
        }
        filepath = releaseModel != null ? releaseModel.getFilepath() : "";
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setLeftText("照片");
        mTitle.setRightText("取消");
        mTitle.getRightText().setOnClickListener(this);
        gv_photo = (GridView) findViewById(R.id.gv_photo);
        tv_preview = (TextView) findViewById(R.id.tv_preview);//预览
        tv_complete = (TextView) findViewById(R.id.tv_complete);//完成
    }

    @Override
    public void initViews() {
        tv_preview.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        list = new ArrayList<>();
        adapter = new AlbumGridAdapter(this, list);
        // The callback reports which child view was tapped and the item position; the view id
        // decides between a check toggle and opening the viewer.
        adapter.setOnCustomListener(new BaseListAdapter.OnCustomListener() {

            @Override
            public void onCustomerListener(View view, int position) {
                switch (view.getId()) {
                    case R.id.im_check:
                        // The buttons are recomputed from the current flags in list rather than
                        // tracked step by step. With 3 checked items the label becomes the
                        // complete text plus "(3)" and both buttons are enabled; with none they
                        // are grey and disabled.
                        if (getSelectImagePaths().isEmpty()) {
                            tv_complete.setText(R.string.ui_album_complete);
                            tv_complete.setTextColor(MultiAlbumActivity.this.getResources().getColor(R.color.t3a3a3a));
                            tv_complete.setEnabled(false);
                            tv_preview.setEnabled(false);
                        } else {
                            String text = getResources().getString(R.string.ui_album_complete) + "(" + getSelectImagePaths().size() + ")";
                            tv_complete.setText(text);
                            tv_complete.setTextColor(MultiAlbumActivity.this.getResources().getColor(R.color.t289eef));
                            tv_complete.setEnabled(true);
                            tv_preview.setEnabled(true);
                        }
                        break;
                    case R.id.im_photo:
                        // Position is a grid index, and it matches the path list because both
                        // lists come from the same reverse walk over the folder with the same
                        // image filter.
                        Map<String, Object> map = new HashMap<>();
                        map.put("list", getAllImagePathsByFolder(filepath));
                        map.put("position", position);
                        map.put("select", list);
                        map.put("model", releaseModel);
                        // Request code 1 is the one onActivityResult handles.
                        startActivityForResult(ViewBigPicActivity.class, map, 1);
                        break;
                }
            }
        });

        gv_photo.setAdapter(adapter);
        // 100 is the only id updateView loads; any other id would just leave the grid empty.
        updateView(100, filepath);
        tv_complete.setOnClickListener(this);
    }


    /**
     * Clears and notifies first so the grid empties before reloading. Afterwards a non-empty grid
     * scrolls back to the top.
     */
    private void updateView(int id, String filepath) {
        list.clear();
        adapter.notifyDataSetChanged();
        switch (id) {
            case 100: {
                // With no separator in the path, lastIndexOf gives -1 and the whole path becomes
                // the title.
                int lastFileSeparatorIndex = filepath.lastIndexOf(File.separator);
                String title = filepath.substring(lastFileSeparatorIndex + 1);
                mTitle.setTitle(title);
                list.addAll(getAllImage(filepath));
                break;
            }

        }
        adapter.notifyDataSetChanged();
        if (list.size() > 0) {
            gv_photo.smoothScrollToPosition(0);
        }
    }

    /**
     * 获取指定路径下的所有图片文件。
     */
    private ArrayList<String> getAllImagePathsByFolder(String folderPath) {
        File folder = new File(folderPath);
        String[] allFileNames = folder.list();
        ArrayList<String> imageFilePaths = new ArrayList<>();
        // Walks names from last to first and keeps only those Utility.isImage accepts, so paths
        // come out in reverse of File.list order. Each path is the folder, a separator and the
        // name.
        for (int i = allFileNames.length - 1; i >= 0; i--) {
            if (Utility.isImage(allFileNames[i])) {
                imageFilePaths.add(folderPath + File.separator + allFileNames[i]);
            }
        }
        return imageFilePaths;
    }

    /**
     * 获取指定路径下的所有图片文件。
     */
    private ArrayList<PhotoModel> getAllImage(String folderPath) {
        File folder = new File(folderPath);
        String[] allFileNames = folder.list();
        ArrayList<PhotoModel> photos = new ArrayList<>();
        // Same reverse walk as getAllImagePathsByFolder, so index i names the same file in both
        // lists; every entry starts unselected.
        for (int i = allFileNames.length - 1; i >= 0; i--) {
            if (Utility.isImage(allFileNames[i])) {
                PhotoModel photoModel = new PhotoModel();
                photoModel.setIsSelect(false);
                photoModel.setPath(folderPath + File.separator + allFileNames[i]);
                photos.add(photoModel);
            }
        }
        return photos;
    }

    /**
     * Collects the paths of checked entries in grid order; an empty result drives the disabled
     * button state.
     */
    private ArrayList<String> getSelectImagePaths() {
        ArrayList<String> selectedImageList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                selectedImageList.add(list.get(i).getPath());
            }
        }
        return selectedImageList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_preview:
                // Preview opens the viewer at the first image, with the same extras as a photo
                // tap.
                Map<String, Object> map = new HashMap<>();
                map.put("list", getAllImagePathsByFolder(filepath));
                map.put("position", 0);
                map.put("select", list);
                map.put("model", releaseModel);
                startActivityForResult(ViewBigPicActivity.class, map, 1);
                break;
            case R.id.tv_complete:// 点击完成
                // Selected paths are appended to what the model already holds, not put in its
                // place. The model then goes to ReleaseActivity and this screen closes through
                // finish(1).
                releaseModel.getPic().addAll(getSelectImagePaths());
                setResult(RESULT_OK);
                startActivity(ReleaseActivity.class, releaseModel);
                finish(1);
                break;
            case R.id.tv_right:// 取消
                finish();
                break;
        }
    }

    /**
     * Counts photos already in the model plus those checked here; e.g. 4 existing and 3 checked
     * give 7.
     */
    public int getSelectSize() {
        return releaseModel.getPic().size() + getSelectImagePaths().size();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OK means the viewer completed and opened ReleaseActivity itself, so this screen closes
        // as well.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish(1);
        }
        // RESULT_CANCELED comes from the viewer's plain finish(), which returns its edited selection
        // list. Replacing the grid list keeps the checkmarks in step with toggles made in the
        // viewer.
        if (resultCode == RESULT_CANCELED && requestCode == 1) {
            ArrayList<PhotoModel> select = (ArrayList<PhotoModel>) data.getExtras().get("select");
            // A missing select entry leaves the grid unchanged.
            if (select != null) {
                list.clear();
                list.addAll(select);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
