/*
 * Lists herbal entries from the local zhongyao.db SQLite table in a searchable RecyclerView
 * ordered by ID. The intent extra picks the rows in initData: the text "Main" loads every row, and
 * any other value loads rows where one of five zhengzhuang columns equals it. The unfiltered rows
 * stay in list, and each search keystroke filters that list and replaces the adapter's contents.
 * The adapter's edit callbacks fade a progress bar in and out around each replacement. Tapping an
 * item looks up its wenjian column by ID and opens ZhongYaoActivity with that value.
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
import com.example.nrd90m.turing.ZhongYaoBinding;
import com.example.nrd90m.turing.adapter.ZhongYaoAdapter;
import com.example.nrd90m.turing.model.ZhongYao;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ZhongYaoItemListActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, SortedListAdapter.Callback, View.OnClickListener {
    private static final String TAG = "zhongyaoItemList";

    private ZhongYaoBinding mBinding;
    private ZhongYaoAdapter mAdapter;
    /**
     * Fade currently running on the progress bar, kept so the next edit callback can cancel it
     * before starting its own.
     */
    private Animator mAnimator;
    /**
     * Selection key read from the launching intent: the text "Main" selects all rows, and anything
     * else is matched against the symptom columns.
     */
    private String what;
    /**
     * Full result of initData, kept unfiltered so each search filters from all rows rather than
     * from the previous filter's output.
     */
    private List<ZhongYao> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        if (intent.getStringExtra("Main")!=null){
            what = intent.getStringExtra("Main");
        }
        // Checked after "Main", so the XuanYong extra wins when the intent carries both.
        if (intent.getStringExtra("XuanYong")!=null){
            what = intent.getStringExtra("XuanYong");
        }
        Log.i(TAG, "onCreate: " + what);

        mBinding = DataBindingUtil.setContentView(this, R.layout.zhongyao_item_list);
        setSupportActionBar(mBinding.toolBarZhongyao);

        // Built before initData, which pushes the loaded rows through this adapter; the listener
        // handles a tapped row.
        mAdapter = new ZhongYaoAdapter(this, COMPARATOR, new ZhongYaoAdapter.Listener() {
            @Override
            public void onZhongYaoModelClicked(ZhongYao model) {
                String wenjian = null;
                SQLiteDatabase db = ZhongYaoItemListActivity.this.openOrCreateDatabase("zhongyao.db", MODE_PRIVATE, null);
                Cursor cursor = db.rawQuery("select wenjian from zhongyao where ID=" + model.getId(), null);
                if (cursor !=null){
                    // If several rows share the ID, the loop keeps the last wenjian it reads.
                    while(cursor.moveToNext()){
                        wenjian = cursor.getString(cursor.getColumnIndex("wenjian"));
                        Log.i(TAG, "onItemClick: " + wenjian);
                    }
                    cursor.close();
                }
                db.close();
                // Navigation happens only when a row was found with a non-null wenjian; otherwise
                // the tap does nothing.
                if (wenjian!=null) {
                    Intent intent = new Intent(ZhongYaoItemListActivity.this, ZhongYaoActivity.class);
                    intent.putExtra("wenjian", wenjian);
                    Log.i(TAG, "onItemClick: " + wenjian);
                    startActivity(intent);
                }
            }
        });

        initData();
        initView();

        // Registers this activity to receive onEditStarted and onEditFinished around adapter
        // edits.
        mAdapter.addCallback(this);

        mBinding.recyclerViewZhongyao.setAdapter(mAdapter);
        mBinding.recyclerViewZhongyao.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mBinding.recyclerViewZhongyao.setLayoutManager(linearLayoutManager);
        mBinding.recyclerViewZhongyao.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        FloatingActionButton fab_zhongyao = findViewById(R.id.fab_zhongyao);
        // Fab clicks are dispatched to onClick below.
        fab_zhongyao.setOnClickListener(this);
    }

    private void initView() {

    }

    /**
     * Opens the database, runs the query chosen by what, turns each row into a ZhongYao, hands the
     * list to the adapter, then closes the cursor and database.
     */
    private void initData() {
        SQLiteDatabase db = openOrCreateDatabase("zhongyao.db", MODE_PRIVATE, null);
        Cursor cursor;
        if (what.equals("Main")){
            cursor = db.rawQuery("select * from zhongyao", null);
        }
        else {
            // the symptom is bound as an argument, never spliced into the SQL
            cursor = db.rawQuery("SELECT * from zhongyao where " +
                    "zhengzhuang1=? or " +
                    "zhengzhuang2=? or " +
                    "zhengzhuang3=?  or " +
                    "zhengzhuang4=? or " +
                    "zhengzhuang5=?;", new String[]{what, what, what, what, what});
        }
        list = new ArrayList<>();
        // i counts rows from 1 in cursor order and is passed as text in the second constructor
        // argument, so the third row read gets "3"; display order still comes from ID through
        // COMPARATOR.
        int i = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                i = i + 1;
                int ID = cursor.getInt(cursor.getColumnIndex("ID"));
                list.add(new ZhongYao(ID, Integer.toString(i), cursor.getString(cursor.getColumnIndex("zhongyao"))));
            }
            // Replaces the adapter's entire contents with the loaded rows; the adapter orders them
            // with COMPARATOR.
            mAdapter.edit().replaceAll(list).commit();
        }
        cursor.close();
        db.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getMenuInflater().inflate(R.menu.zhongyao_toolbar, menu);

        final MenuItem searchItem = menu.findItem(R.id.toolbar_search_zhongyao);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Routes typing in the toolbar search box to onQueryTextChange.
        searchView.setOnQueryTextListener(this);

        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
            case R.id.toolbar_settings_zhongyao:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
        }
        // Both handled cases still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens on every change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Filters from the full list every time, so deleting characters widens the results again.
        final List<ZhongYao> filteredModelList = filter(list, query);
        mAdapter.edit().replaceAll(filteredModelList).commit();
        return true;
    }

    @Override
    public void onEditStarted() {
        // A bar left GONE by an earlier fade-out is made visible at alpha 0 so the fade-in starts
        // from transparent.
        if (mBinding.editProgressBarZhongyao.getVisibility() != View.VISIBLE) {
            mBinding.editProgressBarZhongyao.setVisibility(View.VISIBLE);
            mBinding.editProgressBarZhongyao.setAlpha(0.0f);
        }

        if (mAnimator != null) {
            // Stops a fade-out still running from onEditFinished; that fade's listener then skips
            // hiding the bar.
            mAnimator.cancel();
        }

        mAnimator = ObjectAnimator.ofFloat(mBinding.editProgressBarZhongyao, View.ALPHA, 1.0f);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.start();

        // Dims the list to half opacity while the edit runs; onEditFinished restores it.
        mBinding.recyclerViewZhongyao.animate().alpha(0.5f);
    }

    @Override
    public void onEditFinished() {
        // Jumps back to the top so the new result set is seen from its first item.
        mBinding.recyclerViewZhongyao.scrollToPosition(0);
        mBinding.recyclerViewZhongyao.animate().alpha(1.0f);

        if (mAnimator != null) {
            mAnimator.cancel();
        }

        mAnimator = ObjectAnimator.ofFloat(mBinding.editProgressBarZhongyao, View.ALPHA, 0.0f);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addListener(new AnimatorListenerAdapter() {

            // Needed because cancelling an Animator also delivers onAnimationEnd; without the
            // flag, a fade-out cut short by a new edit would hide the bar that edit had just
            // shown.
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
                    mBinding.editProgressBarZhongyao.setVisibility(View.GONE);
                }
            }
        });
        mAnimator.start();
    }


    /**
     * Case-insensitive substring match on the word or the rank text: the query "1" keeps ranks
     * "1", "10" and "21" and any word containing 1. An empty query matches every model and
     * restores the full list.
     */
    private static List<ZhongYao> filter(List<ZhongYao> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();

        final List<ZhongYao> filteredModelList = new ArrayList<>();
        for (ZhongYao model : models) {
            final String text = model.getWord().toLowerCase();
            final String rank = String.valueOf(model.getRank());
            if (text.contains(lowerCaseQuery) || rank.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }


    /**
     * Sorts ascending by ID: for IDs 7 and 3 the difference 4 gives signum 1, so 3 sorts first.
     */
    private static final Comparator<ZhongYao> COMPARATOR = new SortedListAdapter.ComparatorBuilder<ZhongYao>()
            .setOrderForModel(ZhongYao.class, new Comparator<ZhongYao>() {
                @Override
                public int compare(ZhongYao first, ZhongYao second) {
                    return Integer.signum(first.getId() - second.getId());
                }
            })
            .build();

    @Override
    public void onClick(View v) {
        // The fab is the only view routed here and opens LoginActivity.
        switch(v.getId()) {
            case R.id.fab_zhongyao:
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
        }


    }


}
