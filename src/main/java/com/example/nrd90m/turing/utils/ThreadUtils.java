package com.example.nrd90m.turing.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    /**
     * Bound to the main thread's looper, whichever thread first loads this class.
     */
    private static Handler handler=new Handler(Looper.getMainLooper());

    public static void runInSubThread(Runnable runnable){
        new Thread(runnable).start();
    }

    public static void runInUiThread(Runnable runnable){
        handler.post(runnable);
    }
}
