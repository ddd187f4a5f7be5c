/*
 * Shows the news screen. On every resume it asks the billing processor whether the monthly
 * subscription is active, fetches the category list from the server, and merges that list into the
 * local database. It then loads the first page of news for the first visible category and shows
 * FullNewsListFragment. mListCategory is shared state: it starts as the "categories" extra,
 * addCategory appends to it, getCategoryFromDB refills it, and its first element receives the
 * loaded news. Every request is added to mSubscriptions so all of them can be dropped together in
 * onDestroy.
 */
package com.PelviBex.midaNo.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import butterknife.ButterKnife;

import com.PelviBex.midaNo.HttpRequest;
import com.PelviBex.midaNo.R;
import com.PelviBex.midaNo.Utility;
import com.PelviBex.midaNo.data.Category;
import com.PelviBex.midaNo.data.News;
import com.PelviBex.midaNo.data.ResponseCategory;
import com.PelviBex.midaNo.data.ResponseNews;
import com.PelviBex.midaNo.fragments.FullNewsListFragment;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ollie.query.Select;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NewsActivity extends BaseActivity {

    private ArrayList<Category> mListCategory = new ArrayList<Category>();
    private SharedPreferences mPref;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        // SpalshActivity.startNewsActivity fills this extra with its filtered categories and, when
        // they were loaded, the first page of news on the first one; the cast holds because that
        // extra is an ArrayList.
        mListCategory = (ArrayList<Category>) getIntent().getSerializableExtra("categories");
        getResources().getBoolean(R.bool.isTablet);
        setContentView(R.layout.activity_news);
        ButterKnife.bind(this);
        initMenu();
    }

    /**
     * Adds the fragment only when none tagged FullNewsListFragment.TAG exists yet, so later calls
     * (one per resume) keep the first fragment. commitAllowingStateLoss lets the transaction run
     * even when a network callback arrives after the activity state was saved.
     */
    public void showFullNewsListFragment(ArrayList<Category> listCategory) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(FullNewsListFragment.TAG);
        if (fragment == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.activity_layout_container, FullNewsListFragment.newInstance(listCategory), FullNewsListFragment.TAG);
            fragmentTransaction.addToBackStack(FullNewsListFragment.TAG);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    @Override
    public void onDestroy() {
        if (bp != null) {
            bp.release();
        }
        // Requests still on their way must not reach the destroyed activity.
        mSubscriptions.clear();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bp.initialize();
        bp.loadOwnedPurchasesFromGoogle();
        boolean isSubscribe = bp.isSubscribed("month_subscription");
        getCategories(isSubscribe);
    }

    /**
     * The fetch runs on an IO thread and its result is handled on the main thread. Each category
     * gets its position in the server list as order (first 0, then 1, and so on). Categories that
     * pass addCategory are appended to mListCategory, the server hash is stored under "hash", and
     * saveToDB merges everything into the database; saveToDB then reloads from the database and
     * requests news.
     */
    void getCategories(boolean isSubscribed) {
        mPref = PreferenceManager.getDefaultSharedPreferences(this);
        Observable<ResponseCategory> requestCategory = HttpRequest.getClient("").getCategory().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        mSubscriptions.add(requestCategory.subscribe(category -> {
            int order = 0;
            for (Category cat : category.getListCategory()) {
                cat.setChecked(cat.isChecked());
                cat.setOrder(order++);
                addCategory(isSubscribed, cat);
            }
            // commit writes the preference synchronously, so the new hash is stored before
            // saveToDB runs.
            mPref.edit().putString("hash",category.getData().getHash()).commit();
            saveToDB(isSubscribed);
        }, e -> {
            Utility.showToast(NewsActivity.this, e.getLocalizedMessage());
            Log.e("NewsActivity","Load error",e);
        }));
    }


    void getCategoryFromDB(boolean isSubscribed) {
        mListCategory.clear();
        List<Category> categories = Select.from(Category.class).orderBy("order_, idCat").fetch();
        for (Category category : categories) {
            addCategory(isSubscribed, category);
        }
        if (isSubscribed) {
            //load news with subscribe
            getFirstCategory(1, 10, 1);
        } else {
            //load news with non subscribe
            getFirstCategory(1, 10, 0);
        }
    }

    /**
     * Replaces every stored category with those in mListCategory, matched by getId. For an id
     * already stored, the old checked flag and order are copied onto the new object, so a category
     * stored with order 5 keeps 5 even if the server lists it first. The old rows are deleted
     * first; their in-memory objects still hold the values used for the copy. Afterwards the table
     * holds exactly the categories that were in mListCategory.
     */
    void saveToDB(boolean isSubscribed) {
        HashMap<String, Category> newMap = populateMap(mListCategory);

        final List<Category> oldCategories = Select.from(Category.class).fetch();
        HashMap<String, Category> oldMap = populateMap(oldCategories);

        for (Category oldCategory : oldMap.values()) {
            oldCategory.delete();
        }

        for (Map.Entry<String, Category> entry : newMap.entrySet()) {
            Category oldCategory = oldMap.get(entry.getKey());
            Category newCategory = entry.getValue();
            if (oldCategory != null) {
                newCategory.setChecked(oldCategory.isChecked());
                newCategory.setOrder(oldCategory.getOrder());
            }
            newCategory.save();
        }
        getCategoryFromDB(isSubscribed);
    }

    @NonNull
    private HashMap<String, Category> populateMap(Collection<Category> categories) {
        HashMap<String, Category> map = new HashMap<>();
        for (Category cat : categories)
            map.put(cat.getId(), cat);
        return map;
    }


    /**
     * Only checked categories are appended. Without a subscription, a checked category must also
     * be free; unchecked ones are never added.
     */
    void addCategory(boolean isSubscribed, Category category) {
        if (category.isChecked()) {
            if (isSubscribed) {
                mListCategory.add(category);
            } else if (category.isFree()) {
                mListCategory.add(category);
            }
        }
    }

    /**
     * Requests page `page` with `limit` items for the first category in mListCategory only. The
     * client path is that category's href without its first character, so "/sport" becomes
     * "sport". Each returned item gets its favourite flag and date prepared before the list is
     * attached to the first category and the fragment is shown.
     */
    void getFirstCategory(int page, int limit, int subscribe) {
        // With no category to show, the list opens empty instead of loading a first page.
        if (mListCategory.isEmpty()) {
            showFullNewsListFragment(mListCategory);
            return;
        }
        HashMap<String, Integer> map = new HashMap<>();
        map.put("limit", limit);
        map.put("page", page);
        map.put("subscription", subscribe);
        Observable<ResponseNews> requestNews = HttpRequest.getClient(mListCategory.get(0).getHref().substring(1)).getNewsInCategory(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        mSubscriptions.add(requestNews.map(responseNews -> {
            for (final News news : responseNews.getListNews()) {
                // a news item is a favourite if it is stored in the local database
                Select.from(News.class).where("idNews=" + news.getId()).observableSingle().subscribe(savedNews -> {
                    if (savedNews != null) {
                        news.setFavourites(true);
                    } else {
                        news.setFavourites(false);
                    }
                });
                news.setDateFromDate();
            }
            return responseNews;
        }).subscribe(responseNews -> {
            // Only the first category receives news here; the others keep whatever list they
            // already had.
            mListCategory.get(0).setListNews(responseNews.getListNews());
            showFullNewsListFragment(mListCategory);
        }, e -> {
            Utility.showToast(NewsActivity.this, "3" + e.getLocalizedMessage());
        }));
    }


}
