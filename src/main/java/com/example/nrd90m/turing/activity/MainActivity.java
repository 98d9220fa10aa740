/*
 * Shows the names in R.array.sections as a plain list. A tap starts the activity at the same index
 * in SECTIONS, and the herb list also gets the "Main" extra. The mapping goes by position alone,
 * so the string array and SECTIONS must match in length and order. A position past the end of
 * SECTIONS would throw ArrayIndexOutOfBoundsException.
 */
package com.example.nrd90m.turing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.nrd90m.turing.R;

/**
 * The main menu: one entry per section, each opening that section's list.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The lists, in the order of the entries in R.array.sections.
     */
    private static final Class<?>[] SECTIONS = {ZhongYaoItemListActivity.class,
            XuanYongItemListActivity.class, XueWeiItemListActivity.class,
            BingZhengItemListActivity.class, LiLiaoItemListActivity.class,
            ZhiShiItemListActivity.class, ShiPinItemListActivity.class,
            TiZhiItemListActivity.class, GongFaItemListActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        ListView listView = findViewById(R.id.listView_main);
        // Each row shows one string in the platform's one-line item layout, so the list's
        // positions are the array's indexes.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.sections)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is the tapped row's index. For example, the sixth entry, position 5,
                // opens ZhiShiItemListActivity, and position 4 opens LiLiaoItemListActivity.
                Intent intent = new Intent(MainActivity.this, SECTIONS[position]);
                // The herb list shows every herb only when asked for "Main".
                if (SECTIONS[position] == ZhongYaoItemListActivity.class) {
                    intent.putExtra("Main", "Main");
                }
                startActivity(intent);
            }
        });
    }
}
