/*
 * Downloads one URL with a GET request on OkHttp's asynchronous queue and saves the body to a file
 * under the app's external files directory. Every outcome goes to the callback, tagged with
 * serialNum. execute builds a client with 60-second timeouts and a LocalCookieJar, copies the
 * headers and enqueues the call. A 2xx body is streamed to a file whose name is a timestamp plus a
 * suffix taken from Content-Type. Other statuses and failures produce error entities, and the
 * callbacks run on OkHttp's worker threads, not the main thread.
 */
package com.neusoft.si.j2clib.base.http2.thread;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.neusoft.si.j2clib.base.http2.code.ContentTypeCode;
import com.neusoft.si.j2clib.base.http2.entity.DownloadGetResponseEntity;
import com.neusoft.si.j2clib.base.http2.inters.DownloadGetAsyncCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 串行下载
 */
public class SerialDownloadGetTask
{
    private static final String TAG = "SerialDownloadGetTask";
    private static final String SAVE_DIR = "SerialDownloadGetTask";
    Context context;
    String serialNum;
    String url;
    Map<String,String> headers;
    DownloadGetAsyncCallback callback;

    /**
     * A new client is built on every execute call, so cookies held by its LocalCookieJar are not
     * shared with other task instances.
     */
    OkHttpClient okHttpClient;

    public SerialDownloadGetTask(Context context,String serialNum,String url, Map<String,String> headers, DownloadGetAsyncCallback callback)
    {
        this.context = context;
        this.serialNum = serialNum;
        this.url = url;
        this.headers = headers;
        this.callback = callback;
    }

    /**
     * Used for the connect, write and read timeouts alike, in seconds.
     */
    private final long DEFAULT_TIMEOUT = 60;

    public void execute(){
        //1.构建 OKHttpClient
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .cookieJar(new LocalCookieJar())
                .build();
        //2.构建请求
        Request.Builder requestBuilder = new Request.Builder()
                .url(url);

        // headers must be non-null. header() replaces an earlier value with the same name rather
        // than adding a second one.
        for(Map.Entry<String, String> entry : headers.entrySet()) {
            requestBuilder.header(entry.getKey(), entry.getValue());
        }
        Request request = requestBuilder.build();
        //3.创建 Call 对象并发起异步请求
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Covers connection errors, timeouts and cancellation, all reported with code "-1"
                // and the exception's message.
                callback.onResponse(serialNum,genErrorEntity(e.getLocalizedMessage(), "-1"));
            }

            @Override
            public void onResponse(Call call, Response response)  throws IOException {
                int statusCode = response.code();
                // Only statuses 200 to 299 are saved to disk. For example, a 404 goes to the else
                // branch and is reported as code "404" with an empty message.
                if(statusCode>=200 && statusCode<300){
                    InputStream is = null;
                    // The body is copied through a 2048-byte buffer until read returns -1.
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        // 储存下载文件的目录
                        String savePath = ensureSaveDir(SAVE_DIR);
                        Log.w(TAG,"存储下载目录："+savePath);
                        is = response.body().byteStream();//拿到io接口；

                        // The name is millisecond-based, so two downloads with the same suffix in
                        // the same millisecond write to the same file.
                        File file = new File(savePath, getFileNameFromResponse(response));
                        Log.w(TAG,"最终路径："+file);
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        DownloadGetResponseEntity entity = new DownloadGetResponseEntity();
                        entity.setError(false);
                        entity.setCode(String.valueOf(statusCode));
                        entity.setResourceId(file.getAbsolutePath());
                        // On success, resourceId carries the absolute path of the saved file and
                        // code carries the HTTP status.
                        callback.onResponse(serialNum,entity);

                    } catch (Exception e) {
                        // Failures while creating the directory or file, or while writing, are
                        // reported as code "-1".
                        callback.onResponse(serialNum,genErrorEntity(e.getLocalizedMessage(), "-1"));
                    } finally {
                        try {
                            // A failing close sends an additional error entity. The callback can
                            // therefore receive more than one response for the same serialNum.
                            if (is != null) is.close();
                        } catch (IOException e) {
                            callback.onResponse(serialNum,genErrorEntity(e.getLocalizedMessage(), "-1"));
                        }
                        try {
                            if (fos != null) fos.close();
                        } catch (IOException e) {
                            callback.onResponse(serialNum,genErrorEntity(e.getLocalizedMessage(), "-1"));
                        }
                    }
                }else{
                    // Closing the unread response releases its connection before the status is
                    // reported.
                    response.close();
                    callback.onResponse(serialNum,genErrorEntity("",String.valueOf(statusCode)));
                }
            }
        });
    }

    /**
     * Splits Content-Type on ';' and looks up each piece in the ContentTypeCode map, and the last
     * piece found wins. Pieces are not trimmed, so " charset=utf-8" keeps its leading space. With
     * no match the suffix is "download", giving a name such as "<millis>.download".
     */
    private String getFileNameFromResponse(Response response){
        String contentTypeStr = response.header("Content-Type", "");
        String suffix = "";
        if(!TextUtils.isEmpty(contentTypeStr)){
            String[] split = contentTypeStr.split(";");
            for(String contentTypeItem:split){
                Map<String, String> contentTypeCodeMap = ContentTypeCode.getInstance().getMap();
                if(contentTypeCodeMap.containsKey(contentTypeItem)){
                    suffix = contentTypeCodeMap.get(contentTypeItem);
                }
            }
        }
        if(TextUtils.isEmpty(suffix)){
            suffix="download";
        }
        String fileName = System.currentTimeMillis()+"."+suffix;
        return fileName;
    }


    /**
     * code is "-1" for client-side failures and the HTTP status string for non-2xx responses.
     */
    private DownloadGetResponseEntity genErrorEntity(String errorMsg,String statusCode){
        DownloadGetResponseEntity responseEntity = new DownloadGetResponseEntity();
        responseEntity.setError(true);
        responseEntity.setErrorMsg(errorMsg);
        responseEntity.setCode(statusCode);
        return responseEntity;
    }

    private String ensureSaveDir(String saveDir)
            throws IOException
    {
        // The directory is <external files dir "SerialDownload">/download/<saveDir>.
        File downloadFile = new File(context.getExternalFilesDir("SerialDownload").getPath()+"/download/", saveDir);

        // mkdirs returns false when the directory already exists. In that case createNewFile finds
        // the path taken and creates nothing.
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        String savePath = downloadFile.getAbsolutePath();
        Log.w(TAG,"下载目录："+savePath);
        return savePath;
    }

}
