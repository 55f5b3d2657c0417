/*
 * Uploads files together with form fields as one multipart POST, run as an AsyncTask.
 * doInBackground builds a client with a 30-second connect timeout and a 60-second read timeout,
 * adds the form fields and then the files as parts, copies the headers and runs the call
 * synchronously on the background thread. The response body is URL-encoded and the headers and
 * status are turned into JSON strings. onPostExecute then passes the entity to the callback on the
 * main thread.
 */
package com.neusoft.si.j2clib.base.http2.thread;

import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.base.http2.entity.UploadFileEntity;
import com.neusoft.si.j2clib.base.http2.entity.UploadResponseEntity;
import com.neusoft.si.j2clib.base.http2.inters.UploadAsyncCallback;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 串行上传
 *
 */
public class SerialUploadTask extends AsyncTask<Void, Integer, UploadResponseEntity> {
    private static final String TAG = "SerialUploadTask";
    String serialNum;
    List<UploadFileEntity> uploadFileEntities;
    String url;
    Map<String,String> headers;
    Map<String,String> formMap;
    UploadAsyncCallback callback;

    public SerialUploadTask(String serialNum,String url,List<UploadFileEntity> uploadFileEntities, Map<String,String> headers, Map<String,String> formMap, UploadAsyncCallback callback)
    {
        this.serialNum = serialNum;
        this.uploadFileEntities = uploadFileEntities;
        this.url = url;
        this.headers = headers;
        this.formMap = formMap;
        this.callback = callback;
    }

    @Override
    protected UploadResponseEntity doInBackground(Void... unused){
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Form fields go first, so they come before the file parts in the request body.
        for(Map.Entry<String, String> entry : formMap.entrySet()) {
            bodyBuilder.addFormDataPart(entry.getKey(),entry.getValue());
        }
        for(UploadFileEntity uploadFileEntity : uploadFileEntities)
        {
            // Every file part is labelled multipart/form-data, whatever the file type. The file is
            // read only when the body is written during execute(), so a missing file shows up
            // there as an IOException.
            bodyBuilder.addFormDataPart(uploadFileEntity.getName(),uploadFileEntity.getFileName(),RequestBody.create(MediaType.parse("multipart/form-data"),
                    new File(uploadFileEntity.getFilePath())));
        }
        RequestBody body = bodyBuilder.build();
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(body);
        for(Map.Entry<String, String> entry : headers.entrySet()) {
            requestBuilder.header(entry.getKey(),entry.getValue());
        }
        Request request = requestBuilder.build();

        UploadResponseEntity uploadResponseEntity = new UploadResponseEntity();
        try {
            // Any HTTP status, including 4xx and 5xx, counts as not an error. Callers must read
            // the code from statusStr.
            Response response = okHttpClient.newCall(request).execute();
            uploadResponseEntity.setError(false);
            // string() reads the whole body into memory and closes it.
            uploadResponseEntity.setResponseBodyStr(transferEncode(true, response.body().string()));
            uploadResponseEntity.setResponseHeadersStr(buildHeaderJsonStr(response.headers()));
            uploadResponseEntity.setStatusStr(buildStatusJsonStr(response));
        }catch (IOException e){
            // Reached for connection failures, timeouts and file read errors. The error entity has
            // no body, headers or status.
            uploadResponseEntity.setError(true);
            uploadResponseEntity.setErrorMsg(e.getLocalizedMessage());
        }
        return uploadResponseEntity;
    }

    @Override
    protected void onPostExecute(UploadResponseEntity response){
        // AsyncTask runs this on the main thread with the value that doInBackground returned.
        callback.onResponse(serialNum,response);
    }

    /**
     * URLEncoder encodes spaces as '+', and a literal '+' in the input is already encoded as %2B.
     * Replacing '+' therefore changes only spaces: "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc".
     * If encoding fails, the input is returned unchanged.
     */
    private String transferEncode(boolean needEncode,String origin){
        String result = origin;
        if(needEncode){
            try {
                result = URLEncoder.encode(origin, "UTF-8");
                //空格编码为 %20
                result = result.replace("+","%20");
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG,e.getLocalizedMessage());
            }
        }
        return result;
    }

    /**
     * There is one JSON key per header name. A repeated header such as Set-Cookie keeps only its
     * last value, because put overwrites the earlier one.
     */
    private String buildHeaderJsonStr(Headers headers){
        JSONObject outJson = new JSONObject();
        int len = headers.size();
        for(int i=0;i<len;i++){
            try{
                outJson.put(headers.name(i),headers.value(i));
            }catch (JSONException e){
                Log.e(TAG,e.getLocalizedMessage());
            }
        }
        return outJson.toString();
    }

    /**
     * Produces JSON such as {"code":200,"errormsg":"OK"}, where errormsg is the HTTP reason phrase
     * and may be empty.
     */
    private String buildStatusJsonStr(Response response){
        JSONObject status = new JSONObject();
        status.put("code",response.code());
        status.put("errormsg",response.message());
        return status.toJSONString();
    }

}
