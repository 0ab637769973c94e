/*
 * Edits a post handed over as the ReleaseModel "data" extra, showing the text field and a grid of
 * its pictures plus an add cell. Tapping the add cell saves the text into the model and opens the
 * album with it; when the album reports RESULT_OK, this editor closes because a new one replaces
 * it. Publishing stamps the app's location on the model, shrinks each picture with compress and
 * saves the model. It then puts a matching DecorationModel at the front of the cached timeline
 * before returning RESULT_OK.
 */
package com.bratelor.process.activity.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.bratelor.process.ApplicationEx;
import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.adapter.ReleaseGridAdapter;
import com.bratelor.process.album.PhotoAlbumActivity;
import com.bratelor.process.finals.AppConfig;
import com.bratelor.process.model.DecorationModel;
import com.bratelor.process.model.PicModel;
import com.bratelor.process.model.ReleaseModel;
import com.bratelor.process.utils.SPUtil;
import com.bratelor.process.widgets.CommonTitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 发布帖子。发布时帖子存入 key_release_model 并先放到时间轴缓存的最前面，
 * 由时间轴页面 onResume 上传。
 */
public class ReleaseActivity extends BaseActivity implements View.OnClickListener {

    /** Longer side of an uploaded picture, in px. */
    private static final int MAX_SIZE = 1280;
    private EditText et_content;
    private GridView gv_photo;
    /**
     * Must be present, because initViews reads it without a null check.
     */
    private ReleaseModel releaseModel;
    /** The pictures, then "" (the add cell) while there are fewer than 9. */
    private ArrayList<String> list;

    public ReleaseActivity() {
        super(R.layout.act_release);
    }

    @Override
    public void getIntentData() {
        releaseModel = (ReleaseModel) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("发表");
        mTitle.setRightText("发布");
        mTitle.getRightText().setOnClickListener(this);
        et_content = (EditText) findViewById(R.id.et_content);
        gv_photo = (GridView) findViewById(R.id.gv_photo);
    }

    @Override
    public void initViews() {
        et_content.setText(releaseModel.getContent());
        // A copy, so the "" add cell never enters the list the model returns.
        list = new ArrayList<>(releaseModel.getPic());
        // E.g. 8 pictures give 9 cells, the last one adding; 9 pictures leave no add cell.
        if (list.size() < 9) {
            list.add("");
        }
        gv_photo.setAdapter(new ReleaseGridAdapter(this, list));
        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add cell reacts; tapping a picture does nothing.
                if (TextUtils.isEmpty(list.get(position))) {
                    // The text goes along, to the editor the album opens.
                    releaseModel.setContent(et_content.getText().toString());
                    startActivityForResult(PhotoAlbumActivity.class, releaseModel, 1);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album has opened a new editor with the added pictures, which replaces this one.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        String content = et_content.getText().toString();
        // E.g. text of only spaces with no picture is refused; the same text with one picture
        // passes and is saved untrimmed.
        if (content.trim().isEmpty() && releaseModel.getPic().isEmpty()) {
            showToast("请输入内容或添加图片");
            return;
        }
        ApplicationEx app = ApplicationEx.getInstance();
        releaseModel.setContent(content);
        // The location is whatever ApplicationEx holds at the moment of publishing.
        releaseModel.setAddress(app.address);
        releaseModel.setLongitude(app.longitude);
        releaseModel.setLatitude(app.latitude);
        List<String> listBit = new ArrayList<>();
        List<PicModel> pics = new ArrayList<>();
        for (int i = 0; i < releaseModel.getPic().size(); i++) {
            // The index keeps file names apart when several copies are written in the same
            // millisecond.
            String file = compress(releaseModel.getPic().get(i), i);
            listBit.add(file);
            // The timeline entry shows the same files that listBit lists.
            pics.add(new PicModel(file));
        }
        releaseModel.setListBit(listBit);
        SPUtil.saveObjectToShare(this, "key_release_model", releaseModel);
        SPUtil.saveboolean("key_release_flag", false);
        SPUtil.saveboolean("key_release", false);

        // Shown first in the timeline until the release answers (a failure removes it again).
        // As the server makes it: type "1" is rated (ispass "", point "0"), "2" awaits approval.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        DecorationModel topic = new DecorationModel(now, content, releaseModel.getDetailsid(),
                releaseModel.getDetailname(), "2".equals(releaseModel.getType()) ? "0" : "", "0",
                releaseModel.getDetaildescr(), "", releaseModel.getHomername(), pics,
                getNowUser().getUsername(), getNowUser().getHeadimg());
        // When there is no cached timeline yet, a new list is started.
        ArrayList<DecorationModel> topics = (ArrayList<DecorationModel>) SPUtil.getObjectFromShare(this, "key_decoration_info");
        if (topics == null) {
            topics = new ArrayList<>();
        }
        topics.add(0, topic);
        SPUtil.saveObjectToShare(this, "key_decoration_info", topics);
        // Tells the caller that the post has been queued for the timeline.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * A JPEG copy under AppConfig.DIR_CPIMG at most MAX_SIZE px on its longer side, or the file
     * itself when it is no larger.
     */
    private String compress(String path, int index) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the size; an unreadable file leaves outWidth and outHeight at -1, so it is
        // returned unchanged.
        BitmapFactory.decodeFile(path, options);
        int max = Math.max(options.outWidth, options.outHeight);
        if (max <= MAX_SIZE) {
            return path;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Picks the largest power of two that keeps the longer side at least MAX_SIZE: 5000 px
        // gives 2 (2500, since 5000 / 4 = 1250 is too small), and 2000 px gives 1.
        while (max / (options.inSampleSize * 2) >= MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // An exact fit after the coarse sampling: 2500 px becomes 2500 × 0.512 = 1280, and the
        // shorter side is scaled alike.
        float scale = (float) MAX_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        File dir = new File(AppConfig.DIR_CPIMG);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Written as JPEG at quality 80, whatever format the source had.
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure falls back to the uncompressed original.
            return path;
        }
    }
}
