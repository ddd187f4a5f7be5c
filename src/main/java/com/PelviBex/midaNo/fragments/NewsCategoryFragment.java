/*
 * Shows one news category as a scrolling list, filled from the category's own list, from a paged
 * remote API, or from the local database of saved favourites. onViewCreated binds the views and
 * builds the adapter over mListNews. It then starts billing, whose onBillingInitialized sets the
 * subscription flag and calls init, or it sets the flag to 0 and calls init directly. init loads
 * the first data and wires swipe-to-refresh, and the scroll listener fetches later pages. A long
 * press opens a popup to open, share or toggle a favourite. On tablets, list changes are mirrored
 * to the parent ContainerFragment's detail pane through changeData and clearNews.
 */
package com.PelviBex.midaNo.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PelviBex.midaNo.EndlessRecyclerOnScrollListener;
import com.PelviBex.midaNo.HttpRequest;
import com.PelviBex.midaNo.R;
import com.PelviBex.midaNo.Utility;
import com.PelviBex.midaNo.activities.BaseActivity;
import com.PelviBex.midaNo.activities.FavouritesActivity;
import com.PelviBex.midaNo.adapters.NewsAdapter;
import com.PelviBex.midaNo.data.Category;
import com.PelviBex.midaNo.data.EventMessage;
import com.PelviBex.midaNo.data.FullNews;
import com.PelviBex.midaNo.data.News;
import com.PelviBex.midaNo.data.ResponseNews;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ollie.query.Delete;
import ollie.query.Select;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NewsCategoryFragment extends Fragment implements BillingProcessor.IBillingHandler{

    public static final String TAG = FullNewsListFragment.class.getName();

    @BindView(R.id.list_news) RecyclerView rvNews;
    @BindView(R.id.layoutLoading) LinearLayout layoutLoading;
    @BindView(R.id.swiperefresh) SwipeRefreshLayout refreshLayout;
    private Category mCategory;
    private NewsAdapter mAdapter;
    EndlessRecyclerOnScrollListener mListener;
    private boolean isTablet;
    /**
     * Records whether the first loaded item has already been pushed to the detail pane; refresh
     * resets it so the new first item is shown again.
     */
    private boolean isFirst = false;
    LinearLayoutManager manager;

    /**
     * Icepick keeps this list across recreation, so init finds it non-empty and skips the first
     * fetch; every change to it is followed by notifyDataSetChanged on the adapter built over it.
     */
    @State ArrayList<News> mListNews = new ArrayList<>();
    /**
     * Last page requested; initListener hands it to the scroll listener so paging resumes from
     * there after recreation or refresh.
     */
    @State int mCurrentPage = 1;

    /**
     * The fragment must be made here, since onViewCreated and later methods read mCategory, which
     * onCreate takes from the "category" argument.
     */
    public static NewsCategoryFragment newInstance (Category category) {
        NewsCategoryFragment fragment = new NewsCategoryFragment();
        Bundle arg = new Bundle();
        arg.putSerializable("category" , category);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCategory = (Category) getArguments().getSerializable("category");
        }
        // Runs after the arguments are read, so the restored list and page replace the initial
        // @State values before the view is built.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_category, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Registered per view and unregistered in onDestroyView, so onEvent only runs while the
        // list views exist.
        EventBus.getDefault().register(this);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        manager = new LinearLayoutManager(getActivity());
        // On phones in FavouritesActivity, the toolbar buttons are hidden and the title is
        // replaced; other activities only re-show the logo.
        if (getActivity() instanceof FavouritesActivity) {
            if (!isTablet) {
                getActivity().findViewById(R.id.menu_logo).setVisibility(View.GONE);
                getActivity().findViewById(R.id.menu_button).setVisibility(View.GONE);
                getActivity().findViewById(R.id.menu_more).setVisibility(View.GONE);
                getActivity().findViewById(R.id.menu_favourites).setVisibility(View.GONE);
                ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText("Favourites");
            }
        } else {
            getActivity().findViewById(R.id.menu_logo).setVisibility(View.VISIBLE);
        }
        rvNews.setLayoutManager(manager);
        initListener(manager);
        // Item clicks hide the menu, then show the item in the parent detail pane on tablets, or
        // pass the whole list and the index to the activity on phones.
        mAdapter = new NewsAdapter(getActivity(), mListNews, mCategory.getTitle(), new NewsAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ((BaseActivity)getActivity()).hideMenu();
                if (isTablet) {
                    ((ContainerFragment) getParentFragment()).changeData(mListNews.get(position), position);
                } else ((BaseActivity)getActivity()).showListNewsFragment(mListNews, position);
            }
            @Override
            public void onItemLongClick(int position) {
                ((BaseActivity)getActivity()).hideMenu();
                // The popup is centred horizontally: with a 1080 px screen and a 400 px popup, the
                // x offset is 540 - 200 = 340. The negative y offset of half a row height raises
                // it over the middle of the anchor row.
                Point p = Utility.getDisplaySize(getActivity());
                PopupWindow popupWindow = popupDisplay(position);
                // The width is already known because popupDisplay measures the layout before
                // returning it.
                int width = popupWindow.getContentView().getMeasuredWidth();
                // Anchor the popup one row higher when the pressed item sits at the bottom edge of the list
                if ((position == manager.findLastVisibleItemPosition() || position == manager.findLastCompletelyVisibleItemPosition()) && mListNews.size() > 2)
                    popupWindow.showAsDropDown(manager.findViewByPosition(manager.findLastCompletelyVisibleItemPosition() - 1), p.x/2 - width/2, -(manager.findViewByPosition(manager.findLastCompletelyVisibleItemPosition() - 1).getHeight()/2));
                else popupWindow.showAsDropDown(manager.findViewByPosition(position), p.x/2 - width/2, -(manager.findViewByPosition(position).getHeight()/2));
            }

            @Override
            public void onItemDelete(int position) {
                boolean mIsTablet = getResources().getBoolean(R.bool.isTablet);
                // The id is taken before removal, because afterwards position names the next item;
                // it is compared with the item shown in the detail pane.
                Long newsId = mListNews.get(position).getId();
                if (mIsTablet) {
                    changeFavourite(position);
                    mListNews.remove(position);
                    mAdapter.notifyDataSetChanged();
                    if (mListNews.size() == 0) {
                        ((ContainerFragment) getParentFragment()).clearNews();
                    } else {
                        if (newsId == ((ContainerFragment) getParentFragment()).getNewsId()) {
                            // If the shown item was deleted, the detail pane moves to the item
                            // that now holds the same index, or to the previous one when the last
                            // was removed: with 5 items, deleting index 4 leaves size 4 and shows
                            // index 3.
                            if (position < mListNews.size())((ContainerFragment) getParentFragment()).changeData(mListNews.get(position), position);
                            else  ((ContainerFragment) getParentFragment()).changeData(mListNews.get(position - 1), position - 1);
                        }
                    }
                } else {
                    // On phones, the item's database row is deleted directly rather than toggled.
                    mListNews.get(position).delete();
                    mListNews.remove(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        rvNews.setAdapter(mAdapter);
        // When billing is available, init waits for onBillingInitialized so that the subscription
        // flag is known before the first request.
        if(BillingProcessor.isIabServiceAvailable(getActivity())) {
            bp = new BillingProcessor(getActivity(), "YOUR_GOOGLE_PLAY_LICENSE_KEY",this);
            bp.initialize();
            bp.loadOwnedPurchasesFromGoogle();
        } else {
            Utility.showToast(getActivity(), "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
            subscription = 0;
            init();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    void initListener(LinearLayoutManager manager) {
        // Removing the old listener stops listeners from stacking on each refresh; the new one
        // starts counting from mCurrentPage.
        if (mListener != null) rvNews.removeOnScrollListener(mListener);

        mListener = new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int current_page) {
                // Favourites come only from the database, so they are never paged remotely; each
                // remote page holds 10 items.
                if (!mCategory.getTitle().equals("Favourites")) getDataFromUrl(current_page, 10, subscription);
            }
        };
        mListener.setCurrentPage(mCurrentPage);
        rvNews.addOnScrollListener(mListener);
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        // Type 3 messages remove the given item; indexOf and remove depend on how News defines
        // equality. On tablets the detail pane then moves to the same index, or the previous index
        // at the end, without the id check used in onItemDelete.
        if (message.getType() == 3) {
            News mNews = message.getNews();
            int position = mListNews.indexOf(mNews);
            // An item that is not in this list leaves it unchanged.
            if (position < 0) return;
            mListNews.remove(mNews);
            mAdapter.notifyDataSetChanged();
            if (getResources().getBoolean(R.bool.isTablet)) {
                if (mListNews.size() == 0) {
                    ((ContainerFragment) getParentFragment()).clearNews();
                } else {
                        if (position < mListNews.size()) {
                            ((ContainerFragment) getParentFragment()).changeData(mListNews.get(position), position);
                        } else ((ContainerFragment) getParentFragment()).changeData(mListNews.get(position - 1), position - 1);
                }
            }
        }
    }

    void getDataFromUrl (int current_page, int limit, int subscription) {
        // The page is recorded before the request, so a failed request still leaves mCurrentPage
        // at that page.
        mCurrentPage = current_page;
        Map<String, Integer> params = new HashMap<>();
        params.put("limit", limit);
        params.put("page", current_page);
        params.put("subscription", subscription);
        // The client is built from the category href without its first character; the query
        // carries limit, page and the subscription flag.
        HttpRequest.getClient(mCategory.getHref().substring(1))
                .getNewsInCategory(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<ResponseNews, ResponseNews>() {
                    @Override
                    public ResponseNews call(ResponseNews responseNews) {
                        for (final News mNews : responseNews.getListNews()) {
                            Select.from(News.class).where("idNews=" + mNews.getId()).observableSingle().subscribe(new Action1<News>() {
                                @Override
                                public void call(News news) {
                                    // An item counts as a favourite when a stored row with the
                                    // same idNews exists.
                                    if (news != null) mNews.setFavourites(true);
                                    else mNews.setFavourites(false);
                                }
                            });
                            mNews.setDateFromDate();
                        }
                        return responseNews;
                    }
                })
                .subscribe(new Action1<ResponseNews>() {
                    @Override
                    public void call(ResponseNews responseNews) {
                        // New items are appended, so pages add up until a refresh clears the list;
                        // EventMessage(1) tells other subscribers that a load finished.
                        mListNews.addAll(responseNews.getListNews());
                        mAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new EventMessage(1));
                        // Only the first successful load hides the spinner and pushes item 0 to
                        // the detail pane, once there is an item. The flag is set only inside a
                        // ContainerFragment, so elsewhere this branch runs on every page.
                        if (!isFirst) {
                            layoutLoading.setVisibility(View.GONE);
                            if (getParentFragment() instanceof ContainerFragment && !mListNews.isEmpty()) {
                                ((ContainerFragment) getParentFragment()).changeData(mListNews.get(0), 0);
                                isFirst = true;
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure only the spinner is hidden and the message is shown; the list
                        // and mCurrentPage stay as they are.
                        layoutLoading.setVisibility(View.GONE);
                        Utility.showToast(getActivity(), throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * Replaces the list with every stored News row and flags each one as a favourite, since rows
     * are written only when an item is favourited.
     */
    void getDataFromDB() {
        Select.from(News.class).observable().subscribe(new Action1<List<News>>() {
            @Override
            public void call(List<News> list) {
                mListNews.clear();
                layoutLoading.setVisibility(View.GONE);
                for (News mNews : list) {
                    mNews.setFavourites(true);
                    mListNews.add(mNews);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds, but does not show, the long-press popup for one item; the favourite label reflects
     * the item's flag at the time the popup is built.
     */
    public PopupWindow popupDisplay(final int position) {
        final PopupWindow popupWindow = new PopupWindow(getActivity());
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_long_press, null);

        layout.findViewById(R.id.dialog_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (isTablet) {
                    ((ContainerFragment) getParentFragment()).changeData(mListNews.get(position), position);
                } else ((BaseActivity)getActivity()).showListNewsFragment(mListNews, position);
            }
        });

        layout.findViewById(R.id.dialog_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares only the item's URL, as plain text, through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, mListNews.get(position).getUrl());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share using"));
            }
        });

        ImageView icon = (ImageView) layout.findViewById(R.id.dialog_favourites_icon);
        TextView text = (TextView) layout.findViewById(R.id.dialog_favourites_text);
        if (mListNews.get(position).isFavourites()) {
            icon.setImageResource(R.drawable.actionbar_ic_favourite_actively);
            text.setText(R.string.remove_favourites);
        } else {
            icon.setImageResource(R.drawable.actionbar_ic_favourite_green);
            text.setText(R.string.add_favourites);
        }
        layout.findViewById(R.id.dialog_favourites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // In FavouritesActivity, toggling removes the item from the list, and on tablets
                // the detail pane moves as it does in onItemDelete.
                Long newsId = mListNews.get(position).getId();
                changeFavourite(position);
                if(getActivity() instanceof FavouritesActivity) {
                    mListNews.remove(position);
                    mAdapter.notifyDataSetChanged();
                    if (getResources().getBoolean(R.bool.isTablet)) {
                        if (mListNews.size() == 0) {
                            ((ContainerFragment) getParentFragment()).clearNews();
                        } else {
                            if (newsId == ((ContainerFragment) getParentFragment()).getNewsId()) {
                                if (position < mListNews.size()) ((ContainerFragment) getParentFragment()).changeData(mListNews.get(position), position);
                                else ((ContainerFragment) getParentFragment()).changeData(mListNews.get(position - 1), position - 1);
                            }
                        }
                    }
                }
            }
        });

        // Measuring with UNSPECIFIED specs gives the content's natural size before it is shown,
        // which onItemLongClick uses for centring.
        layout.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(layout);
        return popupWindow;
    }

    /**
     * Toggles favourite state by id: if a stored row exists it is deleted and the flag cleared,
     * otherwise the item is saved and flagged.
     */
    void changeFavourite(final int position) {
        Select.from(News.class).where("idNews=?", mListNews.get(position).getId()).observableSingle().subscribe(new Action1<News>() {
            @Override
            public void call(News news) {
                if (news != null) {
                    deleteFromFavourites(position);
                    mListNews.get(position).setFavourites(false);
                } else addToFavourites(position);
            }
        });
    }

    void deleteFromFavourites(int position) {
        mListNews.get(position).delete();
        // Also deletes any stored full article with the same idNews, matched by the id as a
        // string.
        Delete.from(FullNews.class) .where("idNews=?", Long.toString(mListNews.get(position).getId())) .execute();
    }

    void addToFavourites(int position) {
        mListNews.get(position).save();
        mListNews.get(position).setFavourites(true);
    }

    void init() {
        // The category's own list is used only while on page 1, and it replaces any restored
        // items.
        if (mCategory.getListNews() != null && mCurrentPage == 1) {
            mListNews.clear();
            mListNews.addAll(mCategory.getListNews());
            mAdapter.notifyDataSetChanged();
        }
        // With nothing to show, the spinner appears and page 1 or the database is loaded; a
        // non-empty list in FavouritesActivity is still reloaded from the database so that
        // removals made elsewhere show.
        if (mListNews.size() == 0) {
            layoutLoading.setVisibility(View.VISIBLE);
            if (mCategory.getTitle().equals("Favourites")) {
                getDataFromDB();
            } else getDataFromUrl(1, 10, subscription);
        }else{
            if (getActivity() instanceof FavouritesActivity) getDataFromDB();
        }
        if(!(getActivity() instanceof FavouritesActivity)) {
            // After a 500 ms delay, a refresh resets to page 1, installs a fresh scroll listener,
            // clears the list and, outside Favourites, fetches page 1 again. FavouritesActivity
            // turns swipe-to-refresh off.
            refreshLayout.setOnRefreshListener(() -> new Handler().postDelayed(() -> {
                mCurrentPage = 1;
                initListener(manager);
                refreshLayout.setRefreshing(false);
                mListNews.clear();
                layoutLoading.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
                if (!mCategory.getTitle().equals("Favourites")) {
                    isFirst = false;
                    getDataFromUrl(mCurrentPage, 10, subscription);
                }
            }, 500));
        }else refreshLayout.setEnabled(false);
    }

    BillingProcessor bp;
    private int subscription;

    /**
     * Called by the billing processor and again from each onResume. It maps an active
     * "month_subscription" to 1, or otherwise 0, sends that flag with every request, and reruns
     * init.
     */
    @Override
    public void onBillingInitialized() {
        bp.loadOwnedPurchasesFromGoogle();
        boolean isSubscription2 = bp.isSubscribed("month_subscription");
        Log.e("AA", "Sub 2 = " + isSubscription2);
        if(isSubscription2){
            subscription=1;
        }else subscription=0;
        init();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Without billing support bp is never created; init() already ran in onViewCreated
        if (bp != null) {
            onBillingInitialized();
        }
    }

    @Override   public void onProductPurchased(String productId, TransactionDetails details) {

    }

    @Override   public void onPurchaseHistoryRestored() {
    }

    @Override   public void onBillingError(int errorCode, Throwable error) {
    }

    @Override    public void onDestroy() {
        // bp exists only when billing was available, so it is released only in that case, before
        // the fragment is destroyed.
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }
}
