/*
 * Adapter base whose per-position swipe check allows every row unless overridden.
 */
package com.bratelor.process.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

	public boolean getSwipEnableByPosition(int posistion) {
		return true;
	}

}
