/*
 * Shows two tabbed pages in a ViewPager with a PagerTabStrip for the value passed in the "wenjian"
 * intent extra. onCreate reads the extra and gives it to both XueWeiFragment1 and XueWeiFragment2.
 * It then builds the project's FragmentPagerAdapter from the two fragments and two titles and sets
 * it as the pager's adapter.
 */
package com.example.nrd90m.turing.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.example.nrd90m.turing.FragmentPagerAdapter;
import com.example.nrd90m.turing.R;
import com.example.nrd90m.turing.fragment.XueWeiFragment1;
import com.example.nrd90m.turing.fragment.XueWeiFragment2;

import java.util.ArrayList;
import java.util.List;

public class XueWeiActivity extends FragmentActivity implements ViewPager.OnPageChangeListener{

    private ViewPager viewPager;
    private PagerTabStrip pagerTabStrip;
    private List<View> viewList;// Tab页面列表
    private  List<String> titleList;// tab标题列表
    private List<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xuewei_activity);

        viewList = new ArrayList<>();

        // Null if the extra is absent; the value goes unchanged to both fragments.
        String wenjian = getIntent().getStringExtra("wenjian");

        Log.i("ContentValues", "onCreate: " + wenjian);

        viewPager = findViewById(R.id.viewPager_xuewei);
        pagerTabStrip = findViewById(R.id.pagerTabStrip_xuewei);

        View xueweifragment1 = View.inflate(this,R.layout.xuewei_fragment1,null);
        View xueweifragment2 = View.inflate(this,R.layout.xuewei_fragment2,null);

        viewList.add(xueweifragment1);
        viewList.add(xueweifragment2);

        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new XueWeiFragment1(wenjian));
        fragmentList.add(new XueWeiFragment2(wenjian));

        // Titles are kept in the same order as fragmentList above: the first title for the first
        // fragment, the second for the second.
        titleList = new ArrayList<String>();// 标题
        titleList.add("穴位图片");
        titleList.add("穴位简介");

        // Turns off the underline across the strip's full width.
        pagerTabStrip.setDrawFullUnderline(false);

        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(),fragmentList,titleList);
        viewPager.setAdapter(fragmentPagerAdapter);

        viewPager.addOnPageChangeListener(this);
    }

    /**
     * The three page-change callbacks are registered in onCreate but have empty bodies.
     */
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
