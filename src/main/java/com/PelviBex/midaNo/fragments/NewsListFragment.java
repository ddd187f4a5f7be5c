/*
 * Hosts a ViewPager of news pages built from a list passed through the arguments, and keeps the
 * activity's toolbar title and favourites icon matched to the current page. onViewCreated binds
 * the views, registers with EventBus and sets the adapter at the starting position. It also wires
 * the activity's menu_more and menu_favourites buttons; menu_favourites forwards to the current
 * page fragment's changeFavourite. A pop-up menu opens or shares the current item's link.
 * removeItem and onEvent are how list changes reach the pager.
 */
package com.PelviBex.midaNo.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.PelviBex.midaNo.R;
import com.PelviBex.midaNo.adapters.NewsListFragmentAdapter;
import com.PelviBex.midaNo.data.EventMessage;
import com.PelviBex.midaNo.data.News;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewsListFragment extends Fragment {

    public static final String TAG = NewsListFragment.class.getName();
    /**
     * Replaced in onViewCreated by the list from the arguments. Every page lookup indexes it by
     * pager position.
     */
    ArrayList<News>        mListNews = new ArrayList<>();
    @BindView(R.id.news_menu)
    LinearLayout     mNewsMenu;
    @BindView(R.id.pager_news_in_category)
    ViewPager        mPager;
    /**
     * True while mNewsMenu is showing. checkMenu chooses between hiding and showing based on it.
     */
    boolean mIsPressed;

    /**
     * The keys "listNews" and "position" must match the ones read in onViewCreated.
     */
    public static NewsListFragment newInstance(ArrayList<News> list, int pos) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putSerializable("listNews", list);
        args.putInt("position", pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_list, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events only reach a fragment that
        // has a view.
        EventBus.getDefault().register(this);
        // Without arguments the pager starts at page 0 of the empty field list.
        int pos = 0;
        if (getArguments() != null) {
            mListNews = (ArrayList<News>) getArguments().getSerializable("listNews");
            pos = getArguments().getInt("position");
        }

        NewsListFragmentAdapter adapter =
                new NewsListFragmentAdapter(getChildFragmentManager(), getActivity(), mListNews);
        mPager.setAdapter(adapter);
        mPager.setCurrentItem(pos);
        getActivity().findViewById(R.id.menu_more).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                checkMenu();
            }
        });
        // The size check stops the button from reaching for a page after removeItem has emptied
        // the list.
        getActivity().findViewById(R.id.menu_favourites).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mListNews.size() > 0) {
                    ((NewsListFragmentAdapter) mPager.getAdapter()).getFragment(
                            mPager.getCurrentItem()).changeFavourite();
                }
            }
        });
        // Toolbar state for the starting page is set here. The page listener is added after
        // setCurrentItem, so it only fires on later changes.
        if (mListNews.get(mPager.getCurrentItem()).isFavourites()) {
            ((ImageView) getActivity().findViewById(R.id.menu_favourites)).setImageResource(
                    R.drawable.actionbar_ic_favourite_actively);
        } else {
            ((ImageView) getActivity().findViewById(R.id.menu_favourites)).setImageResource(
                    R.drawable.actionbar_ic_favourite_green);
        }
        ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText(
                mListNews.get(pos).getTitle());

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Each page change refreshes the toolbar icon and title from the list entry at that
            // position.
            @Override public void onPageSelected(int position) {
                if (mListNews.get(position).isFavourites()) {
                    ((ImageView) getActivity().findViewById(R.id.menu_favourites)).setImageResource(
                            R.drawable.actionbar_ic_favourite_actively);
                } else {
                    ((ImageView) getActivity().findViewById(R.id.menu_favourites)).setImageResource(
                            R.drawable.actionbar_ic_favourite_green);
                }
                ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText(
                        mListNews.get(position).getTitle());
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only messages of type 1 refresh the pager; other types are ignored here.
     */
    @Subscribe public void onEvent(EventMessage message) {
        if (message.getType() == 1) {
            mPager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Closes the menu first. When the list is not empty, it then opens the current item's URL in
     * an external viewer.
     */
    @OnClick (R.id.news_menu_open)
    void openLink() {
        hideMenu();
        if (mListNews.size() > 0) {
            String url = mListNews.get(mPager.getCurrentItem()).getUrl();
            Intent goToNewsIntent = new Intent(Intent.ACTION_VIEW);
            goToNewsIntent.setData(Uri.parse(url));
            startActivity(goToNewsIntent);
        }
    }

    /**
     * Shares the current item's URL as plain text. An empty list does nothing.
     */
    @OnClick (R.id.news_menu_share)
    void shareNews() {
        if (mListNews.size() > 0) {
            Intent shareNewsIntent = new Intent(Intent.ACTION_SEND);
            shareNewsIntent.setType("text/plain");
            shareNewsIntent.putExtra(Intent.EXTRA_TEXT, mListNews.get(mPager.getCurrentItem()).getUrl());
            startActivity(Intent.createChooser(shareNewsIntent, "Share using"));
        }
    }

    /**
     * Drops the item, makes the pager refresh and resets the toolbar. For example, removing the
     * only item leaves size 0, so the title is cleared instead of read at the current position.
     */
    public void removeItem(News news) {
        mListNews.remove(news);
        mPager.getAdapter().notifyDataSetChanged();
        ((ImageView) getActivity().findViewById(R.id.menu_favourites)).setImageResource(R.drawable.actionbar_ic_favourite_actively);
        if (mListNews.size() > 0) {
            ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText(mListNews.get(mPager.getCurrentItem()).getTitle());
        } else {
            ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText("");
        }
    }

    void checkMenu() {
        if (mIsPressed) {
            hideMenu();
        } else {
            showMenu();
        }
    }

    /**
     * Hiding sets menu_more to its "actively" drawable and showing sets it back, so the icon
     * tracks mIsPressed.
     */
    public void hideMenu() {
        mNewsMenu.setVisibility(View.GONE);
        ((ImageView) getActivity().findViewById(R.id.menu_more)).setImageResource(R.drawable.actionbar_ic_more_actively);
        mIsPressed = false;
    }

    public void showMenu() {
        mNewsMenu.setVisibility(View.VISIBLE);
        mIsPressed = true;
        ((ImageView) getActivity().findViewById(R.id.menu_more)).setImageResource(R.drawable.actionbar_ic_more);
    }
}
