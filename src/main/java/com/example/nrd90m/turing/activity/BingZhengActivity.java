/*
 * Shows one text entry, downloading it first when no copy is stored yet. onCreate reads the file
 * name and title from the intent and calls DownLoad, which sends an asynchronous OkHttp request.
 * On a response, the callback fades the progress bar in, writes the body to external storage only
 * when no copy is there yet, and posts a message to handler. A failed request posts a message too.
 * handler runs on the main thread: it reads the stored file as GBK into the text view, fades the
 * progress bar out and stops the refresh spinner. A swipe refresh deletes the stored copy while
 * online, so the next DownLoad writes it again.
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

/**
 * Shows the text of one entry, whose file name and title arrive as the "wenjian" and "name"
 * extras. It downloads <folder>/<wenjian>.txt (bingzheng/ here) from mBaseUrl, caches it under
 * zhongyao/<folder> on external storage, then displays the cached copy.
 */
public class BingZhengActivity extends AppCompatActivity {

    String name;
    private final static String TAG = "BingZhengActivity";
    private TextView textView_bingzheng;
    private ProgressBar progress_bar_bingzheng;
    private Animator mAnimator;
    private SwipeRefreshLayout swipeRefresh_bingzheng;
    /**
     * Built once, when the activity object is constructed, so this instance keeps the server
     * address it saw at that moment.
     */
    private String mBaseUrl = "http://" + CheckNetworkOnline.serverIp() + "/zhongyao/data/";
    OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * File name without the .txt extension, from the "wenjian" extra; it forms both the download
     * URL and the cache path, so the two always point at the same entry.
     */
    String wenjian;
    /**
     * The section's folder, on the server and on disk; GongFaActivity shows gongfa/.
     */
    String folder = "bingzheng";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bingzheng_activity);

        textView_bingzheng = findViewById(R.id.textView_bingzheng);
        textView_bingzheng.setMovementMethod(ScrollingMovementMethod.getInstance());
        progress_bar_bingzheng = findViewById(R.id.progress_bar_bingzheng);
        swipeRefresh_bingzheng = findViewById(R.id.swipeRefresh_bingzheng);

        // Online, the stored copy is deleted so the next response writes a fresh one. Offline, the
        // copy is kept and DownLoad still runs. Whatever the request's outcome, handler reloads
        // whatever file is on disk and stops the spinner.
        swipeRefresh_bingzheng.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //删除SD卡中原有的文件
                File file = new File(Environment.getExternalStorageDirectory(), "/zhongyao/" + folder + "/" + wenjian + ".txt");
                CheckNetworkOnline checkNetworkOnline = new CheckNetworkOnline();
                //检查有没有网络
                boolean CheckNet = checkNetworkOnline.checkNetworkOnline();
                // Both conditions are needed: deleting while offline would leave nothing to show,
                // since handler reads only the file on disk.
                if (file.exists() && CheckNet) {
                    file.delete();
                }
                if (!CheckNet) {
                    Toast.makeText(BingZhengActivity.this, "没有网络了...", Toast.LENGTH_SHORT).show();
                }
                //重新下载
                DownLoad();
            }
        });

        // The extras must be read before the first DownLoad, which builds its URL and path from
        // wenjian; the refresh listener set above fires only later, on a user gesture.
        Intent intent = getIntent();
        wenjian = intent.getStringExtra("wenjian");
        name = intent.getStringExtra("name");
        //添加Toolbar的向上按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(name);
        DownLoad();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_setting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate behaves like the back button.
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

    private void DownLoad() {

        Request.Builder builder = new Request.Builder();
        Request request = builder.get().url(mBaseUrl + folder + "/" + wenjian + ".txt").build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                //调用handler去主线程修改UI
                new Thread() {
                    @Override
                    public void run() {
                        // Only arg2 is set, so arg1 stays 0 and handler recognises the failure by
                        // arg2 == 404; it still shows any copy already on disk.
                        Message message = new Message();
                        message.arg2 = 404;//失败
                        handler.sendMessage(message);
                        super.run();
                    }
                }.start();
                e.printStackTrace();
            }


            @Override
            public void onResponse(Response response) throws IOException {
                long total = response.body().contentLength();
                int len;
                int sum = 0;
                // The body stream is read only in the write branch below; the other branch closes
                // the body unread.
                InputStream inputStream = response.body().byteStream();

                //保存到SD卡
                File sd = Environment.getExternalStorageDirectory();
                String path = sd.getPath() + "/zhongyao/" + folder;
                Log.i(TAG, "onCreateView: " + path);
                File newfile = new File(path);
                // mkdirs creates zhongyao and its folder subdirectory together, so the
                // FileOutputStream below can open the file.
                if (!newfile.exists()) {
                    newfile.mkdirs();//创建目录
                }

                File file = new File(Environment.getExternalStorageDirectory(), "/zhongyao/" + folder + "/" + wenjian + ".txt");

                //将UI操作放到主线程中操作
                if (this != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //当进入该函数，即开始下载后
                            if (progress_bar_bingzheng.getVisibility() != View.VISIBLE) {
                                progress_bar_bingzheng.setVisibility(View.VISIBLE);
                                progress_bar_bingzheng.setAlpha(0);
                            }
                            // Cancelling a running fade-out marks it canceled, so its end listener
                            // will not set the bar to GONE under this fade-in.
                            if (mAnimator != null) {
                                mAnimator.cancel();
                            }
                            //进图条动画
                            mAnimator = ObjectAnimator.ofFloat(progress_bar_bingzheng, View.ALPHA, 1);
                            mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                            mAnimator.start();
                        }
                    });
                }

                // An existing cached file is kept and the body is not written. Only a refresh,
                // which deletes the file while online, replaces the cache. An error page is not
                // cached, nor is a download that breaks off: that ends as a failed request.
                if (response.isSuccessful() && !file.exists()) {
                    byte[] buf = new byte[1024];
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        // Copies in 1024-byte chunks; read returns -1 only at the end of the
                        // stream.
                        while ((len = inputStream.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                        }
                        fos.flush();
                    } catch (IOException e) {
                        // Deleting the partial file keeps a truncated copy from counting as
                        // cached, because the write branch runs only when no file exists.
                        file.delete();
                        onFailure(response.request(), e);
                        return;
                    } finally {
                        // Runs on success and on error, before the return in the catch completes,
                        // so both streams are closed either way.
                        fos.close();
                        inputStream.close();
                    }
                    Log.i(TAG, "onResponse: 下载完成！");
                    //调用handler去主线程修改UI
                    new Thread() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.arg1 = 200;//成功
                            handler.sendMessage(message);
                            super.run();
                        }
                    }.start();
                } else {
                    // Whether a copy already existed or the response was an error, handler is told
                    // success and shows whatever file is on disk.
                    response.body().close();
                    //调用handler去主线程修改UI
                    new Thread() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.arg1 = 200;//成功
                            handler.sendMessage(message);
                            super.run();
                        }
                    }.start();
                }
            }
        });
    }

    /**
     * Created with the activity on the main thread, so messages sent from the worker threads are
     * handled there and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A new Message starts with arg1 and arg2 at 0, so a message from DownLoad matches
            // exactly one of these tests; both lead to reading the stored file.
            if (msg.arg1 == 200 || msg.arg2 == 404) {
                //1.得到一个文件
                File file = new File(Environment.getExternalStorageDirectory(), "/zhongyao/" + folder + "/" + wenjian + ".txt");
                Log.i(TAG, "makeDetails: " + file);
                try {
                    //2.读取文件内容
                    InputStream is = new FileInputStream(file);
                    // The stored bytes are decoded as GBK rather than with the platform default
                    // charset.
                    InputStreamReader isr = new InputStreamReader(is, "GBK");
                    BufferedReader br = new BufferedReader(isr);
                    String line;
                    //清空文本内容，否则上一次出现的文本会被保存
                    textView_bingzheng.setText("");
                    // 3.循环读取文件的每一行
                    while ((line = br.readLine()) != null) {
                        // readLine strips line endings, so each line is re-terminated with a
                        // newline; the shown text therefore ends with one trailing newline.
                        textView_bingzheng.append(line);
                        textView_bingzheng.append("\n");
                        Log.i(TAG, "makeDetails: " + line);
                    }
                    // 4.关闭资源
                    is.close();
                    br.close();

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
                        //当进入该函数，即请求网络结束后
                        //进图条动画
                        if (mAnimator != null) {
                            mAnimator.cancel();
                        }
                        // Fades the bar from its current alpha down to 0; it is made GONE only
                        // when this fade runs to the end.
                        mAnimator = ObjectAnimator.ofFloat(progress_bar_bingzheng, View.ALPHA, 0);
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
                                // A fade canceled by a newer download's fade-in leaves the bar
                                // visible for that download.
                                if (!mCanceled) {
                                    progress_bar_bingzheng.setVisibility(View.GONE);
                                }
                            }
                        });
                        mAnimator.start();
                    }
                });
            }
            //下载完成，消除刷新符号
            swipeRefresh_bingzheng.setRefreshing(false);
            super.handleMessage(msg);
        }
    };

}
