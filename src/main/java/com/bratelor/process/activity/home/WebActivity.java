/*
 * Shows a page in a WebView with JavaScript on, using the intent's "title" and "url" extras, which
 * getIntentData reads before findIds sets the title.
 */
package com.bratelor.process.activity.home;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.widgets.CommonTitleBar;

/**
 * 网页：extras "title" 与 "url"
 */
public class WebActivity extends BaseActivity {
	private WebView web;
	private String title;
	private String url;

	public WebActivity() {
		super(R.layout.act_web);
	}

	@Override
	public void getIntentData() {
		// Either value is null when its extra is absent.
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle(title);
		web = (WebView) findViewById(R.id.web);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initViews() {
		// JavaScript stays on for every page loaded here, linked pages included.
		web.getSettings().setJavaScriptEnabled(true);
		// Links open in this WebView, not in a browser.
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
		web.loadUrl(url);
	}
}
