/*
 * Lists every row of the xuewei table in a searchable RecyclerView. When a row is tapped, it looks
 * up that row's wenjian value and opens XueWeiActivity with it. onCreate builds the adapter with a
 * click listener that queries the database by the model's id, fills the adapter through initData,
 * then sets up the list view and the floating button. The toolbar SearchView filters the full list
 * held in the list field on each text change, and the adapter's edit callbacks fade a progress bar
 * in and out through the shared mAnimator field while dimming the list.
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

import com.example.nrd90m.turing.R;
import com.example.nrd90m.turing.XueWeiBinding;
import com.example.nrd90m.turing.adapter.XueWeiAdapter;
import com.example.nrd90m.turing.model.XueWei;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class XueWeiItemListActivity extends AppCompatActivity
        implements SearchView.OnQueryTextListener, SortedListAdapter.Callback, View.OnClickListener {

    private static final String TAG = "xueweiItemList";
    private XueWeiBinding mBinding;
    private XueWeiAdapter mAdapter;
    private Animator mAnimator;
    /**
     * Full set of models built by initData; searches filter this list rather than the adapter's
     * current contents.
     */
    private List<XueWei> list;

    /**
     * Sorts by ascending id, which initData takes from the table's ID column; for example, ids 12
     * and 5 give signum(7) = 1, so 5 shows first.
     */
    private static final Comparator<XueWei> COMPARATOR = new SortedListAdapter.ComparatorBuilder<XueWei>()
            .setOrderForModel(XueWei.class, new Comparator<XueWei>() {
                @Override
                public int compare(XueWei b1, XueWei b2) {
                    return Integer.signum(b1.getId() - b2.getId());
                }
            })
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this,R.layout.xuewei_item_list);
        setSupportActionBar(mBinding.toolBarXuewei);

        mAdapter = new XueWeiAdapter(this, COMPARATOR, new XueWeiAdapter.Listener() {
            @Override
            public void onXueWeiModelClicked(XueWei model) {
                // Each click opens its own database connection and closes it before navigating.
                SQLiteDatabase db ;
                db =openOrCreateDatabase("zhongyao.db", Context.MODE_PRIVATE,null);
                // The model id is the row's ID value, so this fetches the wenjian column of the
                // tapped row.
                Cursor c = db.rawQuery("select wenjian from xuewei where ID=" + model.getId(),null);
                String wenjian = null;
                if (c != null){
                    // If several rows match, the last one read wins; if none match, wenjian stays
                    // null.
                    while (c.moveToNext()){
                        wenjian = c.getString(c.getColumnIndex("wenjian"));
                        Log.i(TAG, "onItemClick: " + wenjian);
                    }
                    c.close();
                }
                db.close();

                // Without a wenjian value the click does nothing.
                if (wenjian != null){
                    Intent intent = new Intent(XueWeiItemListActivity.this, XueWeiActivity.class);
                    intent.putExtra("wenjian",wenjian);
                    Log.i(TAG, "onItemClick: " + wenjian);
                    startActivity(intent);
                }

            }
        });

        // initData fills mAdapter, so it must come after the adapter is created.
        initData();
        initView();

        mAdapter.addCallback(this);
        mBinding.recyclerViewXuewei.setAdapter(mAdapter);
        mBinding.recyclerViewXuewei.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mBinding.recyclerViewXuewei.setLayoutManager(linearLayoutManager);
        mBinding.recyclerViewXuewei.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        FloatingActionButton fab_xuewei = findViewById(R.id.fab_xuewei);
        fab_xuewei.setOnClickListener(this);
    }

    private void initView() {
        
    }

    /**
     * Builds one model per row: the id comes from the ID column, the second value is the running
     * row number as text starting at "1", and the word comes from the xuewei column.
     */
    private void initData() {
        SQLiteDatabase db ;
        db =openOrCreateDatabase("zhongyao.db", Context.MODE_PRIVATE,null);
        Cursor c = db.rawQuery("select * from xuewei",null);
        int i = 0;
        list = new ArrayList<>();
        if (c != null){
            while (c.moveToNext()){
                i++;
                list.add(new XueWei(c.getInt(c.getColumnIndex("ID")), Integer.toString(i),c.getString(c.getColumnIndex("xuewei"))));
                // Each pass replaces the adapter contents with the list built so far, so after the
                // last row the adapter holds every row.
                mAdapter.edit().replaceAll(list).commit();
            }
            c.close();
        }
        db.close();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getMenuInflater().inflate(R.menu.xuewei_toolbar, menu);
        MenuItem searchItem = menu.findItem(R.id.toolbar_search_xuewei);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
            case R.id.toolbar_settings_xuewei:
                Intent intent = new Intent(this, SettingsActivity.class);
                this.startActivity(intent);

                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Filters from the full list, so shortening the query brings back models dropped earlier;
        // an empty query matches all of them.
        final List<XueWei> filteredModelList = XueWeiItemListActivity.filter(list, query);
        mAdapter.edit().replaceAll(filteredModelList).commit();

        return true;
    }

    @Override
    public void onEditStarted() {
        // The bar is reset to alpha 0 only when it is hidden, so a bar still fading out fades back
        // in from where it is.
        if (mBinding.editProgressBarXuewei.getVisibility() != View.VISIBLE) {
            mBinding.editProgressBarXuewei.setVisibility(View.VISIBLE);
            mBinding.editProgressBarXuewei.setAlpha(0.0F);
        }

        // Cancelling a pending fade-out marks it canceled, so its end callback will not hide the
        // bar.
        if (mAnimator != null) mAnimator.cancel();

        mAnimator = ObjectAnimator.ofFloat(mBinding.editProgressBarXuewei, View.ALPHA, 1.0F);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.start();

        mBinding.recyclerViewXuewei.animate().alpha(0.5F);
    }

    @Override
    public void onEditFinished() {
        // Each edit swaps the whole result set, so the list is moved back to the top.
        mBinding.recyclerViewXuewei.scrollToPosition(0);
        mBinding.recyclerViewXuewei.animate().alpha(1.0F);

        if (mAnimator != null) mAnimator.cancel();

        mAnimator = ObjectAnimator.ofFloat(mBinding.editProgressBarXuewei, View.ALPHA, 0.0F);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addListener(new AnimatorListenerAdapter() {

            // Set on cancel, because onAnimationEnd also runs after a cancel and must then leave
            // the bar visible.
            private boolean mCanceled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (!mCanceled) mBinding.editProgressBarXuewei.setVisibility(View.GONE);
            }
        });
        mAnimator.start();
    }   

    /**
     * Matches the word case-insensitively, or the rank's text as a plain substring. Example: query
     * "3" keeps a model whose rank text is "13" even if its word has no 3.
     */
    private static List<XueWei> filter(List<XueWei> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();

        final List<XueWei> filteredModelList = new ArrayList<>();
        for (XueWei model : models) {
            final String text = model.getWord().toLowerCase();
            final String rank = String.valueOf(model.getRank());
            if (text.contains(lowerCaseQuery) || rank.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the floating button is handled; it opens LoginActivity.
            case R.id.fab_xuewei:
                Intent intent = new Intent(this,LoginActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
