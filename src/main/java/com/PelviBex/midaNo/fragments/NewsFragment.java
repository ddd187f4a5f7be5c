/*
 * Shows one news item's full HTML in a WebView and lets the user toggle it as a favourite, open
 * its link or share it. The News summary arrives through the arguments built by newInstance.
 * onViewCreated fills mFullNews from one of three places: the local database inside
 * FavouritesActivity, state restored by Icepick, or an HTTP request in getNews. changeFavourite
 * checks the News table and then calls deleteFromFavourites or addToFavourites, which keep the
 * News and FullNews rows and both favourite icons in step. The activity's toolbar views are shared
 * with the parent NewsListFragment.
 */
package com.PelviBex.midaNo.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.PelviBex.midaNo.HttpRequest;
import com.PelviBex.midaNo.R;
import com.PelviBex.midaNo.Utility;
import com.PelviBex.midaNo.activities.FavouritesActivity;
import com.PelviBex.midaNo.data.EventMessage;
import com.PelviBex.midaNo.data.FullNews;
import com.PelviBex.midaNo.data.News;

import icepick.Icepick;
import icepick.State;

import ollie.query.Delete;
import ollie.query.Select;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsFragment extends Fragment {

    public static final String TAG = NewsFragment.class.getName();
    @BindView(R.id.news_content)
    WebView                mWebView;
    @BindView(R.id.news_favourite_icon)
    ImageView              imageFavourites;
    @BindView(R.id.layout_news_bottom)
    LinearLayout           mLayoutMenuBottom;
    @BindView(R.id.news_scroll_view)
    ScrollView             mScrollView;
    @BindView(R.id.layoutLoading)
    LinearLayout           layoutLoading;
    /**
     * The only field kept across recreation, through Icepick. When it is present, onViewCreated
     * renders it directly and makes no request.
     */
    @State
    FullNews               mFullNews;
    /**
     * Summary read from the arguments. Its id keys both database lookups and the HTTP request.
     */
    private News           mNews;
    /**
     * Read from a boolean resource. On phones it switches the toolbar to back-button mode. It also
     * picks the delete path: an event on tablets, popping the back stack on phones.
     */
    private boolean        mIsTablet;
    /**
     * Handle of the pending request started by getNews, so onDestroyView can cancel it.
     */
    private Subscription   mSubscription;

    /**
     * Stores the News under the key "news", which onCreate reads back, so both keys must match.
     */
    public static NewsFragment newInstance(News news) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putSerializable("news", news);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restores mFullNews before reading the arguments. Inside FavouritesActivity it shows the more
     * and favourites toolbar buttons. On phones it hides the menu button and logo and shows the
     * back button.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
        if (getArguments() != null) {
            mNews = (News) getArguments().getSerializable("news");
        }
        mIsTablet = getResources().getBoolean(R.bool.isTablet);
        if (getActivity() instanceof FavouritesActivity) {
            getActivity().findViewById(R.id.menu_more).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.menu_favourites).setVisibility(View.VISIBLE);
        }
        if (!mIsTablet) {
            getActivity().findViewById(R.id.menu_button).setVisibility(View.GONE);
            getActivity().findViewById(R.id.menu_logo).setVisibility(View.GONE);
            getActivity().findViewById(R.id.menu_back).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.container_menu_full_news).setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The loading overlay stays up until HTML is handed to the WebView or the request fails.
        layoutLoading.setVisibility(View.VISIBLE);
        // The app cache lives in the activity's cache directory, and LOAD_DEFAULT lets the WebView
        // reuse cached content when it is valid.
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setAppCachePath(getActivity().getCacheDir().getAbsolutePath());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }

            // The bottom menu appears only after a page finishes loading. The scroll view then
            // jumps back to the top.
            @Override public void onPageFinished(WebView view, String url) {
                mLayoutMenuBottom.setVisibility(View.VISIBLE);
                mScrollView.fullScroll(View.FOCUS_UP);
            }
        });
        // Favourites read the stored copy first. Elsewhere, a restored mFullNews avoids a second
        // download after recreation.
        if (getActivity() instanceof FavouritesActivity) {
            initFromDB(mNews.getId());
        } else {
            if (mFullNews == null) {
                getNews(mNews.getId());
            } else {
                layoutLoading.setVisibility(View.GONE);
                // The inline styles cap iframes and images at the page width, and the article HTML
                // is appended after them.
                mWebView.loadData("<style>iframe{display: block;max-width:100%}</style><style>img{display: inline;height: auto;max-width: 100%;}</style>"
                        + mFullNews.getHtml(), "text/html; charset=utf-8", "UTF-8");
            }
        }
        // The icon follows the flag carried in the arguments, not a database lookup.
        if (mNews.isFavourites()) {
            imageFavourites.setImageResource(R.drawable.actionbar_ic_favourite_actively);
        } else {
            imageFavourites.setImageResource(R.drawable.actionbar_ic_favourite_gray);
        }
    }

    /**
     * A request still on its way is dropped with the view; onViewCreated fetches again while
     * mFullNews is missing.
     */
    @Override public void onDestroyView() {
        if (mSubscription != null) mSubscription.unsubscribe();
        super.onDestroyView();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * The favourite state is read from the database, not from mNews. An existing News row with
     * this idNews means the item is a favourite and is removed; no row means it is added. Both the
     * in-page icon and the activity's toolbar icon change before the database work.
     */
    @OnClick(R.id.news_favourite)
    void changeFavourite() {
        // There is nothing to toggle until the full article has loaded.
        if (mFullNews == null) {
            return;
        }
        Select.from(News.class).where("idNews=?", Long.toString(mFullNews.getId()))
                .observableSingle().subscribe(news -> {
            if (news != null) {
                imageFavourites.setImageResource(R.drawable.actionbar_ic_favourite_gray);
                ((ImageView) getActivity().findViewById(R.id.menu_favourites)).setImageResource(
                        R.drawable.actionbar_ic_favourite_green);
                deleteFromFavourites();
            } else {
                imageFavourites.setImageResource(R.drawable.actionbar_ic_favourite_actively);
                ((ImageView) getActivity().findViewById(R.id.menu_favourites)).setImageResource(
                        R.drawable.actionbar_ic_favourite_actively);
                addToFavourites();
            }
        });
    }

    /**
     * Opens the full article's source URL in an external viewer.
     */
    @OnClick(R.id.news_open)
    void openNews() {
        String url = mFullNews.getUrl();
        Intent goToNewsIntent = new Intent(Intent.ACTION_VIEW);
        goToNewsIntent.setData(Uri.parse(url));
        startActivity(goToNewsIntent);
    }

    /**
     * Shares the article URL as plain text through the system chooser.
     */
    @OnClick(R.id.news_share)
    void shareNews() {
        Intent shareNewsIntent = new Intent(Intent.ACTION_SEND);
        shareNewsIntent.setType("text/plain");
        shareNewsIntent.putExtra(Intent.EXTRA_TEXT, mFullNews.getUrl());
        startActivity(Intent.createChooser(shareNewsIntent, "Share using"));
    }

    /**
     * The request runs on an io thread and its result arrives on the main thread, so the callbacks
     * can touch views. Inside FavouritesActivity the result is also saved, so a later initFromDB
     * finds it. On error the overlay is hidden, the localized message is shown as a toast, and
     * mFullNews stays null.
     */
    void getNews(Long id) {
        mSubscription = HttpRequest.getClient("").getNews(Long.toString(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseFullNews -> {
                    mFullNews = responseFullNews.getFullNews();
                    if (getActivity() instanceof FavouritesActivity) {
                        mFullNews.save();
                    }
                    layoutLoading.setVisibility(View.GONE);
                    mWebView.loadData("<style>iframe{display: block;max-width:100%}</style><style>img{display: inline;height: auto;max-width: 100%;}</style>"
                            + mFullNews.getHtml(), "text/html; charset=utf-8", "UTF-8");
                }, throwable -> {
                    layoutLoading.setVisibility(View.GONE);
                    Utility.showToast(getActivity(), throwable.getLocalizedMessage());
                });
    }

    /**
     * A stored row counts as found only if it exists and has a database id. Otherwise the article
     * is fetched over the network, and inside FavouritesActivity that fetch also stores it.
     */
    void initFromDB(Long id) {
        FullNews fullNewsDB =
                Select.from(FullNews.class).where("idNews=" + id).fetchSingle();
        if (fullNewsDB != null && fullNewsDB.id != null) {
            mFullNews = fullNewsDB;
            layoutLoading.setVisibility(View.GONE);
            mWebView.loadData("<style>iframe{display: block;max-width:100%}</style><style>img{display: inline;height: auto;max-width: 100%;}</style>"
                    + mFullNews.getHtml(), "text/html; charset=utf-8", "UTF-8");
        } else {
            getNews(mNews.getId());
        }
    }

    /**
     * Removes the News row and any FullNews row with the same idNews. It then clears both objects'
     * id fields so they no longer point at the deleted rows.
     */
    void deleteFromFavourites() {
        Delete.from(News.class)
                .where("idNews=?", Long.toString(mNews.getId())).execute();
        mNews.id = null;
        if (mFullNews != null) {
            Delete.from(FullNews.class)
                    .where("idNews=?", Long.toString(mFullNews.getId())).execute();
            mFullNews.id = null;
        }
        mNews.setFavourites(false);
        // The list changes only inside FavouritesActivity. Tablets post an EventMessage of type 3
        // carrying the news. Phones pop one back-stack entry and remove the item from the parent
        // NewsListFragment.
        if (getActivity() instanceof FavouritesActivity) {
            if (mIsTablet) {
                EventMessage message = new EventMessage(3);
                message.setNews(mNews);
                EventBus.getDefault()
                        .post(message);
            } else {
                ((FavouritesActivity) getActivity()).popBackStack(1);
                ((NewsListFragment) getParentFragment()).removeItem(mNews);
            }
        }
    }

    /**
     * Saves the full article first, if it has loaded, and then the summary. The summary row is
     * what changeFavourite later looks up.
     */
    void addToFavourites() {
        if (mFullNews != null) {
            mFullNews.save();
        }
        mNews.save();
        mNews.setFavourites(true);
    }

    Long getNewsId() {
        return mNews.getId();
    }
}
