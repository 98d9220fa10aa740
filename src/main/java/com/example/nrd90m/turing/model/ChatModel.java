package com.example.nrd90m.turing.model;

/**
 * One message of the chat: its text and the address of its sender's icon.
 */
public class ChatModel {

    private String mContent;
    private String mIcon;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }
}
