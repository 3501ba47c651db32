package com.galvedex.news.widget;

/**
 * Implemented by pager adapters whose indicator shows an icon for each page.
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	/**
	 * @return the number of pages to display
	 */
	int getCount();
}
