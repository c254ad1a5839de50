package http;

/**
 * HttpRequest 的结果，在主线程回调；请求失败时为 null
 */
public interface HttpCallback {
    /**
     * json is the raw body, even for error status codes. It is null when the request fails or has
     * no body.
     */
    void onResult(String json);
}
