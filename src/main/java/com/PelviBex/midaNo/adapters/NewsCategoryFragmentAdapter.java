/*
 * Pages through a list of Category objects, making a NewsCategoryFragment for each one and using
 * the category title as the page title.
 */
package com.PelviBex.midaNo.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.PelviBex.midaNo.data.Category;
import com.PelviBex.midaNo.fragments.NewsCategoryFragment;

import java.util.ArrayList;

public class NewsCategoryFragmentAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Category> mItems;
    private Context context;

    public NewsCategoryFragmentAdapter(FragmentManager fm, Context context, @NonNull ArrayList<Category> items) {
        super(fm);
        this.context = context;
        mItems = items;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this only for positions where it holds no live fragment,
        // so each call builds a fresh page.
        return NewsCategoryFragment.newInstance(mItems.get(position));
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mItems.get(position).getTitle();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as removed after
        // notifyDataSetChanged, so all pages are rebuilt from the current mItems.
        return POSITION_NONE;
    }
}
