/*
 * Pages through a list of News items with one NewsFragment per item, and keeps a map from position
 * to fragment so callers can reach the live page for a position through getFragment. Because
 * getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds every page from mItems.
 */
package com.PelviBex.midaNo.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.PelviBex.midaNo.data.News;
import com.PelviBex.midaNo.fragments.NewsFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsListFragmentAdapter extends FragmentStatePagerAdapter {
    private ArrayList<News> mItems;
    private Context context;
    /**
     * Maps position to page. It is filled in getItem and instantiateItem (which also sees pages
     * restored from saved state) and cleared in destroyItem, so it holds only pages the pager
     * currently keeps.
     */
    HashMap<Integer, NewsFragment> mPageReferenceMap = new HashMap<>();

    public NewsListFragmentAdapter(FragmentManager fm, Context context, @NonNull ArrayList<News> items) {
        super(fm);
        this.context = context;
        mItems = items;
    }

    @Override
    public Fragment getItem(int position) {
        NewsFragment fragment = NewsFragment.newInstance(mItems.get(position));

        mPageReferenceMap.put(position, fragment);

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast holds because getItem only ever creates NewsFragment pages.
        NewsFragment fragment = (NewsFragment) super.instantiateItem(container, position);
        mPageReferenceMap.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The entry is removed after super has destroyed the page, so the map keeps only pages
        // that are still attached.
        mPageReferenceMap.remove(position);
    }

    public NewsFragment getFragment(int position) {
        // Returns null for any position that the pager has not created yet or has already
        // destroyed, so callers must check for null.
        return mPageReferenceMap.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
