/*
 * Carries an id, rank and word that do not change after construction, and answers
 * SortedListAdapter's questions of identity (same id) and content (same rank and same word).
 */
package com.example.nrd90m.turing.model;

import android.support.annotation.NonNull;

import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

public class ZhiShi implements SortedListAdapter.ViewModel {

    private final String mWord;
    private final int mId;
    private final String mRank;

    public ZhiShi(int id, String rank, String word) {
        mId = id;
        mRank = rank;
        mWord = word;
    }

    public int getId() {
        return mId;
    }

    public String getRank() {
        return mRank;
    }

    public String getWord() {
        return mWord;
    }

    /**
     * Identity check: ZhiShi(8, "A", "x") and ZhiShi(8, "B", "y") are the same model; different
     * ids, or an item of another class, give false.
     */
    @Override
    public <T> boolean isSameModelAs(@NonNull T item) {
        if (item instanceof ZhiShi) {
            final ZhiShi zhiShi = (ZhiShi) item;
            return zhiShi.mId == mId;
        } else {
            return false;
        }
    }

    @Override
    public <T> boolean isContentTheSameAs(@NonNull T item) {
        if (item instanceof ZhiShi) {
            final ZhiShi zhiShi = (ZhiShi) item;
            // Null-safe and field by field: a null rank or word matches only null, and a
            // difference in either field makes the content differ.
            return (mRank != null ? mRank.equals(zhiShi.mRank) : zhiShi.mRank == null) && (mWord != null ? mWord.equals(zhiShi.mWord) : zhiShi.mWord == null);
        } else {
            return false;
        }
    }
}
