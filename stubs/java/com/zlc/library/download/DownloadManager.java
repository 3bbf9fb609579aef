// Stand-in for the com.zlc.library download helper, which no registry serves: downloads a URL on a
// background thread into the app's files folder (named by the URL's last path segment), reporting on
// the main thread; the URL goes through HttpHelper.serverUrl like every request.
package com.zlc.library.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zlc.library.http.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {

    private final Context mContext;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public DownloadManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public void downloadUrl(final String url, final DownloadCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        File dir = mContext.getExternalFilesDir(null);
        String name = Uri.parse(url).getLastPathSegment();
        final File file = new File(dir != null ? dir : mContext.getFilesDir(), name != null ? name : "download");
        mExecutor.execute(() -> {
            try {
                HttpURLConnection conn = HttpHelper.open(url);
                try {
                    HttpHelper.check(conn);
                    long total = conn.getContentLengthLong();
                    long written = 0;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[65536];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            written += n;
                            final long done = written;
                            handler.post(() -> callback.onLoading(url, done, total));
                        }
                    }
                } finally {
                    conn.disconnect();
                }
                handler.post(() -> callback.onSuccess(url, file));
            } catch (Exception e) {
                file.delete();
                handler.post(() -> callback.onFailure(url, e));
            }
        });
    }
}
