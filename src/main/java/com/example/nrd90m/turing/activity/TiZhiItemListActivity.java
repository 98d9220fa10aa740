/*
 * Lists rows of the tizhi table from the local zhongyao.db as TiZhi models in a RecyclerView, kept
 * in ID order by a SortedListAdapter. A toolbar SearchView filters them as the user types.
 * initData loads the full list once; each query filters that full list and replaces the adapter
 * contents, while the adapter's edit callbacks dim the list and fade a progress bar. Tapping a row
 * looks up its file name in the same table and opens TiZhiActivity with it, and the floating
 * button opens LoginActivity.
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

import com.example.nrd90m.turing.R;
import com.example.nrd90m.turing.TiZhiBinding;
import com.example.nrd90m.turing.adapter.TiZhiAdapter;
import com.example.nrd90m.turing.model.TiZhi;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TiZhiItemListActivity extends AppCompatActivity implements SearchView.OnQueryTextListener,
        SortedListAdapter.Callback, View.OnClickListener{

    private static final String TAG = "TiZhiItemList";

    /**
     * Orders models by database ID ascending, so filtered and unfiltered lists keep table order
     * whatever rank they carry.
     */
    private static final Comparator<TiZhi> COMPARATOR = new SortedListAdapter.ComparatorBuilder<TiZhi>()
            .setOrderForModel(TiZhi.class, new Comparator<TiZhi>() {
                @Override
                public int compare(final TiZhi lhs, final TiZhi rhs) {
                    return Integer.signum(lhs.getId() - rhs.getId());
                }
            })
            .build();

    private Animator mAnimator;
    private TiZhiAdapter mAdapter;
    /**
     * Full unfiltered list from initData; searches filter this rather than the adapter's current
     * rows, so deleting characters brings rows back.
     */
    private List<TiZhi> list;
    private TiZhiBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.tizhi_item_list);
        setSupportActionBar(mBinding.toolBarTizhi);
        mAdapter = new TiZhiAdapter(this, COMPARATOR, new TiZhiAdapter.Listener() {
            @Override
            public void onTiZhiModelClicked(TiZhi model) {
                String wenjian = null;
                // The file name is fetched by ID on each click rather than kept in the model; if
                // several rows match, the last one read wins, and with no match nothing opens.
                SQLiteDatabase database = openOrCreateDatabase("zhongyao.db", MODE_PRIVATE, null);
                String sql = "select wenjian from tizhi where ID=" + model.getId();
                Cursor cursor = database.rawQuery(sql, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        wenjian = cursor.getString(cursor.getColumnIndex("wenjian"));
                        Log.i(TAG, "onItemClick: " + wenjian);
                    }
                    cursor.close();
                }
                database.close();
                if (wenjian != null) {
                    String name = model.getWord();
                    if (name != null) {
                        // The extra keys "wenjian" and "name" are the ones TiZhiActivity reads in
                        // its onCreate.
                        Intent intent = new Intent(TiZhiItemListActivity.this, TiZhiActivity.class);
                        intent.putExtra("wenjian", wenjian);
                        intent.putExtra("name", name);
                        Log.i(TAG, "onItemClick: " + wenjian);
                        startActivity(intent);
                    }
                }
            }
        });
        // initData pushes rows into mAdapter, so it has to run after the adapter is created above.
        initData();
        initView();

        // Registers this activity for onEditStarted and onEditFinished around each adapter edit.
        mAdapter.addCallback(this);
        mBinding.recyclerViewTizhi.setAdapter(mAdapter);
        mBinding.recyclerViewTizhi.setHasFixedSize(true);
        // 给RecyclerView设置LayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mBinding.recyclerViewTizhi.setLayoutManager(linearLayoutManager);
        mBinding.recyclerViewTizhi.addItemDecoration(new DividerItemDecoration(
                this, 1));

        FloatingActionButton fab_tizhi = findViewById(R.id.fab_tizhi);
        fab_tizhi.setOnClickListener(this);
    }

    private void initView() {

    }

    private void initData() {
        SQLiteDatabase database = openOrCreateDatabase("zhongyao.db",MODE_PRIVATE, null);
        String sql = "select * from tizhi";
        int i = 0;
        Cursor cursor = database.rawQuery(sql,null);
        list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                i += 1;
                // rank is the 1-based position in query order, as text: the third row read gets
                // "3", independent of its ID.
                list.add(new TiZhi(cursor.getInt(cursor.getColumnIndex("ID")),Integer.toString(i), cursor.getString(cursor.getColumnIndex("tizhi"))));
                // replaceAll is committed for every row with the growing list, so after the loop
                // the adapter holds all rows; with an empty table it is never called and the list
                // stays empty.
                mAdapter.edit().replaceAll(list).commit();
            }
            cursor.close();
        }
        database.close();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getMenuInflater().inflate(R.menu.tizhi_toolbar, menu);

        MenuItem searchItem = menu.findItem(R.id.toolbar_search_tizhi);
        // Typing in this view reaches onQueryTextChange below, because this activity is the
        // listener.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // LISTENING TO SEARCH QUERY INPUT
        searchView.setOnQueryTextListener(this);
        return true;
    }
    //OnOptionsItemSlecte（）设置按钮被点击后的响应
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home://返回键
                onBackPressed();
                break;
            case R.id.toolbar_settings_tizhi://用户设置键
                Intent intent = new Intent(this,SettingsActivity.class);
                startActivity(intent);
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens on each change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Example: typing "2" keeps models whose rank text contains "2", such as "2" or "12", plus
        // any whose name contains it; clearing the box restores all.
        List<TiZhi> filteredModelList = filter(list, newText);
        mAdapter.edit().replaceAll(filteredModelList).commit();
        return true;
    }

    @Override
    public void onEditStarted() {
        // display progress bar
        if (mBinding.editProgressBarTizhi.getVisibility() != View.VISIBLE) {
            mBinding.editProgressBarTizhi.setVisibility(View.VISIBLE);
            mBinding.editProgressBarTizhi.setAlpha(0f);
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }

        mAnimator = ObjectAnimator.ofFloat(mBinding.editProgressBarTizhi, View.ALPHA, 1f);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.start();
        // The list is dimmed to half opacity while the adapter applies the edit.
        mBinding.recyclerViewTizhi.animate().alpha(0.5f);
    }

    @Override
    public void onEditFinished() {
        // Scrolls back to the start so the new result set is shown from its first row.
        mBinding.recyclerViewTizhi.scrollToPosition(0);
        mBinding.recyclerViewTizhi.animate().alpha(1.0f);
        // hide progress bar
        if (mAnimator != null) {
            mAnimator.cancel();
        }

        mAnimator = ObjectAnimator.ofFloat(mBinding.editProgressBarTizhi, View.ALPHA, 0f);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Cancelling fires onAnimationCancel then onAnimationEnd, so the flag keeps a cancelled
        // fade-out from hiding the bar a newer edit is showing.
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled = false;

            @Override
            public void onAnimationCancel(final Animator animation) {
                super.onAnimationCancel(animation);
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                if (!mCanceled) {
                    mBinding.editProgressBarTizhi.setVisibility(View.GONE);
                }
            }
        });
        mAnimator.start();
    }

    private static List<TiZhi> filter(List<TiZhi> models, String query) {
        // Case-insensitive substring match on the name or the rank text; an empty query matches
        // every model, since every string contains "".
        final String lowerCaseQuery = query.toLowerCase();
        final List<TiZhi> filteredModelList = new ArrayList<>();
        for (TiZhi model : models) {
            final String text = model.getWord().toLowerCase();
            final String rank = String.valueOf(model.getRank());
            if (text.contains(lowerCaseQuery) || rank.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fab_tizhi:
                // The floating button opens LoginActivity; other views are ignored.
                Intent intent = new Intent(this,LoginActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
