/*
 * Photo step of certification: the upload button opens a bottom sheet that offers the camera or
 * the album. When either returns, the picture is previewed and the activity's result is set to
 * RESULT_OK with an "imageFile" path, which AuthActivity reads. The screen does not finish itself,
 * so that result reaches the caller only when the user leaves.
 */
package com.bratelor.process.activity.person;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.finals.AppConfig;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.DialogUtil;
import com.bratelor.process.widgets.CommonTitleBar;

import java.io.File;

public class IdentityAuthActivity extends BaseProtocolActivity implements View.OnClickListener {

	private View ll_upload,ll_examine;
	private Button btn_upload;
	private ImageView im_pic;
	private Dialog dialog;
	/**
	 * Album path from the last pick.
	 */
	private String file = "";
	/**
	 * Static and fixed, so every camera shot reuses the same name and replaces the previous temp
	 * image.
	 */
	private static String filename = "temp.jpg";
	
	public IdentityAuthActivity() {
		super(R.layout.act_identity_auth);
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("身份认证");
		ll_upload = findViewById(R.id.ll_upload);
		ll_examine = findViewById(R.id.ll_examine);
		btn_upload = (Button) findViewById(R.id.btn_upload);
		btn_upload.setOnClickListener(this);
		im_pic = (ImageView) findViewById(R.id.im_pic);
		im_pic.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_upload:
			showDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Overrides the inherited showDialog with the photo source sheet, so the upload button's call
	 * opens this sheet.
	 */
	@Override
	public void showDialog(){
		View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_selecthead, null);
		final TextView take_photo = (TextView)dialog_view.findViewById(R.id.take_photo);
        final TextView select_album = (TextView)dialog_view.findViewById(R.id.select_album);
        final TextView tv_cancel=(TextView) dialog_view.findViewById(R.id.tv_cancel);
        take_photo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageUtil.takePhoto(IdentityAuthActivity.this,filename);
				dialog.dismiss();
			}
		});
        
        select_album.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageUtil.selectFromAlbum(IdentityAuthActivity.this);
				dialog.dismiss();
			}
		});
       // dialog is assigned here, before show, so the option listeners above can dismiss it when
       // tapped.
       dialog = DialogUtil.getDialog(this, dialog_view,Gravity.BOTTOM,false);        
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});		
        dialog.show();
	}
	
	 @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Any other result code changes nothing and leaves an earlier result in place.
		 if(resultCode == RESULT_OK) {
	            switch (requestCode) {
	                //更新照片预览
	                case 7 :
	                    // Case 7 previews the file under AppConfig.DIR_IMG with the same filename
	                    // passed to takePhoto, and returns that path.
	                    Uri u = Uri.parse("file://"+AppConfig.DIR_IMG + File.separator + filename);
	                    im_pic.setImageURI(u);
	                    Intent cameraResult=new Intent();
	    				cameraResult.putExtra("imageFile", AppConfig.DIR_IMG + File.separator
	    						+ filename);
	    				setResult(RESULT_OK, cameraResult);
	                    break;
	                case 8 :
	                    // Case 8 previews the picked Uri, then looks up its file path through the
	                    // MediaStore DATA column.
	                    Uri img = data.getData();
	                    im_pic.setImageURI(img);
	                    String[] proj = {MediaStore.Images.Media.DATA};
						Cursor cursor = getContentResolver().query(img,proj,null,null,null);
						if (cursor != null) {
							int column_index = cursor.getColumnIndexOrThrow(proj[0]);
							cursor.moveToFirst();
							file = cursor.getString(column_index);
							cursor.close();
						}
	                    // If the query gave no cursor, file still holds its previous value, which
	                    // is "" on the first pick.
	                    Intent albumResult=new Intent();
	    				albumResult.putExtra("imageFile", file);
	    				setResult(RESULT_OK, albumResult);
	                    break;
	            }
	        }
	}
}
