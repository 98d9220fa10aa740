/*
 * Shows the rows of the liliao table in the app's zhongyao.db as a searchable RecyclerView.
 * initData reads every row once into list, giving each a rank string from its position in the
 * query result, and commits them to LiLiaoAdapter, which orders items by ID through COMPARATOR.
 * Each change of the search text filters list and replaces the adapter's content, and the adapter
 * calls onEditStarted and onEditFinished around its edits to fade a progress bar and the list.
 * Clicking a row looks up its wenjian file name and opens LiLiaoActivity.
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
import com.example.nrd90m.turing.LiLiaoBinding;
import com.example.nrd90m.turing.adapter.LiLiaoAdapter;
import com.example.nrd90m.turing.model.LiLiao;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

//理疗页
public class LiLiaoItemListActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, SortedListAdapter.Callback, View.OnClickListener {
    private static final String TAG = "LiLiaoItemList";

    private Animator mAnimator;
    private LiLiaoBinding mBinding;
    private LiLiaoAdapter mAdapter;
    /**
     * Holds the full, unfiltered set of rows; filter always starts from it, so widening or
     * clearing the query brings rows back.
     */
    private List<LiLiao> list;//数据库中理疗条目数据
    private static final Comparator<LiLiao> COMPARATOR = new SortedListAdapter.ComparatorBuilder<LiLiao>()
            .setOrderForModel(LiLiao.class, new Comparator<LiLiao>() {
                @Override
                public int compare(LiLiao o1, LiLiao o2) {
                    // Ascending by ID: for IDs 3 and 7, 3 - 7 = -4 gives -1, so ID 3 sorts first.
                    return Integer.signum(o1.getId() - o2.getId());
                }
            })
            .build();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.liliao_item_list);
        setSupportActionBar(mBinding.toolBarLiliao);
        // The adapter must exist before initData runs, because initData commits the loaded rows
        // into it.
        mAdapter = new LiLiaoAdapter(LiLiaoItemListActivity.this, COMPARATOR, new LiLiaoAdapter.Listener() {
            @Override
            public void onLiLiaoModelClicked(LiLiao model) {
                String wenjian = null;
                //点击跳转到知识详情页面
                SQLiteDatabase db = openOrCreateDatabase("zhongyao.db", MODE_PRIVATE, null);
                // The database is opened and closed on every click; if no row matches, wenjian
                // stays null and nothing is started, and if several match, the last one read wins.
                Cursor cursor = db.rawQuery("select wenjian from liliao where ID=" + model.getId(), null);
                if (cursor != null) {
                    while (cursor.moveToNext()){
                        wenjian = cursor.getString(cursor.getColumnIndex("wenjian"));
                        Log.i(TAG, "onItemClick: " + wenjian);
                    }
                    cursor.close();
                }
                db.close();
                // LiLiaoActivity starts only when both the file name and the model's word are
                // present, passed as the wenjian and name extras.
                if (wenjian != null){
                    String name = model.getWord();
                    if (name != null) {
                        Intent intent1 = new Intent(LiLiaoItemListActivity.this, LiLiaoActivity.class);
                        intent1.putExtra("wenjian", wenjian);
                        intent1.putExtra("name", name);
                        Log.i(TAG, "onItemClick: " + wenjian);
                        startActivity(intent1);
                    }
                }


            }
        });

        initData();
        initView();
        mAdapter.addCallback(this);
        mBinding.recyclerViewLiliao.setAdapter(mAdapter);
        mBinding.recyclerViewLiliao.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mBinding.recyclerViewLiliao.setLayoutManager(linearLayoutManager);
        //每个item间加分割线
        mBinding.recyclerViewLiliao.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        FloatingActionButton fab_liliao = findViewById(R.id.fab_liliao);
        fab_liliao.setOnClickListener(this);

    }

    private void initView() {

    }

    private void initData() {
        SQLiteDatabase db = openOrCreateDatabase("zhongyao.db", MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("select * from liliao",null);
        list = new ArrayList<>();
        // Ranks count rows in query order, whatever their ID: the first row read gets "1", the
        // second "2", and so on.
        int i = 0;//序号
        if (cursor != null){
            while (cursor.moveToNext()){
                i++;
                list.add(new LiLiao(cursor.getInt(cursor.getColumnIndex("ID")),
                        Integer.toString(i),
                        cursor.getString(cursor.getColumnIndex("liliao"))));
            }
            // The commit happens only when a cursor came back; an empty table commits an empty
            // list.
            mAdapter.edit().replaceAll(list).commit();
            cursor.close();
        }
        db.close();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Turns on the up arrow, which is handled as android.R.id.home below, and sends the search
        // view's text changes to onQueryTextChange.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getMenuInflater().inflate(R.menu.liliao_toolbar, menu);
        MenuItem searchItem = menu.findItem(R.id.toolbar_search_liliao);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.toolbar_settings_liliao:
                Intent intent = new Intent(LiLiaoItemListActivity.this, SettingsActivity.class);
                startActivity(intent);
                break;
        }
        // Home goes back and the settings item opens SettingsActivity; every item is still passed
        // on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, since the list
        // already follows each change of text.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        final List<LiLiao> filteredModelList = filter(list, query);
        mAdapter.edit().replaceAll(filteredModelList).commit();
        return true;
    }

    @Override
    public void onEditStarted() {
        // A bar that is not yet showing starts fully transparent, so the fade-in below begins from
        // 0.
        if (mBinding.editProgressBarLiliao.getVisibility() != View.VISIBLE) {
            mBinding.editProgressBarLiliao.setVisibility(View.VISIBLE);
            mBinding.editProgressBarLiliao.setAlpha(0.0F);
        }

        // Cancelling a running fade keeps two animations from driving the bar's alpha at once.
        if (mAnimator != null) {
            mAnimator.cancel();
        }

        // 设置progressBar的不透明度，0~1
        mAnimator = ObjectAnimator.ofFloat(mBinding.editProgressBarLiliao, View.ALPHA,
                1f);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.start();
        // Dims the list to half opacity while the edit runs; onEditFinished brings it back to 1.
        mBinding.recyclerViewLiliao.animate().alpha(0.5F);
    }

    @Override
    public void onEditFinished() {
        // Jumps to the top so the reordered or filtered rows are seen from their first entry.
        mBinding.recyclerViewLiliao.scrollToPosition(0);
        mBinding.recyclerViewLiliao.animate().alpha(1.0F);

        if (mAnimator != null) {
            mAnimator.cancel();
        }

        mAnimator = ObjectAnimator.ofFloat(mBinding.editProgressBarLiliao, View.ALPHA, 0);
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

                // If onEditStarted cancels this fade for a new edit, the bar stays visible instead
                // of being hidden.
                if (!mCanceled) {
                    mBinding.editProgressBarLiliao.setVisibility(View.GONE);
                }
            }
        });
        mAnimator.start();
    }
    private static List<LiLiao> filter(List<LiLiao> models, String query) {
        // Matching is a case-insensitive substring test on the word and a plain substring test on
        // the rank. For example, query "2" keeps ranks "2", "12" and "20" plus any word containing
        // "2", and an empty query keeps every model.
        final String lowerCaseQuery = query.toLowerCase();
        final List<LiLiao> filteredModelList = new ArrayList<>();
        for (LiLiao model : models) {
            final String text = model.getWord().toLowerCase();
            final String rank = String.valueOf(model.getRank());
            if (text.contains(lowerCaseQuery)||rank.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public void onClick(View v) {
        // Only the floating action button is handled here, and it opens LoginActivity.
        switch (v.getId()) {
            case R.id.fab_liliao:
                Intent intent = new Intent(LiLiaoItemListActivity.this, LoginActivity.class);
                startActivity(intent);
                break;
        }
    }
}
