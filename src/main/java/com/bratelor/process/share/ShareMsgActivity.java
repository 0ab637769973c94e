/*
 * Sends one piece of shared content to a ShareSDK platform and reports the outcome through a
 * short-lived notification. getIntentData starts the SDK and loads a ShareObj from the "data"
 * extra; findIds then either rejects empty content or calls share, which picks a share type,
 * builds parameters for the named platform and finishes the activity after dispatching. Platform
 * callbacks are packed into Messages and handed through UIHandler to handleMessage, which shows a
 * success, failure or cancel notification and closes the activity. The SDK is stopped again in
 * onDestroy.
 */
package com.bratelor.process.share;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.tools.utils.UIHandler;
import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.model.ShareObj;
import com.bratelor.process.net.BaseModel;

import java.io.File;
import java.util.HashMap;

public class ShareMsgActivity extends BaseProtocolActivity implements PlatformActionListener, Handler.Callback {

	/**
	 * MSG_ACTION_CALLBACK messages are built by onComplete, onError and onCancel;
	 * MSG_CANCEL_NOTIFY comes from the delayed removal scheduled in showNotification.
	 */
	private static final int MSG_ACTION_CALLBACK = 1;
	private static final int MSG_CANCEL_NOTIFY = 2;
	private static final int MSG_TOAST = 3;
	private String SAHRE_URL = "";
	public ShareMsgActivity() {
		super(R.layout.act_share_content);
	}

	/**
	 * Assigned in getIntentData and never null afterwards, since a missing extra is replaced by a
	 * new ShareObj; findIds and share call its getters without null checks, so getIntentData must
	 * run first.
	 */
	private ShareObj shareData;

	@Override
	public void getIntentData() {
		// The SDK must be initialised before share calls ShareSDK.getPlatform; onDestroy pairs
		// this call with stopSDK.
		ShareSDK.initSDK(this);
		this.shareData = (ShareObj) getIntent().getSerializableExtra("data");
		if (shareData == null) {
			shareData = new ShareObj();
		}
	}

	@Override
	public void findIds() {
		// Empty content ends the activity with a toast instead, so no platform call or
		// notification happens in that case.
		if(TextUtils.isEmpty(shareData.getContent())){
			showToast(getResources().getString(R.string.EmptyShare));
			finish();
		}else{
			share();
		}

	}

	@Override
	public void initViews() {
		
		
	}
	@Override
	public void refreshView() {
		
		
	}
	
	// 用于提示分享相关的通知
	private void showNotification(long cancelTime, int stringId) {
		try {
			String text = this.getResources().getString(stringId);
			
			Context app = getApplicationContext();
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// A fixed id makes each new notification replace the last: cancel(id) clears the old
			// one, notify reuses the id, and the delayed MSG_CANCEL_NOTIFY targets the same id.
			final int id = 165191050;
			
			nm.cancel(id);
			long when = System.currentTimeMillis();
			// The builder gets an empty Intent as content intent; the flags assignment below
			// replaces any flags the builder set, leaving only FLAG_AUTO_CANCEL so a tap dismisses
			// it.
			PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(), 0);
			Notification notification = new Notification.Builder(app).setSmallIcon(R.drawable.ic_launcher).setTicker(text).setWhen(when).setContentTitle(text).setContentText(text).setContentIntent(pi).build();
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(id, notification);

			// Every caller in this class passes 2000, so the manager and id ride in the message
			// and handleMessage cancels the notification about two seconds later.
			if (cancelTime > 0) {
				Message msg = new Message();
				msg.what = MSG_CANCEL_NOTIFY;
				msg.obj = nm;
				msg.arg1 = id;
				UIHandler.sendMessageDelayed(msg, cancelTime, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 执行图文分享
	private void share() {
		Platform plat = ShareSDK.getPlatform(this, shareData.getPlatName());
		
		// Type is picked from the data: an existing local image file gives SHARE_IMAGE, raised to
		// SHARE_WEBPAGE when a url is set, else SHARE_EMOJI for a .gif path; for example an
		// existing "a.gif" with no url yields SHARE_EMOJI. Without such a file, an image url alone
		// gives SHARE_IMAGE with the same upgrades, and otherwise the type stays SHARE_TEXT.
		int shareType = Platform.SHARE_TEXT;
		if (!TextUtils.isEmpty(shareData.getImagePath()) && (new File(shareData.getImagePath())).exists()) {
			shareType = Platform.SHARE_IMAGE;
			if (!TextUtils.isEmpty(shareData.getUrl())) {
				shareType = Platform.SHARE_WEBPAGE;
			} else if (shareData.getImagePath().endsWith(".gif")) {
				shareType = Platform.SHARE_EMOJI;
			}
		} else if (!TextUtils.isEmpty(shareData.getImageUrl())) {
			shareType = Platform.SHARE_IMAGE;
			if (!TextUtils.isEmpty(shareData.getUrl())) {
				shareType = Platform.SHARE_WEBPAGE;
			} else if (!TextUtils.isEmpty(shareData.getImagePath())
					&& shareData.getImagePath().endsWith(".gif")) {
				shareType = Platform.SHARE_EMOJI;
			}
		}
		
		// Only a direct ShareMsgActivity instance shows the sharing notice; a subclass instance
		// skips it.
		if (ShareMsgActivity.class.equals(getClass())) {
			showNotification(2000, R.string.sharing);
		}
		
		// 非常重要：一定要设置回调监听，监听成功或者失败
		plat.setPlatformActionListener(this);
		
		// Only this Weibo branch uses the computed shareType; both WeChat branches fix
		// SHARE_WEBPAGE, and the remaining branches set no type.
		if (SinaWeibo.NAME.equals(shareData.getPlatName())) {// 微博
			SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
			sp.setShareType(shareType);
			sp.text = shareData.getContent();
			sp.imagePath = shareData.getImagePath();
			sp.setImageUrl(shareData.getImageUrl());
			sp.setImageUrl("");
			sp.setUrl(shareData.getUrl());
			sp.setTitle(shareData.getTitle());
			plat.share(sp);
			// Each branch finishes the activity right after dispatch; a platform name that matches
			// no branch leaves it open.
			finish();
		} else if (Wechat.NAME.equals(shareData.getPlatName())) {// 微信
			Wechat.ShareParams wechatSp = new Wechat.ShareParams();

			wechatSp.shareType = Platform.SHARE_WEBPAGE;

			// Without an image url the launcher icon is decoded and sent as raw bitmap data
			// instead.
			if (TextUtils.isEmpty(shareData.getImageUrl())) {
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
				wechatSp.imageData = bmp;
			} else {
				wechatSp.imageUrl = shareData.getImageUrl();
			}
			wechatSp.text = shareData.getContent();
			wechatSp.title = shareData.getTitle();
			wechatSp.url = shareData.getUrl();


			plat.share(wechatSp);
			finish();
		} else if (WechatMoments.NAME.equals(shareData.getPlatName())) {// 朋友圈
			WechatMoments.ShareParams momentsSp = new WechatMoments.ShareParams();

			momentsSp.shareType = Platform.SHARE_WEBPAGE;

			if (TextUtils.isEmpty(shareData.getImageUrl())) {
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
				momentsSp.imageData = bmp;
			} else {
				momentsSp.imageUrl = shareData.getImageUrl();
			}

			momentsSp.text = shareData.getContent();
			momentsSp.url = shareData.getUrl();
			momentsSp.title = shareData.getTitle();
			plat.share(momentsSp);
			finish();
		} else if (QQ.NAME.equals(shareData.getPlatName())) {// QQ
			QZone.ShareParams qq = new QZone.ShareParams();
			qq.setText(shareData.getContent());
			qq.setTitle(shareData.getTitle());
			qq.setUrl(shareData.getUrl());
			qq.setTitleUrl(shareData.getUrl());
			
			// Falls back to a fixed icon address when the share data has no image url.
			if (TextUtils.isEmpty(shareData.getImageUrl())) {
				qq.setImageUrl("http://www.app-host.example/images/icon.png");
			} else {
				qq.setImageUrl(shareData.getImageUrl());
			}

			// The site name comes from the app_name string, and the site url reuses the share url.
			qq.setSite(getResources().getString(R.string.app_name));
			qq.setSiteUrl(shareData.getUrl());
			plat.share(qq);
			finish();
		} else if (QZone.NAME.equals(shareData.getPlatName())) {// QQ空间
			QZone.ShareParams qzoneSp = new QZone.ShareParams();
			qzoneSp.setText(shareData.getContent());
			qzoneSp.setTitle(shareData.getTitle());
			qzoneSp.setUrl(shareData.getUrl());
			qzoneSp.setTitleUrl(shareData.getUrl());
			qzoneSp.setImageUrl(shareData.getImageUrl());
			qzoneSp.setSite(getResources().getString(R.string.app_name));
			qzoneSp.setSiteUrl(shareData.getUrl());
			plat.share(qzoneSp);
			finish();
		} else if (Email.NAME.equals(shareData.getPlatName())) {// Email
			// Email and short message pass only text and title; no image or url is sent.
			Email.ShareParams emailSp = new Email.ShareParams();
			emailSp.text = shareData.getContent();
			emailSp.title = shareData.getTitle();
			plat.share(emailSp);
			finish();
		} else if (ShortMessage.NAME.equals(shareData.getPlatName())) {// 短信
			ShortMessage.ShareParams shortmsgSp = new ShortMessage.ShareParams();
			shortmsgSp.text = shareData.getContent();
			shortmsgSp.title = shareData.getTitle();
			plat.share(shortmsgSp);
			finish();
		}

	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Each platform callback is packed into a Message and handed to UIHandler with this as the
		// callback, so notification work runs in handleMessage rather than in the listener.
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> context) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		// On success obj holds the result map instead of the platform; the success case in
		// handleMessage does not read obj.
		msg.obj = context;
		UIHandler.sendMessage(msg, this);
	} 
  
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();

		// 操作失败的处理代码
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 0;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
		
		// 分享失败的统计
		ShareSDK.logDemoEvent(4, platform);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
		case MSG_ACTION_CALLBACK: {
			// 操作动作的结果：0失败，1成功，2取消
			switch (msg.arg1) {
			case 1: {
				showNotification(2000, R.string.ShareSuccess);

			}
			break;
			case 0: {
				// The simple class name of obj is compared with two exception names to choose the
				// WeChat-unavailable text over the generic failure text.
				String expName = msg.obj.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(expName)
						|| "WechatTimelineNotSupportedException".equals(expName)) {
					showNotification(2000, R.string.wechat_client_inavailable);
				} else {
					showNotification(2000, R.string.ShareFail);
				}
			}
			break;
			case 2: {
				showNotification(2000, R.string.ShareStop);
			}
			break;
			}
		}
		break;
		case MSG_CANCEL_NOTIFY: {
			// obj and arg1 are the manager and id packed by showNotification; the null check
			// covers a message built without a manager.
			NotificationManager nm = (NotificationManager) msg.obj;
			if (nm != null) {
				nm.cancel(msg.arg1);
			}
		}
		break;
		case MSG_TOAST: {
			showToast(String.valueOf(msg.obj));
		}
		break; 
		}
		// finish runs after the switch for every message, the delayed notification cancel
		// included.
		finish();
		return false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}
	
	@Override
	public void onTaskSuccess(BaseModel result) {
		
		
	}  

}
