/*
 * Lists the rows of table bingzheng from the local SQLite database zhongyao.db in a sorted
 * RecyclerView, and opens BingZhengActivity for the chosen row. initData loads every row into list
 * and into the adapter. The search box replaces the adapter contents with rows filtered from list.
 * While an adapter edit runs, the edit callbacks fade a progress bar in and out and dim the list.
 * Clicking a row looks up its wenjian column by ID and passes it, with the row's word, as extras;
 * the floating button opens LoginActivity.
 */
package com.example.nrd90m.turing.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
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

import com.example.nrd90m.turing.BingZhengBinding;
import com.example.nrd90m.turing.R;
import com.example.nrd90m.turing.adapter.BingZhengAdapter;
import com.example.nrd90m.turing.model.BingZheng;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class BingZhengItemListActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, SortedListAdapter.Callback, View.OnClickListener {

    private static final String TAG = "BingZhengItemList";

    /**
     * Orders items by getId ascending; Integer.signum maps the difference to -1, 0 or 1, so ids 3
     * and 7 give -1.
     */
    private static final Comparator<BingZheng> COMPARATOR = new SortedListAdapter.ComparatorBuilder<BingZheng>()
            .setOrderForModel(BingZheng.class, new Comparator<BingZheng>() {
                @Override
                public int compare(BingZheng a, BingZheng b) {
                    return Integer.signum(a.getId() - b.getId());
                }
            })
            .build();
    private Animator mAnimator;
    private BingZhengAdapter mAdapter;
    private BingZhengBinding mBinding;
    /**
     * The full, unfiltered rows from initData; each search filters from this list, not from what
     * the adapter currently shows.
     */
    private List<BingZheng> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.bingzheng_item_list);
        setSupportActionBar(mBinding.toolBarBingzheng);
        // mAdapter must be assigned before initData runs, because initData commits rows into it.
        mAdapter = new BingZhengAdapter(this, COMPARATOR, new BingZhengAdapter.Listener() {
            @Override
            public void onBingZhengModelClicked(BingZheng model) {
                //在这里加入跳转动作，并将选项对应的文件名传递过去
                int id = model.getId();
                SQLiteDatabase db = openOrCreateDatabase("zhongyao.db", MODE_PRIVATE, null);
                // If several rows share the ID, the loop keeps the last row's wenjian. If none
                // match, wenjian stays null and nothing is opened.
                Cursor cursor = db.rawQuery("select wenjian from bingzheng where ID=" + id, null);

                String word = null;
                String wenjian = null;
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        /* wenjian:文件 */
                        wenjian = cursor.getString(cursor.getColumnIndex("wenjian"));
                        Log.i(TAG, "onItemClick: " + wenjian);
                    }
                    cursor.close();
                }
                db.close();

                // Both the file name and the title must be non-null before BingZhengActivity
                // starts, since it builds its URL and cache path from wenjian and its title from
                // name.
                if (wenjian != null) {
                    word = model.getWord();
                    if (word != null) {
                        Intent intent = new Intent(BingZhengItemListActivity.this, BingZhengActivity.class);
                        intent.putExtra("wenjian", wenjian);//文件名
                        intent.putExtra("name", word);//标题
                        Log.i(TAG, "onItemClick: " + wenjian);
                        startActivity(intent);
                    }
                }
            }
        });
        initData();
        initView();

        // With this registered, onEditStarted and onEditFinished run around adapter edits such as
        // the search filtering.
        mAdapter.addCallback(this);
        mBinding.recyclerViewBingzheng.setAdapter(mAdapter);
        mBinding.recyclerViewBingzheng.setHasFixedSize(true);

        //下面的代码用来添加线性的布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mBinding.recyclerViewBingzheng.setLayoutManager(linearLayoutManager);
        //下面的代码在两个快之间添加分割线
        mBinding.recyclerViewBingzheng.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        FloatingActionButton fab_bingzheng = findViewById(R.id.fab_bingzheng);
        fab_bingzheng.setOnClickListener(this);
    }

    private void initView() {
    }


    /**
     * Reads every row in cursor order. id counts rows from 1, and its string form becomes the
     * second constructor argument, independent of the ID column. For example, rows with ID 5 and 9
     * get "1" and "2".
     */
    private void initData() {
        //连接数据库
        SQLiteDatabase db = openOrCreateDatabase("zhongyao.db", MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("select * from bingzheng", null);

        int id = 0;
        String wenjian = null;
        String bingzheng = null;
        list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                id++;
                /* wenjian：文件 */
                wenjian = cursor.getString(cursor.getColumnIndex("wenjian"));
                /* bingzheng：病证 */
                bingzheng = cursor.getString(cursor.getColumnIndex("bingzheng"));
                list.add(new BingZheng(cursor.getInt(cursor.getColumnIndex("ID")),Integer.toString(id),bingzheng));
                // The whole list so far is committed after each row, so after the last row the
                // adapter holds every row; with no rows, nothing is committed.
                mAdapter.edit().replaceAll(list).commit();

                Log.i(TAG, "wenjian:" + wenjian);
                Log.i(TAG, "bingzheng:" + bingzheng);
            }
            cursor.close();
        }
        db.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getMenuInflater().inflate(R.menu.bingzheng_toolbar, menu);
        // The SearchView in this menu item sends each text change to onQueryTextChange.
        MenuItem searchItem = menu.findItem(R.id.toolbar_search_bingzheng);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.toolbar_settings_bingzheng:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to SearchView; filtering has already happened on
        // each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering starts from the full list, so deleting characters widens the results again. An
        // empty query matches every row, because contains("") is true.
        final List<BingZheng> filteredModelList = filter(list, newText);
        mAdapter.edit().replaceAll(filteredModelList).commit();
        return true;
    }

    @Override
    public void onEditStarted() {
        // A hidden bar starts at alpha 0 so that it fades in; a running fade-out is canceled
        // first, so it cannot hide the bar mid-edit.
        if (mBinding.editProgressBarBingzheng.getVisibility() != View.VISIBLE) {
            mBinding.editProgressBarBingzheng.setVisibility(View.VISIBLE);
            mBinding.editProgressBarBingzheng.setAlpha(0);
        }

        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ObjectAnimator.ofFloat(mBinding.editProgressBarBingzheng, View.ALPHA, 1);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.start();
        // Dims the list to half opacity while the edit runs; onEditFinished restores it.
        mBinding.recyclerViewBingzheng.animate().alpha(0.5f);
    }

    @Override
    public void onEditFinished() {
        // Scrolls to the top so a new filtered result is seen from its first item.
        mBinding.recyclerViewBingzheng.scrollToPosition(0);
        mBinding.recyclerViewBingzheng.animate().alpha(1.0f);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ObjectAnimator.ofFloat(mBinding.editProgressBarBingzheng, View.ALPHA, 0);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The bar is set to GONE only if no newer edit canceled this fade-out.
                if (!mCanceled) {
                    mBinding.editProgressBarBingzheng.setVisibility(View.GONE);
                }
            }
        });
        mAnimator.start();
    }

    private static List<BingZheng> filter(List<BingZheng> models, String query) {
        // Lowercasing both the query and the word makes the word match case-insensitive. The rank
        // is matched in its string form, so query "1" matches ranks 1, 10 and 21 as well as any
        // word containing "1".
        final String lowerCaseQuery = query.toLowerCase();

        final List<BingZheng> filteredModelList = new ArrayList<>();
        for (BingZheng model : models) {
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
        switch (v.getId()) {
            case R.id.fab_bingzheng:
                // The floating action button opens LoginActivity.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
