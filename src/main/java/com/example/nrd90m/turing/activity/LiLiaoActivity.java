/*
 * Shows a text file named by the "wenjian" extra, titled with the "name" extra, using a copy
 * cached on external storage under /zhongyao/liliao. DownLoad requests the file from the server.
 * If no cached copy exists, a successful body is written to the cache. Either way, the background
 * thread posts a message to the handler. The handler reads the cached file as GBK into the
 * TextView, fades out the progress bar, and stops the pull-to-refresh spinner. Pull-to-refresh
 * deletes the cached copy when online, so the next DownLoad writes a fresh one.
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

public class LiLiaoActivity extends AppCompatActivity {

    private static final String TAG = "LiLiaoActivity";
    private TextView textView_liliao;
    private ProgressBar progress_bar_liliao;
    private SwipeRefreshLayout swipeRefresh_liliao;
    /**
     * The server host comes from CheckNetworkOnline.serverIp(); the file URL is this base plus
     * "liliao/" plus wenjian plus ".txt".
     */
    private String mBaseUrl = "http://" + CheckNetworkOnline.serverIp() + "/zhongyao/data/";
    OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Names both the remote file and the local cache file, so it must be set before DownLoad runs.
     */
    String wenjian;
    String name;
    /**
     * Shared by the fade-in started in onResponse and the fade-out in the handler; each cancels
     * the previous one before replacing it.
     */
    private Animator mAnimator;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liliao_activity);
        textView_liliao = findViewById(R.id.textView_liliao);
        textView_liliao.setMovementMethod(ScrollingMovementMethod.getInstance());
        progress_bar_liliao = findViewById(R.id.progress_bar_liliao);
        swipeRefresh_liliao = findViewById(R.id.swipeRefresh_liliao);

        swipeRefresh_liliao.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                File file = new File(Environment.getExternalStorageDirectory(), "/zhongyao/liliao/"+wenjian+".txt");
                boolean CheckNet = new CheckNetworkOnline().checkNetworkOnline();
                // The cached copy is removed only when the network is up, so an offline refresh
                // still leaves something to display.
                if (file.exists()&&CheckNet){
                    file.delete();
                }
                if (!CheckNet){
                    // The toast tells the user there is no network, but DownLoad still runs below.
                    Toast.makeText(LiLiaoActivity.this,"没有网络了...",Toast.LENGTH_SHORT).show();
                }
                Log.i(TAG, "onRefresh: "+CheckNet);
                DownLoad();
            }
        });
        // The extras are read before the first DownLoad because both the URL and the cache path
        // use wenjian.
        Intent intent = getIntent();
        wenjian = intent.getStringExtra("wenjian");
        name = intent.getStringExtra("name");
        setTitle(name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        DownLoad();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_setting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_settings:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Created during construction on the main thread with no explicit looper, so handleMessage
     * runs on the main thread even though messages are sent from worker threads.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            // A success (arg1 200) or a failed request (arg2 404) both lead to reading the cached
            // file, so a network failure still shows a copy saved earlier.
            if (msg.arg1 == 200||msg.arg2 == 404){
                File file = new File(Environment.getExternalStorageDirectory(), "/zhongyao/liliao/"+wenjian+".txt");
                Log.i(TAG, "makeDetails: "+file);
                try {
                    InputStream inputStream = new FileInputStream(file);
                    inputStreamReader = new InputStreamReader(inputStream, "GBK");
                    bufferedReader = new BufferedReader(inputStreamReader);
                    // Clears the view and appends each line followed by a newline; a two-line file
                    // ends as "a\nb\n".
                    textView_liliao.setText("");
                    String lineTxt = null;
                    while ((lineTxt = bufferedReader.readLine()) != null) {
                        textView_liliao.append(lineTxt);
                        textView_liliao.append("\n");
                        Log.i(TAG, "makeDetails: "+lineTxt);
                    }
                    inputStream.close();
                    bufferedReader.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (this!=null){
                // Fades the progress bar out, and hides it only if the fade is not cancelled by a
                // new fade-in.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAnimator != null) {
                            mAnimator.cancel();
                        }
                        mAnimator = ObjectAnimator.ofFloat(progress_bar_liliao, View.ALPHA, 0f);
                        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        mAnimator.addListener(new AnimatorListenerAdapter() {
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
                                    progress_bar_liliao.setVisibility(View.GONE);
                                }
                            }
                        });
                        mAnimator.start();
                    }
                });
            }
            // Stops the refresh spinner after every message, whether the file loaded or not.
            swipeRefresh_liliao.setRefreshing(false);
            super.handleMessage(msg);
        }
    };

    /**
     * Sends an asynchronous GET for the current wenjian file; every outcome ends in a message to
     * the handler.
     */
    private void DownLoad() {
        Request.Builder builder = new Request.Builder();
        Request request = builder.get().url(mBaseUrl+"liliao/"+wenjian + ".txt").build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Sends a message with arg2 set to 404 so the handler still tries the cached copy
                // and stops the spinners.
                new Thread(){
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
                // This callback runs on an OkHttp worker thread, so view changes below go through
                // runOnUiThread.
                long total = response.body().contentLength();
                int len = 0;
                int sum = 0;
                InputStream is = response.body().byteStream();
                File sd = Environment.getExternalStorageDirectory();
                String path = sd.getPath() + "/zhongyao/liliao";
                Log.i(TAG, "onCreateView: "+path);
                File newfile = new File(path);
                // Creates the cache directory on first use so the FileOutputStream below can
                // create the file.
                if (!newfile.exists()) {
                    newfile.mkdirs();
                }
                File file = new File(Environment.getExternalStorageDirectory(), "/zhongyao/liliao/"+wenjian+".txt");
                if (this!=null){
                    // Shows and fades in the progress bar once a response arrives; the handler
                    // fades it out after the file is read.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progress_bar_liliao.getVisibility() != View.VISIBLE) {
                                progress_bar_liliao.setVisibility(View.VISIBLE);
                                progress_bar_liliao.setAlpha(0f);
                            }
                            if (mAnimator != null) {
                                mAnimator.cancel();
                            }
                            mAnimator = ObjectAnimator.ofFloat(progress_bar_liliao, View.ALPHA, 1f);
                            mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                            mAnimator.start();
                        }
                    });
                }
                // An existing file is kept and the response body is not read. A fresh copy is
                // written only on first open or after a refresh deleted it. Both branches then
                // send 200, so the display always reads the local file. An error page is not
                // cached, nor is a download that breaks off: that ends as a failed request.
                if (response.isSuccessful() && !file.exists()) {
                    // Copies the body in chunks of up to 1024 bytes, writing only the len bytes
                    // each read returns.
                    byte[] buf = new byte[1024];
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        while ((len = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, len);
                            sum += len;
                        }
                        fileOutputStream.flush();
                    } catch (IOException e) {
                        // Deleting the partial file matters because writing is gated on the file
                        // being absent, so the next load downloads it again instead of showing a
                        // truncated copy.
                        file.delete();
                        onFailure(response.request(), e);
                        return;
                    } finally {
                        // Both streams are closed on the success path and the error path alike.
                        fileOutputStream.close();
                        is.close();
                    }
                    Log.i(TAG, "onResponse: 下载完成！");
                    new Thread(){
                        public void run() {
                            Message message = new Message();
                            message.arg1 = 200;
                            handler.sendMessage(message);
                            super.run();
                        }
                    }.start();
                }else {
                    // The body is closed unread when a cached copy exists or the response failed,
                    // so the connection is released.
                    response.body().close();
                    new Thread(){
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
