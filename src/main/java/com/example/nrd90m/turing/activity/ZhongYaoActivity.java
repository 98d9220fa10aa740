/*
 * Shows one herb, named by the "wenjian" intent extra, as three swipeable pages under a tab strip:
 * pictures, introduction and applications. Each of the three fragments receives wenjian through
 * its constructor. The project's FragmentPagerAdapter pairs fragmentList with titleList by
 * position. The activity registers itself as the page-change listener, but its three callbacks do
 * nothing.
 */
package com.example.nrd90m.turing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.example.nrd90m.turing.CheckNetworkOnline;
import com.example.nrd90m.turing.FragmentPagerAdapter;
import com.example.nrd90m.turing.R;
import com.example.nrd90m.turing.fragment.ZhongYaoFragment1;
import com.example.nrd90m.turing.fragment.ZhongYaoFragment2;
import com.example.nrd90m.turing.fragment.ZhongYaoFragment3;
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.List;

public class ZhongYaoActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    private PagerTabStrip pagerTabStrip;

    private List<View> viewList;//viewpager

    private List<Fragment> fragmentList;//fragment

    private List<String> titleList;//viewpager标题
    private String mBaseUrl = "http://" + CheckNetworkOnline.serverIp() + "/zhongyao/data/";
    //定义OkHttpClient对象
    OkHttpClient okHttpClient = new OkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhongyao_activity);

        viewList = new ArrayList<>();

        //获取文件名
        Intent intent = getIntent();
        // Passed unchanged to all three fragments; if the extra is missing, they receive null.
        String wenjian = intent.getStringExtra("wenjian");
        Log.i("ContentValues", "onCreate: " + wenjian);


        //实例化ViewPager，ViewPagerTabStrip
        viewPager = findViewById(R.id.viewPager_zhongyao);
        pagerTabStrip = findViewById(R.id.pagerTabStrip_zhongyao);

        //实例化要管理的View
        View zhongyaofragment1 = View.inflate(this, R.layout.zhongyao_fragment1, null);
        View zhongyaofragment2 = View.inflate(this, R.layout.zhongyao_fragment2, null);
        View zhongyaofragment3 = View.inflate(this, R.layout.zhongyao_fragment3, null);

        //添加view到viewlist
        viewList.add(zhongyaofragment1);
        viewList.add(zhongyaofragment2);
        viewList.add(zhongyaofragment3);

        //fragment
        fragmentList = new ArrayList<>();
        // Fragment order must match titleList below: position 0 is the pictures page, 1 the
        // introduction and 2 the applications page.
        fragmentList.add(new ZhongYaoFragment1(wenjian));
        fragmentList.add(new ZhongYaoFragment2(wenjian));
        fragmentList.add(new ZhongYaoFragment3(wenjian));

        //viewpager标题
        titleList = new ArrayList<>();
        titleList.add("中药图片");
        titleList.add("中药简介");
        titleList.add("中药适宜技术应用");

        //不绘制整条下划线
        pagerTabStrip.setDrawFullUnderline(false);
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.addOnPageChangeListener(this);//设置监听viewpager

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
