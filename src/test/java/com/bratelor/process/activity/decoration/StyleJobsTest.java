/*
 * Walks the style screens against the stub server. One path goes from home to the style list, into
 * a style's detail and on to template selection. The other starts from a group's settings, goes
 * through a style's detail and returns to the settings with the chosen style. Results are passed
 * back by hand with receiveResult, first from the detail to the list and then from the list to the
 * settings, in that order.
 */
package com.bratelor.process.activity.decoration;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bratelor.process.R;
import com.bratelor.process.activity.home.HomeActivity;
import com.bratelor.process.activity.pay.PayCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Styles: the list, a style's detail, starting a project, applying a style to the group. */
public class StyleJobsTest extends PayCase {

	@Test
	public void stylesOpenTheirDetailWhichStartsAProject() throws Exception {
		user("13900000001");
		HomeActivity home = start(HomeActivity.class);
		click(home, R.id.ll_head_menu3);
		Activity styles = next(home);
		assertEquals(3, ((ListView) styles.findViewById(R.id.lv_list)).getAdapter().getCount());
		assertEquals("北欧风·两室一厅", text(row(styles, 1), R.id.tv_title));
		clickRow(styles, 0);
		Activity detail = next(styles);
		assertEquals("现代简约·三室两厅", text(detail, R.id.tv_title));
		// The seeded style 101 shows two entries in ll_add.
		assertEquals(2, ((LinearLayout) detail.findViewById(R.id.ll_add)).getChildCount());
		click(detail, R.id.btn_start);
		assertEquals(SelectTemplateActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		copies("101", 8, "风格");
		DecorationStyleActivity s = (DecorationStyleActivity) styles;
		// After copies("101", 8, ...), a refresh followed by a load-more shows 11 rows: the 3
		// seeded plus 8.
		s.refreshEvent();
		idle();
		offline(s::loadMoreEvent);
		s.loadMoreEvent();
		idle();
		assertEquals(11, ((ListView) styles.findViewById(R.id.lv_list)).getAdapter().getCount());
	}

	@Test
	public void styleChosenFromTheGroupIsAppliedAndReturned() throws Exception {
		user("13900000002");
		String groupid = group();
		Activity settings = start(GroupActivity.class, data(GroupActivity.class, groupid));
		click(settings, R.id.ll_style);
		// Kept so the list's result can be returned to the settings screen against this request.
		Intent pick = shadowOf(settings).peekNextStartedActivityForResult().intent;
		Activity styles = next(settings);
		clickRow(styles, 1);
		Intent open = shadowOf(styles).peekNextStartedActivity();
		Activity detail = next(styles);
		// Opened from a group, the detail's button reads 选择风格; pressing it writes the style name
		// to the group and finishes with houseid 102.
		assertEquals("选择风格", text(detail, R.id.btn_start));
		click(detail, R.id.btn_start);
		assertEquals("北欧风·两室一厅", row("groups", groupid).get("style"));
		assertTrue(detail.isFinishing());
		ShadowActivity sd = shadowOf(detail);
		assertEquals(Activity.RESULT_OK, sd.getResultCode());
		Intent result = sd.getResultIntent();
		assertEquals("102", result.getStringExtra("houseid"));
		// The list finishes on the detail's result and passes the same houseid on.
		shadowOf(styles).receiveResult(open, Activity.RESULT_OK, result);
		assertTrue(styles.isFinishing());
		assertEquals("102", shadowOf(styles).getResultIntent().getStringExtra("houseid"));
		shadowOf(settings).receiveResult(pick, shadowOf(styles).getResultCode(), shadowOf(styles).getResultIntent());
		// Reopening the style picker now sends the chosen style, id 102, as its data.
		click(settings, R.id.ll_style);
		assertEquals("102", ((Map<?, ?>) shadowOf(settings).getNextStartedActivity().getSerializableExtra("data")).get("id"));
	}
}
