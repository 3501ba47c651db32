/*
 * Callback interface reporting that an item moved from oldIndex to newIndex.
 */
package com.galvedex.news.widget;

public interface OnRearrangeListener {
	void onRearrange(int oldIndex, int newIndex);
}
