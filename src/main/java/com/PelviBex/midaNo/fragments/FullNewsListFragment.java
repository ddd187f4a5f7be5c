/*
 * Top screen that pages through the selected categories in a ViewPager with tabs, using the album
 * adapter when the isTablet resource is true. Categories come first from the arguments and are
 * reloaded from the database whenever an EventBus message of type 2 arrives. The fragment stays
 * registered on the bus from onCreate until onDestroy. A BillingProcessor, created only when the
 * billing service exists, gates the settings button on the month_subscription product.
 */
package com.PelviBex.midaNo.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.PelviBex.midaNo.R;
import com.PelviBex.midaNo.Utility;
import com.PelviBex.midaNo.activities.BaseActivity;
import com.PelviBex.midaNo.adapters.NewsCategoryAlbumFragmentAdapter;
import com.PelviBex.midaNo.adapters.NewsCategoryFragmentAdapter;
import com.PelviBex.midaNo.data.Category;
import com.PelviBex.midaNo.data.EventMessage;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.ArrayList;

import ollie.query.Select;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FullNewsListFragment extends Fragment implements BillingProcessor.IBillingHandler {

    public static final String TAG = FullNewsListFragment.class.getName();

    @BindView(R.id.pager_news)
    ViewPager mPager;

    @BindView(R.id.tabs)
    TabLayout tabs;
    private BillingProcessor bp;
    private boolean mIsTablet;

    private ArrayList<Category> mListCategory = new ArrayList<>();
    private SharedPreferences mPref;

    public FullNewsListFragment() {
    }

    public static FullNewsListFragment newInstance(ArrayList<Category> list) {
        FullNewsListFragment fragment = new FullNewsListFragment();
        Bundle data = new Bundle();
        // Copies the list into a new ArrayList, so later changes to the caller's list do not reach
        // the arguments.
        data.putSerializable("categories", new ArrayList<>(list));
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // When the service is missing, bp stays null and clickSettings shows an error toast
        // instead of checking the subscription.
        if (BillingProcessor.isIabServiceAvailable(getActivity())) {
            bp = new BillingProcessor(getActivity(), "YOUR_PLAY_LICENSE_KEY", this);
            bp.initialize();
            // Loads the account's owned purchases so that isSubscribed can answer from them.
            bp.loadOwnedPurchasesFromGoogle();
        } else {
            Utility.showToast(getActivity(), "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        // type 2: the category selection has changed
        if (message.getType() == 2) {
            getCategoryFromDB();
        }
    }

    @Override
    public void onDestroy() {
        // bp is null when billing was unavailable, so only a processor that was created gets
        // released.
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_full_news_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mIsTablet = getResources().getBoolean(R.bool.isTablet);
        // Sets the host activity's toolbar for this screen: menu button and logo shown, full-news
        // menu and back button hidden.
        getActivity().findViewById(R.id.menu_button).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.container_menu_full_news).setVisibility(View.GONE);
        getActivity().findViewById(R.id.menu_logo).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.menu_back).setVisibility(View.GONE);
        if (getArguments() != null) {
            // Without arguments, mListCategory stays the empty list from its initializer.
            mListCategory = (ArrayList<Category>) getArguments().getSerializable("categories");
        }
        mPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Any scroll movement, even a partial drag, hides the activity's menu.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ((BaseActivity) getActivity()).hideMenu();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
        initPager();
    }

    void initPager() {
        // Each call builds a fresh adapter over mListCategory and rebinds the tabs to it, which is
        // how a database reload reaches the screen.
        if (getResources().getBoolean(R.bool.isTablet)) {
            NewsCategoryAlbumFragmentAdapter adapter = new NewsCategoryAlbumFragmentAdapter(getChildFragmentManager(), getActivity(), mListCategory);
            mPager.setAdapter(adapter);
            tabs.setupWithViewPager(mPager);
        } else {
            NewsCategoryFragmentAdapter adapter = new NewsCategoryFragmentAdapter(getChildFragmentManager(), getActivity(), mListCategory);
            mPager.setAdapter(adapter);
            tabs.setupWithViewPager(mPager);
        }
    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @OnClick(R.id.button_settings)
    void clickSettings() {
        if (bp != null) {
            // Subscribers open settings; everyone else gets the activity's cancel alert.
            if (bp.isSubscribed("month_subscription")) {
                ((BaseActivity) getActivity()).showSettingsActivity();
            } else {
                ((BaseActivity) getActivity()).showAlertCancel();
            }
        } else {
            Utility.showToast(getActivity(), "error initialization billing");
        }
    }

    void getCategoryFromDB() {
        // The list is cleared even when the fragment is detached; in that case no query runs and
        // the list stays empty.
        mListCategory.clear();
        if (isAdded()) {
            // Selects only categories with checked=1, sorted by the order_ column; the subscriber
            // refills the cleared list and rebuilds the pager. For example, rows with order 2, 0
            // and 1 arrive as 0, 1, 2 and fill the list in that order.
            Select.from(Category.class).where("checked=1").orderBy("order_").observable().subscribe(categories -> {
                mListCategory.addAll(categories);
                initPager();
            });
        }
    }
}
