/*
 * Keeps an id, rank and word fixed after construction and exposes them to SortedListAdapter, which
 * asks isSameModelAs for identity by id and isContentTheSameAs for equal rank and word.
 */
package com.example.nrd90m.turing.model;

import android.support.annotation.NonNull;

import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

public class ShiPin implements SortedListAdapter.ViewModel {

    private final String mWord;
    private final int mId;
    private final String mRank;

    public ShiPin(int id, String rank, String word) {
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
     * Returns true only for another ShiPin with the same id; two ShiPin objects with ids 4 and 7
     * differ even if their rank and word are equal.
     */
    @Override
    public <T> boolean isSameModelAs(@NonNull T item) {
        if (item instanceof ShiPin) {
            final ShiPin shiPin = (ShiPin) item;
            return shiPin.mId == mId;
        } else {
            return false;
        }
    }

    @Override
    public <T> boolean isContentTheSameAs(@NonNull T item) {
        if (item instanceof ShiPin) {
            final ShiPin shiPin = (ShiPin) item;
            // Content differs if either field differs, so ShiPin(1, "A", "x") and ShiPin(1, "A",
            // "y") are the same model with changed content.
            return (mRank != null ? mRank.equals(shiPin.mRank) : shiPin.mRank == null) && (mWord != null ? mWord.equals(shiPin.mWord) : shiPin.mWord == null);
        } else {
            return false;
        }
    }
}
