/*
 * Shows two pictures, wenjian+"a.jpg" and wenjian+"b.jpg", fetched from the server under folder
 * and cached in /zhongyao/<folder>/ on external storage. onCreate reads the two names from the
 * arguments and calls DownLoad, which sends two asynchronous OkHttp GET requests. Each callback
 * writes its picture to disk only if it is not there yet, then posts a status code to its own
 * Handler. handler1 and handler2 decode the file on disk into their ImageView and fade out the
 * progress bar that the callback faded in; mAnimator1 and mAnimator2 let a newer fade cancel an
 * older one. Pulling to refresh deletes the cached files when the network is up and calls DownLoad
 * again.
 */
package com.example.nrd90m.turing.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.nrd90m.turing.CheckNetworkOnline;
import com.example.nrd90m.turing.R;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static android.content.ContentValues.TAG;

/**
 * The lint check is suppressed because the file key comes through a constructor; that one keeps
 * it in the fragment's arguments, so that the system can restore the fragment through the
 * no-argument one.
 */
@SuppressLint("ValidFragment")
public class ZhongYaoFragment1 extends Fragment {
    private ImageView imageView1_zhongyao;
    private ImageView imageView2_zhongyao;
    private SwipeRefreshLayout swipeRefresh_zhongyao_fragment1;
    private ProgressBar progress_bar1_zhongyao_fragment1;
    private ProgressBar progress_bar2_zhongyao_fragment1;
    /**
     * Built once per instance from CheckNetworkOnline.serverIp(); DownLoad appends folder, "/",
     * wenjian and the suffix. For folder "zhongyao" and wenjian "x1", the first picture's URL is
     * mBaseUrl + "zhongyao/x1a.jpg".
     */
    private String mBaseUrl="http://" + CheckNetworkOnline.serverIp() + "/zhongyao/data/";
    /**
     * One client serves both calls of each DownLoad and every later refresh.
     */
    OkHttpClient okHttpClient=new OkHttpClient();
    /**
     * Holds the running alpha animation of progress bar 1, so that a new fade-in or fade-out can
     * cancel the one in progress; mAnimator2 does the same for bar 2.
     */
    private Animator mAnimator1;
    private Animator mAnimator2;

    /**
     * Filled in onCreate from the arguments; together with folder it names both the remote URLs
     * and the local files, e.g. /zhongyao/<folder>/<wenjian>a.jpg.
     */
    String wenjian;
    String folder;
    /**
     * With new ZhongYaoFragment1("x1") the pictures are cached as /zhongyao/zhongyao/x1a.jpg and
     * x1b.jpg.
     */
    public ZhongYaoFragment1 (String wenjian){
        this(wenjian, "zhongyao");
    }

    /**
     * Used by the system to restore the fragment; onCreate takes wenjian and folder back from
     * the arguments.
     */
    public ZhongYaoFragment1 (){
    }

    /**
     * For a section whose pictures lie in folder/ on the server and on disk.
     */
    protected ZhongYaoFragment1 (String wenjian, String folder){
        // Both values go into the arguments Bundle rather than only into fields, because onCreate
        // reads them from there, which is also where a restored instance finds them.
        Bundle arguments=new Bundle();
        arguments.putString("wenjian",wenjian);
        arguments.putString("folder",folder);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The no-argument constructor sets no arguments, so this depends on arguments having been
        // set by the other constructors or restored by the system.
        wenjian=getArguments().getString("wenjian");
        folder=getArguments().getString("folder");
        // Downloads start here, before onCreateView binds the image views, progress bars and
        // refresh layout that the callbacks and handlers use.
        DownLoad();

        super.onCreate(savedInstanceState);
    }
    /**
     * The messages are sent from fresh threads, and handleMessage runs on the looper this handler
     * was created on, which is where the ImageView is updated.
     */
    Handler handler1=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Every message sent in this file carries arg1 200 or arg2 404, so the file is read in
            // both cases. After a failure, a copy cached earlier is still shown if present; if
            // none exists, FileNotFoundException is printed and the image stays as it was.
            if (msg.arg1==200 || msg.arg2==404){
                File file1=new File(Environment.getExternalStorageDirectory(),"/zhongyao/"+folder+"/"+wenjian+"a.jpg");
                InputStream inputStream1= null;
                try {
                    inputStream1 = new FileInputStream(file1);
                    // decodeStream returns null when the bytes are not a decodable image, and
                    // setImageBitmap(null) then leaves the view empty.
                    Bitmap bitmap1= BitmapFactory.decodeStream(inputStream1);
                    imageView1_zhongyao.setImageBitmap(bitmap1);
                    inputStream1.close();
                    // getActivity() is null once the fragment is detached; in that case the
                    // fade-out is skipped.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Cancelling the fade-in started in onResponse keeps the two
                                // animations from fighting over the bar's alpha.
                                if (mAnimator1 != null) {
                                    mAnimator1.cancel();
                                }
                                mAnimator1 = ObjectAnimator.ofFloat(progress_bar1_zhongyao_fragment1, View.ALPHA, 0);
                                mAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());
                                mAnimator1.addListener(new AnimatorListenerAdapter() {
                                    // An Animator calls onAnimationEnd after onAnimationCancel
                                    // too. The flag keeps a fade-out that was cut short by a new
                                    // fade-in from hiding the bar.
                                    private boolean mCanceled = false;

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                        super.onAnimationCancel(animation);
                                        mCanceled = true;
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        // Only a fade-out that finished on its own sets GONE.
                                        // onResponse later makes the bar VISIBLE again at alpha 0.
                                        if (!mCanceled) {
                                            progress_bar1_zhongyao_fragment1.setVisibility(View.GONE);
                                        }
                                    }
                                });
                                mAnimator1.start();
                            }
                        });
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            super.handleMessage(msg);
        }
    };
    Handler handler2=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Same rule as handler1, here for the "b" picture and the second ImageView.
            if (msg.arg1==200 || msg.arg2==404 ){
                File file2=new File(Environment.getExternalStorageDirectory(),"/zhongyao/"+folder+"/"+wenjian+"b.jpg");
                InputStream inputStream2= null;
                try {
                    inputStream2 = new FileInputStream(file2);
                    Bitmap bitmap2= BitmapFactory.decodeStream(inputStream2);
                    imageView2_zhongyao.setImageBitmap(bitmap2);
                    inputStream2.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Unlike handler1, this fade-out runs even when the file could not be read, so bar 2
            // always fades after a message.
            if (getActivity()!= null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAnimator2 != null) {
                            mAnimator2.cancel();
                        }
                        mAnimator2 = ObjectAnimator.ofFloat(progress_bar2_zhongyao_fragment1, View.ALPHA, 0);
                        mAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());
                        mAnimator2.addListener(new AnimatorListenerAdapter() {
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
                                    progress_bar2_zhongyao_fragment1.setVisibility(View.GONE);
                                }
                            }
                        });
                        mAnimator2.start();
                    }
                });
            }
            // Only this handler stops the pull-to-refresh spinner, so the spinner ends when the
            // "b" message arrives, whatever state the "a" picture is in.
            swipeRefresh_zhongyao_fragment1.setRefreshing(false);
            super.handleMessage(msg);
        }

    };
    /**
     * Builds two GET requests and enqueues both. Their callbacks run independently, so either
     * picture may finish first. Each callback ends by posting one message to its own handler.
     */
    private void DownLoad() {
        //构造请求体
        Request.Builder builder=new Request.Builder();
        final Request request1=builder.get().url(mBaseUrl+folder+"/"+wenjian+"a.jpg").build();
        // request1 is already built before the URL is replaced, so each request keeps its own URL.
        // For wenjian "x1" in folder "zhongyao" this fetches mBaseUrl + "zhongyao/x1b.jpg".
        Request request2=builder.get().url(mBaseUrl+folder+"/"+wenjian+"b.jpg").build();
        //通过OkHttpClient类将请求体改造成一个请求队列
        final Call call1= okHttpClient.newCall(request1);
        // Each Call is used once. A refresh runs DownLoad again, which creates new calls.
        final Call call2 =okHttpClient.newCall(request2);
        //通过队列请求，并且有回调
        call1.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A failed request is reported as arg2 404, whatever the actual IOException was.
                new Thread(){
                    @Override
                    public void run() {
                        Message message =new Message();
                        message.arg2=404;
                        handler1.sendMessage(message);
                        super.run();
                    }
                }.start();

                e.printStackTrace();
            }


            @Override
            public void onResponse(Response response) throws IOException {
                long total=response.body().contentLength();
                long sum=0;
                InputStream inputStream=response.body().byteStream();
                File sd= Environment.getExternalStorageDirectory();
                String path=sd.getPath()+"/zhongyao/"+folder;
                Log.i(TAG, "onCreateView: "+path);
                File newfile=new File(path);
                // mkdirs creates /zhongyao and /zhongyao/<folder> together when neither exists
                // yet.
                if (!newfile.exists()) {
                    newfile.mkdirs();
                }
                File file_nomedia=new File(Environment.getExternalStorageDirectory(),"/zhongyao/"+folder+"/.nomedia");
                // A .nomedia file makes the media scanner skip the folder. createNewFile does
                // nothing if the file already exists.
                file_nomedia.createNewFile();
                File file1=new File(Environment.getExternalStorageDirectory(),"/zhongyao/"+folder+"/"+wenjian+"a"+".jpg");
                if (getActivity()!= null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A bar that an earlier fade-out left GONE is shown again at alpha 0,
                            // so that the fade-in below starts from fully transparent.
                            if (progress_bar1_zhongyao_fragment1.getVisibility() != View.VISIBLE) {
                                progress_bar1_zhongyao_fragment1.setVisibility(View.VISIBLE);
                                progress_bar1_zhongyao_fragment1.setAlpha(0);
                            }
                            if (mAnimator1 != null) {
                                mAnimator1.cancel();
                            }
                            mAnimator1 = ObjectAnimator.ofFloat(progress_bar1_zhongyao_fragment1, View.ALPHA, 1);
                            mAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());
                            mAnimator1.start();
                        }
                    });
                }
                // An existing file is kept and the response body is closed unread; the handler is
                // still told 200 so the cached copy is shown. An error page is not cached, nor is
                // a download that breaks off: that ends as a failed request.
                if (response.isSuccessful() && !file1.exists()){
                    Log.i(TAG, "onResponse: "+file1);
                    byte[] buf=new byte[1024];
                    FileOutputStream fileOutputStream=new FileOutputStream(file1);
                    int len;
                    try {
                        // Copies in 1024-byte chunks until read returns -1. For example, a
                        // 2500-byte body is written as 1024, 1024 and 452 bytes.
                        while ((len=inputStream.read(buf))!=-1){
                            fileOutputStream.write(buf,0,len);
                            sum+=len;

                        }
                        fileOutputStream.flush();
                    } catch (IOException e) {
                        // The partial file is deleted so that the next DownLoad finds it missing
                        // and fetches it again. The return skips the 200 message, so handler1 only
                        // gets the 404 that onFailure posts.
                        file1.delete();
                        onFailure(response.request(), e);
                        return;
                    } finally {
                        fileOutputStream.close();
                        inputStream.close();
                    }
                    // Posted from a new thread, like every other status message here; the handler
                    // still processes it on its own looper.
                    new Thread(){
                        @Override
                        public void run() {
                            Message message =new Message();
                            message.arg1=200;
                            handler1.sendMessage(message);
                            super.run();
                        }
                    }.start();


                }else {
                    // Closing the unread body releases the connection back to the client.
                    response.body().close();
                    new Thread(){
                        @Override
                        public void run() {
                            Message message =new Message();
                            message.arg1=200;
                            handler1.sendMessage(message);
                            super.run();
                        }
                    }.start();
                }
            }
        });
        // Mirrors call1 for the "b" picture and handler2; this callback does not create the
        // .nomedia file.
        call2.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                new Thread(){
                    @Override
                    public void run() {
                        Message message =new Message();
                        message.arg2=404;
                        handler2.sendMessage(message);
                        super.run();
                    }
                }.start();
                e.printStackTrace();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                long total=response.body().contentLength();
                long sum=0;
                InputStream inputStream=response.body().byteStream();
                File sd= Environment.getExternalStorageDirectory();
                String path=sd.getPath()+"/zhongyao/"+folder;
                Log.i(TAG, "onCreateView: "+path);
                File newfile=new File(path);
                // Either callback may run first, so both make sure the folder exists before
                // writing.
                if (!newfile.exists()) {
                    newfile.mkdirs();
                }
                File file2=new File(Environment.getExternalStorageDirectory(),"/zhongyao/"+folder+"/"+wenjian+"b"+".jpg");
                if (getActivity()!= null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same fade-in as for bar 1: a GONE bar is made visible at alpha 0
                            // first.
                            if (progress_bar2_zhongyao_fragment1.getVisibility() != View.VISIBLE) {
                                progress_bar2_zhongyao_fragment1.setVisibility(View.VISIBLE);
                                progress_bar2_zhongyao_fragment1.setAlpha(0);
                            }
                            if (mAnimator2 != null) {
                                mAnimator2.cancel();
                            }
                            mAnimator2 = ObjectAnimator.ofFloat(progress_bar2_zhongyao_fragment1, View.ALPHA, 1);
                            mAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());
                            mAnimator2.start();
                        }
                    });
                }
                // Same rule as for the "a" picture: only a successful response with no cached file
                // is written to disk.
                if (response.isSuccessful() && !file2.exists()){
                    Log.i(TAG, "onResponse: "+file2);
                    byte[] buf=new byte[1024];
                    FileOutputStream fileOutputStream=new FileOutputStream(file2);
                    int len;
                    try {
                        while ((len=inputStream.read(buf))!=-1){
                            fileOutputStream.write(buf,0,len);
                            sum+=len;

                        }
                        fileOutputStream.flush();
                    } catch (IOException e) {
                        file2.delete();
                        onFailure(response.request(), e);
                        return;
                    } finally {
                        fileOutputStream.close();
                        inputStream.close();
                    }
                    new Thread(){
                        @Override
                        public void run() {
                            Message message =new Message();
                            message.arg1=200;
                            handler2.sendMessage(message);
                            super.run();
                        }
                    }.start();
                }else {
                    // Releases the unread body; handler2 still gets 200 and shows whatever file is
                    // on disk.
                    response.body().close();
                    new Thread(){

                        @Override
                        public void run() {
                            Message message =new Message();
                            message.arg1=200;
                            handler2.sendMessage(message);
                            super.run();
                        }
                    }.start();

                }
            }
        });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.zhongyao_fragment1,container,false);
        imageView1_zhongyao= view.findViewById(R.id.imageView1_zhongyao);
        imageView2_zhongyao= view.findViewById(R.id.imageView2_zhongyao);
        progress_bar1_zhongyao_fragment1= view.findViewById(R.id.progress_bar1_zhongyao_fragment1);
        progress_bar2_zhongyao_fragment1= view.findViewById(R.id.progress_bar2_zhongyao_fragment1);
        swipeRefresh_zhongyao_fragment1= view.findViewById(R.id.swipeRefresh_zhongyao_fragment1);
        // The listener uses the folder and wenjian values read in onCreate, so a refresh targets
        // the same two files.
        swipeRefresh_zhongyao_fragment1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both images are deleted, so a refresh downloads both again.
                File file=new File(Environment.getExternalStorageDirectory(),"/zhongyao/"+folder+"/"+wenjian+"a"+".jpg");
                File file2=new File(Environment.getExternalStorageDirectory(),"/zhongyao/"+folder+"/"+wenjian+"b"+".jpg");
                CheckNetworkOnline checkNetworkOnline = new CheckNetworkOnline();
                boolean CheckNet = checkNetworkOnline.checkNetworkOnline();
                // Files are deleted only when the network check succeeds. Offline, the cached
                // copies stay, the new requests fail, and each handler falls back to showing the
                // copy still on disk.
                if (file.exists() && CheckNet == true){
                    file.delete();
                }
                if (file2.exists() && CheckNet == true){
                    file2.delete();
                }
                if (CheckNet == false){
                    // The toast is shown only when offline; DownLoad still runs afterwards in that
                    // case.
                    Toast.makeText(getActivity(), "没有网络了...", Toast.LENGTH_SHORT).show();
                }
                // Called whether or not the network check passed; every outcome ends in a handler
                // message, and handler2's message stops the refresh spinner.
                DownLoad();
            }
        });
        // The views bound above are the ones that the handlers and callbacks update after a
        // download.
        return view;
    }
}
