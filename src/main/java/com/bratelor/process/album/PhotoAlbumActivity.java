/*
 * Lists the device's picture folders with a cover, name and picture count, and passes the chosen
 * folder on to MultiAlbumActivity. getFolders reads image paths from the media store in initViews
 * and groups them by parent folder. A click writes the folder path into the ReleaseModel from the
 * intent and starts MultiAlbumActivity for result with it. When that returns RESULT_OK, this
 * activity also returns RESULT_OK and closes, so the caller sees one result for the whole pick.
 */
package com.bratelor.process.album;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.adapter.BaseListAdapter;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.model.ReleaseModel;
import com.bratelor.process.utils.Utility;
import com.bratelor.process.widgets.CommonTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 相册：有图片的文件夹列表，点开进入 MultiAlbumActivity 选图
 */
public class PhotoAlbumActivity extends BaseActivity {

    private ListView lv_album;
    private List<Folder> list;
    /**
     * Arrives as the "data" extra and is passed on, with the folder path set, to
     * MultiAlbumActivity; it must be present before a folder is clicked.
     */
    private ReleaseModel releaseModel;

    public PhotoAlbumActivity() {
        super(R.layout.act_photo_album);
    }

    @Override
    public void getIntentData() {
        releaseModel = (ReleaseModel) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        // Cancel only closes; no result is set, so the caller gets the default RESULT_CANCELED.
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("照片");
        mTitle.setRightText("取消");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_album = (ListView) findViewById(R.id.lv_album);
    }

    @Override
    public void initViews() {
        list = getFolders();
        lv_album.setAdapter(new FolderAdapter(list));
        lv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly, which holds only while the list view has no
                // header rows.
                releaseModel.setFilepath(list.get(position).path);
                startActivityForResult(MultiAlbumActivity.class, releaseModel, 1);
            }
        });
    }

    /**
     * The parent folders of the pictures in the media store, newest picture first; each with the
     * number of pictures MultiAlbumActivity will list in it.
     */
    private List<Folder> getFolders() {
        List<Folder> folders = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor == null) {
            return folders;
        }
        // A folder is handled only at the first of its pictures; because rows come newest first,
        // that picture is its newest and becomes the cover.
        Set<String> seen = new HashSet<>();
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            File dir = path == null ? null : new File(path).getParentFile();
            if (dir == null || !seen.add(dir.getPath())) {
                continue;
            }
            // The count comes from the file names on disk that Utility.isImage accepts, not from
            // media store rows; list() returns null for an unreadable folder, which counts as
            // zero.
            String[] names = dir.list();
            int count = 0;
            if (names != null) {
                for (String name : names) {
                    if (Utility.isImage(name)) {
                        count++;
                    }
                }
            }
            // Folders with no accepted picture file are left out, even though the store had a row
            // for them.
            if (count > 0) {
                folders.add(new Folder(dir.getPath(), path, count));
            }
        }
        cursor.close();
        return folders;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MultiAlbumActivity has opened the editor with the chosen pictures.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * A folder's path, the path of its newest picture used as the cover, and its picture count.
     */
    private static class Folder {
        String path;
        String cover;
        int count;

        Folder(String path, String cover, int count) {
            this.path = path;
            this.cover = cover;
            this.count = count;
        }
    }

    private class FolderAdapter extends BaseListAdapter {

        FolderAdapter(List<Folder> list) {
            super(PhotoAlbumActivity.this, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.lv_item_photo_album, null);
            }
            Folder folder = (Folder) mList.get(position);
            // cover is a local file path passed straight to Glide; the default image shows while
            // loading or if loading fails.
            ImageUtil.loadImage(context, (ImageView) convertView.findViewById(R.id.im_photo), folder.cover,
                    R.drawable.ic_default_170x170, 0);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(new File(folder.path).getName());
            ((TextView) convertView.findViewById(R.id.tv_count)).setText("(" + folder.count + ")");
            return convertView;
        }
    }
}
