package com.example.nrd90m.turing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.example.nrd90m.turing.activity.MainActivity;
import com.example.nrd90m.turing.activity.ZhongYaoItemListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void menu() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.listView_main);
        assertEquals(9, lv.getAdapter().getCount());
        shadowOf(lv).performItemClick(0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ZhongYaoItemListActivity.class.getName(), next.getComponent().getClassName());
        ZhongYaoItemListActivity l = Robolectric.buildActivity(ZhongYaoItemListActivity.class, next).setup().get();
    }
}
