/*
 * Callback that is handed a SwipeMenu through its single create method.
 */
package com.bratelor.process.swipemenulistview;

public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);

}
