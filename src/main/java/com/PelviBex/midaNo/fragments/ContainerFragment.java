/*
 * Shows one category: a NewsCategoryFragment in container_category and, in container_news, a
 * NewsFragment for the item at mPosition. The Category arrives through the arguments together with
 * its news list. mPosition survives recreation through Icepick, so the same item comes back after
 * rotation. changeData, getNewsId and clearNews all act on the child fragment tagged
 * NewsFragment.TAG.
 */
package com.PelviBex.midaNo.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.PelviBex.midaNo.R;
import com.PelviBex.midaNo.activities.FavouritesActivity;
import com.PelviBex.midaNo.data.Category;
import com.PelviBex.midaNo.data.News;

import icepick.Icepick;
import icepick.State;

public class ContainerFragment extends Fragment {

    public static final String TAG = ContainerFragment.class.getName();
    private Category mCategory;

    @State
    int mPosition = 0;

    public ContainerFragment() {
    }

    public static ContainerFragment newInstance(Category category) {
        ContainerFragment fragment = new ContainerFragment();
        Bundle data = new Bundle();
        data.putSerializable("category", category);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores mPosition before onViewCreated uses it to pick the news item.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_container, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mCategory = (Category) getArguments().getSerializable("category");
        showNewsCategoryAlbumFragment(mCategory);
        // An empty news list shows no NewsFragment. Otherwise mPosition picks the item: after
        // changeData(news, 3) and a rotation, listNews.get(3) is shown.
        if (mCategory.getListNews().size() > 0) {
            showListNewsAlbumFragment(mCategory.getListNews().get(mPosition));
        }
        // On the favourites screen, hides the activity's full-news menu, shows the main menu and
        // sets the title.
        if (getActivity() instanceof FavouritesActivity) {
            getActivity().findViewById(R.id.container_menu_full_news).setVisibility(View.GONE);
            getActivity().findViewById(R.id.container_main_menu).setVisibility(View.VISIBLE);
            ((TextView) getActivity().findViewById(R.id.toolbar_title1)).setText("Favourites");
        }
    }

    public Long getNewsId() {
        // Requires a NewsFragment to be present; otherwise findFragmentByTag returns null and
        // getNewsId throws NullPointerException.
        NewsFragment fragment = (NewsFragment) getChildFragmentManager().findFragmentByTag(NewsFragment.TAG);
        return fragment.getNewsId();
    }

    public void clearNews() {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.remove(manager.findFragmentByTag(NewsFragment.TAG));
        // commitAllowingStateLoss lets this run after the host saved its state, at the cost of the
        // removal being lost when that state is restored.
        transaction.commitAllowingStateLoss();
    }

    public void changeData(News news, int position) {
        // Stored first so that a later state save keeps the chosen index.
        mPosition = position;
        showListNewsAlbumFragment(news);
    }

    public void showListNewsAlbumFragment(News news) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Both branches end with a NewsFragment for news under the same tag; the else branch also
        // removes the tagged one explicitly before replacing.
        if (fm.findFragmentByTag(NewsFragment.TAG) == null) {
            transaction.replace(R.id.container_news, NewsFragment.newInstance(news), NewsFragment.TAG);
            transaction.commitAllowingStateLoss();
        } else {
            transaction.remove(fm.findFragmentByTag(NewsFragment.TAG));
            transaction.replace(R.id.container_news, NewsFragment.newInstance(news), NewsFragment.TAG);
            transaction.commitAllowingStateLoss();
        }
    }

    public void showNewsCategoryAlbumFragment(Category category) {
        FragmentManager fm = getChildFragmentManager();
        // Added only when absent, so a recreated view keeps the restored category fragment instead
        // of stacking a second one.
        if (fm.findFragmentByTag(NewsCategoryFragment.TAG) == null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.container_category, NewsCategoryFragment.newInstance(category), NewsCategoryFragment.TAG);
            transaction.commitAllowingStateLoss();
        }
    }
}
