/*
 * Shows one knowledge article, named by the "wenjian" intent extra, by caching it as a text file
 * under /zhongyao/zhishi/ on external storage and then reading that file into a scrolling
 * TextView. DownLoad starts an asynchronous OkHttp request. Its callback runs on a background
 * thread, fades the progress bar in, writes the body to the file only if no file exists yet, and
 * posts a Message to handler. handler runs on the main thread, reads the file as GBK text, fades
 * the progress bar out and stops the pull-to-refresh spinner. Pull-to-refresh deletes the cached
 * file when online, so the next download replaces it.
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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ZhiShiActivity extends AppCompatActivity {
    /**
     * Base name of the article file, taken from the "wenjian" extra. It names both the remote path
     * and the local cache file, so it must be set before DownLoad or a refresh runs.
     */
    String wenjian;
    String name;
    private static final String TAG = "ZhiShiActivity";
    /**
     * One animator is shared by the fade-in in onResponse and the fade-out in handler. Each side
     * cancels the previous one before starting its own, so only one animation drives the progress
     * bar's alpha at a time.
     */
    private Animator mAnimator;
    private SwipeRefreshLayout swipeRefresh_zhishi;//下拉刷新
    private TextView textView_zhishi;
    private ProgressBar progress_bar_zhishi;
    private String mBaseUrl = "http://" + CheckNetworkOnline.serverIp() + "/zhongyao/data/";
    //定义OkHttpClient对象
    OkHttpClient okHttpClient = new OkHttpClient();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhishi_activity);
        //findViewById
        textView_zhishi = findViewById(R.id.textView_zhishi);
        textView_zhishi.setMovementMethod(ScrollingMovementMethod.getInstance());
        progress_bar_zhishi = findViewById(R.id.progress_bar_zhishi);

        //下拉刷新
        swipeRefresh_zhishi = findViewById(R.id.swipeRefresh_zhishi);
        swipeRefresh_zhishi.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //手动删除文件
                File dir = Environment.getExternalStorageDirectory();
                // This is the same path that DownLoad writes and handler reads; the three must
                // stay in step.
                File file = new File(dir, "/zhongyao/zhishi/" + wenjian + ".txt");
                boolean CheckNet = new CheckNetworkOnline().checkNetworkOnline();//判断是否联网
                // When offline the cached file is kept, so the request DownLoad then makes fails
                // and handler shows the old copy again.
                if (file.exists() && CheckNet) {
                    file.delete();//删除中药知识详情文件
                }
                if (!CheckNet) {
                    Toast.makeText(ZhiShiActivity.this, "没有网络了...", Toast.LENGTH_SHORT).show();
                }
                // Runs even without a network, so the failure path still reaches handler and stops
                // the refresh spinner.
                DownLoad();
            }
        });
        Intent intent = getIntent();
        // Both extras are read before the first DownLoad in this method. If "wenjian" is missing,
        // string concatenation puts "null" into both the URL and the file name.
        wenjian = intent.getStringExtra("wenjian");
        name = intent.getStringExtra("name");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//返回按钮
        setTitle(name);
        DownLoad();
    }
    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views. DownLoad sends arg1 200 after a download, or when a cached file is kept or the status
     * is an error. It sends arg2 404 after a failed or broken request.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            // Both outcomes show whatever file exists; after a failure this is the earlier cached
            // copy. If no file exists, opening it throws FileNotFoundException before the text is
            // cleared, so the old text stays.
            if (msg.arg1 == 200 || msg.arg2 == 404) {
                File file = new File(Environment.getExternalStorageDirectory(), "/zhongyao/zhishi/" + wenjian + ".txt");
                Log.i(TAG, "makeDetails: " + file);
                try {
                    InputStream input = new FileInputStream(file);
                    // The downloaded bytes are stored unchanged, so the server's text must be
                    // GBK-encoded to display correctly.
                    InputStreamReader isr = new InputStreamReader(input, "GBK");
                    BufferedReader br = new BufferedReader(isr);
                    String line = "";
                    // The text is cleared only after the file opened, so a reload replaces the
                    // text instead of appending a second copy.
                    textView_zhishi.setText("");
                    while ((line = br.readLine()) != null) {
                        textView_zhishi.append(line);
                        textView_zhishi.append("\n");
                        Log.i(TAG, "makeDetails: " + line);
                    }
                    input.close();
                    br.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (this != null) {
                ZhiShiActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stops a fade-in still running from onResponse, so it cannot push alpha
                        // back up after this fade-out.
                        if (mAnimator != null) {
                            mAnimator.cancel();
                        }

                        // 设置progressBar的不透明度，0~1
                        mAnimator = ObjectAnimator.ofFloat(progress_bar_zhishi, View.ALPHA,
                                0);

                        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

                        // 对Animator实例化的监听器回调
                        mAnimator.addListener(new AnimatorListenerAdapter() {

                            // Animator.cancel also calls onAnimationEnd. This flag stops a
                            // fade-out that a newer fade-in cancelled from hiding the bar that is
                            // coming back.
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
                                    progress_bar_zhishi.setVisibility(View.GONE);
                                }
                            }
                        });

                        mAnimator.start();

                    }
                });
            }
            // Every message ends here, so the spinner stops whether the article loaded, came from
            // cache or failed.
            swipeRefresh_zhishi.setRefreshing(false);//下拉刷新进度消失
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_setting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The action bar's up arrow acts as the back key.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_settings:
                Intent intent = new Intent(ZhiShiActivity.this, SettingsActivity.class);
                startActivity(intent);
                break;


        }
        return super.onOptionsItemSelected(item);
    }

    //下载中药知识详情txt文件
    private void DownLoad() {
        //创建一个Request
        final Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.get().url(mBaseUrl + "zhishi/" + wenjian + ".txt").
                build();//添加URL地址
        //得到Call对象
        Call call = okHttpClient.newCall(request);
        //执行异步请求
        call.enqueue(new Callback() {
            // OkHttp calls this on its own thread for a failed request. onResponse also calls it
            // directly when writing the body breaks off.
            @Override
            public void onFailure(Request request, IOException e) {
                // The message is posted from a new thread, but handler still processes it on the
                // main thread.
                new Thread() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.arg2 = 404;
                        handler.sendMessage(msg);

                        super.run();
                    }
                }.start();
                e.printStackTrace();
            }
            @Override
            public void onResponse(Response response) throws IOException {
                File file = null;
                int len = 0;
                int sum = 0;
                response.body().contentLength();
                InputStream inputStream = response.body().byteStream();
                File dir = Environment.getExternalStorageDirectory();
                String filePath = dir.getPath() + "/zhongyao/zhishi";
                Log.i(TAG, "onCreateView: " + filePath);
                // Creates the whole directory chain on first use; without it FileOutputStream
                // cannot create the file.
                File newfile = new File(filePath);
                if (!newfile.exists()) {
                    newfile.mkdirs();// 创建文件夹
                }
                file = new File(Environment.getExternalStorageDirectory(), "/zhongyao/zhishi/" + wenjian + ".txt");

                if (ZhiShiActivity.this != null) {
                    // Callbacks run off the main thread, so the fade-in is posted to the UI
                    // thread.
                    ZhiShiActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A bar hidden by an earlier fade-out is made visible at alpha 0, so
                            // the fade-in starts from transparent instead of jumping to full.
                            if (progress_bar_zhishi.getVisibility() != View.VISIBLE) {
                                progress_bar_zhishi.setVisibility(View.VISIBLE);
                                progress_bar_zhishi.setAlpha(0.0F);
                            }

                            if (mAnimator != null) {
                                mAnimator.cancel();
                            }

                            // 设置progressBar的不透明度，0~1
                            mAnimator = ObjectAnimator.ofFloat(progress_bar_zhishi, View.ALPHA,
                                    1f);

                            mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

                            mAnimator.start();
                        }
                    });

                }
                // An existing file is never overwritten. The body is closed unread and the cached
                // copy is shown; a refresh deletes the file to get a new one. An error page is not
                // cached, nor is a download that breaks off: that ends as a failed request.
                if (response.isSuccessful() && !file.exists()) {
                    // Copies the body in 1 KB chunks until read returns -1 at the end of the
                    // stream.
                    byte[] buf = new byte[1024];
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        while ((len = inputStream.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, len);
                            sum += len;
                        }
                        fileOutputStream.flush();
                    } catch (IOException e) {
                        // Removes the partial file so the exists() check above does not later take
                        // it for a complete copy. The request is then reported as failed with arg2
                        // 404.
                        file.delete();
                        onFailure(response.request(), e);
                        return;
                    } finally {
                        // This runs on success and also before the return in the catch block, so
                        // both streams are closed in either case.
                        fileOutputStream.close();
                        inputStream.close();
                    }
                    Log.i(TAG, "onResponse: 下载完成！");

                    // arg1 200 makes handler read the newly written file.
                    new Thread() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.arg1 = 200;
                            handler.sendMessage(msg);
                            super.run();
                        }
                    }.start();

                }
                else {
                    // With an error status and no cached file, handler finds no file. It leaves
                    // the text unchanged and only stops the progress display.
                    response.body().close();
                    new Thread() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.arg1 = 200;
                            handler.sendMessage(msg);
                            super.run();
                        }
                    }.start();
                }
            }
        });
    }
}
