/*
 * Each ItemModel's type picks its row layout. getItemViewType returns the type, onCreateViewHolder
 * inflates the user layout for ItemModel.USER and the doctor layout for any other type, and
 * onBindViewHolder fills in the text and icon from the row's ChatModel. The adapter keeps the
 * caller's list itself, not a copy, so rows the caller adds later show only after the adapter is
 * notified.
 */
package com.example.nrd90m.turing.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nrd90m.turing.R;
import com.example.nrd90m.turing.model.ChatModel;
import com.example.nrd90m.turing.model.ItemModel;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The chat's rows in order: the user's own messages on the right, the doctor's replies on the
 * left, each with its sender's icon loaded from the server.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    /**
     * Looks up the icon and text views once per inflated row, so binding does not search the view
     * tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView content;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imageView_chat_icon);
            content = itemView.findViewById(R.id.textView_chat_content);
        }
    }

    private final List<ItemModel> mItems;

    public ChatAdapter(List<ItemModel> items) {
        mItems = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the type as the view type makes RecyclerView reuse a row only for a message of
        // the same side.
        return mItems.get(position).type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than USER, DOCTOR included, gets the doctor's layout.
        int layout = viewType == ItemModel.USER ? R.layout.chat_item_user : R.layout.chat_item_doctor;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The cast needs data to be a ChatModel; any other object throws ClassCastException here.
        ChatModel chatModel = (ChatModel) mItems.get(position).data;
        holder.content.setText(chatModel.getContent());
        // Picasso loads the icon address in the background, so the icon can appear after the text
        // has been set.
        Picasso.with(holder.itemView.getContext()).load(chatModel.getIcon()).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
