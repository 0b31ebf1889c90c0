// Stand-in for the MultiThreadDownload library's CallBack (library not available).
package com.aspsine.multithreaddownload;

/** Progress of one download; {@link DownloadManager} calls these on the main thread. */
public interface CallBack {
    void onStarted();

    void onConnecting();

    void onConnected(long total, boolean isRangeSupport);

    void onProgress(long finished, long total, int progress);

    void onCompleted();

    void onDownloadPaused();

    void onDownloadCanceled();

    void onFailed(DownloadException e);
}
