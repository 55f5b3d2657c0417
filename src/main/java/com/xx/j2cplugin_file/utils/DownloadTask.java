/*
 * Downloads one URL with OkHttp and writes a 2xx response body into a file inside the given target
 * directory, reporting the outcome through a DownloadGetAsyncCallback tagged with serialNum. The
 * constructor only stores inputs; execute builds the client and request and enqueues the call, so
 * callbacks arrive on an OkHttp background thread. The saved name comes from
 * getFileNameFromResponse, and resolveInDir checks that it stays inside the target directory.
 * Errors become entities from genErrorEntity, with code "-1" or the HTTP status. The image-saving
 * and directory helpers at the end are not reached from execute.
 */
package com.xx.j2cplugin_file.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.neusoft.si.j2clib.base.http2.code.ContentTypeCode;
import com.neusoft.si.j2clib.base.http2.entity.DownloadGetResponseEntity;
import com.neusoft.si.j2clib.base.http2.inters.DownloadGetAsyncCallback;
import com.neusoft.si.j2clib.base.http2.thread.LocalCookieJar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask {

    private final static String SAVE_DIR = "SerialDownloadGetTask";
    private final static String TAG = "SerialDownloadGetTask";
    Context context;
    Map<String, String> headers;
    String url;
    String serialNum;
    //回调
    DownloadGetAsyncCallback callback;

    /**
     * Applied separately to the connect, write and read timeouts, in seconds.
     */
    private final long DEFAULT_TIMEOUT = 60;
    OkHttpClient okHttpClient;
    /**
     * Directory chosen by the user; files are written directly into it.
     */
    String path;

    public DownloadTask(Context context, String targetPath, String serialNum, String url, Map<String, String> headers, DownloadGetAsyncCallback callback) {
        this.context = context;
        this.serialNum = serialNum;
        this.url = url;
        this.headers = headers;
        this.callback = callback;
        this.path = targetPath;
    }

    /**
     * execute 将响应内容写入 path 目录下的文件，并通过回调返回文件路径
     *
     * @param fileName
     */
    public void execute(String fileName) {

        // A new client, with its own connection pool and a LocalCookieJar, is built on every
        // execute call.
        okHttpClient = new OkHttpClient
                .Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .cookieJar(new LocalCookieJar())
                .build();

        Request.Builder requestBuilder = new Request.Builder()
                .url(this.url);

        // headers must be non-null; header() replaces any earlier value with the same name, so
        // each map key sets exactly one header.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            requestBuilder.header(entry.getKey(), entry.getValue());
        }
        Request request = requestBuilder.build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Network failures such as timeouts or unreachable hosts report code "-1" with the
                // exception text.
                callback.onResponse(serialNum, genErrorEntity(e.getLocalizedMessage(), "-1"));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                int code = response.code();
                // Only 2xx bodies are saved; any other status closes the response and reports that
                // status as the code with an empty message, so a 404 yields code "404".
                if (code >= 200 && code < 300) {
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    // 储存下载文件的目录
                    String saveDir = path;
                    Log.w(TAG, "存储下载目录：" + saveDir);
                    try {
                        is = response.body().byteStream();
                        // The name is resolved before the file is opened, so a rejected name
                        // throws an IOException that is caught below and reported as code "-1"
                        // without creating the file.
                        File file = resolveInDir(saveDir, getFileNameFromResponse(response, fileName));
                        Log.w(TAG, "最终路径：" + file);
                        fos = new FileOutputStream(file);
                        // Copies in 2048-byte chunks until read returns -1 at the end of the
                        // stream.
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();

                        DownloadGetResponseEntity fileGetDownloadResultModel = new DownloadGetResponseEntity();
                        fileGetDownloadResultModel.setError(false);
                        fileGetDownloadResultModel.setCode(String.valueOf(code));
                        // resourceId carries the absolute saved path to the caller.
                        fileGetDownloadResultModel.setResourceId(file.getAbsolutePath());
                        callback.onResponse(serialNum, fileGetDownloadResultModel);
                    } catch (Exception e) {
                        callback.onResponse(serialNum, genErrorEntity(e.getLocalizedMessage(), "-1"));
                    } finally {
                        // Close failures report another error after the success or error callback
                        // has already run, so the caller can be invoked twice for one download.
                        if (is != null) try {
                            is.close();
                        } catch (IOException e) {
                            callback.onResponse(serialNum, genErrorEntity(e.getLocalizedMessage(), "-1"));
                        }
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            callback.onResponse(serialNum, genErrorEntity(e.getLocalizedMessage(), "-1"));
                        }
                    }
                } else {
                    response.close();
                    callback.onResponse(serialNum, genErrorEntity("", String.valueOf(code)));
                }
            }
        });
    }

    /**
     * Builds the saved name from fileName plus an extension looked up from Content-Type in
     * ContentTypeCode's map.
     */
    private String getFileNameFromResponse(Response response, String fileName) {

        String ext = "";
        String contentType = response.header("Content-Type", "");
        if (!TextUtils.isEmpty(contentType)) {
            // Pieces are matched exactly, without trimming, and a later match overwrites an
            // earlier one; for "application/pdf; charset=UTF-8" only "application/pdf" can match,
            // since the second piece keeps its leading space.
            String[] s = contentType.split(";");
            for (String s1 : s
            ) {
                if (ContentTypeCode.getInstance().getMap().containsKey(s1)) {
                    ext = ContentTypeCode.getInstance().getMap().get(s1);
                }
            }
        }
        // 获取不到以显示下载为文件
        if (TextUtils.isEmpty(ext)) {
            ext = "download";
        }
        // 文件名为空，自动生成时间戳
        if (TextUtils.isEmpty(fileName)) {
            // With no fileName and an unmapped type the name is the current milliseconds plus
            // ".download"; with fileName "report" and the same type it is "report.download".
            return System.currentTimeMillis() + "." + ext;
        }
        // 文件名存在，拼接后缀名
        return fileName + "." + ext;
    }

    /**
     * Rejects names that escape dir once made canonical: for dir /sdcard/Docs, the name ../x.pdf
     * resolves to /sdcard/x.pdf, which does not start with /sdcard/Docs/, so an IOException is
     * thrown.
     */
    private File resolveInDir(String dir, String name) throws IOException {
        File file = new File(dir, name);
        String basePath = new File(dir == null ? "" : dir).getCanonicalPath();
        // The trailing separator keeps a sibling such as /sdcard/Docs2 from passing the prefix
        // test for /sdcard/Docs.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Error is always set to true; the code is "-1" for exceptions or the HTTP status as text.
     */
    private DownloadGetResponseEntity genErrorEntity(String errorMsg, String code) {
        DownloadGetResponseEntity fileGetDownloadResultModel = new DownloadGetResponseEntity();
        fileGetDownloadResultModel.setError(true);
        fileGetDownloadResultModel.setErrorMsg(errorMsg);
        fileGetDownloadResultModel.setCode(code);
        return fileGetDownloadResultModel;
    }

    /**
     * Builds the SerialDownload/download/<saveDir> path under the app's external files area and
     * returns its absolute path; when mkdirs returns false, as it does for an existing directory,
     * createNewFile is tried instead.
     */
    private String ensureSaveDir(String saveDir) throws IOException {
        // 下载位置
        File downloadFile = new File(context.getExternalFilesDir("SerialDownload").getPath() + "/download/", saveDir);
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        String savePath = downloadFile.getAbsolutePath();
        Log.w(TAG, "下载目录：" + savePath);
        return savePath;
    }

    private void saveImage(Bitmap bitmap) {
        // insertImage returns the new image's URI string, or null if the insert fails, so the
        // toast only shows after a successful insert.
        String saveImgUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", "搜索猫相关图片后保存的图片");
        if (!TextUtils.isEmpty(saveImgUrl)) {
            Toast.makeText(context, "图片保存成功!" + saveImgUrl, Toast.LENGTH_SHORT).show();
            Log.e("打印保存路径", saveImgUrl + "-");
        }
    }

    /**
     * Inserts an empty MediaStore row and writes the bitmap into it as JPEG at quality 90; the
     * result of compress only decides which log line is written.
     */
    private void saveImage29(Bitmap bitmap) {
        ContentResolver resolver = context.getContentResolver();

        //图片路径
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        try {
            OutputStream outputStream = null;
            outputStream = resolver.openOutputStream(uri, "rw");
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)) {
                Log.e("保存成功", "success");
            } else {
                Log.e("保存失败", "fail");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }


}
