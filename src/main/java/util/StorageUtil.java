/*
 * Writes bytes under the external storage root and reads whole files back into memory. Failures
 * are logged rather than thrown.
 */
package util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 外部存储读写
 */
public class StorageUtil {

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 写入 根目录/dir/name
     */
    public static void writeBytes(Context context, byte[] bytes, String dir, String name) {
        File folder = new File(getRootPath(), dir);
        // If the folder cannot be made, opening the stream throws and the error is only logged.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(bytes);
        } catch (IOException e) {
            Logger.error("writeBytes " + e.getMessage());
        }
    }

    /**
     * 文件不存在或读取失败返回 null
     */
    public static byte[] readBytes(Context context, String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        // The buffer size comes from the length seen now. The loop reads until the buffer is full
        // or the stream ends, and any bytes never read stay zero.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return bytes;
        } catch (IOException e) {
            Logger.error("readBytes " + e.getMessage());
            return null;
        }
    }
}
