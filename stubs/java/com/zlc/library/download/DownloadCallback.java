// Stand-in for the com.zlc.library download helper, which no registry serves: progress and result of a download.
package com.zlc.library.download;

import java.io.File;

public interface DownloadCallback {
    void onSuccess(String url, File file);

    void onFailure(String url, Exception e);

    void onLoading(String url, long bytesWritten, long totalSize);
}
