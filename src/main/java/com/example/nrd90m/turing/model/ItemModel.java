package com.example.nrd90m.turing.model;

/**
 * One row of the chat: its type, which tells whose message it is, and its data, a ChatModel.
 */
public class ItemModel {

    /** A reply from the doctor to the user. */
    public static final int DOCTOR = 1001;
    /** A message the user sent. */
    public static final int USER = 1002;

    public final int type;
    public final Object data;

    public ItemModel(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
