package com.example.nrd90m.turing.fragment;

import android.annotation.SuppressLint;

/**
 * The acupoint's introduction, xuewei/<wenjian>a.txt, fetched and cached as a herb's is.
 */
@SuppressLint("ValidFragment")
public class XueWeiFragment2 extends ZhongYaoFragment2 {

    public XueWeiFragment2(String wenjian) {
        super(wenjian, "xuewei");
    }

    public XueWeiFragment2() {
    }
}
