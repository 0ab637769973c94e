/*
 * Reuses the message screen, writing is_message false into its own intent before the inherited
 * getIntentData reads it.
 */
package com.bratelor.process.activity.decoration;

import com.bratelor.process.activity.person.MessageActivity;

/**
 * 邀请列表：消息页打开在邀请标签上
 */
public class InviteListActivity extends MessageActivity {

	@Override
	public void getIntentData() {
		getIntent().putExtra("is_message", false);
		super.getIntentData();
	}
}
