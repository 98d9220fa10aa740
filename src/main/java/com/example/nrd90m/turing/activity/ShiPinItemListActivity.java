/*
 * Shows the rows of the shipin table in the local zhongyao.db as a list sorted by ID, with a
 * toolbar search that narrows it as the user types. onCreate builds the adapter before initData,
 * because initData loads the rows into that adapter and also keeps them in list. onQueryTextChange
 * filters list and replaces the adapter's contents. The adapter callbacks fade a progress bar in
 * and dim the list while an edit runs, then undo both. A row click plays that row's video from the
 * file server in an external player.
 */
package com.example.nrd90m.turing.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.databinding.DataBindingUtil;
import android.net.Uri;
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

import com.example.nrd90m.turing.CheckNetworkOnline;
import com.example.nrd90m.turing.R;
import com.example.nrd90m.turing.ShiPinBinding;
import com.example.nrd90m.turing.adapter.ShiPinAdapter;
import com.example.nrd90m.turing.model.ShiPin;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

//视频页
public class ShiPinItemListActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, SortedListAdapter.Callback, View.OnClickListener {
    private static final String TAG = "ShiPinItemList";

    private Animator mAnimator;
    private ShiPinBinding mBinding;
    private ShiPinAdapter mAdapter;
    /**
     * The full, unfiltered rows; every search filters this list, never the rows currently shown.
     */
    private List<ShiPin> list;//数据库中视频条目数据
    /**
     * Built once, when the activity object is created, from the server address known at that
     * moment.
     */
    private String mBaseUrl = "http://" + CheckNetworkOnline.serverIp() + "/zhongyao/data/";
    /**
     * Orders rows by database ID, so search results keep ID order whatever their rank.
     */
    private static final Comparator<ShiPin> COMPARATOR = new SortedListAdapter.ComparatorBuilder<ShiPin>()
            .setOrderForModel(ShiPin.class, new Comparator<ShiPin>() {
                @Override
                public int compare(ShiPin o1, ShiPin o2) {
                    // Only the sign matters; IDs 3 and 7 give -4, which becomes -1.
                    return Integer.signum(o1.getId() - o2.getId());
                }
            })
            .build();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.shipin_item_list);
        setSupportActionBar(mBinding.toolBarShipin);
        // A click looks up the row's wenjian by ID and hands its video on the file server to the
        // device's player; the click does nothing when no row matches.
        mAdapter = new ShiPinAdapter(ShiPinItemListActivity.this, COMPARATOR, new ShiPinAdapter.Listener() {
            @Override
            public void onShiPinModelClicked(ShiPin model) {
                String wenjian = null;
                SQLiteDatabase db = openOrCreateDatabase("zhongyao.db", MODE_PRIVATE, null);
                Cursor cursor = db.rawQuery("select wenjian from shipin where ID=" + model.getId(), null);
                if (cursor != null) {
                    // If several rows share the ID, the last row's wenjian is the one used.
                    while (cursor.moveToNext()){
                        wenjian = cursor.getString(cursor.getColumnIndex("wenjian"));
                        Log.i(TAG, "onItemClick: " + wenjian);
                    }
                    cursor.close();
                }
                db.close();
                if (wenjian != null){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // A wenjian of x becomes mBaseUrl + "shipin/x.mp4", typed as video/mp4 so a
                    // video player can take the intent.
                    intent.setDataAndType(Uri.parse(mBaseUrl + "shipin/" + wenjian + ".mp4"), "video/mp4");
                    startActivity(intent);
                }
            }
        });

        // Must follow the adapter's creation, since initData calls mAdapter.edit().
        initData();
        initView();
        // Registered after the first load, so later edits report to onEditStarted and
        // onEditFinished.
        mAdapter.addCallback(this);
        mBinding.recyclerViewShipin.setAdapter(mAdapter);
        mBinding.recyclerViewShipin.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mBinding.recyclerViewShipin.setLayoutManager(linearLayoutManager);
        //每个item间加分割线
        mBinding.recyclerViewShipin.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        FloatingActionButton fab_shipin = findViewById(R.id.fab_shipin);
        fab_shipin.setOnClickListener(this);

    }

    private void initView() {

    }

    private void initData() {
        SQLiteDatabase db = openOrCreateDatabase("zhongyao.db", MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("select * from shipin",null);
        list = new ArrayList<>();
        // The rank shown is the 1-based position in cursor order, not the ID; the third row read
        // gets "3".
        int i = 0;//序号
        if (cursor != null){
            while (cursor.moveToNext()){
                i++;
                list.add(new ShiPin(cursor.getInt(cursor.getColumnIndex("ID")),
                        Integer.toString(i),
                        cursor.getString(cursor.getColumnIndex("shipin"))));
            }
            // Loads the adapter only when a cursor came back; with no rows it is loaded with an
            // empty list.
            mAdapter.edit().replaceAll(list).commit();
            cursor.close();
        }
        db.close();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Turns on the up arrow that android.R.id.home in onOptionsItemSelected answers.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getMenuInflater().inflate(R.menu.shipin_toolbar, menu);
        MenuItem searchItem = menu.findItem(R.id.toolbar_search_shipin);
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
            case R.id.toolbar_settings_shipin:
                Intent intent = new Intent(ShiPinItemListActivity.this, SettingsActivity.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returns false because filtering already happens on every change, leaving submit to the
        // SearchView's own handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Filters the full list, so deleting characters brings rows back; an empty query keeps
        // every row.
        final List<ShiPin> filteredModelList = filter(list, query);
        mAdapter.edit().replaceAll(filteredModelList).commit();
        return true;
    }

    @Override
    public void onEditStarted() {
        // Made visible at alpha 0 so the fade-in starts from transparent.
        if (mBinding.editProgressBarShipin.getVisibility() != View.VISIBLE) {
            mBinding.editProgressBarShipin.setVisibility(View.VISIBLE);
            mBinding.editProgressBarShipin.setAlpha(0.0F);
        }

        // Cancelling the previous fade-out marks it cancelled, so its end handler does not hide
        // the bar this fade-in is showing.
        if (mAnimator != null) {
            mAnimator.cancel();
        }

        // 设置progressBar的不透明度，0~1
        mAnimator = ObjectAnimator.ofFloat(mBinding.editProgressBarShipin, View.ALPHA,
                1f);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.start();
        mBinding.recyclerViewShipin.animate().alpha(0.5F);
    }

    @Override
    public void onEditFinished() {
        // Each finished edit returns the list to its top.
        mBinding.recyclerViewShipin.scrollToPosition(0);
        mBinding.recyclerViewShipin.animate().alpha(1.0F);

        if (mAnimator != null) {
            mAnimator.cancel();
        }

        mAnimator = ObjectAnimator.ofFloat(mBinding.editProgressBarShipin, View.ALPHA, 0);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Per listener, so only this fade-out's own cancellation stops the bar being hidden; a
            // cancel also ends the animation, and the flag tells the two apart.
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
                    mBinding.editProgressBarShipin.setVisibility(View.GONE);
                }
            }
        });
        mAnimator.start();
    }
    /**
     * Case-insensitive substring match on the word or the rank; query "1" keeps ranks 1, 10 and 11
     * as well as any word containing 1.
     */
    private static List<ShiPin> filter(List<ShiPin> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();
        final List<ShiPin> filteredModelList = new ArrayList<>();
        for (ShiPin model : models) {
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
        // Only the floating button is handled; clicks from other views do nothing.
        switch (v.getId()) {
            case R.id.fab_shipin:
                Intent intent = new Intent(ShiPinItemListActivity.this, LoginActivity.class);
                startActivity(intent);
                break;
        }
    }
}
