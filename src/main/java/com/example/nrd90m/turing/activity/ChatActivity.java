/*
 * Opens a chat screen for the email passed in the intent and fills a list with its messages.
 */
package com.example.nrd90m.turing.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.nrd90m.turing.ChatData;
import com.example.nrd90m.turing.R;
import com.example.nrd90m.turing.adapter.ChatAdapter;
import com.example.nrd90m.turing.model.ItemModel;
import com.example.nrd90m.turing.utils.ThreadUtils;

import java.util.ArrayList;

/**
 * The chat with the doctor for the "email" extra: every message from or to it on the server,
 * loaded off the main thread.
 */
public class ChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);

        // A missing extra gives null, which then becomes the title and the query key.
        final String email = getIntent().getStringExtra("email");
        setTitle(email);
        final RecyclerView recyclerView = findViewById(R.id.recyclerView_chat);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The fetch runs off the main thread; until it returns, the list has no adapter and shows
        // nothing.
        ThreadUtils.runInSubThread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ItemModel> dataList = ChatData.getChatData(email);
                // The adapter is attached back on the UI thread, because views may only be changed
                // there.
                ThreadUtils.runInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setAdapter(new ChatAdapter(dataList));
                    }
                });
            }
        });
    }
}
