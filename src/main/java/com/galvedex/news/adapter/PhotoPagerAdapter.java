/*
 * Serves prebuilt gallery fragments to a ViewPager by position, and the page count is the size of
 * the given list, read on every call.
 */
package com.galvedex.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galvedex.news.fragment.PhotoGalleryFragment;

import java.util.List;

/**
 * Pages of PhotoGalleryActivity: one PhotoGalleryFragment per picture.
 */
public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    private List<PhotoGalleryFragment> fragments;

    public PhotoPagerAdapter(FragmentManager fm, List<PhotoGalleryFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this when it needs a page it holds no instance for, and
        // the same list entry comes back each time.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
