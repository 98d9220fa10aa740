/*
 * Fetches one text file from the server, caches it on external storage and shows it in a
 * scrollable TextView, with a progress bar and pull-to-refresh. onCreate reads wenjian from the
 * arguments and calls DownLoad, which enqueues an OkHttp GET. Its callback runs off the UI thread,
 * saves the body unless the cache file already exists, then messages handler: arg1 200 after any
 * response, arg2 404 after a failure. The handler reads the cached file as GBK text into the view,
 * fades the progress bar out and ends the refresh spinner. The fade-in and the fade-out share
 * mAnimator, so each one cancels the other.
 */
package com.example.nrd90m.turing.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nrd90m.turing.CheckNetworkOnline;
import com.example.nrd90m.turing.R;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Shows one text file for wenjian: it is cached on external storage as
 * zhongyao/zhongyao/<wenjian>b.txt and fetched from the server when that copy is missing or a
 * refresh removes it. The constructor that takes wenjian keeps it in the fragment's arguments, so
 * that the system can restore the fragment through the no-argument one; the lint check on that
 * constructor is suppressed.
 */
@SuppressLint("ValidFragment")
public class ZhongYaoFragment3 extends Fragment {
    private static final String TAG = "ZhongYaoFragment3";
    /**
     * Fixed when the fragment object is created, using the server address CheckNetworkOnline gives
     * at that time; DownLoad appends zhongyao/<wenjian>b.txt to it.
     */
    private String mBaseUrl = "http://" + CheckNetworkOnline.serverIp() + "/zhongyao/data/";
    private TextView textView_zhongyaoyingyong;
    private Animator mAnimator;
    private ProgressBar progress_bar_zhongyao_fragment3;
    private SwipeRefreshLayout swipeRefresh_zhongyao_fragment3;

    /**
     * Each DownLoad call enqueues a new Call on this client, so overlapping refreshes give
     * overlapping requests.
     */
    OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Bound to the looper of the thread that constructs the fragment. Messages from the worker
     * threads below are therefore handled there, where the views may be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Both a response and a failure lead to reading the cache file; with no file on disk,
            // FileNotFoundException is printed and the view keeps its text.
            if (msg.arg1 == 200 || msg.arg2 == 404) {

                File file = new File(Environment.getExternalStorageDirectory(), "/zhongyao/zhongyao/" + wenjian + "b.txt");
                try {
                    InputStream in = new FileInputStream(file);
                    InputStreamReader inputStreamReader = new InputStreamReader(in, "GBK");

                    BufferedReader reader = new BufferedReader(
                            inputStreamReader);
                    String line = "";
                    // Cleared first, so that a reload replaces the text; a newline is added after
                    // each line because readLine drops it.
                    textView_zhongyaoyingyong.setText("");
                    while ((line = reader.readLine()) != null) {
                        textView_zhongyaoyingyong.append(line);
                        textView_zhongyaoyingyong.append("\n");
                    }
                    in.close();
                    reader.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            // Only while attached to an activity; otherwise the fade is skipped, but the spinner
            // is still stopped below.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (mAnimator != null) {
                            mAnimator.cancel();
                        }
                        mAnimator = ObjectAnimator.ofFloat(progress_bar_zhongyao_fragment3, View.ALPHA, 0.0f);
                        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        mAnimator.addListener(new AnimatorListenerAdapter() {
                            // Marks a fade-out cut short by a new fade-in, so onAnimationEnd,
                            // which also runs after a cancel, does not hide the bar that has just
                            // been shown.
                            private boolean mCanceled = false;

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                super.onAnimationCancel(animation);
                                mCanceled = true;
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                if (!mCanceled) {
                                    progress_bar_zhongyao_fragment3.setVisibility(View.GONE);
                                }
                            }
                        });

                        mAnimator.start();

                    }
                });
            }

            // Called for every message, so the refresh spinner stops whatever the outcome.
            swipeRefresh_zhongyao_fragment3.setRefreshing(false);
            super.handleMessage(msg);
        }

    };
    /**
     * Filled in onCreate from the arguments and used to build the same cache path in the handler,
     * DownLoad and onRefresh.
     */
    String wenjian;
    public ZhongYaoFragment3(String wenjian) {
        Bundle arguments = new Bundle();
        arguments.putString("wenjian", wenjian);
        setArguments(arguments);
    }

    /**
     * The system uses this constructor on restore; wenjian then comes from the saved arguments.
     */
    public ZhongYaoFragment3() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Requires arguments set through the wenjian constructor.
        wenjian = getArguments().getString("wenjian");
        // The request starts before onCreateView has created the views that the callback and
        // handler later use.
        DownLoad();
        super.onCreate(savedInstanceState);

    }

    private void DownLoad() {
        final Request.Builder builder = new Request.Builder();
        // For wenjian "X" the URL ends in zhongyao/Xb.txt, matching the cached name Xb.txt.
        final Request request = builder.get().url(mBaseUrl+"zhongyao/"+wenjian+"b.txt").build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                // Posts 404 from a new thread. onResponse also reaches this method when saving the
                // body fails.
                new Thread() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.arg2 = 404;//请求失败
                        handler.sendMessage(message);
                        super.run();
                    }
                }.start();
                e.printStackTrace();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                response.body().contentLength();
                long sum = 0;//下载了多少
                InputStream in = response.body().byteStream();

                File sd = Environment.getExternalStorageDirectory();//SD卡的路径
                // Creates the parent folder first, because FileOutputStream cannot create missing
                // folders.
                String path = sd.getPath() + "/zhongyao/zhongyao";
                Log.i(TAG, "onCreateView: " + path);
                File newfile = new File(path);
                if (!newfile.exists()) {//如果该文件不存在，则创建一个
                    newfile.mkdirs();//make dirs创建文件夹
                }

                File file = new File(Environment.getExternalStorageDirectory(),
                        "/zhongyao/zhongyao/" + wenjian + "b.txt");//指定一个路径


                // Fades the bar in once a response arrives; posted to the UI thread because this
                // callback runs on an OkHttp thread.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A bar that is GONE is shown at alpha 0, so the fade-in starts from
                            // transparent.
                            if (progress_bar_zhongyao_fragment3.getVisibility() != View.VISIBLE) {
                                progress_bar_zhongyao_fragment3.setVisibility(View.VISIBLE);
                                progress_bar_zhongyao_fragment3.setAlpha(0.0f);
                            }
                            if (mAnimator != null) {
                                mAnimator.cancel();
                            }
                            mAnimator = ObjectAnimator.ofFloat(progress_bar_zhongyao_fragment3, View.ALPHA, 1.0f);
                            mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                            mAnimator.start();
                        }
                    });
                }

                // The body is saved only when no copy exists. An existing file is kept and the
                // fresh body is closed unread. An error page is not cached, nor is a download that
                // breaks off: that ends as a failed request.
                if (response.isSuccessful() && !file.exists()) {//检测文件是否存在

                    Log.i(TAG, "onResponse: " + file);

                    //继续读写数据
                    int len = 0;
                    byte[] buf = new byte[1024];
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // Reads and writes 1024 bytes at a time; a 3000-byte body takes writes of
                        // 1024, 1024 and 952 before read returns -1.
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);

                            sum += len;
                        }
                        out.flush();
                    } catch (IOException e) {
                        // Deleting the partial file keeps a broken download from being taken for a
                        // cached copy; onFailure then sends 404.
                        file.delete();
                        onFailure(response.request(), e);
                        return;
                    } finally {
                        out.close();
                        in.close();
                    }

                    // Lets the handler display the newly saved file.
                    new Thread() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.arg1 = 200;
                            handler.sendMessage(message);
                            super.run();
                        }
                    }.start();

                } else {

                    // An unsuccessful response or an existing copy: the unread body is closed to
                    // release the connection, and 200 still makes the handler show the file on
                    // disk.
                    response.body().close();
                    new Thread() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.arg1 = 200;
                            handler.sendMessage(message);
                            super.run();
                        }
                    }.start();
                }

            }

        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The scrolling movement method allows long text to scroll within the TextView.
        View view = inflater.inflate(R.layout.zhongyao_fragment3, container, false);
        textView_zhongyaoyingyong = view.findViewById(R.id.textView_zhongyaoyingyong);
        textView_zhongyaoyingyong.setMovementMethod(ScrollingMovementMethod.getInstance());
        progress_bar_zhongyao_fragment3 = view.findViewById(R.id.progress_bar_zhongyao_fragment3);
        swipeRefresh_zhongyao_fragment3 = view.findViewById(R.id.swipeRefresh_zhongyao_fragment3);
        swipeRefresh_zhongyao_fragment3.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Deletes the copy only when online, so that DownLoad saves the current text. When
                // offline the copy stays and is shown again once the request finishes.
                File file = new File(Environment.getExternalStorageDirectory(),
                        "/zhongyao/zhongyao/" + wenjian + "b.txt");//指定一个路径
                CheckNetworkOnline checkNetworkOnline = new CheckNetworkOnline();
                boolean CheckNet = checkNetworkOnline.checkNetworkOnline();
                if (file.exists() && CheckNet) {//如果文件本身存在就删掉
                    file.delete();
                }
                if (CheckNet == false) {
                    Toast.makeText(getActivity(), "没有网络了...", Toast.LENGTH_SHORT).show();
                }
                DownLoad();
            }
        });
        return view;
    }

}
