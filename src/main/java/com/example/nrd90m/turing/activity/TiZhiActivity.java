/*
 * Shows one text entry, named by the "wenjian" intent extra, in a scrollable TextView, and caches
 * it on external storage under /zhongyao/yangsheng/. onCreate and pull-to-refresh both call
 * DownLoad, whose OkHttp callbacks run off the main thread. Those callbacks save the body to the
 * cache file when needed and then post a message to handler. handler reads the cache as GBK text
 * on the main thread, fades the progress bar out and stops the refresh spinner. The file is the
 * only channel between download and display, so a failed request can still show an earlier cached
 * copy.
 */
package com.example.nrd90m.turing.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.squareup.okhttp.ResponseBody;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TiZhiActivity extends AppCompatActivity{

    private static final String TAG = "TiZhiActivity";

    private TextView textView_tizhi;

    private ProgressBar progress_bar_tizhi;

    private SwipeRefreshLayout swipeRefresh_tizhi;

    /**
     * Holds the current fade of progress_bar_tizhi; each new fade cancels it first, so two fades
     * do not drive the same alpha at once.
     */
    private Animator mAnimator;

    /**
     * Built once, when the activity is constructed, from the address CheckNetworkOnline.serverIp()
     * returns; DownLoad appends "yangsheng/<wenjian>.txt", mirroring the local cache path.
     */
    private String mBaseUrl = "http://" + CheckNetworkOnline.serverIp() + "/zhongyao/data/";

    OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * File stem shared by the request URL and the cache path; set in onCreate from the intent and
     * only read afterwards, so refreshes use the same value.
     */
    String wenjian;

    /**
     * Entry title from the intent, used as the activity title.
     */
    String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tizhi_activity);
        textView_tizhi = findViewById(R.id.textView_tizhi);
        //使TextView可滚动
        textView_tizhi.setMovementMethod(ScrollingMovementMethod.getInstance());
        //保健ProgressBar
        progress_bar_tizhi = findViewById(R.id.progress_bar_tizhi) ;
        //为下拉刷新设置监听器
        swipeRefresh_tizhi = findViewById(R.id.swipeRefresh_tizhi);//刷新窗口
        swipeRefresh_tizhi.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                File file = new File(Environment.getExternalStorageDirectory(),
                        "/zhongyao/yangsheng/" + wenjian + ".txt");
                boolean CheckNet = new CheckNetworkOnline().checkNetworkOnline();
                // The cache is deleted only when online, so a refresh forces a fresh download;
                // offline the file stays, the request fails with the 404 message, and the handler
                // shows the cached copy again.
                if (file.exists() && CheckNet) {
                    file.delete();
                }
                if (!CheckNet) {
                    Toast.makeText(TiZhiActivity.this, "没有网络了...", Toast.LENGTH_SHORT).show();
                }
                DownLoad();
            }
        });
        //获取详细信息的文本名
        Intent intent = getIntent();
        // Must be read before DownLoad below, which builds both the URL and the file path from it.
        wenjian = intent.getStringExtra("wenjian");
        name = intent.getStringExtra("name");
        //设置Toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //设置活动名
        setTitle(name);
        DownLoad();
    }
    //OnCreateOptionsMenu（）设置Toolbar内的按钮*
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_setting,menu);
        return super.onCreateOptionsMenu(menu);
    }
    //OnOptionsItemSlecte（）设置按钮被点击后的响应
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back and the settings item opens SettingsActivity; every item still returns
        // the superclass result.
        switch (item.getItemId()){
            case android.R.id.home://返回键
                onBackPressed();
                break;
            case R.id.action_settings://用户设置键
                Intent intent = new Intent(this,SettingsActivity.class);
                startActivity(intent);
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Created during construction on the main thread, so messages sent from the worker threads
     * below are handled there, where views may be changed. arg1 200 marks a finished or skipped
     * download and arg2 404 a failed request; both make it try the cache file.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 200 || msg.arg2 == 404) {
                File file = new File(Environment.getExternalStorageDirectory(),
                        "/zhongyao/yangsheng/" + wenjian + ".txt");//指定文件路径
                Log.i(TAG, "makeDetails: " + file);
                try {
                    InputStream inputStream = new FileInputStream(file);//获取文件输入流
                    // The cached bytes are decoded as GBK, whatever charset the server sent.
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "GBK");
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);//生成BufferedReader
                    // Cleared first so a refresh replaces the text instead of adding to it.
                    textView_tizhi.setText(""); //清空textView_tizhi
                    String line;//line来存储读取的数据
                    while ((line = bufferedReader.readLine()) != null) {
                        textView_tizhi.append(line);  //读取TXT文件内的内容
                        textView_tizhi.append("\n");  //添加换行
                        Log.i(TAG, "makeDetails: " + line);
                    }
                    inputStream.close();
                    bufferedReader.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (this != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAnimator != null) {
                            mAnimator.cancel();
                        }

                        mAnimator = ObjectAnimator.ofFloat(progress_bar_tizhi, View.ALPHA, 0f);
                        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        // Cancelling an Animator fires onAnimationCancel and then onAnimationEnd,
                        // so this flag stops a cancelled fade-out from hiding the bar that a newer
                        // fade-in is showing.
                        mAnimator.addListener(new AnimatorListenerAdapter() {
                            private boolean mCanceled = false;

                            @Override
                            public void onAnimationCancel(final Animator animation) {
                                super.onAnimationCancel(animation);
                                mCanceled = true;
                            }

                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                super.onAnimationEnd(animation);
                                if (!mCanceled) {
                                    progress_bar_tizhi.setVisibility(View.GONE);
                                }
                            }
                        });
                        mAnimator.start();
                    }
                });
            }
            // Ends the pull-to-refresh spinner for every message, whether or not text was loaded.
            swipeRefresh_tizhi.setRefreshing(false);
            super.handleMessage(msg);
        }
    };

    /**
     * 下载数据
     */
    private void DownLoad() {
// 得到请求对象
        Request.Builder builder = new Request.Builder();
        Request request = builder.get().url(mBaseUrl + "yangsheng/" + wenjian + ".txt").build();
        Call call = okHttpClient.newCall(request);
        // enqueue runs these callbacks on an OkHttp worker thread, so views are reached only
        // through handler or runOnUiThread.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                // Only arg2 is set, leaving arg1 at 0, so the handler takes the failure case and
                // still shows any cached copy.
                new Thread() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.arg2 = 404;
                        handler.sendMessage(message);
                        super.run();
                    }
                }.start();
                e.printStackTrace();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                int len;
                int sum = 0;

                ResponseBody body = response.body();
                long total = body.contentLength();

                // 以流的方式获取返回的内容
                InputStream is = body.byteStream();

                File sd = Environment.getExternalStorageDirectory();
// 获取外部存储目录/storage/emulated/0
                String path = sd.getPath() + "/zhongyao/yangsheng"; //文件保存的目录
                Log.i(TAG, "onCreateView: " + path);
                File newfile = new File(path);
                // Creates the cache directory tree on first use; the FileOutputStream below needs
                // it to exist.
                if (!newfile.exists()) {
                    newfile.mkdirs();
                }

                File file = new File(Environment.getExternalStorageDirectory(),
                        "/zhongyao/yangsheng/" + wenjian + ".txt");

                if (TiZhiActivity.this != null) {
                    TiZhiActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The bar fades in only once a response arrives; if it was hidden it
                            // is made visible at alpha 0 first, so the fade starts from invisible.
                            if (progress_bar_tizhi.getVisibility() != View.VISIBLE) {
                                progress_bar_tizhi.setVisibility(View.VISIBLE);
                                progress_bar_tizhi.setAlpha(0f);
                            }
                            // Animate the progress bar by fading it in
                            if (mAnimator != null) {
                                mAnimator.cancel();
                            }
                            mAnimator = ObjectAnimator.ofFloat(progress_bar_tizhi, View.ALPHA, 1f);
                            mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                            mAnimator.start();

                        }
                    });
                }

                // An existing file is never overwritten here. Its contents are shown instead of
                // the response body, so only a deleted file gets refreshed. An error page is not
                // cached, nor is a download that breaks off: that ends as a failed request.
                if (response.isSuccessful() && !file.exists()) {
//      下载的缓存 保存为byte数组
                    byte[] buf = new byte[1024];
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                        }
                        fos.flush();
                    } catch (IOException e) {
                        // A broken copy removes the partial file so a later load downloads again,
                        // then reuses onFailure to send the 404 message; the handler then finds no
                        // file and keeps the old text.
                        file.delete();
                        onFailure(response.request(), e);
                        return;
                    } finally {
                        // Runs on success and on the early return above, closing both streams
                        // either way.
                        fos.close();
                        is.close();
                    }
                    Log.i(TAG, "onResponse: 下载完成！");
                    // Sent from a new thread; handler queues it onto the main thread, which then
                    // reads the freshly written file.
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
                    // The body is not read on this path, so it is closed here; the 200 message
                    // then makes the handler show the existing file, or nothing if an error
                    // response left no file.
                    body.close();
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

}
