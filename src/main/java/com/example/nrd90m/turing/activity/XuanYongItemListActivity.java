/*
 * Lists the distinct non-empty values found in columns zhengzhuang1 to zhengzhuang5 of the
 * zhongyao table in a searchable RecyclerView, and opens ZhongYaoItemListActivity for a tapped
 * value. onCreate builds the adapter, fills it through initData, then wires up the list view and
 * the floating button. Typing in the toolbar SearchView re-filters the full list held in the list
 * field and replaces the adapter contents. The adapter reports each edit through onEditStarted and
 * onEditFinished, which fade a progress bar in and out and dim the list meanwhile; both share the
 * mAnimator field, so a newer fade cancels an older one.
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
import com.example.nrd90m.turing.XuanYongBinding;
import com.example.nrd90m.turing.adapter.XuanYongAdapter;
import com.example.nrd90m.turing.model.XuanYong;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class XuanYongItemListActivity extends AppCompatActivity
        implements SearchView.OnQueryTextListener, SortedListAdapter.Callback, View.OnClickListener {
    private static final String TAG = "xuanyongItemList";

    private XuanYongBinding mBinding;
    private XuanYongAdapter mAdapter;
    private Animator mAnimator;
    /**
     * Full, unfiltered set of models, built once by initData; every search filters this list, not
     * what the adapter currently shows.
     */
    private List<XuanYong> list;
    /**
     * Words already turned into models, which initData uses to skip repeats across columns and
     * rows.
     */
    private List<String> listTest;

    /**
     * Orders models by ascending id. initData numbers ids 1, 2, 3 in the order words are first
     * met, so the list shows words in that order; for example, ids 3 and 7 give signum(3 - 7) =
     * -1, so 3 comes first.
     */
    private static final Comparator<XuanYong> COMPARATOR = new SortedListAdapter.ComparatorBuilder<XuanYong>()
            .setOrderForModel(XuanYong.class, new Comparator<XuanYong>() {
                @Override
                public int compare(XuanYong b1, XuanYong b2) {
                    return Integer.signum(b1.getId() - b2.getId());
                }
            })
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this,R.layout.xuanyong_item_list);

        setSupportActionBar(mBinding.toolBarXuanyong);

        // The click listener passes the tapped model's word to ZhongYaoItemListActivity under the
        // extra key "XuanYong".
        mAdapter = new XuanYongAdapter(this, COMPARATOR, new XuanYongAdapter.Listener() {
            @Override
            public void onXuanYongModelClicked(XuanYong model) {
                String xuanYongWord = model.getWord();

                Intent intent = new Intent(XuanYongItemListActivity.this, ZhongYaoItemListActivity.class);
                intent.putExtra("XuanYong", xuanYongWord);
                Log.i(TAG, "onItemClick: " + xuanYongWord);
                startActivity(intent);
            }
        });

        // initData writes into mAdapter, so it has to run after the adapter is created above.
        initData();
        initView();

        // Registers this activity for the adapter's edit start and finish callbacks, which drive
        // the progress bar animation.
        mAdapter.addCallback(this);
        mBinding.recyclerViewXuanyong.setAdapter(mAdapter);
        mBinding.recyclerViewXuanyong.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mBinding.recyclerViewXuanyong.setLayoutManager(linearLayoutManager);
        mBinding.recyclerViewXuanyong.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        FloatingActionButton fab_xuanyong = findViewById(R.id.fab_xuanyong);
        fab_xuanyong.setOnClickListener(this);
    }

    private void initView() {

    }

    /**
     * Reads every row and takes its five zhengzhuang columns left to right, keeping each value
     * that is not empty and not yet seen and giving it the next id. Example: row one holds A, B,
     * "", "", "" and row two holds B, C, "", "", ""; the result is A=1, B=2, C=3, with B skipped
     * the second time.
     */
    private void initData() {
        SQLiteDatabase db ;
        db =openOrCreateDatabase("zhongyao.db", Context.MODE_PRIVATE,null);
        Cursor c = db.rawQuery("select distinct * from zhongyao",null);
        int i = 0;
        list = new ArrayList<>();
        listTest = new ArrayList<>();
        if (c != null){
                while (c.moveToNext()){
                    // The same check runs once per column: the empty string marks an unused slot,
                    // and listTest.contains keeps a word that appears in several columns or rows
                    // to a single entry.
                    if (!c.getString(c.getColumnIndex("zhengzhuang1")).equals("") && !listTest.contains(c.getString(c.getColumnIndex("zhengzhuang1")))){
                        i++;
                        list.add(new XuanYong(i, Integer.toString(i), c.getString(c.getColumnIndex("zhengzhuang1"))));
                        listTest.add(c.getString(c.getColumnIndex("zhengzhuang1")));
                    }
                    if (!c.getString(c.getColumnIndex("zhengzhuang2")).equals("") && !listTest.contains(c.getString(c.getColumnIndex("zhengzhuang2")))){
                        i++;
                        list.add(new XuanYong(i, Integer.toString(i), c.getString(c.getColumnIndex("zhengzhuang2"))));
                        listTest.add(c.getString(c.getColumnIndex("zhengzhuang2")));
                    }
                    if (!c.getString(c.getColumnIndex("zhengzhuang3")).equals("") && !listTest.contains(c.getString(c.getColumnIndex("zhengzhuang3")))){
                        i++;
                        list.add(new XuanYong(i, Integer.toString(i), c.getString(c.getColumnIndex("zhengzhuang3"))));
                        listTest.add(c.getString(c.getColumnIndex("zhengzhuang3")));
                    }
                    if (!c.getString(c.getColumnIndex("zhengzhuang4")).equals("") && !listTest.contains(c.getString(c.getColumnIndex("zhengzhuang4")))){
                        i++;
                        list.add(new XuanYong(i, Integer.toString(i), c.getString(c.getColumnIndex("zhengzhuang4"))));
                        listTest.add(c.getString(c.getColumnIndex("zhengzhuang4")));
                    }
                    if (!c.getString(c.getColumnIndex("zhengzhuang5")).equals("") && !listTest.contains(c.getString(c.getColumnIndex("zhengzhuang5")))){
                        i++;
                        list.add(new XuanYong(i, Integer.toString(i), c.getString(c.getColumnIndex("zhengzhuang5"))));
                        listTest.add(c.getString(c.getColumnIndex("zhengzhuang5")));
                    }
                    Log.i(TAG, "initData: " + c.getString(c.getColumnIndex("zhengzhuang5")));
                }
        }
        // A single replaceAll after the loop loads the complete list in one adapter edit.
        mAdapter.edit().replaceAll(list).commit();
        c.close();
        db.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shows the toolbar up arrow, which onOptionsItemSelected handles as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getMenuInflater().inflate(R.menu.xuanyong_toolbar, menu);
        MenuItem searchItem = menu.findItem(R.id.toolbar_search_xuanyong);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Search text changes are delivered to onQueryTextChange.
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
            case R.id.toolbar_settings_xuanyong:
                Intent intent = new Intent(this, SettingsActivity.class);
                this.startActivity(intent);

                break;
        }

        // Every item, whether handled above or not, is also passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Filtering always starts from the full list, so deleting characters widens the results
        // again. An empty query matches every model, because any string contains the empty string.
        final List<XuanYong> filteredModelList = XuanYongItemListActivity.filter(list, query);
        mAdapter.edit().replaceAll(filteredModelList).commit();

        return true;
    }

    @Override
    public void onEditStarted() {
        // The bar is reset to alpha 0 only when it is hidden, so a bar that is still partly
        // visible fades in from its current alpha.
        if (mBinding.editProgressBarXuanyong.getVisibility() != View.VISIBLE) {
            mBinding.editProgressBarXuanyong.setVisibility(View.VISIBLE);
            mBinding.editProgressBarXuanyong.setAlpha(0.0F);
        }

        // Cancelling a running fade-out sets its mCanceled flag, which stops it from hiding the
        // bar once the new fade-in has begun.
        if (mAnimator != null) mAnimator.cancel();

        mAnimator = ObjectAnimator.ofFloat(mBinding.editProgressBarXuanyong, View.ALPHA, 1.0F);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.start();

        mBinding.recyclerViewXuanyong.animate().alpha(0.5F);
    }


    @Override
    public void onEditFinished() {
        // Results are replaced as a whole, so the view returns to the top of the new list.
        mBinding.recyclerViewXuanyong.scrollToPosition(0);
        mBinding.recyclerViewXuanyong.animate().alpha(1.0F);

        if (mAnimator != null) mAnimator.cancel();

        mAnimator = ObjectAnimator.ofFloat(mBinding.editProgressBarXuanyong, View.ALPHA, 0.0F);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addListener(new AnimatorListenerAdapter() {

            // Records a cancel, so that onAnimationEnd, which also runs after a cancel, leaves the
            // bar visible for a newer fade-in.
            private boolean mCanceled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (!mCanceled) mBinding.editProgressBarXuanyong.setVisibility(View.GONE);
            }
        });
        mAnimator.start();

    }

    /**
     * Keeps models whose lowercased word contains the lowercased query, or whose rank as text
     * contains it. Example: query "Ab" becomes "ab" and matches the word "xabc"; query "1" also
     * matches any rank whose text contains 1, such as 10 or 21.
     */
    private static List<XuanYong> filter(List<XuanYong> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();

        final List<XuanYong> filteredModelList = new ArrayList<>();
        for (XuanYong model : models) {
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
        // Only the floating button is handled; it opens LoginActivity.
        switch (v.getId()){
            case R.id.fab_xuanyong:
                Intent intent = new Intent(this,LoginActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
