/*
 * Copies a source to a destination on a new thread and returns at once; completion and errors are
 * not reported back to the caller.
 */
package tai.mengzhu.circle.util;

import android.app.Activity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class FileDownloader {

    /**
     * Copies a local path, a file:// URL or an http(s) URL to dest on a worker thread.
     */
    public static void download(Activity activity, String url, String dest) {
        new Thread(() -> {
            try (InputStream in = url.contains("://") ? new URL(url).openStream() : new FileInputStream(url);
                 OutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at end of stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
