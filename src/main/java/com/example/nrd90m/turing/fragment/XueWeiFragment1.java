package com.example.nrd90m.turing.fragment;

import android.annotation.SuppressLint;

/**
 * The acupoint's pictures, xuewei/<wenjian>a.jpg and b.jpg, fetched and cached as a herb's are.
 */
@SuppressLint("ValidFragment")
public class XueWeiFragment1 extends ZhongYaoFragment1 {

    public XueWeiFragment1(String wenjian) {
        super(wenjian, "xuewei");
    }

    public XueWeiFragment1() {
    }
}
