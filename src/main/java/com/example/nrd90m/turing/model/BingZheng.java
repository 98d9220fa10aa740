/*
 * Holds one immutable list entry (an id, a rank and a word) and implements
 * SortedListAdapter.ViewModel, so the adapter can tell whether two entries are the same item (by
 * id) and whether their shown content differs (by rank and word).
 */
package com.example.nrd90m.turing.model;

import android.support.annotation.NonNull;

import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

public class BingZheng implements SortedListAdapter.ViewModel {

    private final String mWord;
    private final int mId;
    private final String mRank;

    public BingZheng(int id, String rank, String word) {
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
     * Identity is the id alone, so BingZheng(1, "A", "x") and BingZheng(1, "B", "y") are the same
     * model; an item of any other class gives false.
     */
    @Override
    public <T> boolean isSameModelAs(@NonNull T item) {
        if (item instanceof BingZheng) {
            final BingZheng bingZheng = (BingZheng) item;
            return bingZheng.mId == mId;
        } else {
            return false;
        }
    }

    @Override
    public <T> boolean isContentTheSameAs(@NonNull T item) {
        if (item instanceof BingZheng) {
            final BingZheng bingZheng = (BingZheng) item;
            // Null-safe comparison: two null ranks match, but a null and a non-null rank do not;
            // rank and word must both match.
            return (mRank != null ? mRank.equals(bingZheng.mRank) : bingZheng.mRank == null) && (mWord != null ? mWord.equals(bingZheng.mWord) : bingZheng.mWord == null);
        } else {
            return false;
        }
    }
}
