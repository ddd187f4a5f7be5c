/*
 * Starts the app. It works out whether the monthly subscription is active, brings the local
 * category table up to date, and loads the first page of news before handing the categories to
 * NewsActivity. When in-app billing is unavailable, loading starts at once as unsubscribed;
 * otherwise it waits for onBillingInitialized. The "first_run" and "hash" preferences decide
 * whether categories come from the server or the database. mListCategory carries the filtered
 * categories through these steps into the intent extra.
 */
package com.PelviBex.midaNo.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.PelviBex.midaNo.HttpRequest;
import com.PelviBex.midaNo.R;
import com.PelviBex.midaNo.Utility;
import com.PelviBex.midaNo.data.Category;
import com.PelviBex.midaNo.data.News;
import com.PelviBex.midaNo.data.ResponseCategory;
import com.PelviBex.midaNo.data.ResponseHash;
import com.PelviBex.midaNo.data.ResponseNews;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ollie.query.Select;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SpalshActivity  extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    private SharedPreferences mPref;
    private BillingProcessor bp;
    private ArrayList<Category> mListCategory = new ArrayList<Category>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Without billing, the user is treated as unsubscribed and bp stays null.
        if(!BillingProcessor.isIabServiceAvailable(this)) {
            getCategories(false);
            Utility.showToast(this,"In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }else {
            bp = new BillingProcessor(this, "YOUR_LICENSE_KEY", this); // doesn't bind
            bp.initialize(); // binds
            bp.loadOwnedPurchasesFromGoogle();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Takes one of three paths. On the first run (the "first_run" key is absent or true), all
     * server categories are stored, each checked and ordered by its index. Otherwise the stored
     * hash is sent to checkHash: a valid answer reads categories from the database, while an
     * invalid one refetches and stores them as on the first run. Every callback runs on the main
     * thread.
     */
    void getCategories(boolean isSubscribed) {
        if(mPref.getBoolean("first_run",true)){
            Observable<ResponseCategory> requestCategory = HttpRequest.getClient("").getCategory().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            requestCategory.subscribe(category -> {
                mListCategory.clear();
                for (int i = 0; i < category.getListCategory().size(); i++) {
                    category.getListCategory().get(i).setOrder(i);
                    category.getListCategory().get(i).setChecked(true);
                    addCategory(isSubscribed, category.getListCategory().get(i));
                }
                mPref.edit().putString("hash",category.getData().getHash()).commit();
                // Set to false only after a successful fetch, so a failed first request takes the
                // first-run path again on the next start.
                mPref.edit().putBoolean("first_run",false).commit();
                saveToDB(isSubscribed);
            }, e -> {
                Utility.showToast(this, e.getLocalizedMessage());
            });
        }else {
            String hash = mPref.getString("hash","");
            Observable<ResponseHash> requestHash = HttpRequest.getClient("").checkHash(hash).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            requestHash.subscribe(responseHash -> {
                if(responseHash.getHashData().isValid()){
                    getCategoryFromDB(isSubscribed);
                }else {
                    Observable<ResponseCategory> requestCategory = HttpRequest.getClient("").getCategory().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    requestCategory.subscribe(category -> {
                        int order = 0;
                        for (Category cat : category.getListCategory()) {
                            cat.setOrder(order++);
                            cat.setChecked(true);
                            addCategory(isSubscribed, cat);
                        }
                        mPref.edit().putString("hash",category.getData().getHash()).commit();
                        saveToDB(isSubscribed);
                    }, e -> Utility.showToast(this, e.getLocalizedMessage()));
                }
            },e -> Utility.showToast(this, e.getLocalizedMessage()));
        }
    }


    /**
     * Reads every stored category with no ordering, so the extra follows the order the database
     * returns; addCategory then filters by the checked and free flags.
     */
    void getCategoryFromDB(boolean isSubscribed) {
        mListCategory.clear();
        List<Category> categories = Select.from(Category.class).fetch();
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
     * Saves only categories that passed addCategory, which for an unsubscribed user means the free
     * ones. It then reloads from the database, so rows stored on earlier runs are included too.
     */
    void saveToDB(boolean isSubscribed) {
        for (Category category : mListCategory) {
            category.save();
        }
        getCategoryFromDB(isSubscribed);
    }

    void addCategory(boolean isSubscribed, Category category) {
        if (category.isChecked()) {
                if (isSubscribed) {
                    mListCategory.add(category);
                } else if (category.isFree()){
                    mListCategory.add(category);
                }
            }
    }

    /**
     * Puts mListCategory in the "categories" extra that NewsActivity.onCreate reads, then
     * finishes, so going back from the news screen does not return here.
     */
    void startNewsActivity() {
        Intent intent = new Intent(this, NewsActivity.class);
        intent.putExtra("categories",mListCategory);
        startActivity(intent);
        finish();
    }

    /**
     * Requests page 1 with 10 items and subscription 1 or 0 from the first category's href minus
     * its first character. The news goes into that category, which then travels with the intent.
     */
    void getFirstCategory(int page, int limit, int subscribe) {
        // With no category to show, the news screen opens without a preloaded first page.
        if (mListCategory.isEmpty()) {
            startNewsActivity();
            return;
        }
        HashMap<String, Integer> map = new HashMap<>();
        map.put("limit", limit);
        map.put("page", page);
        map.put("subscription", subscribe);
        Observable<ResponseNews> requestNews = HttpRequest.getClient(mListCategory.get(0).getHref().substring(1)).getNewsInCategory(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        requestNews.map(responseNews -> {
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
            mListCategory.get(0).setListNews(responseNews.getListNews());
            startNewsActivity();
        }, e -> {
            Utility.showToast(this, e.getLocalizedMessage());
        });

    }

    @Override
    public void onDestroy() {
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    /**
     * The purchase callbacks do nothing; only initialization drives this screen.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details){
    }
    @Override
    public void onPurchaseHistoryRestored() {
    }
    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }
    /**
     * Entry point when billing is available: it reloads owned purchases, reads whether
     * "month_subscription" is active and starts the category flow with that flag.
     */
    @Override
    public void onBillingInitialized() {
        bp.loadOwnedPurchasesFromGoogle();
        boolean isSubscribed = bp.isSubscribed("month_subscription");
        Log.e("AA","Subscribe > " + isSubscribed);
        getCategories(isSubscribed);
    }

}
