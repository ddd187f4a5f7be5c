/*
 * Lets the user pick and reorder news categories. The list is read from the database ordered by
 * order_ and shown in a drag-and-drop RecyclerView. Tabs mirror it, holding only the checked
 * categories. A tap toggles the checked flag, and the adapter's refreshTab callback rebuilds the
 * tabs after other changes. Nothing is written until the save button is pressed, which saves every
 * category, posts EventMessage(2) on the default EventBus and leaves the screen.
 */
package com.PelviBex.midaNo.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.PelviBex.midaNo.R;
import com.PelviBex.midaNo.Utility;
import com.PelviBex.midaNo.adapters.SettingsAdapter;
import com.PelviBex.midaNo.data.Category;
import com.PelviBex.midaNo.data.EventMessage;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import java.util.ArrayList;

import ollie.query.Select;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.list_settings)
    RecyclerView mRvSettings;
    private SettingsAdapter mAdapter;
    private ArrayList<Category> mListCategory = new ArrayList<Category>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        initMenu();
        initList();
    }

    private void initList() {
        mRvSettings.setLayoutManager(new LinearLayoutManager(this));
        // Dragging starts only on a long press, never on plain movement.
        RecyclerViewDragDropManager mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        mRecyclerViewDragDropManager.setInitiateOnMove(false);
        mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
        mAdapter = new SettingsAdapter(this, mListCategory, new SettingsAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int item) {
                // at least one category has to stay checked
                if (mListCategory.get(item).isChecked()) {
                    // The count includes the tapped category. With two checked, the count is 2 and
                    // the tap unchecks it; with only one checked, the count is 1 and the tap is
                    // ignored.
                    if (Utility.filterList(mListCategory, category -> (category.isChecked())).size() > 1) {
                        mListCategory.get(item).setChecked(false);
                    }
                } else {
                    mListCategory.get(item).setChecked(true);
                }
                mAdapter.notifyItemChanged(item);
                initTab();
            }

            @Override
            public void refreshTab() {
                initTab();
            }
        });
        // The RecyclerView receives the drag manager's wrapper around mAdapter, while mAdapter
        // itself is still the object notified of changes.
        mRvSettings.setAdapter(mRecyclerViewDragDropManager.createWrappedAdapter(mAdapter));
        mRecyclerViewDragDropManager.attachRecyclerView(mRvSettings);
        getCategoryFromDB();
    }

    /**
     * Refills the same list object that was passed to the adapter instead of replacing it, then
     * refreshes both the list and the tabs.
     */
    void getCategoryFromDB() {
        Select.from(Category.class).orderBy("order_")
                .observable().subscribe(categories -> {
            mListCategory.clear();
            mListCategory.addAll(categories);
            mAdapter.notifyDataSetChanged();
            initTab();
        });
    }

    /**
     * Rebuilds all tabs from scratch, one per checked category in list order, so the tabs always
     * follow the current flags and order.
     */
    void initTab() {
        mTabLayout.removeAllTabs();
        for (Category category : mListCategory) {
            if (category.isChecked()) {
                mTabLayout.addTab(mTabLayout.newTab().setText(category.getTitle()));
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick(R.id.settings_save)
    void saveSettings() {
        // Saves every category, checked or not, so the flags set on this screen are stored for
        // NewsActivity to read.
        for (int i=0;i<mListCategory.size();i++) {
            mListCategory.get(i).save();
        }
        EventBus.getDefault().post(new EventMessage(2));
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }
}
