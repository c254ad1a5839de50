/*
 * Downloads a URL to a file named after the URL's last path segment, inside a folder under the
 * storage root. It streams the body and reports progress in whole percents. It uses the shared
 * OkHttpClient and keeps the latest call so cancel can stop it.
 */
package download;

import android.net.Uri;

import com.zaldenia.sdk.common.http.HttpClientTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import util.StorageUtil;

/**
 * 下载文件到 根目录/dir，回调在下载线程上
 */
public class DownloadManager {

    /**
     * Single shared instance. call holds only the most recent request, so after a second download
     * starts, cancel stops only that one.
     */
    public static DownloadManager instance = new DownloadManager();
    public Call call;

    public static DownloadManager getInstance() {
        return instance;
    }

    public void download(String url, String dir, final DownloadCallback callback) {
        // For a url ending in /files/app.apk and dir "update", the file is root/update/app.apk. A
        // url with no path segment gives a null name, and the File constructor then throws
        // NullPointerException.
        final File file = new File(new File(StorageUtil.getRootPath(), dir), Uri.parse(url).getLastPathSegment());
        call = HttpClientTools.HTTP_CLIENT_TOOLS.client.newCall(new Request.Builder().url(url).build());
        // enqueue runs asynchronously, so download returns at once.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Also reached after cancel, because OkHttp fails a cancelled call with an
                // IOException.
                callback.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // Any code outside 2xx counts as failure, and nothing is written then.
                if (!response.isSuccessful() || body == null) {
                    callback.onDownloadFailed();
                    return;
                }
                // Creates the dir folder if it is missing. The result is not checked, so a failure
                // shows up as an IOException from FileOutputStream.
                file.getParentFile().mkdirs();
                // contentLength is -1 when the server sends no length, which keeps progress at 0
                // throughout.
                long total = body.contentLength();
                // try-with-resources closes both streams even on error. A partly written file is
                // left in place.
                try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int last = -1;
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                        done += length;
                        // For total 2000 and done 500, progress is 500*100/2000 = 25. done*100 is
                        // computed in long, so large files do not overflow.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        // Reports only when the percent changes, so each value is sent at most
                        // once and in rising order, not once per 8 KB chunk.
                        if (progress != last) {
                            last = progress;
                            callback.onDownloading(progress);
                        }
                    }
                } catch (IOException e) {
                    // A read or write error ends with failure and skips success.
                    callback.onDownloadFailed();
                    return;
                }
                // Reached only after the whole body has been written and both streams have been
                // closed.
                callback.onDownloadSuccess(file);
            }
        });
    }

    public void cancel() {
        // Does nothing before the first download.
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * All three methods run on OkHttp's background thread, so UI updates must be posted to the
     * main thread.
     */
    public interface DownloadCallback {
        void onDownloadFailed();

        void onDownloadSuccess(File file);

        void onDownloading(int progress);
    }
}
