package com.example.nrd90m.turing.activity;

/**
 * Shows one exercise's text, gongfa/<wenjian>.txt, fetched, cached and titled as
 * BingZhengActivity does for a disease.
 */
public class GongFaActivity extends BingZhengActivity {

    public GongFaActivity() {
        folder = "gongfa";
    }
}
