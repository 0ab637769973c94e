/*
 * Displays a home topic. It fetches the topic by id and type, builds one card per topic detail,
 * and renders the topic's HTML in a WebView that stays hidden until loading reaches 100. Each card
 * has an image, an optional video link, and a title and content shown only on the first card. The
 * intent's "data" map decides the bottom button's role. In select mode the button calls
 * chooseGroupStyle and returns houseid to the caller. Otherwise it opens SelectTemplateActivity,
 * and it is visible only when "reply" is set. The model field is filled only by the topic reply,
 * and every view action reads it afterwards.
 */
package com.bratelor.process.activity.decoration;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratelor.process.ApplicationEx;
import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.activity.home.VideoPlayerActivity;
import com.bratelor.process.activity.person.PersonCenterActivity;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.model.PostInfoItemModel;
import com.bratelor.process.model.PostInfoModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.StringUtil;
import com.bratelor.process.widgets.AdWebView;
import com.bratelor.process.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 开始装修
 */
public class StartDecorationActivity extends BaseProtocolActivity implements View.OnClickListener {

	private AdWebView web;
	private String title, type, hometopicid;
	private PostInfoModel model;
	private LinearLayout ll_add;
	/**
	 * Sets the button's visibility only when not in select mode.
	 */
	private boolean frist = true;
	private Button btn_start;
	private boolean isSelect = false;

	/**
	 * Handler机制实现加载webView现完成再显示
	 */
	private Handler mHandler;
	/**
	 * Posted once progress reaches 100; it shows the page and dismisses the loading dialog.
	 */
	Runnable showWebRunnable = new Runnable() {
		@Override
		public void run() {
			web.setVisibility(View.VISIBLE);
			dissDialog();
		}
	};

	public StartDecorationActivity() {
		super(R.layout.act_start_decoration);
	}

	@Override
	public void getIntentData() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			// Expected keys are id, title, type, reply and isSelect. A missing or empty type
			// becomes "1".
			Map<String, String> map = (Map<String, String>) getIntent().getExtras().getSerializable("data");
			if (map != null) {
				hometopicid = map.get("id");
				title = map.get("title");
				type = map.get("type");
				if (TextUtils.isEmpty(type)) {
					type = "1";
				}
				String s = map.get("reply");
				// The button is hidden when reply is empty or exactly "0".
				if (TextUtils.isEmpty(s) || "0".equals(s))
					frist = false;
				else
					frist = true;
				// True only for the exact string "true"; any other value, or none, gives false.
				isSelect = map.get("isSelect") != null && map.get("isSelect").equals("true") ? true : false;

			}
		}
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle(title);
		mTitle.setRightText("材料清单");
		mTitle.getRightText().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String, String>();
				// Passes the loaded topic's acskey as houseid to the material list.
				map.put("houseid", model.getAcskey());
				startActivity(MaterialListActivity.class, map);
			}
		});

		btn_start = (Button) findViewById(R.id.btn_start);
		btn_start.setOnClickListener(this);
		// In select mode the button is always visible and relabelled; otherwise frist decides its
		// visibility.
		if (isSelect) {
			btn_start.setText("选择风格");
		}else{
			btn_start.setVisibility(frist ? View.VISIBLE : View.GONE);
		}
		ll_add = (LinearLayout) findViewById(R.id.ll_add);
		ll_add.removeAllViews();
		web = (AdWebView) findViewById(R.id.web);
	}

	@Override
	public void initViews() {
		// The handler is created on the UI thread before the request, so the WebView progress
		// callback can post to it.
		mHandler = new Handler();
		showDialog();
		isControl.add(false);
		ProtocolBill.getInstance().getHomeTopicInfo(this, this, getNowUser().getUserid(), hometopicid, type);

	}

	@Override
	public void readyForView() {
		super.readyForView();
		isPush = false;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void updateView() {
		// Cards are rebuilt from scratch on each call; ll_add is emptied first so repeated replies
		// do not stack cards.
		ArrayList<PostInfoItemModel> l = new ArrayList<PostInfoItemModel>();
		l.addAll(model.getTopicdetail());
		ll_add.removeAllViews();
		for (int i = 0; i < l.size(); i++) {
			final PostInfoItemModel p = l.get(i);
			View v = LayoutInflater.from(this).inflate(R.layout.headerview_item_reply, null);

			ImageView im_video_bg = (ImageView) v.findViewById(R.id.im_video_bg);
			ImageView im_big_pic = (ImageView) v.findViewById(R.id.im_big_pic);
			ImageView bg_video = (ImageView) v.findViewById(R.id.bg_video);
			TextView tv_post_title = (TextView) v.findViewById(R.id.tv_post_title);
			TextView tv_post_content = (TextView) v.findViewById(R.id.tv_post_content);
			RelativeLayout rl_photo = (RelativeLayout) v.findViewById(R.id.rl_photo);

			final String url = p.getAdfileurl();
			// The video overlay and its click are enabled only when the item has a file URL. The
			// relative path is joined to a fixed prefix and passed through ImageUtil.hasImageFile.
			if (!TextUtils.isEmpty(p.getAdfileurl())) {
				im_video_bg.setVisibility(View.VISIBLE);
				bg_video.setVisibility(View.VISIBLE);
				im_video_bg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(VideoPlayerActivity.class, ImageUtil.hasImageFile("http://www.decoration.example/app"
								+ url));

					}
				});

			} else {
				bg_video.setVisibility(View.GONE);
				im_video_bg.setVisibility(View.GONE);
			}

			// Title and content appear only on the first card, and each is hidden there when
			// empty.
			if (i == 0) {
				if (!TextUtils.isEmpty(p.getTitle()))
					tv_post_title.setText(p.getTitle());
				else
					tv_post_title.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(p.getContent()))
					tv_post_content.setText(p.getContent());
				else
					tv_post_content.setVisibility(View.GONE);
			} else {
				tv_post_content.setVisibility(View.GONE);
				tv_post_title.setVisibility(View.GONE);
			}

			// 按图片宽高比设置图片区域大小
			int w = StringUtil.parseInt(p.getSpicwidth());
			int h = StringUtil.parseInt(p.getSpicheight());

			// Height is scaled by the image's aspect ratio against screen width. For example, a
			// 1080 screen with w 800 and h 600 gives 1080 * 600 / 800 = 810. If either value is
			// zero, the layout from XML is kept.
			if (w != 0 && h != 0) {
				android.view.ViewGroup.LayoutParams lp = rl_photo.getLayoutParams();
				lp.height = ApplicationEx.getInstance().getmWidth() * h / w;
				lp.width = ApplicationEx.getInstance().getmWidth();
				rl_photo.setLayoutParams(lp);

			}

			ImageUtil.loadImage(this, ImageUtil.hasImageFile("http://www.decoration.example/app" + p.getSpicurl()), im_big_pic);

			ll_add.addView(v);
		}

		// Scripts run in the page, file access is disabled, and the HTML string is loaded with a
		// null base URL.
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setAllowFileAccess(false);
		web.loadDataWithBaseURL(null, model.getContent(), "text/html", "UTF-8", null);
		web.setVisibility(View.VISIBLE);
		// Makes the WebView background transparent so the activity's background shows through.
		web.getBackground().setAlpha(0);
		web.setClickable(false);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
				startActivity(intent);
				return true;
			}

		});

		web.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The page is hidden on every progress update and revealed only when the 100
				// callback posts showWebRunnable.
				web.setVisibility(View.GONE);
				if (newProgress == 100) {
					mHandler.postDelayed(showWebRunnable, 0);
				}
			}
		});

	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_get_homeTopic_info".equals(result.getRequestcode())) {
			model = (PostInfoModel) result.getResult();
			// The topic reply always rebuilds the view, with no check of the success flag.
			isControl.add(false);
			updateView();

		} else if ("rq_choose_group_style".equals(result.getRequestcode())) {
			// On success the caller receives hometopicid as houseid and the screen closes. The
			// server's message is shown as a toast in both cases.
			if (result.getSuccess().equals("t")) {
				// 设置houseid
				setResult(RESULT_OK, new Intent().putExtra("houseid", hometopicid));
				finish();
			}
			showToast(result.getError_msg());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_name:
			startActivity(PersonCenterActivity.class, model.getUserid());
			break;
		case R.id.btn_start:
			// Select mode confirms this topic as the user's group style; otherwise a template is
			// chosen in SelectTemplateActivity under request code 12345.
			if (isSelect) {
				ProtocolBill.getInstance().chooseGroupStyle(this, this, getNowUser().getUserid(),
						getNowUser().getGroupid(), hometopicid);
			} else {
				startActivityForResult(SelectTemplateActivity.class, null, 12345);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The template result is only passed to the base class; no further handling happens here.
		super.onActivityResult(requestCode, resultCode, data);

	}

}
