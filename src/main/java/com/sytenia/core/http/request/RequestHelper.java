/*
 * Sends any object as a JSON POST through one shared OkHttp client. The call runs asynchronously
 * on OkHttp's own threads, so the callback does not run on the Android main thread.
 */
package com.sytenia.core.http.request;

import com.google.gson.Gson;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestHelper {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static final RequestHelper sInstance = new RequestHelper();

    /**
     * A single client reused for every post, so connections and threads are shared.
     */
    private final OkHttpClient mClient = new OkHttpClient();

    public static RequestHelper getInstance() {
        return sInstance;
    }

    /**
     * 以 json 格式异步 POST 请求体，结果交给 callback
     */
    public void executePostRequest(String url, Object body, Callback callback) {
        // A new default Gson per call, so null fields of the body are left out.
        RequestBody requestBody = RequestBody.create(new Gson().toJson(body), JSON);
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // enqueue returns immediately; failures such as a refused connection reach
        // callback.onFailure instead of being thrown here.
        mClient.newCall(request).enqueue(callback);
    }
}
