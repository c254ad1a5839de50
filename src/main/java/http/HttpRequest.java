/*
 * Sends one request through the shared OkHttp client off the main thread. It then hands the
 * response body, or null on a transport failure, to the callback on the main thread. The
 * constructor stores url, params and callback. execute builds and enqueues the call, and both
 * OkHttp outcomes go through deliver, which posts to the main-looper handler.
 */
package http;

import android.os.Handler;
import android.os.Looper;

import com.zaldenia.sdk.common.http.HttpClientTools;
import com.zaldenia.sdk.common.http.HttpConfig;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 在后台线程请求 url，返回内容回到主线程；params 为 null 时 GET，否则以 JSON POST
 */
public class HttpRequest {
    public String url;
    public Map<String, Object> params;
    public HttpCallback callback;
    /**
     * Bound to the main looper, so it works whatever thread constructs the request.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public HttpRequest(String url, Map<String, Object> params, HttpCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    public void execute() {
        Request.Builder builder = new Request.Builder().url(url);
        // A builder with no body stays a GET.
        if (params != null) {
            builder.post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), HttpConfig.HttpConfig.getGson().toJson(params)));
        }
        HttpClientTools.HTTP_CLIENT_TOOLS.client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Replies of any HTTP status deliver their body, and string() reads and closes it.
                deliver(response.body() == null ? null : response.body().string());
            }
        });
    }

    public void deliver(final String json) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(json);
            }
        });
    }
}
