package com.example.nrd90m.turing.utils;

import android.os.Handler;

public class ThreadUtils {

    /**
     * Bound to the looper of whichever thread first loads this class.
     */
    private static Handler handler=new Handler();

    public static void runInSubThread(Runnable runnable){
        new Thread(runnable).start();
    }

    public static void runInUiThread(Runnable runnable){
        handler.post(runnable);
    }
}
