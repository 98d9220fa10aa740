/*
 * Shows the rows of the gongfa table in the local zhongyao.db as a sorted, searchable list, and
 * opens GongFaActivity for a tapped row. onCreate builds the adapter first, then initData fills
 * the full list and pushes it into the adapter. As the search text changes, that full list is
 * filtered and the adapter's contents are replaced. A tap reads the row's wenjian column by ID and
 * passes it on with the item's word. The adapter's edit callbacks fade a progress bar in and out
 * and dim the list while an edit runs.
 */
package com.example.nrd90m.turing.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.example.nrd90m.turing.GongFaBinding;
import com.example.nrd90m.turing.R;
import com.example.nrd90m.turing.adapter.GongFaAdapter;
import com.example.nrd90m.turing.model.GongFa;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * An activity presenting a searchable list of GongFa items which, when touched,
 * lead to a {@link GongFaActivity} showing the item details.
 */
public class GongFaItemListActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, SortedListAdapter.Callback, View.OnClickListener {


    private static final String TAG = "GongFaItemList";
    /**
     * Holds every loaded row, unfiltered; each search filters from this list while the adapter
     * holds only the subset on screen.
     */
    private List<GongFa> list;
    /**
     * Orders items by ascending id using the sign of the difference, so the adapter shows database
     * order whatever order a list is committed in.
     */
    private static final Comparator<GongFa> COMPARATOR = new SortedListAdapter.ComparatorBuilder<GongFa>()
            .setOrderForModel(GongFa.class, new Comparator<GongFa>() {
                @Override
                public int compare(GongFa a, GongFa b) {
                    return Integer.signum(a.getId() - b.getId());
                }
            })
            .build();
    private GongFaAdapter mAdapter;
    private GongFaBinding mBinding;
    private Animator mAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.gongfa_item_list);
        setSupportActionBar(mBinding.toolBarGongfa);
        // The adapter must exist before initData runs, because initData commits rows into it.
        mAdapter = new GongFaAdapter(this, COMPARATOR,
                new GongFaAdapter.Listener() {
                    @Override
                    public void onGongFaModelClicked(GongFa model) {
                        // Looks up the clicked item's file key on demand rather than keeping it in
                        // the model, opening and closing the database for each tap.
                        String wenjian = null;
                        SQLiteDatabase database = openOrCreateDatabase("zhongyao.db", Context.MODE_PRIVATE, null);
                        Cursor cursor = database.rawQuery("select wenjian from gongfa" + " where ID=" + model.getId(), null);
                        if(cursor != null) {
                            // If several rows match, the last one wins; if none match, wenjian
                            // stays null and no activity is started.
                            while (cursor.moveToNext()) {
                                wenjian = cursor.getString(cursor.getColumnIndex("wenjian"));
                                Log.i(TAG, "onItemClick: " + wenjian);
                            }
                            cursor.close();
                        }
                        database.close();
                        // Navigation happens only when both the database value and the model's
                        // word are non-null, so a tap on an incomplete row does nothing.
                        if (wenjian != null) {
                            String name = model.getWord();
                            if (name != null) {
                                Intent intent = new Intent(GongFaItemListActivity.this, GongFaActivity.class);
                                intent.putExtra("wenjian", wenjian);
                                intent.putExtra("name", name);
                                Log.i(TAG, "onItemClick: " + wenjian);
                                startActivity(intent);
                            }
                        }
                    }
                });
        initData();
        initView();
        // Routes the adapter's edit start and finish events to onEditStarted and onEditFinished
        // below.
        mAdapter.addCallback(this);
        mBinding.recyclerViewGongfa.setAdapter(mAdapter);
        mBinding.recyclerViewGongfa.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mBinding.recyclerViewGongfa.setLayoutManager(linearLayoutManager);
        // 1 is the vertical orientation constant, which matches the vertical LinearLayoutManager
        // above.
        mBinding.recyclerViewGongfa.addItemDecoration(new DividerItemDecoration(this, 1));
        FloatingActionButton fab_gongfa = findViewById(R.id.fab_gongfa);
        fab_gongfa.setOnClickListener(this);
    }

    private void initView() {

    }

    /**
     * Reads every row and builds a GongFa from its ID, the running row count i as a string, and
     * its gongfa name; the third row read gets "3".
     */
    private void initData() {
        SQLiteDatabase database = openOrCreateDatabase("zhongyao.db", Context.MODE_PRIVATE, null);
        int i = 0;
        Cursor cursor = database.rawQuery("select * from gongfa", null);
        list = new ArrayList<GongFa>();
        if(cursor != null) {
            while (cursor.moveToNext()) {
                i++;
                int id = cursor.getInt(cursor.getColumnIndex("ID"));
                String name = cursor.getString(cursor.getColumnIndex("gongfa"));
                list.add(new GongFa(id, Integer.toString(i), name));
                // Each commit replaces the adapter contents with the whole list so far, so after
                // the last row the adapter holds every row.
                mAdapter.edit().replaceAll(list).commit();
            }
            cursor.close();
        }
        database.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shows the toolbar's up arrow, which onOptionsItemSelected maps to a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getMenuInflater().inflate(R.menu.gongfa_toolbar, menu);
        MenuItem menuItem = menu.findItem(R.id.toolbar_search_gongfa);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.toolbar_settings_gongfa:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens on every text change.
        return false;
    }
    @Override
    public boolean onQueryTextChange(String query) {
        // Filters the full list each time rather than the shown subset, so deleting characters
        // widens the results again.
        final List<GongFa> filteredModelList = filter(list, query);
        mAdapter.edit().replaceAll(filteredModelList).commit();
        return true;
    }

    @Override
    public void onEditStarted() {
        // A hidden bar is made visible at alpha 0 first, so it fades in instead of appearing at
        // once.
        if (mBinding.editProgressBarGongfa.getVisibility() != View.VISIBLE) {
            mBinding.editProgressBarGongfa.setVisibility(View.VISIBLE);
            mBinding.editProgressBarGongfa.setAlpha(0f);
        }
        // Cancelling the running fade-out makes its listener skip hiding the bar, so a quick new
        // edit keeps it visible.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ObjectAnimator.ofFloat(mBinding.editProgressBarGongfa, View.ALPHA, 1f);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.start();

        // Dims the list to half opacity while the edit runs; onEditFinished restores it.
        mBinding.recyclerViewGongfa.animate().alpha(0.5f);
    }

    @Override
    public void onEditFinished() {
        // Jumps to the top so the first match is in view after the results change.
        mBinding.recyclerViewGongfa.scrollToPosition(0);
        mBinding.recyclerViewGongfa.animate().alpha(1.0f);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ObjectAnimator.ofFloat(mBinding.editProgressBarGongfa, View.ALPHA, 0f);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Tracks cancellation so that only a fade-out that runs to completion sets the bar to
            // GONE.
            private boolean mCanceled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!mCanceled) {
                    mBinding.editProgressBarGongfa.setVisibility(View.GONE);
                }
            }
        });
        mAnimator.start();
    }

    /**
     * Keeps a model if its lower-cased word contains the lower-cased query, or its rank text does;
     * the query "1" keeps ranks "1", "10" and "21", and an empty query keeps everything.
     */
    private static List<GongFa> filter(List<GongFa> models, String query) {
        query = query.toLowerCase();

        final List<GongFa> filteredModelList = new ArrayList<>();
        for (GongFa model : models) {
            final String text = model.getWord().toLowerCase();
            final String rank = String.valueOf(model.getRank());
            if (text.contains(query) || rank.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_gongfa:
                // The floating button opens the login screen.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);

        }

    }
}
